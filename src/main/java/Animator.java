/*
 * Parses a binary sprite file into three tables (modules, frames and actions) and then draws one
 * frame of the current action on each call. The caller advances frames with nextFrame or setFrame
 * and picks actions with setAction or play. flip mirrors every draw that follows.
 */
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
	/**
	 * Four shorts per module, which draw uses as source x, y, width and height inside image.
	 */
	private short[] modules;
	/**
	 * Each frame holds four shorts per piece: module index, x offset, y offset and a Sprite
	 * transform.
	 */
	private short[][] frames;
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
			frames = new short[count][];
			for (int i = 0; i < count; i++) {
				int pieceCount = data.readUnsignedByte();
				frames[i] = new short[pieceCount * 4];
				for (int j = 0; j < pieceCount; j++) {
					frames[i][j * 4] = (short) data.readUnsignedByte();
					frames[i][j * 4 + 1] = data.readShort();
					frames[i][j * 4 + 2] = data.readShort();
					frames[i][j * 4 + 3] = (short) data.readUnsignedByte();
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

	public void setAction(int actionIndex) {
		// Restarts only when the action changes, so calling this every tick with the same action
		// keeps the animation running.
		if (actionIndex != action) {
			play(actionIndex);
		}
	}

	public void play(int actionIndex) {
		// An index past the last action falls back to action 0.
		action = actionIndex < actions.length ? actionIndex : 0;
		frame = 0;
	}

	public void reset() {
		frame = 0;
	}

	public void nextFrame() {
		frame = (frame + 1) % frameCount();
	}

	public void setFrame(int tick) {
		frame = tick % frameCount();
	}

	public int frameCount() {
		// At least 1, so the modulo in nextFrame and setFrame never divides by zero.
		return Math.max(1, actions[action].length);
	}

	public void flip() {
		mirrored = !mirrored;
	}

	public void draw(Graphics g) {
		// Frame indices are stored as signed bytes, and the 0xff mask lets indices up to 255 work.
		short[] pieces = frames[actions[action][frame] & 0xff];
		for (int i = 0; i < pieces.length; i += 4) {
			int moduleOffset = pieces[i] * 4;
			int w = modules[moduleOffset + 2];
			// Mirrors about x = 0: a piece at x 4 with width 10 spans 4..14 and lands at -14,
			// spanning -14..-4. The XOR toggles the mirror bit of the piece's own transform.
			int x = mirrored ? -pieces[i + 1] - w : pieces[i + 1];
			int transform = mirrored ? pieces[i + 3] ^ javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : pieces[i + 3];
			g.drawRegion(image, modules[moduleOffset], modules[moduleOffset + 1], w, modules[moduleOffset + 3], transform, x, pieces[i + 2],
					Graphics.TOP | Graphics.LEFT);
		}
	}
}
