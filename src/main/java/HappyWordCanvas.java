/*
 * Runs the game's screen loop and keeps the resources shared across screens. The constructor
 * builds every menu and fixed message screen, paints the background, loads the logo, word list and
 * sound player, and picks the first screen. After start(), a thread repeatedly passes key states
 * to the current screen and repaints it. When a screen reports it has finished, processInput reads
 * its result and switches to the next screen. Static helpers let other screens draw, play sounds,
 * score words and post over HTTP; they rely on the static resources that only the constructor
 * fills in, so it must run first.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class HappyWordCanvas extends GameCanvas implements Runnable {
	public static final RgbColor brightYellow = new RgbColor(0xFF, 0xFF, 0x32);
	public static final RgbColor darkYellow = new RgbColor(0xD7, 0xD7, 0x0A);
	public static final RgbColor orange = new RgbColor(0xFF, 0x64, 0x32);
	public static final RgbColor white = new RgbColor(0xFF, 0xFF, 0xFF);
	public static final RgbColor black = new RgbColor(0x00, 0x00, 0x00);

	/**
	 * Role names point at palette entries, so the accent and warning roles both resolve to orange
	 * and the button and highlight roles to bright yellow.
	 */
	public static final RgbColor buttonColor = brightYellow;
	public static final RgbColor accentColor = orange;
	public static final RgbColor textColor = white;
	public static final RgbColor warningColor = orange;
	public static final RgbColor highlightColor = brightYellow;

	private HappyWordZMIDlet midlet;
	private boolean running = false;
	private boolean paused = false;

	private Graphics g;
	private int screenWidth;
	private int screenHeight;

	/**
	 * The only screen that gets key input and paints each frame; null means the player chose Exit,
	 * and the loop then neither reads keys nor paints.
	 */
	private Screen currentScreen;
	/**
	 * Screens to show in turn after the record-store message; only the sound error message is ever
	 * queued here.
	 */
	private Vector pendingScreens = new Vector();

	private OptionMenu mainMenu;
	private OptionMenu optionsMenu;
	private OptionMenu scoresMenu;
	private OptionMenu localScoresMenu;
	private OptionMenu globalScoresMenu;
	private OptionMenu averagesMenu;
	private OptionMenu globalAveragesMenu;
	private OptionMenu soundMenu;
	private OptionMenu networkMenu;
	private OptionMenu hourMenu;

	private MessageScreen introMessage;
	private HelpScreen helpScreen;
	private CreditsScreen creditsScreen;
	private MessageScreen noStoreMessage;
	private HighScoreScreen localHighsScreen;
	private HighScoreScreen globalHighsScreen;
	private MessageScreen averageMessage;
	private MessageScreen globalAverageMessage;
	private WeekdayStatsScreen localDailyScreen;
	private WeekdayStatsScreen globalDailyScreen;
	private MessageScreen soundErrorMessage;

	private GameScreen gameScreen;
	private NameEntryScreen optionsNameScreen;
	private NameEntryScreen nameScreen;

	/**
	 * Static so the static helpers can reach the score store, sound player, word list and images
	 * without a canvas reference; the store is created when the class loads, before any
	 * constructor runs.
	 */
	private static HighScores scoreStore = new HighScores();
	private static SoundPlayer soundPlayer;
	private static WordList wordList;
	private static Image background;
	private static Image logo;

	private static final Date startDate = new Date();
	/**
	 * Seeded with the start time, so each launch places the background bubbles differently.
	 */
	private static final Random random = new Random(startDate.getTime());

	public HappyWordCanvas() throws IOException, GameException {
		super(false);
		setFullScreenMode(true);
		g = getGraphics();
		screenWidth = getWidth();
		screenHeight = getHeight();

		String[] mainInstructions = {"Play", "Scores", "Options", "Help", "Exit"};
		String[] scoreInstructions = {"Local", "Global", "Exit"};
		String[] localScoresInstructions = {"Today's Highs", "Averages", "Exit"};
		String[] globalScoresInstructions = {"Today's Highs", "Averages", "Exit"};
		String[] averagesInstructions = {"Today", "All-Time", "Daily", "Exit"};
		String[] globalAveragesInstructions = {"Today", "All-Time", "Daily", "Exit"};
		String[] optionsInstructions = {"Name", "Sound", "Network Play", "Exit"};
		String[] soundInstructions = {"On", "Off", "Exit"};
		String[] networkInstructions = {"On", "Off", "Exit"};
		String[] hourInstructions = {"12:00am", "1:00am", "2:00am", "3:00am", "4:00am", "5:00am", "6:00am", "7:00am", "8:00am", "9:00am", "10:00am", "11:00am", "12:00pm", "1:00pm", "2:00pm", "3:00pm", "4:00pm", "5:00pm", "6:00pm", "7:00pm", "8:00pm", "9:00pm", "10:00pm", "11:00pm", "Exit"};

		// OptionMenu's IllegalArgumentException is turned into a GameException, so callers handle
		// one failure type for setup errors.
		try {
			mainMenu = new OptionMenu(mainInstructions, 12, 0, 0, mainInstructions.length, false, screenWidth, screenHeight);
			scoresMenu = new OptionMenu(scoreInstructions, 12, 0, 0, scoreInstructions.length, false, screenWidth, screenHeight);
			localScoresMenu = new OptionMenu(localScoresInstructions, 12, 0, 0, localScoresInstructions.length, false, screenWidth, screenHeight);
			globalScoresMenu = new OptionMenu(globalScoresInstructions, 12, 0, 0, globalScoresInstructions.length, false, screenWidth, screenHeight);
			averagesMenu = new OptionMenu(averagesInstructions, 12, 0, 0, averagesInstructions.length, false, screenWidth, screenHeight);
			globalAveragesMenu = new OptionMenu(globalAveragesInstructions, 12, 0, 0, globalAveragesInstructions.length, false, screenWidth, screenHeight);
			optionsMenu = new OptionMenu(optionsInstructions, 12, 0, 0, optionsInstructions.length, false, screenWidth, screenHeight);
			soundMenu = new OptionMenu(soundInstructions, 12, 0, 0, soundInstructions.length, false, screenWidth, screenHeight);
			networkMenu = new OptionMenu(networkInstructions, 12, 0, 0, networkInstructions.length, false, screenWidth, screenHeight);
			hourMenu = new OptionMenu(hourInstructions, 12, 0, 0, 5, false, screenWidth, screenHeight);

			scoresMenu.setTitle("Scores");
			localScoresMenu.setTitle("Local Scores");
			globalScoresMenu.setTitle("Global Scores");
			averagesMenu.setTitle("Local Averages");
			globalAveragesMenu.setTitle("Global Averages");
			optionsMenu.setTitle("Options");
			soundMenu.setTitle("Sound");
			networkMenu.setTitle("Network");
			hourMenu.setTitle("Current Hour");

		} catch (IllegalArgumentException ex) {
			throw new GameException("Menu error");
		}

		introMessage = new MessageScreen(new String[]{"Use your skills", "to form", "3 letter words"}, screenWidth, screenHeight);
		helpScreen = new HelpScreen(screenWidth, screenHeight);
		creditsScreen = new CreditsScreen(screenWidth, screenHeight);
		noStoreMessage = new MessageScreen(new String[]{"Could not open a", "record store...", "Local scores will not", "be saved.", "", "Memory may be full."}, screenWidth, screenHeight);
		soundErrorMessage = new MessageScreen(new String[]{"An error occurred while", "initializing the sound", "system. You will not", "hear any sounds."}, screenWidth, screenHeight);

		// The background is drawn once into an off-screen image of screen size; later screen
		// changes only copy it back.
		background = Image.createImage(screenWidth, screenHeight);
		createBackground(background, screenWidth, screenHeight);
		logo = Image.createImage("/logo.png");

		drawHeader();

		// Start-screen choice: no record store leads to the warning message, a first run leads to
		// name entry, and otherwise the main menu.
		if (scoreStore.isStoreOpened()) {
			if (scoreStore.isFirstRun()) {
				nameScreen = newNameScreen();
				currentScreen = nameScreen;
				drawBackground(g);
			} else {
				currentScreen = mainMenu;
			}
		} else {
			currentScreen = noStoreMessage;
		}

		// If the sound player fails and sound is switched on, the error is shown right away, or
		// queued when the store warning already holds the screen so both appear in order.
		try {
			soundPlayer = new SoundPlayer();
		} catch (Exception ex) {
			soundPlayer = null;
			if (scoreStore.isSoundOn()) {
				if (currentScreen == noStoreMessage) {	//Queue it so it is shown after the record store message
					pendingScreens.addElement(soundErrorMessage);
				} else {
					currentScreen = soundErrorMessage;
				}
			}
		}

		wordList = new WordList("/words.txt");

		playSound(0);
	}

	public final void start(HappyWordZMIDlet game) {
		midlet = game;
		running = true;
		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	 * Fixed-rate loop with 200 ms frames; while paused it only polls the flag every 500 ms, and
	 * input is read before painting so a screen switch is drawn in the same frame.
	 */
	public final void run() {
		long begin, end;
		int duration = 200, delay;
		while (running) {
			if (paused) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException ex) {
					; //Interruption while paused is ignored
				}
			}
			else {
				begin = System.currentTimeMillis();
				if (currentScreen != null) {
					processInput();
				}
				if (currentScreen != null) {
					renderScreen();
				}
				end = System.currentTimeMillis();
				// Sleeps for what is left of the frame: a frame that took 50 ms sleeps 150 ms, and
				// one that took 200 ms or more does not sleep.
				delay = duration - (int) (end - begin);
				if (delay > 0) {
					try {
						Thread.sleep(delay);
					} catch (InterruptedException ex) {
						// An interrupt during the frame sleep ends the loop, unlike an interrupt
						// while paused.
						stop();
					}
				}
			}
		}
	}

	/**
	 * onKey returns true while a screen still wants input; false means it has finished and its
	 * getResult value decides the next screen, by identity comparison against the fields.
	 */
	private void processInput() {
		int keyState = getKeyStates();
		boolean screenActive = false;

		try {
			screenActive = currentScreen.onKey(keyState);
		} catch (GameException ex) {
			System.err.println("FatalError: " + ex);
			midlet.quit();
			return;
		}

		if (!screenActive) {
			// The start time is taken before processInput, so this wait pushes the frame past 200
			// ms: 200 - 300 gives a delay of -100 and run skips its sleep.
			long endTime = System.currentTimeMillis() + 300;
			while (System.currentTimeMillis() < endTime) //Busy-wait for 300 ms
			;

			// Menu results are Integer indexes in the order of the instruction arrays; the last
			// entry is always Exit and falls to default, going back one level.
			if (currentScreen == mainMenu) {
				int selection = ((Integer) currentScreen.getResult()).intValue();
				switch (selection) {
					case 0:
						// A new GameScreen is made for each game, so nothing from the previous
						// round carries over.
						gameScreen = new GameScreen(screenWidth, screenHeight, scoreStore);
						currentScreen = gameScreen;
						break;
					case 1:
						// Reused menus are reset to their first item and the background is
						// repainted, because the new screen draws over the previous one's pixels.
						scoresMenu.select(0);
						currentScreen = scoresMenu;
						drawBackground(g);
						break;
					case 2:
						optionsMenu.select(0);
						currentScreen = optionsMenu;
						drawBackground(g);
						break;
					case 3:
						currentScreen = introMessage;
						break;
					case 4:
						// Null makes the check at the end of this method quit the MIDlet.
						currentScreen = null;
						break;
				}
			} else if (currentScreen == scoresMenu) {
				int selection = ((Integer) currentScreen.getResult()).intValue();
				switch (selection) {
					case 0:
						localScoresMenu.select(0);
						currentScreen = localScoresMenu;
						drawBackground(g);
						break;
					case 1:
						globalScoresMenu.select(0);
						currentScreen = globalScoresMenu;
						drawBackground(g);
						break;
					default:
						currentScreen = mainMenu;
						drawHeader();
				}
			} else if (currentScreen == localScoresMenu) {
				int selection = ((Integer) currentScreen.getResult()).intValue();
				switch (selection) {
					case 0:
						// The highs screen is rebuilt each time so it shows the store's current
						// scores.
						localHighsScreen = new HighScoreScreen("Local Highs", scoreStore.getTopScores(), screenWidth, screenHeight);
						currentScreen = localHighsScreen;
						drawBackground(g);
						break;
					case 1:
						averagesMenu.select(0);
						currentScreen = averagesMenu;
						drawBackground(g);
						break;
					default:
						currentScreen = scoresMenu;
						drawBackground(g);
						break;
				}
			} else if (currentScreen == globalScoresMenu) {
				int selection = ((Integer) currentScreen.getResult()).intValue();
				switch (selection) {
					case 0:
						// Online data is fetched before every global view, so each global entry
						// reads fresh values from the store.
						scoreStore.loadOnlineScores();
						globalHighsScreen = new HighScoreScreen("Global Highs", scoreStore.getOnlineScores(), screenWidth, screenHeight);
						currentScreen = globalHighsScreen;
						drawBackground(g);
						break;
					case 1:
						globalAveragesMenu.select(0);
						currentScreen = globalAveragesMenu;
						drawBackground(g);
						break;
					default:
						currentScreen = scoresMenu;
						drawBackground(g);
						break;
				}
			} else if (currentScreen == averagesMenu) {
				int selection = ((Integer) currentScreen.getResult()).intValue();
				switch (selection) {
					case 0:
						averageMessage = new MessageScreen(new String[]{"You average score", "for today is:", "", formatScore(scoreStore.getLocalTodayAverage()) + " points"}, screenWidth, screenHeight);
						currentScreen = averageMessage;
						drawBackground(g);
						break;
					case 1:
						averageMessage = new MessageScreen(new String[]{"Your all-time", "average score is:", "", formatScore(scoreStore.getLocalAllTimeAverage()) + " points"}, screenWidth, screenHeight);
						currentScreen = averageMessage;
						drawBackground(g);
						break;
					case 2:
						localDailyScreen = new WeekdayStatsScreen("Local Daily Averages", scoreStore.getLocalStats(), screenWidth, screenHeight);
						currentScreen = localDailyScreen;
						drawBackground(g);
						break;
					default:
						currentScreen = localScoresMenu;
						drawBackground(g);
						break;
				}
			} else if (currentScreen == globalAveragesMenu) {
				int selection = ((Integer) currentScreen.getResult()).intValue();
				switch (selection) {
					case 0:
						scoreStore.loadOnlineScores();
						globalAverageMessage = new MessageScreen(new String[]{"The global average", "score for today is:", "", formatScore(scoreStore.getGlobalTodayAverage()) + " points"}, screenWidth, screenHeight);
						currentScreen = globalAverageMessage;
						drawBackground(g);
						break;
					case 1:
						scoreStore.loadOnlineScores();
						globalAverageMessage = new MessageScreen(new String[]{"The all-time global", "average score is:", "", formatScore(scoreStore.getGlobalAllTimeAverage()) + " points"}, screenWidth, screenHeight);
						currentScreen = globalAverageMessage;
						drawBackground(g);
						break;
					case 2:
						scoreStore.loadOnlineScores();
						globalDailyScreen = new WeekdayStatsScreen("Global Daily Averages", scoreStore.getGlobalStats(), screenWidth, screenHeight);
						currentScreen = globalDailyScreen;
						drawBackground(g);
						break;
					default:
						currentScreen = globalScoresMenu;
						drawBackground(g);
						break;
				}
			} else if (currentScreen == localHighsScreen) {
				currentScreen = localScoresMenu;
				drawBackground(g);
			} else if (currentScreen == globalHighsScreen) {
				currentScreen = globalScoresMenu;
				drawBackground(g);
			} else if (currentScreen == averageMessage) {
				currentScreen = averagesMenu;
				drawBackground(g);
			} else if (currentScreen == globalAverageMessage) {
				currentScreen = globalAveragesMenu;
				drawBackground(g);
			} else if (currentScreen == localDailyScreen) {
				currentScreen = averagesMenu;
				drawBackground(g);
			} else if (currentScreen == globalDailyScreen) {
				currentScreen = globalAveragesMenu;
				drawBackground(g);
			} else if (currentScreen == optionsMenu) {
				int selection = ((Integer) currentScreen.getResult()).intValue();
				switch (selection) {
					case 0:
						optionsNameScreen = newNameScreen();
						currentScreen = optionsNameScreen;
						break;
					case 1:
						// The sound and network menus open with the current setting preselected:
						// item 0 when on, item 1 when off.
						if (scoreStore.isSoundOn()) {
							soundMenu.select(0);
						} else {
							soundMenu.select(1);
						}
						currentScreen = soundMenu;
						drawBackground(g);
						break;
					case 2:
						if (scoreStore.isNetworkPlayOn()) {
							networkMenu.select(0);
						} else {
							networkMenu.select(1);
						}
						currentScreen = networkMenu;
						drawBackground(g);
						break;
					default:
						currentScreen = mainMenu;
						drawHeader();
						break;
				}
			} else if (currentScreen == soundMenu) {
				int selection = ((Integer) currentScreen.getResult()).intValue();
				// Any other result, such as Exit at index 2, leaves the setting as it was and
				// returns to Options.
				switch (selection) {
					case 0:
						scoreStore.setSoundOn(true);
						break;
					case 1:
						scoreStore.setSoundOn(false);
						break;
				}
				currentScreen = optionsMenu;
				drawBackground(g);
			} else if (currentScreen == networkMenu) {
				int selection = ((Integer) currentScreen.getResult()).intValue();
				switch (selection) {
					case 0:
						scoreStore.setNetworkPlayOn(true);
						break;
					case 1:
						scoreStore.setNetworkPlayOn(false);
						break;
				}
				currentScreen = optionsMenu;
				drawBackground(g);
			} else if (currentScreen == introMessage) {
				currentScreen = helpScreen;
			} else if (currentScreen == helpScreen) {
				currentScreen = creditsScreen;
			} else if (currentScreen == creditsScreen) {
				currentScreen = mainMenu;
				drawHeader();
			} else if (currentScreen == noStoreMessage) {
				// Queued screens are shown first, one per exit of the warning, before the main
				// menu.
				if (pendingScreens.size() > 0) {
					currentScreen = (Screen) pendingScreens.elementAt(0);
					pendingScreens.removeElementAt(0);
				} else {
					currentScreen = mainMenu;
				}
				drawHeader();
			} else if (currentScreen == soundErrorMessage) {
				// The sound error can show in place of the first-run name entry, so name entry
				// follows it on a first run.
				if (scoreStore.isFirstRun()) {
					drawBackground(g);
					nameScreen = newNameScreen();
					currentScreen = nameScreen;
				} else {
					currentScreen = mainMenu;
					drawHeader();
				}
			} else if (currentScreen == gameScreen) {
				// Result 1 starts a new round at once; any other value goes back to the main menu.
				int selection = ((Integer) currentScreen.getResult()).intValue();
				if (selection == 1) {
					gameScreen = new GameScreen(screenWidth, screenHeight, scoreStore);
					currentScreen = gameScreen;
				} else {
					currentScreen = mainMenu;
					drawHeader();
				}
			} else if (currentScreen == optionsNameScreen) {
				// Name screens return a String instead of an Integer; the options name screen and
				// the first-run name screen differ only in where they return.
				String name = (String) currentScreen.getResult();
				scoreStore.setPlayerName(name);
				currentScreen = optionsMenu;
				drawBackground(g);
			} else if (currentScreen == nameScreen) {
				String name = (String) currentScreen.getResult();
				scoreStore.setPlayerName(name);
				drawHeader();
				currentScreen = mainMenu;
			}

			// Reached only after Exit from the main menu, the one branch that sets the screen to
			// null.
			if (currentScreen == null) {
				midlet.quit();
			}
		}
	}

	/**
	 * Screens return true only when they drew something, so the off-screen buffer is copied to the
	 * display only then.
	 */
	private void renderScreen() {
		if (currentScreen.paint(g, false)) {
			flushGraphics();
		}
	}

	/**
	 * pause, resume and stop only set flags that the run loop checks on its next pass.
	 */
	public final void pause() {
		paused = true;
	}

	public final void resume() {
		paused = false;
	}

	public final void stop() {
		running = false;
	}

	public static void setColor(Graphics g, RgbColor color) {
		g.setColor(color.red, color.green, color.blue);
	}

	public static void saveData() {
		scoreStore.save();
	}

	/**
	 * Repaints the whole screen from the prebuilt image, wiping whatever the previous screen drew.
	 */
	public static void drawBackground(Graphics g) {
		g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	public static void drawLogo(Graphics g, int x, int y) {
		g.drawImage(logo, x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	public static void drawText(Graphics g, String text, int x, int y, int anchor, RgbColor color) {
		setColor(g, color);
		g.drawString(text, x, y, anchor);
	}

	/**
	 * Silent when the sound player failed to start (null) or when sound is off in the score store.
	 */
	public static void playSound(int note) {
		if (soundPlayer != null) {
			if (scoreStore.isSoundOn()) {
				soundPlayer.play(note);
			}
		}
	}

	/**
	 * Sums the list score of each word; a word missing from the list adds 0, so an empty array
	 * scores 0.
	 */
	public static int scoreWords(String[] words) {
		int score = 0;
		for (int i = 0; i < words.length; i++) {
			score += wordList.scoreOf(words[i]);
		}
		return score;
	}

	public static int scoreWord(String word) {
		return wordList.scoreOf(word);
	}

	/**
	 * Keeps two decimals, truncated rather than rounded. 12.5 gives hundredths 50 and "12.50". 7.0
	 * gives hundredths "0", padded to "7.00".
	 */
	public static String formatScore(float value) {
		String out = "";
		int whole = (int) value;
		out = out + whole;
		float fraction = value - whole;
		int hundredths = (int) (fraction * 100);
		String decimals = "" + hundredths;
		if (decimals.length() != 2) {
			decimals = "0" + decimals;
		}
		out = out + "." + decimals;
		return out;
	}

	/**
	 * Sends data as a form-encoded POST and returns the response body; any status other than 200
	 * throws IOException, and an empty body returns "".
	 */
	public static String httpPost(String url, String data) throws IOException {
		HttpConnection conn = null;
		DataInputStream in = null;
		DataOutputStream out = null;
		String result = "";

		try {
			conn = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
			conn.setRequestMethod(HttpConnection.POST);
			conn.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");
			conn.setRequestProperty("Content-Length", String.valueOf(data.length()));
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			out = conn.openDataOutputStream();
			out.write(data.getBytes());

			// Asking for the response code is what completes the request, after the body has been
			// written.
			int response = conn.getResponseCode();

			if (response != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP response code: " + response);
			}

			in = conn.openDataInputStream();
			int nextChar;

			// Each byte read becomes one char, so the body is not decoded as multi-byte text.
			while ((nextChar = in.read()) != -1) {
				result += (char) nextChar;
			}
		} finally {
			// Output, input and connection are closed on success and on failure alike, each only
			// if it was opened.
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			if (conn != null) {
				conn.close();
			}
		}

		return result;
	}

	/**
	 * Fills the image with bright yellow, then draws smiling bubbles at random centres; bubbles
	 * near the edges are clipped.
	 */
	private static void createBackground(Image image, int width, int height) {
		// The divisions are integer, so 240 x 320 gives 8 * 10 * 2 = 160 bubbles, and a side under
		// 30 pixels gives none.
		int bubbleCount = (int) ((width / 30) * (height / 30) * 2.0F);
		Graphics g = image.getGraphics();

		setColor(g, brightYellow);
		g.fillRect(0, 0, width, height);

		for (int i = 0; i < bubbleCount; i++) {
			int x = randomInt(width);
			int y = randomInt(height);
			int r = 30 + randomInt(10);
			// Passing the centre minus the radius makes (x, y) the bubble's centre, since arcs
			// take the top-left of their bounding box.
			drawBubble(g, x - r, y - r, r);
		}
	}

	/**
	 * nextDouble is below 1, so the result runs from 0 to maxValue - 1; randomInt(10) gives 0 to
	 * 9, making radii 30 to 39.
	 */
	private static int randomInt(int maxValue) {
		return (int) (random.nextDouble() * maxValue);
	}

	/**
	 * Draws a filled circle with a dark outline, two 5-pixel eyes a quarter of the diameter in
	 * from the left and right, and a mouth as the lower half of an inner circle.
	 */
	private static void drawBubble(Graphics g, int x, int y, int r) {
		setColor(g, brightYellow);
		g.fillArc(x, y, r * 2, r * 2, 0, 360);
		setColor(g, darkYellow);
		g.drawArc(x, y, r * 2, r * 2, 0, 360);
		int eyeX = x + r / 2, eyeY = y + r / 2;
		g.fillArc(eyeX, eyeY, 5, 5, 0, 360);
		g.fillArc(x + r + r / 2 - 5, eyeY, 5, 5, 0, 360);

		// With r = 30, the diameter is 60, the mouth circle is 60 - 15 = 45 wide and inset 7
		// pixels, and the 180 to 360 degree arc draws its lower half.
		int mouthWidth = r * 2 - (r * 2) / 4;
		int mouthOffset = (r * 2) / 8;
		g.drawArc(x + mouthOffset, y + mouthOffset, mouthWidth, mouthWidth, 180, 180);
	}

	/**
	 * Background plus logo centred at an eighth of the height, for example y = 40 on a 320-pixel
	 * screen; used when returning to the main menu.
	 */
	private void drawHeader() {
		drawBackground(g);
		int logoY = screenHeight / 8;
		drawLogo(g, screenWidth / 2, logoY);
	}

	/**
	 * Both the first-run and Options name screens are made here, so they share the same prompt and
	 * five-letter limit.
	 */
	private NameEntryScreen newNameScreen() {
		return new NameEntryScreen("Enter a 5 letter name:", 5, screenWidth, screenHeight, true);
	}
}
