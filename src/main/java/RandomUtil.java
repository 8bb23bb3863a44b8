/*
 * Runs the game on a 240x320 back buffer. Key events from the platform thread go into a small ring
 * queue, and the loop thread drains it each frame, renders the current screen, flushes and sleeps
 * to keep about 40 ms a frame. Screens reach the engine through GameScreen.engine, which is set
 * before any of them is built.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

// The game's canvas and main loop: 240x320 back buffer, 25 frames a second, the screens, the random helper.
public class RandomUtil extends GameCanvas implements Runnable {
	public static GameScreen currentScreen;
	public static Image[] headImages;
	private static final Random rand = new Random();

	public Graphics graphics;
	public int frameCount;
	public boolean whiteScreen;
	public boolean inputBlocked;
	public boolean quitRequested;
	public LoadingScreen loadingScreen;
	public MenuScreen menuScreen;
	public SceneGame mapScene;
	public BattleScene battle;
	public Image[] sparkleFrames = new Image[4];

	private GameAppBase midlet;
	Image buffer;
	private Thread thread;
	/**
	 * Ring buffer of 32 events, where keyDown tells a press from a release; an event arriving when
	 * 32 are waiting is dropped.
	 */
	private int[] keyQueue = new int[32];
	private boolean[] keyDown = new boolean[32];
	private int keyHead;
	private volatile int keyCount;

	public RandomUtil(GameAppBase midlet) {
		super(false);
		setFullScreenMode(true);
		this.midlet = midlet;
		buffer = Image.createImage(240, 320);
		graphics = buffer.getGraphics();
		// Set first so that the screen constructors and the enter() calls below can reach the
		// engine.
		GameScreen.engine = this;
		loadingScreen = new LoadingScreen();
		menuScreen = new MenuScreen();
		mapScene = new SceneGame();
		battle = new BattleScene();
		loadingScreen.enter(this);
		menuScreen.enter(this);
		menuScreen.loadLogo();
		currentScreen = menuScreen;
		inputBlocked = true;
	}

	public static int randomBetween(int lo, int hi) {
		// Inclusive at both ends: lo 15 and hi 30 give 15 plus a remainder from 0 to 15.
		return lo + Math.abs(rand.nextInt() % (hi - lo + 1));
	}

	public synchronized void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void run() {
		while (!quitRequested) {
			long begin = System.currentTimeMillis();
			while (keyCount > 0) {
				int key;
				boolean down;
				synchronized (this) {
					key = keyQueue[keyHead];
					down = keyDown[keyHead];
					keyHead = (keyHead + 1) % keyQueue.length;
					keyCount--;
				}
				// Releases always reach the screen, while presses are ignored as long as
				// inputBlocked is set.
				if (!down)
					currentScreen.handleAction(key);
				else if (!inputBlocked)
					currentScreen.handleKey(key);
			}
			drawFrame();
			flushGraphics();
			// playTime counts frames only on the map and in battle.
			if (currentScreen == mapScene || currentScreen == battle)
				GameScreen.playTime++;
			long wait = 40 - (System.currentTimeMillis() - begin);
			try {
				// A frame that took 40 ms or more still sleeps 1 ms.
				Thread.sleep(wait > 0 ? wait : 1);
			} catch (InterruptedException e) {
			}
		}
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}

	// One frame on the back buffer: it begins with the whole screen as its clip
	public void drawFrame() {
		graphics.setClip(0, 0, 240, 320);
		currentScreen.render();
		frameCount++;
	}

	public void loadResource(String name) {
		try {
			// The slot is the text between the last slash and the first dot, so a/3.png fills slot
			// 3. A parse, range or image failure is ignored and leaves the slots as they are.
			int index = Integer.parseInt(name.substring(name.lastIndexOf('/') + 1, name.indexOf('.')));
			sparkleFrames[index] = Image.createImage(name);
		} catch (Exception e) {
		}
	}

	public void freeResources() {
		for (int i = 0; i < sparkleFrames.length; i++)
			sparkleFrames[i] = null;
	}

	public void paint(Graphics g) {
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected void keyPressed(int keyCode) {
		queueKey(mapKey(keyCode), true);
	}

	protected void keyReleased(int keyCode) {
		queueKey(mapKey(keyCode), false);
	}

	private int mapKey(int keyCode) {
		switch (keyCode) {
		// Number keys 2, 8, 4, 6, 5, * and # become the game's codes -1 to -7, where -1 to -5 mean
		// up, down, left, right and fire, as the game-action switch below shows.
		case 50: return -1;
		case 56: return -2;
		case 52: return -3;
		case 54: return -4;
		case 53: return -5;
		case 42: return -6;
		case 35: return -7;
		}
		// Codes already in -1..-7 pass through unchanged.
		if (keyCode < 0 && keyCode >= -7)
			return keyCode;
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
		}
		switch (action) {
		case UP: return -1;
		case DOWN: return -2;
		case LEFT: return -3;
		case RIGHT: return -4;
		case FIRE: return -5;
		}
		return keyCode;
	}

	private synchronized void queueKey(int key, boolean down) {
		if (keyCount < keyQueue.length) {
			int i = (keyHead + keyCount) % keyQueue.length;
			keyQueue[i] = key;
			keyDown[i] = down;
			keyCount++;
		}
	}
}
