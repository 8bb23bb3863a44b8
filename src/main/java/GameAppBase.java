import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameAppBase extends MIDlet {

	public RandomUtil gameView;

	public GameAppBase() {
		this.gameView = new RandomUtil(this);
	}

    public void destroyApp(boolean unconditional) {
        gameView = null;
    }

	public void pauseApp() {
    }

	public void startApp() {
    	Display.getDisplay(this).setCurrent(gameView);
    	gameView.start();
	}
}
