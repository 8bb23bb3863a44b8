import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite animation read from a .sprite file: rectangles (modules) of one image, frames made of pieces,
 * and actions, each a list of frame indices, one per game tick.
 */
public final class Animator {

	private Image image;
	private short[] modules;
	private short[][] pieces;
	private byte[][] actions;
	private int action;
	public int frame;
	private boolean mirrored;

	public Animator(String spritePath, Image img) {
		image = img;
		try {
			InputStream in = getClass().getResourceAsStream(spritePath);
			DataInputStream data = new DataInputStream(in);
			int count = data.readUnsignedByte();
			modules = new short[count * 4];
			for (int i = 0; i < modules.length; i++) {
				modules[i] = data.readShort();
			}
			count = data.readUnsignedByte();
			pieces = new short[count][];
			for (int i = 0; i < count; i++) {
				int n = data.readUnsignedByte();
				pieces[i] = new short[n * 4];
				for (int j = 0; j < n; j++) {
					pieces[i][j * 4] = (short) data.readUnsignedByte();
					pieces[i][j * 4 + 1] = data.readShort();
					pieces[i][j * 4 + 2] = data.readShort();
					pieces[i][j * 4 + 3] = (short) data.readUnsignedByte();
				}
			}
			count = data.readUnsignedByte();
			actions = new byte[count][];
			for (int i = 0; i < count; i++) {
				actions[i] = new byte[data.readUnsignedByte()];
				data.readFully(actions[i]);
			}
			data.close();
		} catch (Exception e) {
			throw new RuntimeException(spritePath + ": " + e);
		}
	}

	public void setAction(int a) {
		if (a != action) {
			play(a);
		}
	}

	public void play(int a) {
		action = a < actions.length ? a : 0;
		frame = 0;
	}

	public void reset() {
		frame = 0;
	}

	public void nextFrame() {
		frame = (frame + 1) % frameCount();
	}

	public void setFrame(int i) {
		frame = i % frameCount();
	}

	public int frameCount() {
		return Math.max(1, actions[action].length);
	}

	public void flip() {
		mirrored = !mirrored;
	}

	public void draw(Graphics g) {
		short[] p = pieces[actions[action][frame] & 0xff];
		for (int i = 0; i < p.length; i += 4) {
			int m = p[i] * 4;
			int w = modules[m + 2];
			int x = mirrored ? -p[i + 1] - w : p[i + 1];
			int transform = mirrored ? p[i + 3] ^ javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : p[i + 3];
			g.drawRegion(image, modules[m], modules[m + 1], w, modules[m + 3], transform, x, p[i + 2],
					Graphics.TOP | Graphics.LEFT);
		}
	}
}
