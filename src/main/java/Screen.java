import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/** The screen class.  It contains the implementation of the specific UI for the currently visible screen: key input is passed to onKey, and paint updates the screen. */
abstract class Screen {
    /** Result of the screen.  Subclasses must produce an object in result when they want to return false on onKey(). */
    protected Object result;
    
    /** Bit indicating that left was pressed. */
    static final int LEFT_BIT = GameCanvas.LEFT_PRESSED;
    /** Bit indicating that up was pressed. */
    static final int UP_BIT = GameCanvas.UP_PRESSED;
    /** Bit indicating that right was pressed. */
    static final int RIGHT_BIT = GameCanvas.RIGHT_PRESSED;
    /** Bit indicating that down was pressed. */
    static final int DOWN_BIT = GameCanvas.DOWN_PRESSED;
    /** Bit indicating that the fire key was pressed. */
    static final int KEY_FIRE = GameCanvas.FIRE_PRESSED;
    /** Bit indicating that the cancel button was pressed. */
    static final int CANCEL_BIT = GameCanvas.UP_PRESSED;

    /** Called when the user presses a key.  Returns false if this screen is done and has stored its result, true if it should continue. */
    public abstract boolean onKey(int keycode)
    throws GameException;
    
    /** Called when the screen should be painted to the given Graphics context.  Returns true if some sort of drawing was done, false if no update to the screen was made.  Paint must determine by itself if it should draw to the screen. \param g The graphics context on which the drawing commands will take effect. \param forced If true, all drawing commands should be rerun (book-keeping commands within paint notwithstanding). */
    public abstract boolean paint(Graphics g, boolean forced);

    /**
     * Retrieves the result, if any, that the user specified with the current screen.
     */
    public final Object getResult() {
        // This is meaningful only after onKey has returned false. GameScreen stores Integer 0 or 1
        // and NameEntryScreen a String; before that it is null.
        return result;
    }
}
