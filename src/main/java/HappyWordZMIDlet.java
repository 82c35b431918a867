/*
 * Connects the MIDlet lifecycle to the game canvas: the canvas is built and started on the first
 * startApp only, resumed on every startApp, and paused on pauseApp.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet that launches HappyWordZ. Creates the canvas and passes events to it.
 */
public class HappyWordZMIDlet extends MIDlet {
	private HappyWordCanvas game;
		
	public void startApp() {
		if (game == null) {
			try {
				game = new HappyWordCanvas();
				game.start(this);
			} catch (IOException e) {
				System.out.println(e);
			} catch (GameException e) {
				System.out.println(e);
			}
		}
		game.resume();
		Display.getDisplay(this).setCurrent(game);
	}
	
	public void pauseApp() {
		game.pause();
	}
	
	public void destroyApp(boolean unconditional) {
		if (game != null) {
			HappyWordCanvas.saveData();
			game.stop();
		}
	}
	
	public final void quit() {
		// notifyDestroyed does not call destroyApp, so the data save and the stop happen here
		// first.
		destroyApp(true);
		notifyDestroyed();
	}
}
