/*
 * Keeps the game's options, player name, five local top scores and nine local running averages in
 * one 147-byte record of the RMS store "HW_CFG", and fetches online top scores and averages from a
 * score server. The constructor opens the store and reads the first record. Top scores and today's
 * average are kept only if that record was saved on the current day. addScore updates the
 * in-memory tables and, when online submission is on, posts the play; loadOnlineScores replaces
 * the online tables. save packs everything back into the record and closes the store, so it must
 * come last and writes at most once per instance.
 */
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class HighScores {

    /**
     * Opened by the constructor and closed by save; nothing uses it after save.
     */
    private RecordStore recordStore;

    /**
     * Becomes true only once openRecordStore succeeds; save writes nothing while it is false.
     */
    private boolean storeOpened = false;
    /**
     * Cleared only when an existing record was read, so it stays true both for a new store and
     * when opening or reading fails.
     */
    private boolean firstRun = true;
    private boolean saved = false;

    // (147 bytes) record layout
    // + first two bytes: sound, network play
    // + next eight bytes: Datestamp
    // + next ten bytes: player name
    // + next 55 bytes: five ScoreEntry structures (11 bytes each)
    // + next 72 bytes: nine RunningAverage structures (8 bytes each)
    private int recordId;

    // options
    private boolean soundOn;
    private boolean networkPlayOn;
    /**
     * Not part of the stored record, so it is false after every construction until setSubmitOnline
     * is called.
     */
    private boolean submitOnline;

    // top local high scores
    private ScoreEntry[] topScores = new ScoreEntry[5];

    // local running averages
    private RunningAverage[] localStats = new RunningAverage[9];

    // top global high scores
    private ScoreEntry[] onlineScores = new ScoreEntry[5];

    // server running averages
    private RunningAverage[] globalStats = new RunningAverage[9];
    /**
     * Must hold at least five characters by the time save runs, because writeName stores exactly
     * the first five.
     */
    private String playerName;

    public HighScores() {
        byte[] rec = new byte[1];
	rec[0] = 0;
	boolean loaded = false;

	try {
	    this.recordStore = RecordStore.openRecordStore("HW_CFG", true);
	    this.storeOpened = true;
	    if(this.recordStore.getNumRecords() != 0) {
		RecordEnumeration re = this.recordStore.enumerateRecords(null, null, true);
		// The first id returned is the record that save later overwrites in place.
		this.recordId = re.nextRecordId();
		re.destroy();
		rec = this.recordStore.getRecord(this.recordId);
		loaded = true;
	    }
	} catch(RecordStoreException e) {
	    // record store could not be opened or read
	}

	boolean regenerateScoreData = true;
	if(loaded) {
	    // data is already on disk, read it out
	    this.firstRun = false;
	    this.soundOn = (rec[0] != 0);
	    this.networkPlayOn = (rec[1] != 0);
	    this.playerName = readName(rec);

	    // read running average data
	    for(int i=0;i<9;i++) {
		this.localStats[i] = readStat(rec, i);
	    }

	    // check datestamp of last saved entry
	    Date lastSave = readDate(rec);
	    // A record saved on an earlier day keeps options, name and the longer-term averages, but
	    // drops its top scores and today's average, which are rebuilt below.
	    if(isSameDay(lastSave)) {
		regenerateScoreData = false;

		// read internal high score
		for(int i=0;i<5;i++) {
		    this.topScores[i] = readEntry(rec, i);
		}
	    }
	} else {
	    // create initial data records
	    this.soundOn = false;
	    this.networkPlayOn = false;
	    this.playerName = "HAPPY";
	    for(int i=0;i<9;i++) {
		this.localStats[i] = new RunningAverage();
	    }
	}
	// Also runs when the store could not be read, so addScore always finds five entries to compare
	// against.
	if(regenerateScoreData) {
	    // generate initial internal high scores
	    for(int i=0;i<5;i++) {
		this.topScores[i] = new ScoreEntry("HAPPY", 4);
	    }
	    this.localStats[0] = new RunningAverage(); // buckets today's score
	}

	for(int i=0;i<5;i++) {
	    this.onlineScores[i] = new ScoreEntry("HAPPY", 4);
	}
	for(int i=0;i<9;i++) {
	    this.globalStats[i] = new RunningAverage();
	}
    }

    public final boolean isFirstRun()           { return this.firstRun; }
    public final boolean isStoreOpened()        { return this.storeOpened; }
    /**
     * Compares year, month and day of month of the current time and of when, both in the default
     * time zone, after passing each through normalizeHour.
     */
    private final boolean isSameDay(Date when) {
	Date now = new Date();
	Calendar c = Calendar.getInstance();
	c.setTime(now);
	c.setTimeZone(TimeZone.getDefault());
	normalizeHour(c);
	Calendar w = Calendar.getInstance();
	w.setTime(when);
	w.setTimeZone(TimeZone.getDefault());
	normalizeHour(w);

	if(c.get(Calendar.YEAR)  == w.get(Calendar.YEAR) &&
	   c.get(Calendar.MONTH) == w.get(Calendar.MONTH) &&
	   c.get(Calendar.DATE)  == w.get(Calendar.DATE)) {
	    return true;
	}
	return false;
    }

    /**
     * An hour of 24 or more loses 24 and moves one day forward, rolling to day 1 of the next month
     * once SimpleCalendar.daysInMonth is reached; a negative hour gains 24 and moves one day back,
     * rolling month and year the same way. All four fields are then written back into c.
     */
    private static final void normalizeHour(Calendar c) {
	int h = c.get(Calendar.HOUR);
	int day = c.get(Calendar.DAY_OF_MONTH);
	int mon = c.get(Calendar.MONTH);
	int year = c.get(Calendar.YEAR);
	if(h >= 24) {
	    h = h-24;
	    day++;
	    if(day >= SimpleCalendar.daysInMonth(year,mon)) {
		day =1;
		mon++;
		if(mon >= 12) {
		    mon = 1;
		    year++;
		}
	    }
	} else if(h<0) {
	    h = h+24;
	    day--;
	    if(day<1) {
		mon--;
		if(mon<1) {
		    mon=12;
		    year--;
		}
		day = SimpleCalendar.daysInMonth(year,mon);
	    }
	}
	c.set(Calendar.HOUR, h);
	c.set(Calendar.DAY_OF_MONTH, day);
	c.set(Calendar.MONTH, mon);
	c.set(Calendar.YEAR, year);
    }

    /**
     * Returns 1 if the score entered the local top five, 2 if the server reported a high score, 3
     * for both and 0 otherwise; 2 and 3 occur only while submitOnline is true.
     */
    public final int addScore(String[] words) {
	ScoreEntry entry = new ScoreEntry(this.playerName,
	                                  HappyWordCanvas.scoreWords(words));
	boolean locallyRanked = false;
	int i=0;
	// Stops at the first slot whose score the new one equals or beats, so a tie ranks above older
	// entries. Example: with 10, 8, 8, 4, 4, a new 8 stops at index 1.
	for(;i<5;i++) {
	    // see if the new score will be in the top five
	    if(entry.getScore() >= this.topScores[i].getScore()) {
		break;
	    }
	}
	if(i < 5) {
	    // whoohoo, local high score
	    locallyRanked = true;
	    // Shifts lower entries down one slot and drops the last; in the example the table becomes
	    // 10, 8, 8, 8, 4.
	    for(int j=4;j>i;j--) {
		this.topScores[j] = this.topScores[j-1];
	    }
	    this.topScores[i] = entry;
	}
	// Index 0 holds today's average, index 1 the all-time average, and indices 2 to 8 one average
	// per weekday.
	this.localStats[0].add(entry.getScore());
	this.localStats[1].add(entry.getScore());

	Date now = new Date();
	Calendar c = Calendar.getInstance();
	c.setTime(now);
	c.setTimeZone(TimeZone.getDefault());
	int dow = c.get(Calendar.DAY_OF_WEEK);
	// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Wednesday, 4, lands in index 5.
	this.localStats[1+dow].add(entry.getScore());

	if(this.submitOnline) {
	    boolean worldRanked = sendScore(words);
	    if(locallyRanked && worldRanked) {
		return 3;
	    } else if(worldRanked) {
		return 2;
	    } else if(locallyRanked) {
		return 1;
	    } else {
		return 0;
	    }
	} else {
	    if(locallyRanked) {
		return 1;
	    } else {
		return 0;
	    }
	}
    }

    /**
     * Returns true on failure and false on success. The response is read as comma-separated
     * tokens: five name and score pairs, then nine count and total pairs.
     */
    public final boolean loadOnlineScores() {
	String response;
	try {
	    response = HappyWordCanvas.httpPost("http://scores.example/cgi-bin/hw.cgi",
						  "f=1");
	} catch(IOException e) {
	    return true;
	}
	Tokenizer tokenizer = new Tokenizer(response, ",");
	for(int i=0;i<5;i++) {
	    String name = tokenizer.nextToken();
	    String score = tokenizer.nextToken();
	    // A null token means the response ran short; entries already replaced during this call
	    // stay replaced.
	    if(name == null || score == null) {
		return true;
	    }
	    int points;
	    try {
		points = Integer.parseInt(score);
	    } catch(NumberFormatException e) {
		return true;
	    }
	    this.onlineScores[i] = new ScoreEntry(name, points);
	}
	// read in globalStats too
	for(int i=0;i<9;i++) {
	    String count = tokenizer.nextToken();
	    String total = tokenizer.nextToken();
	    if(count == null || total == null) {
		return true;
	    }
	    int c, t;
	    try {
		c = Integer.parseInt(count);
		t = Integer.parseInt(total);
	    } catch(NumberFormatException e) {
		return true;
	    }
	    // Uses the same index order as localStats, so index 0 is today's and index 1 the all-time
	    // average.
	    this.globalStats[i] = new RunningAverage(c, t);
	}
	return false;
    }

    public final ScoreEntry[] getTopScores()    { return this.topScores; }
    public final ScoreEntry[] getOnlineScores() { return this.onlineScores; }
    public final boolean isSoundOn()            { return this.soundOn; }
    public final boolean isNetworkPlayOn()      { return this.networkPlayOn; }
    public final void setSoundOn(boolean soundOn) { this.soundOn = soundOn; }
    public final void setNetworkPlayOn(boolean networkPlayOn) { this.networkPlayOn = networkPlayOn; }
    public final float getLocalTodayAverage()   { return this.localStats[0].getAverage(); }
    public final float getLocalAllTimeAverage() { return this.localStats[1].getAverage(); }
    public final float getGlobalTodayAverage()  { return this.globalStats[0].getAverage(); }
    public final float getGlobalAllTimeAverage() { return this.globalStats[1].getAverage(); }
    public final RunningAverage[] getLocalStats() { return this.localStats; }
    public final RunningAverage[] getGlobalStats() { return this.globalStats; }
    public final void setPlayerName(String n)   { this.playerName = n; }
    public final String getPlayerName()         { return this.playerName; }
    public final void setSubmitOnline(boolean b) { this.submitOnline = b; }

    /**
     * Writes at most once per instance. After the first call, later calls return false without
     * writing, because the store is closed below. Without an opened store nothing is written.
     */
    public final boolean save() {
	if(this.saved || !this.storeOpened) {
	    return false;
	}
	boolean success = true;

	byte[] rec = new byte[41+31+75];
	rec[0] = (this.soundOn) ? (byte) 1 : (byte) 0;
	rec[1] = (this.networkPlayOn) ? (byte) 1: (byte) 0;

	// write date
	writeTimestamp(rec);

	// write player name
	writeName(rec);

	// write internal score
	for(int i=0;i<5;i++) {
	    writeEntry(rec, i);
	}

	// write running average data
	for(int i=0;i<9;i++) {
	    writeStat(rec, i);
	}

	try {
	    // With no record yet, recordId was never set, so a new record is added instead.
	    if(this.recordStore.getNumRecords() > 0) {
		this.recordStore.setRecord(this.recordId,rec,0,rec.length);
	    } else {
		this.recordStore.addRecord(rec,0,rec.length);
	    }
	} catch(RecordStoreException e) {
	    success = false;
	}

	try {
	    this.recordStore.closeRecordStore();
	} catch(Exception e) {
	    success = false;
	}

	this.saved = true;
	return success;
    }

    /**
     * Stores the current time in milliseconds as eight bytes, most significant at rec[2] and least
     * significant at rec[9].
     */
    private static final void writeTimestamp(byte[] rec) {
	Date now = new Date();
	long lw = now.getTime();
	rec[9] = (byte) (lw & 0xFF);
	lw >>>= 8;
	rec[8] = (byte) (lw & 0xFF);
	lw >>>= 8;
	rec[7] = (byte) (lw & 0xFF);
	lw >>>= 8;
	rec[6] = (byte) (lw & 0xFF);
	lw >>>= 8;
	rec[5] = (byte) (lw & 0xFF);
	lw >>>= 8;
	rec[4] = (byte) (lw & 0xFF);
	lw >>>= 8;
	rec[3] = (byte) (lw & 0xFF);
	lw >>>= 8;
	rec[2] = (byte) (lw & 0xFF);
    }

    /**
     * Shifts rec[2] left by 56 bits down to rec[9] by 0, undoing writeTimestamp.
     */
    private static final Date readDate(byte[] rec) {
	long dateVal = 0;
	for(int i=0;i<8;i++) {
	    dateVal |= ((long)(rec[2 + i] & 0xFF)) << (8*(8-i-1));
	}
	return new Date(dateVal);
    }

    /****************************** DATA I/O ************************************/

    private final void writeEntry(byte[] rec, int which) {
	// Entry n starts at byte 20 + 11n, so entry 4 starts at 64 and ends at 74, just before the
	// averages.
	int offset = 20 + which*11;
	ScoreEntry entry = this.topScores[which];
	String name = entry.getName();
	for(int i=0;i<5;i++) {
	    // Each of the five name characters takes two bytes, high byte first.
	    rec[offset + i*2] = (byte) (name.charAt(i) >> 8 & 0xFF);
	    rec[offset + i*2+1] = (byte) (name.charAt(i) & 0xFF);
	}
	// Only the low eight bits of the score are kept, so it reads back as 0 to 255; a score of 300
	// comes back as 44.
	rec[offset + 10] = (byte) (entry.getScore() & 0xFF);
    }

    private static final ScoreEntry readEntry(byte[] rec, int which) {
	int offset = 20 + which*11;
	char[] chars = new char[5];
	for(int i=0;i<5;i++) {
	    int ch;
	    ch = rec[offset + i*2] << 8;
	    ch |= rec[offset + i*2 + 1];
	    chars[i] = (char) ch;
	}
	String name = new String(chars);
	int score = rec[offset + 10] & 0xFF;
	return new ScoreEntry(name, score);
    }

    private final void writeStat(byte[] rec, int which) {
	// Average n takes eight bytes from 75 + 8n, count then total, each big-endian; index 8 ends at
	// byte 146, the last of the record.
	int offset = 75 + which*8;
	RunningAverage ra = this.localStats[which];
	int count = ra.getCount();
	int total = ra.getTotal();
	rec[offset] = (byte) (count >> 24 & 0xFF);
	rec[offset+1] = (byte) (count >> 16 & 0xFF);
	rec[offset+2] = (byte) (count >> 8 & 0xFF);
	rec[offset+3] = (byte) (count >> 0 & 0xFF);
	rec[offset+4] = (byte) (total >> 24 & 0xFF);
	rec[offset+5] = (byte) (total >> 16 & 0xFF);
	rec[offset+6] = (byte) (total >> 8 & 0xFF);
	rec[offset+7] = (byte) (total >> 0 & 0xFF);
    }

    private static final RunningAverage readStat(byte[] rec, int which) {
	int offset = 75 + which*8;
	// Masking each byte with 0xFF before shifting keeps a byte of 0x80 or more from sign-extending
	// into the higher bits.
	int count = (rec[offset] & 0xFF) << 24;
	count |= (rec[offset+1] & 0xFF) << 16;
	count |= (rec[offset+2] & 0xFF) << 8;
	count |= (rec[offset+3] & 0xFF);
	offset += 4;
	int total = (rec[offset] & 0xFF) << 24;
	total |= (rec[offset+1] & 0xFF) << 16;
	total |= (rec[offset+2] & 0xFF) << 8;
	total |= (rec[offset+3] & 0xFF);
	return new RunningAverage(count, total);
    }

    /**
     * Writes the first five characters of playerName as high-low byte pairs into bytes 10 to 19; a
     * shorter name throws StringIndexOutOfBoundsException.
     */
    private final void writeName(byte[] rec) {
	for(int i=0;i<5;i++) {
	    char ch = this.playerName.charAt(i);
	    byte high = (byte) (ch >> 8 & 0xFF);
	    byte low = (byte) (ch & 0xFF);
	    rec[10 + i*2] = high;
	    rec[11 + i*2] = low;
	}
    }

    private static final String readName(byte[] rec) {
	String name = "";
	for(int i=0;i<5;i++) {
	    int ch = rec[10+i*2] << 8 | rec[10+i*2+1];
	    name = name+(char) ch;
	}
	return name;
    }

    /**
     * Needs at least three words and concatenates exactly the first three.
     */
    private static final String joinWords(String[] words) {
	return words[0]+words[1]+words[2];
    }

    /**
     * Returns true only when the reply begins with HIGH, and false when the post throws
     * IOException.
     */
    private final boolean sendScore(String[] words) {
	String response;
	String play = joinWords(words);
	try {
	    response = HappyWordCanvas.httpPost("http://scores.example/cgi-bin/hw.cgi",
						  "p=1&u="+this.playerName+"&w="+play);
	} catch(IOException e) {
	    return false;
	}
	if(response.startsWith("HIGH")) {
	    return true;
	} else {
	    return false;
	}
    }
}
