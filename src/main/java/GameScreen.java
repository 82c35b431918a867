import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This class handles all in-game interactions with the user.  It handles
 * the game UI, as well as the dialog screens that appear during the game.
 */
public final class GameScreen extends Screen {
    /** Patterns for the three arrows, holding the placed letters and the
     *  arrow markers. */
    private String[] arrowPatterns = new String[3];
    
    /** Verify we want to quit dialog. */
    private OptionMenu dialog;
    
    /** Whether the current screen has been drawn. */
    private boolean drawn = false;
    
    /** Width of the screen. */
    private int width, height;
    
    /** Word we're given for this game. */
    private String sequence;
    
    /** Index into sequence of current character. */
    private int position;
    
    /** HighScores for this game. */
    private HighScores profile;
    
    /** Summary screen. */
    private SummaryScreen summary;

    /** "Play again?" dialog. */
    private OptionMenu playAgain;
    
    /** Time to resume at. */
    private long resumeTime = -1;

    /** If we're ready to receive input. */
    boolean ready = true;
    
    /** Creates the GameScreen and picks the word for this game. */
    public GameScreen(int width, int height, HighScores profile) {
        this.width = width;
        this.height = height;
        this.profile = profile;
        
        // The three patterns overlap. The last slot of arrow 0 is the first slot of arrow 2, and
        // the last slot of arrow 1 is the last slot of arrow 2, so the grid has 7 squares.
        // Non-letters mark free slots.
        arrowPatterns[0] = "< |";
        arrowPatterns[1] = ">  ";
        arrowPatterns[2] = "|  ";
        // The word must be non-empty, because currentChar() reads index 0 as soon as the screen is
        // painted.
        sequence = Puzzle.wordFor(profile);
        position = 0;
    }
    
    /**
     * {@inheritDoc}
     */
    public final boolean onKey(int statecode)
    throws GameException {
        /* Handle dialog input. */
        if (dialog != null) {
            // A false return means the quit dialog closed. Choice 0 ("Yes") ends the game with
            // result 0; any other choice resumes play with a full repaint.
            if (!dialog.onKey(statecode)) {
                drawn = false;
                int sel = ((Integer) dialog.getResult()).intValue();
                dialog = null;
                if (sel == 0) {
                    result = new Integer(0);
                    return false;
                }
            }
            // Dialog keys are consumed here, before the resume-timer check, so the delay never
            // throttles the dialog.
            return true;
        } else if (summary != null) {
            // Dismissing the summary opens the play-again dialog, and the screen only finishes
            // once that dialog answers.
            if (!summary.onKey(statecode)) {
                summary = null;
                drawn = false;
                playAgain = new OptionMenu(
                    new String[] { "Yes", "No" },
                    12,
                    0, 0, 2, false, width, height);
                playAgain.setTitle("Play Again?");
            }
            return true; 
        } else if (playAgain != null) {
            if (!playAgain.onKey(statecode)) {
                drawn = false;
                int sel = ((Integer)playAgain.getResult()).intValue();
                playAgain = null;
                // "Yes" (0) returns 1 to request a new game, and "No" returns 0.
                if (sel == 0) {
                    result = new Integer(1);
                } else {
                    result = new Integer(0);
                }
                return false;
            } else {
                return true;
            }
        }

        /* Ignore input until the resume timer has run out. */
        if (!ready) {
            // Keys arriving within 300 ms of the previous accepted key are dropped, not queued.
            if (System.currentTimeMillis() > resumeTime) {
                ready = true;
            }
            if (!ready) {
                return true;
            }
        }

        /* Handle actual game input. */
        int arrownum = -1;
        // Fire skips the current letter, but only while more letters remain than free squares. At
        // the last letter, or when the rest of the word still fits, it plays the error sound
        // instead. Example: 7 free squares at position 10 of 17 leaves 7 letters, so the skip is
        // refused.
        if ((statecode & Screen.KEY_FIRE) != 0) {
            int numMissing = countMissing(arrowPatterns);
            if (atEnd() || fitsRemaining(numMissing)) {
                HappyWordCanvas.playSound(1);
            } else {
                advance();
            }
            startTimer();
        } else if ((statecode & Screen.LEFT_BIT) != 0) {
            arrownum = 0;
        } else if ((statecode & Screen.RIGHT_BIT) != 0) {
            arrownum = 1;
        } else if ((statecode & Screen.CANCEL_BIT) != 0) {
            dialog = new OptionMenu(
                new String[] { "Yes", "No" },
                12,
                0, 0, 2, false, width, height);
            dialog.setTitle("Really Quit?");
            drawn = false;
            startTimer();
        } else if ((statecode & Screen.DOWN_BIT) != 0) {
            arrownum = 2;
        }
        if (arrownum >= 0) {
            startTimer();
            /* Don't handle input if the arrow is filled completely. */
            if (Puzzle.firstNonLetter(arrowPatterns[arrownum]) < 0) {
                HappyWordCanvas.playSound(1);
                return true;
            }
            Puzzle.applyLetter(arrowPatterns, arrownum, currentChar());
            // The game ends after the last letter is placed or all three arrows are full. addScore
            // returns the rank shown in the summary, and nonzero means a new high.
            if (atEnd() || isStuck()) {
                int rank;
                if ((rank = profile.addScore(arrowPatterns))
                    != 0) {
                    HappyWordCanvas.playSound(2);
                }
                summary = new SummaryScreen(arrowPatterns, rank,
                    width, height);
            } else {
                advance();
            }
            drawn = false;
            return true;
        } else {
            return true;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public final boolean paint(Graphics g, boolean force) {
        // The first paint after a dialog opens clears the game view behind it and forces a full
        // dialog draw. Later paints pass the caller's force flag through.
        if (dialog != null) {
            if (!drawn) {
                HappyWordCanvas.drawBackground(g);
                drawn = true;
                return dialog.paint(g, true);
            } else {
                return dialog.paint(g, force);
            }
        } else if (summary != null) {
            if (!drawn) {
                return summary.paint(g, true);
            } else {
                return false;
            }
        } else if (playAgain != null) {
            if (!drawn) {
                HappyWordCanvas.drawBackground(g);
                drawn = true;
                return playAgain.paint(g, true);
            } else {
                return playAgain.paint(g, force);
            }
        } else {
            if (drawn == true) {
                return false;
            }
            HappyWordCanvas.drawBackground(g);
            WidgetPainter.drawLetterGrid(arrowPatterns, g, width, height);

            /* Render current/next markers. */
            WidgetPainter.drawLetterPair(g, width, height, currentChar(), nextChar());
            Font smFont = Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // Labels sit below two-thirds of the height, half a small-font line plus 10 pixels
            // down, centred on the quarter and three-quarter marks.
            int strY = WidgetPainter.twoThirds(height) +
                smFont.getHeight() / 2 + 10;
            int currentX = WidgetPainter.quarter(width);
            int nextX = WidgetPainter.threeQuarters(width);
            HappyWordCanvas.setColor(g, HappyWordCanvas.black);
            g.drawString("Current", currentX, strY,
                Graphics.TOP | Graphics.HCENTER);
            g.drawString("Next", nextX, strY,
                Graphics.TOP | Graphics.HCENTER);
            
            return true;
        }
    }
    
    /** Get the current character to be placed into the grid. */
    private char currentChar() {
        return sequence.charAt(position);
    }
    
    /** Get the next character in the sequence, or a space if we're at the end
     *  of the sequence. */
    private char nextChar() {
        // A space is returned at the last letter so charAt never reads past the end.
        if (atEnd()) {
            return ' ';
        } else {
            return sequence.charAt(position + 1);
        }
    }
    
    /** Determines if we're at the end of the sequence. */
    private boolean atEnd() {
        // This is true at the last index, not past it. advance() is only called when it is false,
        // so position stays inside the word.
        if (position >= sequence.length() - 1) {
            return true;
        } else {
            return false;
        }
    }
    
    /** Advance to the next character in the sequence. */
    private void advance() {
        position++;
    }
    
    /** Determines if all three arrows are filled. */
    private boolean isStuck() {
        for (int i = 0; i < arrowPatterns.length; i++)
            if (Puzzle.firstNonLetter(arrowPatterns[i]) >= 0) {
                return false;
            }
        return true;
    }
    
    /** Count number of places left in combined grid. */
    private static int countMissing(String[] grid) {
        int count = 0;
        
        // Each of the 7 squares is counted once. The last character of arrows 0 and 1 is skipped
        // because arrow 2 holds the same shared square. The starting patterns give 7.
        for (int i = 0; i < grid[0].length() - 1; i++) {
            if (!Puzzle.isLetter(grid[0].charAt(i)))
                count++;
        }
        for (int i = 0; i < grid[1].length() - 1; i++) {
            if (!Puzzle.isLetter(grid[1].charAt(i)))
                count++;
        }
        for (int i = 0; i < grid[2].length(); i++) {
            if (!Puzzle.isLetter(grid[2].charAt(i)))
                count++;
        }
        return count;
    }
    
    /** Determine if the given number of spaces is enough to cover all
     *  remaining characters in the word, if not return false. */
    private boolean fitsRemaining(int freeSquares) {
        int remaining;
        
        // remaining includes the current letter, so 17 letters at position 12 leaves 5.
        remaining = sequence.length() - position;
        if (remaining <= freeSquares) {
            return true;
        } else {
            return false;
        }
    }
    
    /** Start up the resume timer for 300 milliseconds from now. */
    private void startTimer() {
        // ready is cleared here and set again by the first key that arrives after resumeTime.
        ready = false;
        resumeTime = System.currentTimeMillis() + 300;
    }
}
