import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public class ExtendTorpedoMidlet extends GameAppBase{
    AdvertTorpedoLi advSlip;
    Displayable originCanvas;

    public void destroyApp(boolean unconditional) {
        super.destroyApp(unconditional);
    }

    public void pauseApp() {
        super.pauseApp();
    }

    public ExtendTorpedoMidlet() {
        advSlip = AdvertTorpedoLi.Instance(this);
        originCanvas = Display.getDisplay(this).getCurrent();
    }

    public void startApp() {
        Displayable newcurrent = Display.getDisplay(this).getCurrent();
        if(originCanvas == advSlip) {
            super.startApp();
            return;
        }
        if(newcurrent != null && originCanvas == null)
            originCanvas = newcurrent;
        if(advSlip.isStartScreen())
            Display.getDisplay(this).setCurrent(advSlip);
        else
            super.startApp();
    }

    public void startOriginApp() {
        if(originCanvas == null) {
            super.startApp();
            // the game's own screen replaces the advert
            originCanvas = gameView;
        }
        Display.getDisplay(this).setCurrent(originCanvas);
        if(!originCanvas.isShown())
            super.startApp();
    }

    public void destroyOriginApp() {
        destroyApp(true);
        notifyDestroyed();
    }
}
