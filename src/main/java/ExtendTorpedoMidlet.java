/*
 * Puts an advert screen in front of the game when advert.isStartScreen() says so, and keeps the
 * screen to return to in originCanvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class ExtendTorpedoMidlet extends GameAppBase{
    AdvertTorpedoLi advert;
    Displayable originCanvas;

    public void destroyApp(boolean unconditional) {
        super.destroyApp(unconditional);
    }

    public void pauseApp() {
        super.pauseApp();
    }

    public ExtendTorpedoMidlet() {
        advert = AdvertTorpedoLi.Instance(this);
        originCanvas = Display.getDisplay(this).getCurrent();
    }

    public void startApp() {
        Displayable current = Display.getDisplay(this).getCurrent();
        // If the advert was already current at construction, the game starts directly.
        if(originCanvas == advert) {
            super.startApp();
            return;
        }
        if(current != null && originCanvas == null)
            originCanvas = current;
        if(advert.isStartScreen())
            Display.getDisplay(this).setCurrent(advert);
        else
            super.startApp();
    }

    /**
     * With no stored screen the engine starts first and becomes the stored screen; if that screen
     * still is not shown, the base startApp runs.
     */
    public void startOriginApp() {
        if(originCanvas == null) {
            super.startApp();
            // the game's own screen replaces the advert
            originCanvas = engine;
        }
        Display.getDisplay(this).setCurrent(originCanvas);
        if(!originCanvas.isShown())
            super.startApp();
    }

    /**
     * Shuts down, then tells the platform the MIDlet has finished.
     */
    public void destroyOriginApp() {
        destroyApp(true);
        notifyDestroyed();
    }
}
