/*
 * Creates the engine screen, shows and starts it in startApp, does nothing on pause, and drops it
 * on destroy.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameAppBase extends MIDlet {

	public RandomUtil engine;

	public GameAppBase() {
		this.engine = new RandomUtil(this);
	}

    public void destroyApp(boolean unconditional) {
        engine = null;
    }

	public void pauseApp() {
    }

	public void startApp() {
    	Display.getDisplay(this).setCurrent(engine);
    	engine.start();
	}
}
