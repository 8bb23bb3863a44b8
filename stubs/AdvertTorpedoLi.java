// Stand-in for the Torpedo advert SDK (an ad service, not rebuilt here): it shows no advert,
// so ExtendTorpedoMidlet starts the game at once.
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AdvertTorpedoLi extends Canvas {
    private static AdvertTorpedoLi instance;

    public static AdvertTorpedoLi Instance(MIDlet midlet) {
        if (instance == null)
            instance = new AdvertTorpedoLi();
        return instance;
    }

    public boolean isStartScreen() {
        return false;
    }

    protected void paint(Graphics g) {
    }
}
