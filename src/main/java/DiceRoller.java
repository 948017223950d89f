/*
 * Runs a dice game session through an AWT window, with setup in a fixed order: the constructor
 * builds the histories, the frame and its layout, shows an opening prompt, may offer a game file,
 * and then `run()` chooses local, hosted or joined play. Every prompt goes through `readLine`,
 * which shows the current RollWindow and polls the volatile `lastInput` until `execute` or
 * `setLastInput` stores a new reference. `readInput`, `readWord`, `readNumber` and `readDigit`
 * wrap that wait, and for seats that are not live or not local they take values from queues
 * instead. Each answer, die roll and timing goes into `resultLog` as a seat id followed by the
 * value, is sent to the Session when one exists, and can be written to a file by `saveLog`. The
 * counters `rollsDone`, `expectedRolls` and the per-seat read counts are compared with what
 * `flushPending` queued; `isBehind` uses them to hide output and beeps while queued input is
 * replayed, and `canInteract` uses them to decide whether windows may open.
 */
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

class DiceRoller {
    String title;
    boolean rollInProgress = false;
    boolean hosting = false;
    boolean joined = false;
    boolean stopRequested = false;
    boolean headerShown = false;
    boolean echoEnabled = true;
    boolean logVisible = false;
    boolean verbose = false;
    Session session = null;
    /**
     * Every answer, shared die roll and elapsed time is appended here as the seat id followed by
     * the value, with 0 as the id for shared values; saveLog writes these lines out and
     * addSavePoint records the current size as a cut point.
     */
    Queue resultLog;
    /**
     * Raw lines whose first character is a seat digit; flushPending drains them into rollQueue or
     * the per-seat queues.
     */
    Queue pendingRolls;
    /**
     * Shared seat-0 values consumed by rollDie, readAnswer and nextQueued(null) when input is
     * replayed or arrives from the session.
     */
    Queue rollQueue;
    int optionLow;
    int optionHigh;
    int gameOption = 0;
    Constants seats = null;
    Constants savePoints;
    /**
     * addSavePoint trims savePoints back to this many entries, dropping the oldest.
     */
    int savePointLimit = 22;
    File currentDirectory;
    String baseDirectory;
    String fileName;
    String transcriptFileName;
    /**
     * Compared in askNumberInRange to pick button entry or typed entry; an answer code of -2
     * switches it between the two decoded values.
     */
    String rangeEntryMode = decode(-29268, -31039);
    String inputHistoryText = "";
    String statusText = "";
    String fontName = "";
    History inputHistory;
    Constants commandHistory;
    Constants rollHistory;
    SaveFile gameFile = null;
    SaveFile transcriptFile = null;
    OutputPanel outputPanel = null;
    boolean windowReady = true;
    boolean beepOnTurn = true;
    boolean beepEnabled = true;
    boolean keepRollDialogPosition = true;
    boolean keepSecondDialogPosition = true;
    boolean keepThirdDialogPosition = false;
    boolean autoInput = false;
    boolean localGame = false;
    boolean fileExists = false;
    boolean timingEnabled = false;
    boolean timingRunning = false;
    boolean skipTiming = false;
    boolean keyboardOnly = false;
    boolean firstShow = true;
    boolean fileFailed = false;
    GamePanel lastSeat = null;
    GamePanel currentSeat = null;
    Date startTime;
    long startMillis;
    int elapsedBase;
    int lastElapsed;
    /**
     * Sleep between checks in readLine, nextQueued and nextQueuedInt, so it bounds how quickly a
     * new answer or a queued value is noticed.
     */
    int pollDelayMs = 50;
    /**
     * flushPending sets expectedRolls to the number of queued shared values and rollDie and
     * readAnswer count rollsDone up; while rollsDone is below expectedRolls, canInteract is false
     * and shared values come from rollQueue.
     */
    int expectedRolls = 0;
    int rollsDone = 0;
    int totalElapsed = 0;
    int lastStep = 0;
    FileOutputStream transcriptStream = null;
    /**
     * Captured in the constructor, so it is the thread that runs setup and run(); every exit path
     * interrupts it before System.exit.
     */
    Thread gameThread;
    Worker receiver = null;
    /**
     * Written by execute and setLastInput on the window side and polled by readLine on the game
     * thread; volatile so the polling loop sees the new reference.
     */
    volatile String lastInput = "";
    RollWindow currentRollDialog = null;
    /**
     * Where the roll prompt is placed; closeRollDialog copies the window's location back here when
     * keepRollDialogPosition is set, so the next prompt opens where the user left the last one.
     */
    Point rollDialogPos;
    RollWindow secondDialog = null;
    Point secondDialogPos;
    RollWindow thirdDialog = null;
    Point thirdDialogPos;
    AppFrame frame = null;
    TextArea outputArea;
    TextField inputField;
    ScrollPane scrollPane = new ScrollPane();
    Panel scrollContent = null;
    /**
     * Masked strings filled by the static block; decode's slot arithmetic indexes into this array.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings with the same length of 108; decode stores each result here
     * on first use.
     */
    private static final String[] decodedStrings;

    // The string table is stored masked in two packed parts, each entry prefixed by its length.
    static {
        // The array length must match decodedStrings and cover every slot decode computes, or
        // decode throws ArrayIndexOutOfBoundsException.
        String[] table = new String[108];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 2;
        // pos starts at -1 because the loop increments it before cutting each chunk; chunkLength
        // is preset for the first entry, and after that the character at pos gives the next
        // length.
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            pos++;
            if (pos + chunkLength <= packedLength)
                table[count++] = unmask(packed.substring(pos, pos + chunkLength));
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // When the first part runs out, the text, position and starting length are reset for
            // the second part, and the end of the second part ends the loop; a chunk that would
            // run past the end is skipped rather than cut short.
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 4;
            pos = -1;
        }
        encodedStrings = table;
        decodedStrings = new String[108];
    }

    /**
     * Setup runs in a fixed order: histories and queues first, then the frame, because
     * layoutWindow calls frame.clearContents and needs it. The opening RollWindow's answer is read
     * before run(). Because run() is called here, the constructor does not return until session
     * setup and the game-option prompt finish.
     */
    DiceRoller(String title, String fileName, boolean verbose, int optionLow, int optionHigh) {
        gameThread = Thread.currentThread();
        rollQueue = new Queue();
        this.title = title;
        this.optionLow = optionLow;
        this.optionHigh = optionHigh;
        this.verbose = verbose;
        rollDialogPos = new Point(40, 80);
        secondDialogPos = new Point(250, 120);
        thirdDialogPos = new Point(270, 40);
        this.fileName = fileName;
        // fileName must contain the decoded separator: otherwise indexOf returns -1 and
        // substring(0, -1) throws StringIndexOutOfBoundsException. The transcript name keeps the
        // part before the separator and appends a decoded ending.
        transcriptFileName = fileName.substring(0, fileName.indexOf(decode(-29223, 21960))) + decode(-29294, -14998);
        inputHistory = new History(this);
        commandHistory = new Constants(this);
        rollHistory = new Constants(this);
        // Seeds commandHistory with one entry; pushCommand only pops while more than one entry
        // remains, so lastCommand always has this seed to fall back on.
        commandHistory.add(new Pair(decode(-29302, 23616), decode(-29214, -25813)));
        updateInputHistory(decode(-29287, 25271));
        savePoints = new Constants(this);
        outputPanel = new OutputPanel(this);
        resultLog = new Queue();
        pendingRolls = new Queue();
        // new File("").getAbsolutePath() resolves to the working directory; saveLog and
        // openTranscript use it when no dialog choice applies.
        currentDirectory = new File("");
        baseDirectory = currentDirectory.getAbsolutePath();
        initLog();
        frame = new AppFrame(this);
        layoutWindow();
        initState();
        RollWindow window = new RollWindow(this, frame, rollDialogPos);
        if (window != null) {
            window.addButton(decode(-29310, 29779), "");
            window.addButton(decode(-29276, 24490), "");
            // showRollDialog only stores the window; readLine inside readInput makes it visible
            // and focuses it.
            showRollDialog(window);
        }
        // The single-character answer to the opening prompt decides whether windowReady is cleared
        // and a game file is offered before play starts.
        if (readInput(null).equals("")) {
            windowReady = false;
            chooseFile();
        }
        run();
    }

    boolean isRollInProgress() {
        return rollInProgress;
    }

    boolean isJoined() {
        return joined;
    }

    boolean isHosting() {
        return hosting;
    }

    boolean isBeepOnTurn() {
        return beepOnTurn;
    }

    boolean isLogVisible() {
        return logVisible;
    }

    boolean isAutoInput() {
        return autoInput;
    }

    boolean isLocalGame() {
        return localGame;
    }

    boolean isSkipTiming() {
        return skipTiming;
    }

    boolean isKeyboardOnly() {
        return keyboardOnly;
    }

    String getInputHistoryText() {
        return inputHistoryText;
    }

    String getStatusText() {
        return statusText;
    }

    String getFontName() {
        return fontName;
    }

    OutputPanel getOutputPanel() {
        return outputPanel;
    }

    Queue getPendingRolls() {
        return pendingRolls;
    }

    Worker getReceiver() {
        return receiver;
    }

    String getLastInput() {
        return lastInput;
    }

    AppFrame getFrame() {
        return frame;
    }

    RollWindow getRollDialog() {
        return currentRollDialog;
    }

    Point getRollDialogPos() {
        return rollDialogPos;
    }

    RollWindow getSecondDialog() {
        return secondDialog;
    }

    Point getSecondDialogPos() {
        return secondDialogPos;
    }

    RollWindow getThirdDialog() {
        return thirdDialog;
    }

    Point getThirdDialogPos() {
        return thirdDialogPos;
    }

    GamePanel getCurrentSeat() {
        return currentSeat;
    }

    Queue getResultLog() {
        return resultLog;
    }

    Queue getRollQueue() {
        return rollQueue;
    }

    TextField getInputField() {
        return inputField;
    }

    Constants getSeats() {
        return seats;
    }

    Session getSession() {
        return session;
    }

    int getGameOption() {
        return gameOption;
    }

    int getTotalElapsed() {
        return totalElapsed;
    }

    int getLastStep() {
        return lastStep;
    }

    void setRollInProgress(final boolean value) {
        rollInProgress = value;
    }

    void setJoined(final boolean value) {
        joined = value;
    }

    void setHosting(final boolean value) {
        hosting = value;
    }

    void setHeaderShown(final boolean value) {
        headerShown = value;
    }

    void setWindowReady(final boolean value) {
        windowReady = value;
    }

    void setKeepRollDialogPosition(final boolean value) {
        keepRollDialogPosition = value;
    }

    void setKeepSecondDialogPosition(final boolean value) {
        keepSecondDialogPosition = value;
    }

    void setKeepThirdDialogPosition(final boolean value) {
        keepThirdDialogPosition = value;
    }

    void setLogVisible(final boolean value) {
        logVisible = value;
    }

    void setAutoInput(final boolean value) {
        autoInput = value;
    }

    void setSkipTiming(final boolean value) {
        skipTiming = value;
    }

    void setKeyboardOnly(final boolean value) {
        keyboardOnly = value;
    }

    void setGameOption(final int value) {
        gameOption = value;
    }

    void setTotalElapsed(final int value) {
        totalElapsed = value;
    }

    void setLastStep(final int value) {
        lastStep = value;
    }

    void setLastSeat(final GamePanel seat) {
        lastSeat = seat;
    }

    void setCurrentSeat(final GamePanel seat) {
        currentSeat = seat;
    }

    /**
     * Takes the first character of the unscrambled text and returns a decoded mark when that
     * character is in a decoded set, and the empty string otherwise; text must not be empty, or
     * substring(0, 1) throws.
     */
    String markFor(final String text) {
        String mark = "";
        if (decode(-29204, 17400).indexOf(unscramble(text).substring(0, 1)) >= 0) {
            mark = decode(-29215, -31388);
        }
        return mark;
    }

    void onIdle() {
    }

    /**
     * Skips the label when it equals the newest save point, so repeating a label adds no
     * duplicate. Each LogEntry stores resultLog.size(), which finish later passes to saveLog as
     * the number of log lines to keep.
     */
    void addSavePoint(final String label) {
        final int flag = Constants.flag;
        if (savePoints.size() == 0 || !((LogEntry) savePoints.get(1)).getText().equals(label)) {
            savePoints.add(new LogEntry(resultLog.size(), label));
            // add appends at the end, and the loop swaps the new entry one step at a time toward
            // index 1: with three entries after the add, swap(2,3) then swap(1,2) leaves it first.
            // With Constants.flag nonzero only one swap is made.
            int j = savePoints.size() - 1;
            while (j >= 1) {
                savePoints.swap(j, j + 1);
                --j;
                if (flag != 0) {
                    break;
                }
            }
            // The newest entry sits at index 1, so removing index savePointLimit + 1 (23) drops
            // the oldest once 23 entries exist.
            if (savePoints.size() > this.savePointLimit) {
                savePoints.remove(this.savePointLimit + 1);
            }
            // In a local game, reaching a save point also pauses play with a continue prompt.
            if (localGame) {
                onRollFinish();
                promptToContinue(null, decode(-29254, 30510));
            }
        }
    }

    GamePanel seatAt(final int i) {
        return (GamePanel) seats.get(i);
    }

    /**
     * Maps 'a' through 'z' to their capitals by explicit checks and returns any other character
     * unchanged: 'q' becomes 'Q' and '5' stays '5'. With Constants.flag zero it returns at the
     * first match; otherwise the later checks see the capital and leave it alone.
     */
    char toUpper(final char c) {
        final int flag = Constants.flag;
        char result = c;
        if (c == 'a') {
            result = 'A';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'b') {
            result = 'B';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'c') {
            result = 'C';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'd') {
            result = 'D';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'e') {
            result = 'E';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'f') {
            result = 'F';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'g') {
            result = 'G';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'h') {
            result = 'H';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'i') {
            result = 'I';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'j') {
            result = 'J';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'k') {
            result = 'K';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'l') {
            result = 'L';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'm') {
            result = 'M';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'n') {
            result = 'N';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'o') {
            result = 'O';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'p') {
            result = 'P';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'q') {
            result = 'Q';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'r') {
            result = 'R';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 's') {
            result = 'S';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 't') {
            result = 'T';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'u') {
            result = 'U';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'v') {
            result = 'V';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'w') {
            result = 'W';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'x') {
            result = 'X';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'y') {
            result = 'Y';
            if (flag == 0) {
                return result;
            }
        }
        if (result == 'z') {
            return 'Z';
        }
        return result;
    }

    /**
     * Builds a new string by passing each character of the line through a chain of per-character
     * replacements, so the result has one entry per input character; readLine applies it to every
     * answer and markFor to its text. With Constants.flag nonzero the loop stops after the first
     * character.
     */
    String unscramble(final String line) {
        final int flag = Constants.flag;
        String result = "";
        int i = 0;
        while (i < line.length()) {
            String letter = line.substring(i, i + 1);
            replace: {
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                    if (flag == 0) {
                        break replace;
                    }
                }
                if (letter.equals("")) {
                    letter = "";
                }
            }
            result = result + letter;
            ++i;
            if (flag != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Compares layoutStyle() with two decoded names: one gives the full layout, the other gives
     * the full layout in wide form, and any other value gives the compact layout. Each rebuild
     * creates a new empty TextArea and InputField, so earlier output text is not carried into the
     * new layout.
     */
    void layoutWindow() {
        final int flag = Constants.flag;
        if (layoutStyle().equals(decode(-29285, -17675))) {
            buildFullLayout(false);
            if (flag == 0) {
                return;
            }
        }
        if (layoutStyle().equals(decode(-29251, 5926))) {
            buildFullLayout(true);
            if (flag == 0) {
                return;
            }
        }
        buildCompactLayout();
    }

    /**
     * Lays the frame out in two rows: the output TextArea in column 0 with scrollPane across
     * columns 1 to 4, and then the input field across all five columns. wide selects the 80-column
     * TextArea and the first status text; otherwise the TextArea has 53 columns.
     */
    void buildFullLayout(final boolean wide) {
        final int flag = Constants.flag;
        if (wide) {
            this.statusText = decode(-29193, -13518);
            if (flag != 0) {
                this.statusText = decode(-29261, 23611);
            }
        }
        else {
            this.statusText = decode(-29261, 23611);
        }
        this.frame.clearContents();
        this.frame.useWideLayout();
        final GridBagLayout layout = new GridBagLayout();
        this.frame.setLayout(layout);
        // One GridBagConstraints object is reused, so a value set for one component carries to the
        // next unless it is overwritten. weightx stays 0 for the TextArea and becomes 1.0 for
        // scrollPane and the input field, so those two take the spare width.
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        this.outputArea = new TextArea("", 100, widthFor(wide), TextArea.SCROLLBARS_VERTICAL_ONLY);
        if (this.fontName.equals("")) {
            this.fontName = this.defaultFont();
        }
        this.outputArea.setFont(new Font(this.fontName, Font.PLAIN, 12));
        this.outputArea.setEditable(false);
        this.outputArea.setBackground(new Color(220, 220, 220));
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.insets = new Insets(4, 4, 2, 2);
        layout.setConstraints(this.outputArea, gridBagConstraints);
        this.frame.add(this.outputArea);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 2.0;
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.insets = new Insets(4, 2, 2, 4);
        layout.setConstraints(this.scrollPane, gridBagConstraints);
        this.frame.add(this.scrollPane);
        this.inputField = new InputField(this, 100);
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.insets = new Insets(2, 4, 4, 4);
        layout.setConstraints(this.inputField, gridBagConstraints);
        this.frame.add(this.inputField);
        // The frame is the action listener, so Enter in the input field is handled by the frame
        // rather than by this class directly.
        this.inputField.addActionListener(this.frame);
        // firstShow makes 800 by 550 the size only for the first layout; later rebuilds keep
        // whatever size the user gave the window.
        if (this.firstShow) {
            this.frame.setSize(800, 550);
            this.firstShow = false;
        }
        this.frame.show();
    }

    /**
     * Stacks three rows in one column: scrollPane with weighty 2.0 takes the spare height, then a
     * 10-row output TextArea, then the input field. useCompactLayout is skipped on the very first
     * build, while firstShow is still true.
     */
    void buildCompactLayout() {
        this.statusText = decode(-29265, -30249);
        this.frame.clearContents();
        if (!this.firstShow) {
            this.frame.useCompactLayout();
        }
        final GridBagLayout layout = new GridBagLayout();
        this.frame.setLayout(layout);
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 2.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(4, 4, 2, 4);
        layout.setConstraints(this.scrollPane, gridBagConstraints);
        this.frame.add(this.scrollPane);
        this.outputArea = new TextArea("", 10, 10, TextArea.SCROLLBARS_VERTICAL_ONLY);
        if (this.fontName.equals("")) {
            this.fontName = this.defaultFont();
        }
        this.outputArea.setFont(new Font(this.fontName, Font.PLAIN, 12));
        this.outputArea.setEditable(false);
        this.outputArea.setBackground(new Color(220, 220, 220));
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        layout.setConstraints(this.outputArea, gridBagConstraints);
        this.frame.add(this.outputArea);
        this.inputField = new InputField(this, 100);
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(2, 4, 4, 4);
        layout.setConstraints(this.inputField, gridBagConstraints);
        this.frame.add(this.inputField);
        this.inputField.addActionListener(this.frame);
        if (this.firstShow) {
            this.frame.setSize(800, 550);
            this.firstShow = false;
        }
        this.frame.show();
    }

    /**
     * Centres text with spaces: for "ab" in width 7, leftPad is (7 - 2) / 2 = 2 and rightPad is 7
     * - 2 - 2 = 3, so the result is two spaces, ab, three spaces. When the slack is odd the extra
     * space goes to the right. Text longer than width gives negative pads, so the loops do nothing
     * and the text comes back unchanged.
     */
    String padCenter(final String text, final int width) {
        int flag = 0;
        flag = Constants.flag;
        String left = "";
        final int leftPad = (width - text.length()) / 2;
        final int rightPad = width - text.length() - leftPad;
        for (int i = 1; i <= leftPad; ++i) {
            left = left + " ";
            if (flag != 0) {
                break;
            }
        }
        final int n4 = flag;
        flag = n4;
        String padded = left + text;
        for (int j = 1; j <= rightPad; ++j) {
            flag = n4;
            padded = padded + " ";
            if (n4 != 0) {
                break;
            }
        }
        return padded;
    }

    String padCenter(final int value, final int width) {
        return this.padCenter("" + value, width);
    }

    /**
     * Closes any previous third dialog first, so only one is tracked at a time.
     */
    void showThirdDialog(final RollWindow window) {
        this.closeThirdDialog();
        this.thirdDialog = window;
        this.thirdDialog.setVisible(true);
    }

    /**
     * Stores the window's location before disposing it when keepThirdDialogPosition is set, and
     * clears the field so a second call does nothing.
     */
    void closeThirdDialog() {
        if (this.thirdDialog != null) {
            if (this.keepThirdDialogPosition) {
                this.thirdDialogPos = this.thirdDialog.getLocation();
            }
            this.thirdDialog.setVisible(false);
            this.thirdDialog.dispose();
            this.thirdDialog = null;
        }
    }

    /**
     * Same pattern for the roll prompt; readLine calls this after every answer, so each prompt
     * window is disposed once its answer is taken, and rollDialogPos follows the user's moves.
     */
    void closeRollDialog() {
        if (this.currentRollDialog != null) {
            if (this.keepRollDialogPosition) {
                this.rollDialogPos = this.currentRollDialog.getLocation();
            }
            this.currentRollDialog.setVisible(false);
            this.currentRollDialog.dispose();
            this.currentRollDialog = null;
        }
    }

    /**
     * Also called by showSecondWindow before it replaces the info window.
     */
    void closeSecondDialog() {
        if (this.secondDialog != null) {
            if (this.keepSecondDialogPosition) {
                this.secondDialogPos = this.secondDialog.getLocation();
            }
            this.secondDialog.setVisible(false);
            this.secondDialog.dispose();
            this.secondDialog = null;
        }
    }

    /**
     * Puts scrollContent back into scrollPane, refreshes the frame, and calls updateInputHistory
     * with an empty argument before showing the frame again.
     */
    void restoreOutput() {
        this.scrollPane.add(this.scrollContent);
        this.frame.refreshContents();
        this.updateInputHistory("");
        this.frame.show();
    }

    void initLog() {
    }

    /**
     * An IOException sets fileFailed, so writeTranscriptLine stops trying to open the file for
     * every line. The error line goes through showLine and back into writeTranscriptLine.
     * transcriptFile is already assigned by the time createNewFile or the stream fails, so that
     * nested call does not reopen the file and, with no stream, writes nothing.
     */
    void openTranscript() {
        try {
            this.transcriptFile = new SaveFile(this, this.baseDirectory, this.transcriptFileName);
            this.transcriptFile.createNewFile();
            this.transcriptStream = new FileOutputStream(this.transcriptFile);
        }
        catch (IOException ex) {
            showLine(decode(-29271, 21033));
            this.fileFailed = true;
        }
    }

    void initState() {
    }

    /**
     * Picks how the game is played. Because echoEnabled is checked first, askUntilValid is skipped
     * while it is true. The mode prompt then repeats until the answer's character occurs in a
     * decoded list of valid choices. The answer selects one of three paths: a local game, which
     * asks for the game option; hosting through a SoloSession; or joining through a Session,
     * optionally networked. On every path seats is replaced by a new Constants at the end.
     */
    void run() {
        final int flag = Constants.flag;
        boolean networked = false;
        if (echoEnabled || askUntilValid(decode(-29304, -25331)).equals("")) {
            String input = "";
            while (decode(-29288, -22834).indexOf(input) < 0) {
                RollWindow window = null;
                if (frame != null) {
                    window = new RollWindow(this);
                }
                if (window != null) {
                    window.setPrompt(decode(-29258, -7377));
                    window.addButton(decode(-29263, -12223), "");
                    window.addButton(decode(-29289, -25143), "");
                    window.addButton(decode(-29220, 4770), "");
                    // This extra choice is offered only when chooseFile found an existing game
                    // file.
                    if (fileExists) {
                        window.addButton(decode(-29275, 8382), "");
                    }
                    showRollDialog(window);
                }
                input = readInput(null);
                if (flag != 0) {
                    break;
                }
            }
            started: {
                if (input.equals("")) {
                    localGame = true;
                    chooseGameOption();
                    if (flag == 0) {
                        break started;
                    }
                }
                connect: {
                    if (input.equals("")) {
                        hosting = true;
                        session = new SoloSession(this);
                        if (flag == 0) {
                            break connect;
                        }
                    }
                    if (input.equals("")) {
                        networked = true;
                    }
                    joined = true;
                    session = new Session(this, networked);
                }
                // If connect leaves both streams null, the session is dropped and rollInProgress
                // is set, which also keeps setTimingRunning from starting the readLine timer.
                session.connect();
                if (session.getInput() == null && session.getOutput() == null) {
                    session = null;
                    rollInProgress = true;
                    showLine(decode(-29191, -16599));
                    if (flag == 0) {
                        break started;
                    }
                }
                // Joined or networked play starts a Worker receiver. The else branch is reached
                // only on the hosting path, because the other connect path always sets joined, so
                // the cast to SoloSession matches the object created there.
                if (joined || networked) {
                    receiver = new Worker(this);
                    receiver.start();
                    if (flag != 0) {
                        ((SoloSession) session).listen();
                    }
                } else {
                    ((SoloSession) session).listen();
                }
            }
            if (flag != 0) {
                chooseGameOption();
            }
        } else {
            chooseGameOption();
        }
        seats = new Constants(this);
    }

    /**
     * Replaces the stored prompt window without showing it; readLine shows and focuses it when
     * input is awaited.
     */
    void showRollDialog(final RollWindow window) {
        this.closeRollDialog();
        this.currentRollDialog = window;
    }

    /**
     * Rolls count six-sided dice through rollDie and logs a header, each value with a separator
     * before every value after the first, and a total line only when count exceeds 1. For example,
     * rolls of 2, 5 and 6 log 2, separator, 5, separator, 6, then a total of 13. A count of 0 logs
     * only the header and returns 0.
     */
    int rollDice(final int count, final String what) {
        int total = 0;
        final int flag = Constants.flag;
        this.logLine(decode(-29274, 13579) + what + " " + this.rollWord(count) + decode(-29312, 26119));
        for (int j = 1; j <= count; ++j) {
            final int roll = this.rollDie(6);
            total += roll;
            if (j > 1) {
                this.logLine(decode(-29307, -20401));
            }
            this.logLine("" + roll);
            if (flag != 0) {
                break;
            }
        }
        if (count > 1) {
            this.logLine(decode(-29278, -213) + total);
        }
        return total;
    }

    /**
     * Same as rollDice but with a chosen number of sides, and the header also includes count and
     * sides; rollDie keeps each value between 1 and sides.
     */
    int rollDiceSides(final int count, final int sides, final String what) {
        final int flag = Constants.flag;
        int total = 0;
        this.logLine(decode(-29221, -5318) + what + " " + this.rollWord(count) + decode(-29305, 32365) + count + "" + sides + decode(-29286, -23600));
        int j = 1;
        while (j <= count) {
            final int roll = this.rollDie(sides);
            total += roll;
            if (j > 1) {
                this.logLine(decode(-29259, -13954));
            }
            this.logLine("" + roll);
            ++j;
            if (flag != 0) {
                break;
            }
        }
        if (count > 1) {
            this.logLine(decode(-29189, -10907) + total);
        }
        return total;
    }

    String rangeText(final int high) {
        return this.rangeText(1, high);
    }

    /**
     * Equal ends give just that number; otherwise low and high are joined into one string, so
     * rangeText(6) covers 1 to 6.
     */
    String rangeText(final int low, final int high) {
        if (low == high) {
            return low + "";
        }
        return low + "" + high;
    }

    void onDieSelected(final GamePanel seat) {
    }

    /**
     * Empty text is ignored, so pressing Enter on an empty field does not release readLine.
     * Otherwise setLastInput stores a new String reference, which ends readLine's reference-based
     * wait, and the field is cleared for the next entry.
     */
    void execute(final String command) {
        if (command.length() > 0) {
            this.setLastInput(command);
            this.inputField.setText("");
        }
    }

    void refresh() {
        if (this.scrollContent != null) {
            this.scrollContent.repaint();
        }
    }

    /**
     * A point at the frame's right edge, level with its top, for placing a window beside it.
     */
    Point getPanelLocation() {
        return new Point(this.frame.getX() + this.frame.getWidth(), this.frame.getY());
    }

    /**
     * Null when no roll prompt is open; otherwise the menu comes from the current roll window.
     */
    ContextMenu getContextMenu() {
        if (this.currentRollDialog == null) {
            return null;
        }
        return this.currentRollDialog.buildMenu();
    }

    /**
     * Integer division by zero throws ArithmeticException on every call, so this method never
     * returns normally.
     */
    void forceError() {
        final int n = 1 / 0;
    }

    /**
     * Draws count rectangles that alternate outside and inside the base box, widening by one pixel
     * per pair, so the outline thickens in both directions. With count 3 and width 10: offset 0
     * draws the box itself, offset 1 inside draws width 8 at x+1, and offset 1 outside draws width
     * 12 at x-1.
     */
    void drawNestedRects(final Graphics graphics, int count, final int x, final int y, final int width, final int height) {
        final int flag = Constants.flag;
        boolean inner = false;
        int offset = 0;
        while (count > 0) {
            if (inner) {
                graphics.drawRect(x + offset, y + offset, width - offset * 2, height - offset * 2);
                if (flag != 0) {
                    graphics.drawRect(x - offset, y - offset, width + offset * 2, height + offset * 2);
                }
            }
            else {
                graphics.drawRect(x - offset, y - offset, width + offset * 2, height + offset * 2);
            }
            inner = !inner;
            if (inner) {
                ++offset;
            }
            --count;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Draws a pointed-top hexagon in a box of width 2 * halfWidth and height 4 * quarter,
     * thickened by the same outside/inside alternation as drawNestedRects. For size 16, halfWidth
     * is (112 + 3) / 16 = 7 and quarter is (64 + 2) / 16 = 4, so the vertices sit at x, x+7 and
     * x+14 across and at y, y+4, y+12 and y+16 down.
     */
    void drawHexes(final Graphics graphics, int count, final int x, final int y, final int size) {
        boolean inner = false;
        int offset = 0;
        final int flag = Constants.flag;
        final int halfWidth = (size * 7 + 3) / 16;
        final int quarter = (size * 4 + 2) / 16;
        while (count > 0) {
            draw: {
                if (inner) {
                    graphics.drawPolygon(new int[] { x + offset, x + halfWidth, x + halfWidth * 2 - offset, x + halfWidth * 2 - offset, x + halfWidth, x + offset },
                            new int[] { y + quarter + offset, y + offset, y + quarter + offset, y + quarter * 3 - offset, y + quarter * 4 - offset, y + quarter * 3 - offset }, 6);
                    if (flag == 0) {
                        break draw;
                    }
                }
                graphics.drawPolygon(new int[] { x - offset, x + halfWidth, x + halfWidth * 2 + offset, x + halfWidth * 2 + offset, x + halfWidth, x - offset },
                        new int[] { y + quarter - offset, y - offset, y + quarter - offset, y + quarter * 3 + offset, y + quarter * 4 + offset, y + quarter * 3 + offset }, 6);
            }
            inner = !inner;
            if (inner) {
                ++offset;
            }
            --count;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Circle version of the same pattern: outer rings grow the diameter by 2 * offset around x and
     * y, and inner rings shrink it by the same amount.
     */
    void drawOvals(final Graphics graphics, int count, final int x, final int y, final int diameter) {
        final int flag = Constants.flag;
        boolean inner = false;
        int offset = 0;
        while (count > 0) {
            if (inner) {
                graphics.drawOval(x + offset, y + offset, diameter - offset * 2, diameter - offset * 2);
                if (flag != 0) {
                    graphics.drawOval(x - offset, y - offset, diameter + offset * 2, diameter + offset * 2);
                }
            }
            else {
                graphics.drawOval(x - offset, y - offset, diameter + offset * 2, diameter + offset * 2);
            }
            inner = !inner;
            if (inner) {
                ++offset;
            }
            --count;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Thickens a line by drawing parallel copies. A steep line, more vertical than horizontal, is
     * shifted sideways in x; any other line is shifted in y. The offsets go 0, +1, -1, +2, -2, so
     * a horizontal line with count 3 is drawn at y, y+1 and y-1.
     */
    void drawLines(final Graphics graphics, int count, final int x1, final int y1, final int x2, final int y2) {
        final int spanX = Math.abs(x1 - x2);
        final int flag = Constants.flag;
        final int spanY = Math.abs(y1 - y2);
        final boolean steep = spanY > spanX;
        boolean flip = false;
        int offset = 0;
        while (count > 0) {
            int dx = 0;
            int dy = 0;
            shift: {
                if (steep) {
                    if (flip) {
                        dx = offset;
                        if (flag == 0) {
                            break shift;
                        }
                    }
                    dx = -offset;
                    if (flag == 0) {
                        break shift;
                    }
                }
                if (flip) {
                    dy = offset;
                    if (flag != 0) {
                        dy = -offset;
                    }
                }
                else {
                    dy = -offset;
                }
            }
            graphics.drawLine(x1 + dx, y1 + dy, x2 + dx, y2 + dy);
            flip = !flip;
            if (flip) {
                ++offset;
            }
            --count;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * True once every shared value queued by flushPending has been consumed; with nothing queued
     * both counters are 0 and the result is true.
     */
    boolean isRollsDone() {
        return this.rollsDone >= this.expectedRolls;
    }

    /**
     * commandHistory is indexed from 1 through size(), so size() is the newest entry; commandAt
     * and commandArgAt read the key and value of its Pair.
     */
    String lastCommand() {
        return this.commandAt(this.commandHistory.size());
    }

    void pushCommand(final String command) {
        this.pushCommand(command, command);
    }

    /**
     * One command value acts as an undo: it removes the newest entry while more than the seed
     * remains, or shows a message when only the seed is left. Any other value is appended together
     * with its argument.
     */
    void pushCommand(final String command, final String argument) {
        final int flag = Constants.flag;
        push: {
            if (command.equals("")) {
                if (this.commandHistory.size() > 1) {
                    this.commandHistory.remove(this.commandHistory.size());
                    if (flag == 0) {
                        break push;
                    }
                }
                this.showLine(decode(-29252, 4020));
                if (flag == 0) {
                    break push;
                }
            }
            this.commandHistory.add(new Pair(command, argument));
        }
        // Once there are more than 100 entries, a line reporting the count is shown on every push.
        if (this.commandHistory.size() > 100) {
            this.showLine(decode(-29295, -29104) + this.commandHistory.size());
        }
    }

    String commandAt(final int i) {
        return ((Pair) this.commandHistory.get(i)).getKey();
    }

    String lastCommandArg() {
        return this.commandArgAt(this.commandHistory.size());
    }

    String commandArgAt(final int i) {
        return ((Pair) this.commandHistory.get(i)).getValue();
    }

    /**
     * Decides by the last decimal digit, so 24 ends in 4 and counts as even, while 37 ends in 7
     * and does not; isOdd applies the opposite test.
     */
    boolean isEven(final int n) {
        final int lastDigit = n % 10;
        boolean even = false;
        if (lastDigit != 1 && lastDigit != 3 && lastDigit != 5 && lastDigit != 7 && lastDigit != 9) {
            even = true;
        }
        return even;
    }

    /**
     * Opens an info window only when canInteract allows prompts and the seat is absent or local,
     * so remote or replayed seats never raise a window here; the text is wrapped in a new History.
     */
    void showInfoWindow(final GamePanel seat, final String text) {
        if (this.canInteract() && (seat == null || seat.isLocal())) {
            this.showSecondWindow(new InfoWindow(this, new History(this, text)));
        }
    }

    /**
     * Same rule as the text overload, for a History that already exists.
     */
    void showInfoWindow(final GamePanel seat, final History history) {
        if (this.canInteract()) {
            if (seat == null || seat.isLocal()) {
                this.showSecondWindow(new InfoWindow(this, history));
            }
        }
    }

    /**
     * Checks canInteract again so direct callers follow the same rule, then swaps in the new
     * window through closeSecondDialog.
     */
    void showSecondWindow(final InfoWindow window) {
        if (this.canInteract()) {
            this.closeSecondDialog();
            this.secondDialog = window;
            this.secondDialog.setVisible(true);
        }
    }

    /**
     * Integer half, with a decoded suffix added for odd numbers: 7 gives 3 plus the suffix, 8
     * gives 4.
     */
    String halfOf(final int n) {
        String str = "" + n / 2;
        if (n % 2 != 0) {
            str += decode(-29217, -15602);
        }
        return str;
    }

    /**
     * Synchronized on this object so concurrent calls do not interleave. Each pending line starts
     * with a one-digit seat index and the rest is the value, the same seat-id prefix shape written
     * to resultLog. Seat 0 goes to rollQueue, so "04" queues 4 as a shared value and "25" queues 5
     * for seat 2. Lines of one character or less are dropped, and a first character that is not a
     * digit makes Integer.valueOf throw NumberFormatException.
     */
    synchronized void flushPending() {
        final int flag = Constants.flag;
        while (this.pendingRolls.size() > 0) {
            final String line = this.pendingRolls.take();
            if (line.length() > 1) {
                final int seatIndex = Integer.valueOf(line.substring(0, 1));
                Queue queue = this.rollQueue;
                if (seatIndex > 0) {
                    queue = ((GamePanel) this.seats.get(seatIndex)).getQueue();
                }
                queue.add(line.substring(1));
            }
            if (flag != 0) {
                break;
            }
        }
        // The expected counts are then set from the queue sizes; isBehind and canInteract compare
        // these counts with what has been consumed.
        this.expectedRolls = this.rollQueue.size();
        int i = 1;
        while (i <= this.seats.size()) {
            this.seatAt(i).setExpected(this.seatAt(i).getQueue().size());
            ++i;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Returns the number when text parses as an int. Otherwise the first character picks a code
     * from -1 to -26 through a chain of checks, and text that is empty or matches no check gives
     * -99. Callers give some codes meaning: -2 switches number entry mode, -17 sets stopRequested
     * in readNumber, and -24 calls onDieSelected.
     */
    int parseAnswer(final String text) {
        final int flag = Constants.flag;
        int value;
        try {
            value = Integer.valueOf(text);
        }
        catch (Exception ex) {
            code: {
                if (text.length() < 1) {
                    break code;
                }
                if (text.substring(0, 1).equals("")) {
                    value = -1;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -2;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -3;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -4;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -5;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -6;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -7;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -8;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -9;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -10;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -11;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -12;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -13;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -14;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -15;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -16;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -17;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -18;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -19;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -20;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -21;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -22;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -23;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -24;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -25;
                    if (flag == 0) {
                        return value;
                    }
                }
                if (text.substring(0, 1).equals("")) {
                    value = -26;
                    if (flag == 0) {
                        return value;
                    }
                }
                value = -99;
                if (flag == 0) {
                    return value;
                }
            }
            value = -99;
        }
        return value;
    }

    /**
     * Truncates to width or pads with trailing spaces: "abc" at width 5 gives "abc" plus two
     * spaces, and "abcdef" at width 4 gives "abcd".
     */
    String padRight(String text, final int width) {
        final int flag = Constants.flag;
        if (text.length() > width) {
            text = text.substring(0, width);
        }
        while (text.length() < width) {
            text = text + " ";
            if (flag != 0) {
                break;
            }
        }
        return text;
    }

    /**
     * The FileDialog is modal, so this call blocks until the user chooses or cancels; getFile
     * returns null on cancel and nothing changes. Only an existing file is loaded, which sets
     * fileExists and makes its name the new fileName; a chosen file that does not exist still
     * replaces gameFile.
     */
    void chooseFile() {
        final FileDialog fileDialog = new FileDialog(this.frame, decode(-29226, 4109));
        fileDialog.setFile(this.fileName);
        fileDialog.setVisible(true);
        if (fileDialog.getFile() != null) {
            this.gameFile = new SaveFile(this, fileDialog.getDirectory(), fileDialog.getFile());
            if (this.gameFile.exists()) {
                this.fileExists = true;
                this.fileName = fileDialog.getFile();
                this.gameFile.load();
            }
        }
    }

    /**
     * Scans every seat and keeps the last local one, so with several local seats the highest index
     * wins; returns null when no seat is local.
     */
    GamePanel findLocalSeat() {
        final int flag = Constants.flag;
        GamePanel seat = null;
        int i = 1;
        while (i <= this.seats.size()) {
            if (this.seatAt(i).isLocal()) {
                seat = this.seatAt(i);
            }
            ++i;
            if (flag != 0) {
                break;
            }
        }
        return seat;
    }

    /**
     * Opens the transcript lazily on the first line unless an earlier open failed. Each line is
     * encoded with the platform default charset plus a trailing newline. A write failure drops the
     * stream, so later lines skip the file; the error line shown through showLine comes back here
     * but finds no stream.
     */
    void writeTranscriptLine(final String line) {
        try {
            if (transcriptFile == null) {
                if (!this.fileFailed) {
                    openTranscript();
                }
            }
            if (this.transcriptStream != null) {
                final byte[] lineBytes = (line + "\n").getBytes();
                this.transcriptStream.write(lineBytes, 0, lineBytes.length);
            }
        }
        catch (IOException ex) {
            this.transcriptStream = null;
            this.showLine(decode(-29222, -6307));
        }
    }

    /**
     * Prompts are allowed only after all queued shared values are consumed and every seat reports
     * isLive; while seats is still null only the first test applies. With Constants.flag zero the
     * method returns false as soon as rolls are outstanding.
     */
    boolean canInteract() {
        final int flag = Constants.flag;
        boolean result = true;
        if (!this.isRollsDone()) {
            result = false;
            if (flag == 0) {
                return result;
            }
        }
        if (this.seats != null) {
            int i = 1;
            do {
                if (i > this.seats.size()) {
                    return result;
                }
                if (!this.seatAt(i).isLive()) {
                    result = false;
                }
                ++i;
            } while (flag == 0);
        }
        return result;
    }

    /**
     * Only exactly 1, 2 and 3 get their own suffix; every other number, including 11 and 21, gets
     * the default one.
     */
    String ordinal(final int n) {
        final int flag = Constants.flag;
        String suffix = decode(-29216, -14721);
        suffix: {
            if (n == 1) {
                suffix = decode(-29297, -191);
                if (flag == 0) {
                    break suffix;
                }
            }
            if (n == 2) {
                suffix = decode(-29196, -1173);
                if (flag == 0) {
                    break suffix;
                }
            }
            if (n == 3) {
                suffix = decode(-29290, 22927);
            }
        }
        return n + suffix;
    }

    boolean isOdd(final int n) {
        final int lastDigit = n % 10;
        boolean odd = false;
        if (lastDigit == 1 || lastDigit == 3 || lastDigit == 5 || lastDigit == 7 || lastDigit == 9) {
            odd = true;
        }
        return odd;
    }

    /**
     * Returns 2 for exactly 1 and 1 for anything else.
     */
    int altCount(final int n) {
        int count = 1;
        if (n == 1) {
            count = 2;
        }
        return count;
    }

    String blankFor(final int count) {
        String word = "";
        if (count == 1) {
            word = "";
        }
        return word;
    }

    /**
     * These word helpers choose one form for a count of exactly 1 and another for any other count,
     * so 0 takes the plural form; some of them return the empty string for one of the two cases.
     */
    String singleFor(final int count) {
        String word = "";
        if (count == 1) {
            word = decode(-29218, 17411);
        }
        return word;
    }

    String unitWord(final int count) {
        String word;
        if (count == 1) {
            word = decode(-29218, 17411);
        }
        else {
            word = decode(-29296, 1841);
        }
        return word;
    }

    String rollWord(final int count) {
        String word;
        if (count == 1) {
            word = decode(-29257, -7295);
        }
        else {
            word = decode(-29301, -22334);
        }
        return word;
    }

    String dieWord(final int count) {
        String word;
        if (count == 1) {
            word = decode(-29210, -19448);
        }
        else {
            word = decode(-29185, 15163);
        }
        return word;
    }

    String pluralSuffix(final int count) {
        String word;
        if (count == 1) {
            word = "";
        }
        else {
            word = decode(-29303, 15735);
        }
        return word;
    }

    String pairWord(final int count) {
        String word;
        if (count == 1) {
            word = decode(-29228, -3019);
        }
        else {
            word = decode(-29264, -25890);
        }
        return word;
    }

    String nothingFor(final int count) {
        String word = "";
        if (count == 1) {
            word = "";
        }
        return word;
    }

    String countWord(final int count) {
        String word = "";
        if (count == 1) {
            word = decode(-29303, 15735);
        }
        return word;
    }

    String verbFor(final int count) {
        String word = "";
        if (count == 1) {
            word = decode(-29269, 15764);
        }
        return word;
    }

    String tailFor(final int count) {
        String word;
        if (count == 1) {
            word = "";
        }
        else {
            word = decode(-29199, -24739);
        }
        return word;
    }

    /**
     * The label helpers choose between decoded texts or the empty string depending on whether the
     * Checker is checked.
     */
    String labelA(final Checker checker) {
        String label = "";
        if (!checker.isChecked()) {
            label = decode(-29253, -1467);
        }
        return label;
    }

    String labelB(final Checker checker) {
        String label = decode(-29282, -14494);
        if (!checker.isChecked()) {
            label = decode(-29218, 17411);
        }
        return label;
    }

    String labelC(final Checker checker) {
        String label = decode(-29208, 20403);
        if (!checker.isChecked()) {
            label = decode(-29206, 16272);
        }
        return label;
    }

    String labelD(final Checker checker) {
        String label = decode(-29283, -6505);
        if (!checker.isChecked()) {
            label = decode(-29186, -28735);
        }
        return label;
    }

    String labelE(final Checker checker) {
        String label = decode(-29303, 15735);
        if (!checker.isChecked()) {
            label = "";
        }
        return label;
    }

    String labelF(final Checker checker) {
        String label = decode(-29260, 26557);
        if (!checker.isChecked()) {
            label = decode(-29194, -19612);
        }
        return label;
    }

    String labelG(final Checker checker) {
        String label = "";
        if (checker.isChecked()) {
            label = "";
        }
        return label;
    }

    String labelH(final Checker checker) {
        String label = "";
        if (!checker.isChecked()) {
            label = decode(-29293, -22619);
        }
        return label;
    }

    String labelI(final Checker checker) {
        String label = "";
        if (checker.isChecked()) {
            label = decode(-29269, 15764);
        }
        return label;
    }

    /**
     * Writes a turn line only when play is not catching up (isBehind is false), a seat is given,
     * and either there is no session or the seat is local. Without a session, the seat's header is
     * printed once before the first line of a turn; logTurnEnd clears headerShown so the next turn
     * prints it again.
     */
    void logTurn(final GamePanel seat, final String text) {
        if (!this.isBehind() && seat != null && (this.session == null || seat.isLocal())) {
            if (this.session == null && !this.headerShown) {
                this.printText("" + seat.getHeader(), true);
                this.headerShown = true;
            }
            this.logLine(text);
        }
    }

    /**
     * Counterpart for lines about other players: shown when there is no session, or with a session
     * only for a remote seat.
     */
    void logOther(final GamePanel seat, final String text) {
        if (!this.isBehind() && (this.session == null || seat != null && !seat.isLocal())) {
            this.logLine(text);
        }
    }

    void logLine(final String text) {
        this.printText(text, true);
    }

    /**
     * With mainArea true the text is appended to the output TextArea, and to stdout when verbose,
     * with no newline and no transcript entry; with mainArea false it goes to the output panel.
     * Before the TextArea exists, main-area text reaches only stdout. With Constants.flag nonzero,
     * main-area text also reaches the panel.
     */
    void printText(final String text, final boolean mainArea) {
        final int flag = Constants.flag;
        if (mainArea) {
            if (this.verbose) {
                System.out.print(text);
            }
            if (this.outputArea == null) {
                return;
            }
            outputArea.append(text);
            if (flag == 0) {
                return;
            }
        }
        this.outputPanel.appendText(text);
    }

    /**
     * The panel always gets the text; the main area gets it only under logTurn's rules.
     */
    void logWith(final String text, final GamePanel seat) {
        this.outputPanel.appendText(text);
        this.logTurn(seat, text);
    }

    void showLine(final String text) {
        this.printLine(text, true);
    }

    /**
     * Line output writes the transcript first, so lines are recorded even before the TextArea
     * exists. Once the area holds more than 25000 characters its first 5000 are removed before the
     * append, so an area holding 25010 drops to 20010 plus the new line.
     */
    void printLine(final String text, final boolean mainArea) {
        final int flag = Constants.flag;
        if (mainArea) {
            this.writeTranscriptLine(text);
            if (this.verbose) {
                System.out.println(text);
            }
            if (this.outputArea == null) {
                return;
            }
            if (this.outputArea.getText().length() > 25000) {
                this.outputArea.replaceRange("", 0, 5000);
            }
            this.outputArea.append(text + "\n");
            if (flag == 0) {
                return;
            }
        }
        this.outputPanel.appendLine(text);
    }

    void logLineWith(final String text, final GamePanel seat) {
        this.outputPanel.appendLine(text);
        this.logTurnEnd(seat, text);
    }

    void logPair(final String first, final String second) {
        this.logPairText(first, second, true);
    }

    /**
     * Joins first and second with a space; at 80 characters or more they are shown as two lines,
     * the second with a decoded prefix. So a 50-character first and a 30-character second, 81 with
     * the space, are split.
     */
    void logPairText(final String first, final String second, final boolean mainArea) {
        final int flag = Constants.flag;
        if (mainArea) {
            final String line = first + " " + second;
            if (line.length() >= 80) {
                this.showLine(first);
                this.showLine(decode(-29256, -7812) + second);
                if (flag != 0) {
                    this.showLine(line);
                }
            }
            else {
                this.showLine(line);
            }
            if (flag == 0) {
                return;
            }
        }
        this.outputPanel.appendPair(first, second);
    }

    /**
     * headerShown is cleared whenever play is not behind and a seat is given, even if the line
     * itself is suppressed for a remote seat, so the header rule starts fresh each turn.
     */
    void logTurnEnd(final GamePanel seat, final String text) {
        if (!this.isBehind() && seat != null) {
            if (this.session == null || seat.isLocal()) {
                if (this.session == null && !this.headerShown) {
                    this.printText("" + seat.getHeader(), true);
                    this.headerShown = true;
                }
                this.showLine(text);
            }
            this.headerShown = false;
        }
    }

    /**
     * Ends a line about another player and clears headerShown here as well.
     */
    void logOtherEnd(final GamePanel seat, final String text) {
        if (!this.isBehind()) {
            if (this.session == null || seat != null && !seat.isLocal()) {
                this.showLine(text);
            }
            this.headerShown = false;
        }
    }

    /**
     * Reads one uppercase character for a seat. A null seat reads locally; a seat that is not live
     * or not local takes the next entry from its own queue, which is how replayed and remote
     * answers arrive. A live local seat reads from the window and sends the seat id plus the
     * answer to the session. A seat's answer is logged and counted, and recordElapsed then adds a
     * second entry, so each seat read uses two log lines and two queue entries on replay.
     */
    String readInput(final GamePanel seat) {
        this.beginInput(seat);
        final int flag = Constants.flag;
        String input;
        read: {
            if (seat == null) {
                input = String.valueOf((char) this.nextChar());
                if (flag == 0) {
                    break read;
                }
            }
            if (!seat.isLive()) {
                input = this.nextQueued(seat);
                if (flag == 0) {
                    break read;
                }
            }
            if (!seat.isLocal()) {
                input = this.nextQueued(seat);
                if (flag == 0) {
                    break read;
                }
            }
            input = String.valueOf((char) this.nextChar());
            if (this.session != null) {
                this.session.send("" + seat.getId() + input);
            }
        }
        if (seat != null) {
            this.resultLog.add("" + seat.getId() + input);
            seat.setReadCount(seat.getReadCount() + 1);
        }
        this.recordElapsed(seat);
        return input;
    }

    /**
     * Same flow as readInput, but returns the whole unscrambled line from readLine instead of one
     * character.
     */
    String readWord(final GamePanel seat) {
        final int flag = Constants.flag;
        this.beginInput(seat);
        String input;
        read: {
            if (seat == null) {
                input = this.readLine();
                if (flag == 0) {
                    break read;
                }
            }
            if (!seat.isLive()) {
                input = this.nextQueued(seat);
                if (flag == 0) {
                    break read;
                }
            }
            if (!seat.isLocal()) {
                input = this.nextQueued(seat);
                if (flag == 0) {
                    break read;
                }
            }
            input = this.readLine();
            if (this.session != null) {
                this.session.send("" + seat.getId() + input);
            }
        }
        if (seat != null) {
            this.resultLog.add("" + seat.getId() + input);
            seat.setReadCount(seat.getReadCount() + 1);
        }
        this.recordElapsed(seat);
        return input;
    }

    /**
     * Reads a line and returns its first character uppercased as an int, so "yes" gives 'Y'. An
     * empty line or a carriage return becomes a space, so callers always get a character.
     */
    int nextChar() {
        final int flag = Constants.flag;
        final String line = this.readLine();
        char first;
        if (line.length() > 0) {
            line.substring(0, 1);
            first = line.charAt(0);
            if (flag != 0) {
                first = ' ';
            }
        }
        else {
            first = ' ';
        }
        char upper = Character.toUpperCase(first);
        if (upper == '\r') {
            upper = ' ';
        }
        return upper;
    }

    /**
     * Blocks until an answer arrives. The marker is a fresh String object and the loop compares by
     * reference, so any string stored by setLastInput ends the wait, even one whose text equals
     * the marker. The current roll window is shown and focused before the wait, then closed
     * afterwards, and the answer is unscrambled.
     */
    String readLine() {
        final int flag = Constants.flag;
        final String marker = new String(decode(-29292, -2311));
        this.lastInput = marker;
        if (this.currentRollDialog != null) {
            this.currentRollDialog.setVisible(true);
            this.currentRollDialog.focusInput();
        }
        final Date date = new Date();
        // The timeout starts at 2000 ms and gains 1000 ms for each consecutive 1 from
        // randomUpTo(2), a one-in-two chance each time; two 1s followed by a 2 give 4000 ms, and
        // limit then adds 1 to 1000 ms more.
        int delay = 2000;
        while (randomUpTo(2) == 1) {
            delay += 1000;
            if (flag != 0) {
                break;
            }
        }
        final int limit = delay + randomUpTo(1000);
        // While timing runs, an unanswered prompt is cleared after a random delay.
        while (this.lastInput == marker) {
            try {
                // InterruptedException is swallowed, so an interrupt does not end the wait.
                Thread.sleep(this.pollDelayMs);
            }
            catch (InterruptedException ex) {}
            // Local games, and any time timingRunning is false, never time out; the loop just
            // keeps polling.
            if (!this.timingRunning || this.localGame) {
                continue;
            }
            final int elapsed = (int) (new Date().getTime() - date.getTime());
            if (elapsed > limit) {
                this.lastInput = "";
            }
            if (flag != 0) {
                break;
            }
        }
        final String answer = this.lastInput;
        this.closeRollDialog();
        return unscramble(answer);
    }

    /**
     * Reads a typed number or a parseAnswer code for the seat; queued numbers come from
     * nextQueuedInt and are not parsed again. The -17 code sets stopRequested only after the value
     * is logged, so the stop is recorded like any other answer.
     */
    int readNumber(final GamePanel seat) {
        final int flag = Constants.flag;
        this.beginInput(seat);
        int number;
        read: {
            if (seat == null) {
                number = this.parseAnswer(this.readLine());
                if (flag == 0) {
                    break read;
                }
            }
            if (!seat.isLive()) {
                number = this.nextQueuedInt(seat);
                if (flag == 0) {
                    break read;
                }
            }
            if (!seat.isLocal()) {
                number = this.nextQueuedInt(seat);
                if (flag == 0) {
                    break read;
                }
            }
            number = this.parseAnswer(this.readLine());
            if (this.session != null) {
                this.session.send("" + seat.getId() + number);
            }
        }
        if (seat != null) {
            this.resultLog.add("" + seat.getId() + number);
            seat.setReadCount(seat.getReadCount() + 1);
        }
        if (number == -17) {
            this.setStopRequested(true);
        }
        this.recordElapsed(seat);
        return number;
    }

    /**
     * Returns a digit choice: 48 is subtracted from the character code given by nextChar, so '7'
     * gives 7, and a result of 0 is then mapped to 10, so '0' means ten. The raw code is what gets
     * sent and logged, so queued replay values go through the same subtraction and give the same
     * result. 'Q' (code 81) sets stopRequested and, with Constants.flag zero, is returned as 81.
     */
    int readDigit(final GamePanel seat) {
        final int flag = Constants.flag;
        this.beginInput(seat);
        int digit;
        read: {
            if (seat == null) {
                digit = this.nextChar();
                if (flag == 0) {
                    break read;
                }
            }
            if (!seat.isLive()) {
                digit = this.nextQueuedInt(seat);
                if (flag == 0) {
                    break read;
                }
            }
            if (!seat.isLocal()) {
                digit = this.nextQueuedInt(seat);
                if (flag == 0) {
                    break read;
                }
            }
            digit = this.nextChar();
            if (this.session != null) {
                this.session.send("" + seat.getId() + digit);
            }
        }
        if (seat != null) {
            this.resultLog.add("" + seat.getId() + digit);
            seat.setReadCount(seat.getReadCount() + 1);
        }
        if (digit == 81) {
            this.setStopRequested(true);
            if (flag != 0) {
                digit -= 48;
            }
        }
        else {
            digit -= 48;
        }
        if (digit == 0) {
            digit = 10;
        }
        this.recordElapsed(seat);
        return digit;
    }

    /**
     * Shared seat-0 answer: taken from rollQueue while prompts are blocked or when joined,
     * otherwise read locally and sent with a "0" prefix. Like rollDie it counts toward rollsDone,
     * but it records no elapsed time.
     */
    String readAnswer() {
        final int flag = Constants.flag;
        String answer;
        read: {
            if (!this.canInteract()) {
                answer = this.nextQueued(null);
                if (flag == 0) {
                    break read;
                }
            }
            if (this.joined) {
                answer = this.nextQueued(null);
                if (flag == 0) {
                    break read;
                }
            }
            answer = String.valueOf((char) this.nextChar());
            if (this.session != null) {
                this.session.send("0" + answer);
            }
        }
        this.resultLog.add("0" + answer);
        ++this.rollsDone;
        return answer;
    }

    boolean isStopRequested() {
        return this.stopRequested;
    }

    void setStopRequested(final boolean value) {
        this.stopRequested = value;
    }

    /**
     * Exits immediately without saving: stops the receiver, closes the hosted session, interrupts
     * the game thread and ends the JVM with status 0.
     */
    void stopNow() {
        if (this.receiver != null) {
            this.receiver.halt();
        }
        if (this.hosting && this.session != null) {
            ((SoloSession) this.session).close();
        }
        this.gameThread.interrupt();
        System.exit(0);
    }

    /**
     * shutdown(-1) saves every log line: saveLog counts lineCount down and skips lines only when
     * it equals 0, which -1 never reaches by decrementing.
     */
    void quit() {
        this.shutdown(-1);
    }

    /**
     * Saves before halting, so the save dialog appears before the process ends.
     */
    void shutdown(final int lineCount) {
        this.saveLog(lineCount);
        if (this.receiver != null) {
            this.receiver.halt();
        }
        this.gameThread.interrupt();
        System.exit(0);
    }

    /**
     * Sends a decoded message to the peer before saving and exiting.
     */
    void quitWithMessage() {
        if (this.session != null) {
            this.session.send(decode(-29298, 12554));
        }
        this.quit();
    }

    /**
     * With save points, the peer is told and the player picks one. The list is built from index
     * size() down to 1, and savePoints keeps the newest at 1, so the oldest is offered first.
     * Picking exactly one saves only the log lines recorded up to that point, using its stored
     * count, and exits; any other selection saves the whole log through quit.
     */
    void finish(final GamePanel seat) {
        final int flag = Constants.flag;
        if (this.savePoints.size() > 0) {
            if (this.session != null) {
                this.session.send(decode(-29224, -7714));
            }
            final Constants choices = new Constants(this);
            int i = this.savePoints.size();
            while (i >= 1) {
                choices.add(this.savePoints.get(i));
                --i;
                if (flag != 0) {
                    break;
                }
            }
            choices.resetSelection();
            choices.chooseItems(1, decode(-29273, 1809), seat, false);
            if (choices.countChosen() == 1) {
                final LogEntry logEntry = (LogEntry) choices.firstChosen();
                this.showLine(decode(-29225, 26087));
                this.showLine(logEntry.getText());
                this.saveLog(logEntry.getCount());
                this.gameThread.interrupt();
                System.exit(0);
            }
            else {
                this.quit();
            }
            if (flag == 0) {
                return;
            }
        }
        this.quit();
    }

    /**
     * Shared die roll: taken from rollQueue while prompts are blocked or when joined, otherwise
     * generated as (int)(sides * Math.random()) + 1. Math.random() is below 1, so the value lies
     * in 1 to sides: for 6 sides, 0.0 gives 1 and 0.999 gives 6. Generated rolls are sent with a
     * "0" prefix, and every roll is logged and counted in rollsDone.
     */
    int rollDie(final int sides) {
        final int flag = Constants.flag;
        int value;
        read: {
            if (!this.canInteract()) {
                value = this.nextQueuedInt(null);
                if (flag == 0) {
                    break read;
                }
            }
            if (this.joined) {
                value = this.nextQueuedInt(null);
                if (flag == 0) {
                    break read;
                }
            }
            value = (int) (sides * Math.random()) + 1;
            if (this.session != null) {
                this.session.send("0" + value);
            }
        }
        this.resultLog.add("0" + value);
        ++this.rollsDone;
        return value;
    }

    /**
     * Uniform integer from 1 to n by the same formula as rollDie.
     */
    int randomUpTo(final int n) {
        return (int) (n * Math.random()) + 1;
    }

    /**
     * Polls the seat's queue, or rollQueue when the seat is null, every pollDelayMs until it has
     * an entry. With Constants.flag zero, interrupts are ignored, so this waits indefinitely when
     * nothing arrives.
     */
    String nextQueued(final GamePanel seat) {
        final int flag = Constants.flag;
        Queue queue = this.rollQueue;
        if (seat != null) {
            queue = seat.getQueue();
        }
        while (queue.isEmpty()) {
            try {
                Thread.sleep(this.pollDelayMs);
                continue;
            }
            catch (InterruptedException ex) {
                if (flag == 0) {
                    continue;
                }
            }
            break;
        }
        return queue.take();
    }

    /**
     * Certain leading characters also set stopRequested. Storing the value, a new reference, ends
     * readLine's wait.
     */
    void setLastInput(final String lastInput) {
        if (lastInput != null) {
            if (lastInput.length() > 0 && (lastInput.substring(0, 1).equals("") || lastInput.substring(0, 1).equals(""))) {
                this.stopRequested = true;
            }
        }
        this.lastInput = lastInput;
    }

    /**
     * Like nextQueued, but parses the entry with Integer.valueOf, which throws
     * NumberFormatException for an entry that is not numeric.
     */
    int nextQueuedInt(final GamePanel seat) {
        final int flag = Constants.flag;
        Queue queue = this.rollQueue;
        if (seat != null) {
            queue = seat.getQueue();
        }
        while (queue.isEmpty()) {
            try {
                Thread.sleep(this.pollDelayMs);
                continue;
            }
            catch (InterruptedException ex) {
                if (flag == 0) {
                    continue;
                }
            }
            break;
        }
        return Integer.valueOf(queue.take());
    }

    void onRollBegin() {
    }

    void onRollFinish() {
    }

    /**
     * Cuts text longer than width down to width; the padding loop adds pad only while pad has
     * characters.
     */
    String padLeft(String text, final int width) {
        final int flag = Constants.flag;
        final String pad = "";
        if (text.length() > width) {
            text = text.substring(0, width);
        }
        while (text.length() < width && pad.length() > 0) {
            text = pad + text;
            if (flag != 0) {
                break;
            }
        }
        return text;
    }

    /**
     * saveLog forces stopRequested and rollInProgress on; this variant restores both afterwards so
     * play can continue after a mid-game save.
     */
    void saveLogOnly() {
        final boolean stopped = this.stopRequested;
        final boolean halted = this.rollInProgress;
        this.saveLog(-1);
        this.setStopRequested(stopped);
        this.setRollInProgress(halted);
    }

    /**
     * Both flags are set before the dialog opens; rollInProgress also makes setTimingRunning keep
     * the readLine timer off while saving.
     */
    void saveLog(int lineCount) {
        this.setStopRequested(true);
        this.setRollInProgress(true);
        final int flag = Constants.flag;
        this.showLine(decode(-29209, -13400));
        final FileDialog fileDialog = new FileDialog(this.frame, decode(-29205, -7807), FileDialog.SAVE);
        fileDialog.setFile(this.fileName);
        fileDialog.setVisible(true);
        try {
            // A chosen file replaces gameFile and fileName; on cancel, the file is the current
            // fileName in baseDirectory. If createNewFile fails, the message is shown and writing
            // is still tried, because gameFile is already set.
            pick: {
                if (fileDialog.getFile() != null) {
                    this.gameFile = new SaveFile(this, fileDialog.getDirectory(), fileDialog.getFile());
                    this.gameFile.createNewFile();
                    this.fileName = fileDialog.getFile();
                    if (flag == 0) {
                        break pick;
                    }
                }
                this.gameFile = new SaveFile(this, this.baseDirectory, this.fileName);
            }
        }
        catch (IOException ex) {
            this.showLine(decode(-29200, 13550));
        }
        // try-with-resources also closes the stream when a write fails; the explicit close comes
        // before the success message, so the file is complete when its name is shown.
        try (final FileOutputStream fileOutputStream = new FileOutputStream(this.gameFile)) {
            // Rotates the log once: each line is taken and added back, and only the first
            // lineCount lines are written. With 10 lines and lineCount 4, four lines are written
            // and all ten stay in the log; with -1, all ten are written.
            int left = this.resultLog.size();
            while (left-- > 0) {
                final String line = this.resultLog.take();
                this.resultLog.add(line);
                if (lineCount == 0) {
                    continue;
                }
                final byte[] lineBytes = (line + "\n").getBytes();
                fileOutputStream.write(lineBytes, 0, lineBytes.length);
                --lineCount;
                if (flag != 0) {
                    break;
                }
            }
            fileOutputStream.close();
            this.showLine(decode(-29279, -16582) + fileName);
        }
        catch (IOException ex2) {
            this.showLine(decode(-29203, -2529));
        }
    }

    int askNumber(final int low, final int high, final String prompt, final GamePanel seat) {
        return this.askNumberInRange(low, high, prompt, seat, true);
    }

    /**
     * Dispatches on rangeEntryMode; either entry path can switch to the other when the answer code
     * is -2.
     */
    int askNumberInRange(final int low, final int high, final String prompt, final GamePanel seat, final boolean skipTiming) {
        if (this.rangeEntryMode.equals(decode(-29212, -28691))) {
            return this.askNumberByButtons(low, high, prompt, seat, skipTiming);
        }
        return this.askNumberTyped(low, high, prompt, seat, skipTiming);
    }

    /**
     * Asks until the answer lies in low..high or a stop is requested. Equal bounds return that
     * value without a prompt, and reversed bounds are swapped. A null or live local seat gets a
     * RollWindow; other seats take queued values through readNumber. Codes such as -24 and -99 lie
     * outside nonnegative bounds, so the prompt repeats after them.
     */
    int askNumberTyped(int low, int high, final String prompt, final GamePanel seat, final boolean skipTiming) {
        final int flag = Constants.flag;
        this.skipTiming = skipTiming;
        this.currentSeat = seat;
        int value = -99;
        range: {
            if (low == high) {
                value = high;
                if (flag == 0) {
                    break range;
                }
            }
            if (high < low) {
                final int swap = high;
                high = low;
                low = swap;
            }
        }
        while (!this.stopRequested && (value < low || value > high)) {
            RollWindow window = null;
            if (this.frame != null && (seat == null || seat.isLocal())) {
                window = new RollWindow(this);
            }
            if (window != null) {
                window.setPrompt(prompt);
                window.setCaretPosition(0);
                if (skipTiming) {
                    window.allowSkip();
                }
                window.addButton(decode(-29272, 25010), "");
                this.showRollDialog(window);
            }
            value = this.readNumber(seat);
            this.headerShown = false;
            check: {
                // -2 switches the stored mode to buttons and hands the already swapped bounds to
                // askNumberByButtons, whose result becomes the value.
                if (value == -2) {
                    rangeEntryMode = decode(-29212, -28691);
                    value = this.askNumberByButtons(low, high, prompt, seat, skipTiming);
                    if (flag == 0) {
                        break check;
                    }
                }
                if (value == -24 && seat != null) {
                    this.onDieSelected(seat);
                }
                if (this.stopRequested && !skipTiming) {
                    seat.stop();
                }
            }
            if (flag != 0) {
                break;
            }
        }
        return value;
    }

    /**
     * Offers one button per value. Each button carries the character (option + shift), where shift
     * lifts a negative low bound to 0: for -2 to 3, shift is 2 and the buttons carry characters 0
     * through 5. The chosen character minus shift gives back the value, unless parseAnswer sees
     * -2, which switches to typed entry, or -24, which calls onDieSelected.
     */
    int askNumberByButtons(int low, int high, final String prompt, final GamePanel seat, final boolean skipTiming) {
        final int flag = Constants.flag;
        this.skipTiming = skipTiming;
        this.currentSeat = seat;
        int value = 0;
        if (low == high) {
            value = high;
            if (flag == 0) {
                return value;
            }
        }
        if (high < low) {
            final int swap = high;
            high = low;
            low = swap;
        }
        int shift = 0;
        if (low < 0) {
            shift = -low;
        }
        final Dialog dialog = new Dialog(this, seat);
        dialog.setPrompt(prompt);
        int option = low;
        while (option <= high) {
            dialog.addButton("" + option, "" + (char) (option + shift));
            ++option;
            if (flag != 0) {
                break;
            }
        }
        if (skipTiming) {
            dialog.allowSkip();
        }
        dialog.addButton(decode(-29291, -26316), "");
        final String choice = dialog.getChoice();
        value = this.parseAnswer(choice);
        if (value == -2) {
            rangeEntryMode = decode(-29268, -31039);
            value = this.askNumberTyped(low, high, prompt, seat, skipTiming);
            if (flag == 0) {
                return value;
            }
        }
        if (value == -24 && seat != null) {
            this.onDieSelected(seat);
            if (flag == 0) {
                return value;
            }
        }
        // If a stop was requested during the dialog, the parsed code is kept instead of the button
        // value.
        if (!this.stopRequested && choice.length() > 0) {
            value = choice.charAt(0) - shift;
        }
        if (this.stopRequested && !skipTiming) {
            seat.stop();
        }
        return value;
    }

    /**
     * Sets the turn order. The first seat picks a starting seat, or a random start rolled with
     * rollDie over the seat count, and that seat's order and local flag are swapped with seat 1.
     * Then, for each turn from 1 to size() - 1, the seat whose order equals turn picks who
     * follows. The pick is automatic when the start was random or only one candidate remains, and
     * swapSeats exchanges the two seats' order and local values.
     */
    void chooseTurnOrder() {
        final int flag = Constants.flag;
        RollWindow window = null;
        final GamePanel first = this.seatAt(1);
        boolean random = false;
        if (this.frame != null && first.isLocal()) {
            window = new RollWindow(this);
        }
        if (window != null) {
            int i = 1;
            while (i <= this.seats.size()) {
                window.addButton(decode(-29188, 23135) + this.seatAt(i).getLabel(), "" + i);
                ++i;
                if (flag != 0) {
                    break;
                }
            }
            window.addButton(decode(-29262, -1769), "");
            this.showRollDialog(window);
        }
        final String answer = this.readInput(first);
        this.seats.resetSelection();
        int start;
        pick: {
            if (answer.equals("")) {
                random = true;
                start = this.rollDie(this.seats.size());
                this.showLine(decode(-29308, -26392));
                this.showLine(decode(-29192, -28029) + this.seatAt(start).getLabel());
                if (flag == 0) {
                    break pick;
                }
            }
            // An answer that is not the random choice must be the seat index carried by its
            // button, or Integer.valueOf throws NumberFormatException.
            start = Integer.valueOf(answer);
            this.showLine(decode(-29211, -24297) + this.seatAt(start).getLabel());
        }
        this.seats.markTaken(start);
        this.swapSeats(this.seatAt(1), this.seatAt(start));
        int turn = 1;
        while (turn < this.seats.size()) {
            GamePanel chooser = null;
            int k = 1;
            while (k <= this.seats.size()) {
                if (this.seatAt(k).getOrder() == turn) {
                    chooser = this.seatAt(k);
                }
                ++k;
                if (flag != 0) {
                    break;
                }
            }
            choose: {
                if (random || this.seats.candidateCount() == 1) {
                    this.seats.chooseIndex(1);
                    // With two seats the automatic pick gets its own decoded message; otherwise
                    // the message includes the turn number.
                    if (this.seats.size() == 2) {
                        this.logLine(decode(-29197, 19476));
                        if (flag == 0) {
                            break choose;
                        }
                    }
                    this.logLine(decode(-29202, -3826) + turn + decode(-29311, 2043));
                    if (flag == 0) {
                        break choose;
                    }
                }
                this.seats.chooseItem(1, decode(-29267, 7805), chooser, false);
                this.logLine(decode(-29227, -12228) + turn + decode(-29255, -31359));
            }
            final GamePanel chosen = (GamePanel) this.seats.chosenItem();
            this.showLine(chosen.getLabel());
            this.swapSeats(chooser, chosen);
            ++turn;
            if (flag != 0) {
                return;
            }
        }
    }

    /**
     * Null when no roll set has been pushed; otherwise the newest set, at index size().
     */
    Constants lastRollSet() {
        Constants rollSet = null;
        if (this.rollHistory.size() > 0) {
            rollSet = this.rollSetAt(this.rollHistory.size());
        }
        return rollSet;
    }

    /**
     * null is the pop request: it removes the newest set, or shows a message when the history is
     * empty; any other set is appended. Once there are more than 100 sets, a count line is shown
     * on each push.
     */
    void pushRollSet(final Constants rollSet) {
        final int flag = Constants.flag;
        push: {
            if (rollSet == null) {
                if (this.rollHistory.size() > 0) {
                    this.rollHistory.remove(this.rollHistory.size());
                    if (flag == 0) {
                        break push;
                    }
                }
                this.showLine(decode(-29299, 16112));
                if (flag != 0) {
                    this.rollHistory.add(rollSet);
                }
            }
            else {
                this.rollHistory.add(rollSet);
            }
        }
        if (this.rollHistory.size() > 100) {
            this.showLine(decode(-29281, -7707) + this.rollHistory.size());
        }
    }

    Constants rollSetAt(final int i) {
        return (Constants) this.rollHistory.get(i);
    }

    /**
     * Asks only once: a nonzero gameOption is kept. When optionLow equals optionHigh, either entry
     * path returns that value without a prompt.
     */
    void chooseGameOption() {
        if (this.gameOption == 0) {
            this.gameOption = this.askNumberInRange(this.optionLow, this.optionHigh, decode(-29195, -11867), null, false);
        }
    }

    void setOutputRows(final int rows) {
        this.outputArea.setRows(rows);
        this.frame.show();
    }

    String numberText(final int i) {
        if (i >= 0) {
            return "" + i;
        }
        return "" + i;
    }

    /**
     * Shows a single-button prompt and waits for any answer from the seat, with the readLine timer
     * allowed to run during the wait.
     */
    void promptToContinue(final GamePanel seat, final String prompt) {
        this.setTimingRunning(true);
        RollWindow window = null;
        if (this.getFrame() != null) {
            window = new RollWindow(this);
        }
        if (window != null) {
            window.setPrompt(prompt);
            window.addButton(decode(-29250, -19448), "");
            this.showRollDialog(window);
        }
        this.readInput(seat);
        this.setTimingRunning(false);
    }

    String defaultFont() {
        return decode(-29266, -22401);
    }

    String layoutStyle() {
        return decode(-29277, 15231);
    }

    /**
     * An empty argument pops: the newest saved text becomes inputHistoryText and is removed, or,
     * when nothing is saved, the text is cleared and a message shown. Any other argument pushes
     * the current text and replaces it. Once more than 100 entries are saved, a count line is
     * shown.
     */
    void updateInputHistory(final String inputHistoryText) {
        final int flag = Constants.flag;
        update: {
            if (inputHistoryText.equals("")) {
                if (this.inputHistory.size() > 0) {
                    this.inputHistoryText = this.inputHistory.textAt(this.inputHistory.size());
                    this.inputHistory.remove(this.inputHistory.size());
                    if (flag == 0) {
                        break update;
                    }
                }
                this.inputHistoryText = "";
                this.showLine(decode(-29249, 29271));
                if (flag != 0) {
                    this.inputHistory.add(this.inputHistoryText);
                    this.inputHistoryText = inputHistoryText;
                }
            }
            else {
                this.inputHistory.add(this.inputHistoryText);
                this.inputHistoryText = inputHistoryText;
            }
        }
        if (this.inputHistory.size() > 100) {
            this.showLine(decode(-29198, 31246) + this.inputHistory.size());
        }
    }

    /**
     * Sums the outstanding work: rollsDone minus expectedRolls, plus each seat's read count minus
     * its expected count. Play counts as behind when more than two queued entries are still
     * unread, so a balance of -3 is behind and -2 is not. Turn logging and beeps are suppressed
     * while play is behind.
     */
    boolean isBehind() {
        final int flag = Constants.flag;
        int balance = this.rollsDone - this.expectedRolls;
        if (this.seats != null) {
            int i = 1;
            do {
                if (i > this.seats.size()) {
                    break;
                }
                balance += this.seatAt(i).getReadCount() - this.seatAt(i).getExpected();
                ++i;
            } while (flag == 0);
        }
        return balance < -2;
    }

    /**
     * Exchanges only the order and local flag; the GamePanel objects keep their positions in
     * seats.
     */
    void swapSeats(final GamePanel first, final GamePanel second) {
        final int order = first.getOrder();
        final boolean local = first.isLocal();
        first.setOrder(second.getOrder());
        first.setLocal(second.isLocal());
        second.setOrder(order);
        second.setLocal(local);
    }

    int widthFor(final boolean wide) {
        int width = 53;
        if (wide) {
            width = 80;
        }
        return width;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds by integer division: 3725000 ms is 3725
     * s, which gives 1 hour with 125 s left, then 2 minutes and 5 seconds. Leftover milliseconds
     * are dropped.
     */
    String formatHms(final int millis) {
        final int seconds = millis / 1000;
        final int hours = seconds / 3600;
        final int rest = seconds - hours * 3600;
        final int minutes = rest / 60;
        return "" + hours + "" + this.twoDigits(minutes) + "" + this.twoDigits(rest - minutes * 60);
    }

    String twoDigits(final int i) {
        if (i < 10) {
            return "" + i;
        }
        return "" + i;
    }

    /**
     * 125000 ms is 125 s, which gives 2 minutes and 5 seconds; leftover milliseconds are dropped.
     */
    String formatMinSec(final int millis) {
        final int seconds = millis / 1000;
        final int minutes = seconds / 60;
        return "" + minutes + "" + this.twoDigits(seconds - minutes * 60);
    }

    /**
     * Takes effect only when timingEnabled is set, and rollInProgress forces it off in any case,
     * so the readLine timer stays off while rollInProgress is true.
     */
    void setTimingRunning(final boolean timingRunning) {
        if (this.timingEnabled) {
            this.timingRunning = timingRunning;
        }
        if (this.rollInProgress) {
            this.timingRunning = false;
        }
    }

    /**
     * For a live local seat, the elapsed time is now minus startMillis from beginInput, less
     * elapsedBase, and it is sent to the session. For other seats it is the next queued number, so
     * replayed and remote totals repeat the original timings. The value is logged, counted as a
     * read, and added to the seat's time and to totalElapsed.
     */
    void recordElapsed(final GamePanel seat) {
        final int flag = Constants.flag;
        if (seat != null) {
            measure: {
                if (!seat.isLive()) {
                    this.lastElapsed = this.nextQueuedInt(seat);
                    if (flag == 0) {
                        break measure;
                    }
                }
                if (!seat.isLocal()) {
                    this.lastElapsed = this.nextQueuedInt(seat);
                    if (flag == 0) {
                        break measure;
                    }
                }
                this.startTime = new Date();
                this.lastElapsed = (int) (this.startTime.getTime() - this.startMillis);
                this.lastElapsed -= this.elapsedBase;
                if (this.session != null) {
                    this.session.send("" + seat.getId() + this.lastElapsed);
                }
            }
            this.resultLog.add("" + seat.getId() + this.lastElapsed);
            seat.setReadCount(seat.getReadCount() + 1);
            seat.addElapsed(this.lastElapsed);
            this.totalElapsed += this.lastElapsed;
        }
    }

    /**
     * Marks the seat as current and stamps the start time that recordElapsed measures from. A beep
     * sounds for a local seat only when play is not behind, rollInProgress is false, and either
     * the seat changed or beepEnabled is still set. beepEnabled is cleared after the first beep,
     * so later beeps come only when the seat changes.
     */
    void beginInput(final GamePanel seat) {
        this.currentSeat = seat;
        if (seat != null && seat.isLive() && this.logVisible) {
            this.onRollBegin();
        }
        if (!this.rollInProgress && seat != null && (this.lastSeat != seat || this.beepEnabled)) {
            this.lastSeat = seat;
            if (this.beepOnTurn && seat.isLocal() && !this.isBehind()) {
                Toolkit.getDefaultToolkit().beep();
                this.beepEnabled = false;
            }
        }
        this.startTime = new Date();
        this.startMillis = this.startTime.getTime();
        this.elapsedBase = 0;
    }

    /**
     * Flips the beep setting, logs which state is now active, and beeps at once for a local seat
     * when turning beeps on, so the user hears the change.
     */
    void toggleBeep(final GamePanel seat) {
        final int flag = Constants.flag;
        this.beepOnTurn = !this.beepOnTurn;
        if (this.beepOnTurn) {
            this.logTurnEnd(seat, decode(-29213, 3920));
            if (flag != 0) {
                this.logTurnEnd(seat, decode(-29270, -10487));
            }
        }
        else {
            this.logTurnEnd(seat, decode(-29270, -10487));
        }
        if (this.beepOnTurn && seat.isLocal() && !this.isBehind()) {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Alternates between two decoded font names; any other current name switches to the first one.
     * Only the output TextArea gets the new font.
     */
    void toggleFont() {
        final int flag = Constants.flag;
        if (this.fontName.equals(decode(-29306, 19663))) {
            this.fontName = decode(-29300, 20071);
            if (flag != 0) {
                this.fontName = decode(-29306, 19663);
            }
        }
        else {
            this.fontName = decode(-29306, 19663);
        }
        this.outputArea.setFont(new Font(this.fontName, Font.PLAIN, 12));
    }

    /**
     * The shortened form keeps the title up to two characters past the found position when that
     * position is above 0 and within bounds; otherwise the full title is returned.
     */
    String displayTitle(final boolean shortened) {
        String text;
        if (shortened) {
            final int index = this.title.indexOf("");
            text = this.title;
            if (index > 0) {
                if (index + 2 <= this.title.length()) {
                    text = text.substring(0, index + 2);
                }
            }
        }
        else {
            text = this.title;
        }
        return text;
    }

    /**
     * Repeats the two-choice prompt until the answer character appears in a decoded set of
     * accepted answers; one answer also clears stopRequested. headerShown is reset afterwards so
     * the next turn line prints its header.
     */
    String askUntilValid(final String prompt) {
        String answer = "";
        final int flag = Constants.flag;
        boolean valid = false;
        while (!valid) {
            RollWindow window = null;
            if (this.frame != null) {
                window = new RollWindow(this);
            }
            if (window != null) {
                window.setPrompt(prompt + decode(-29219, -20668));
                window.addButton(decode(-29284, 18544), "");
                window.addButton(decode(-29201, -28811), "");
                this.showRollDialog(window);
            }
            answer = this.readInput(null);
            if (decode(-29187, -1337).indexOf(answer) >= 0) {
                valid = true;
            }
            if (answer.equals("")) {
                this.setStopRequested(false);
            }
            if (answer.length() == 0) {
                valid = false;
            }
            if (flag != 0) {
                break;
            }
        }
        this.setHeaderShown(false);
        return answer;
    }

    /**
     * XORs each character with a key that repeats every seven positions; position 8 uses 8 % 7 = 1
     * and therefore mask 120. Interning lets equal strings share one instance.
     */
    private static String unmask(final String chunk) {
        final char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 77;
                    break;
                case 4:
                    mask = 3;
                    break;
                case 5:
                    mask = 6;
                    break;
                default:
                    mask = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    // Decodes an entry of the string table on first use and caches it.
    private static String decode(final int index, final int key) {
        // The slot is the low 16 bits of index XORed with a constant, and it must fall within the
        // 108 entries or the array access throws. A missing or empty entry returns the empty
        // string and is not cached.
        final int slot = (index ^ 0xffff8dbe) & 0xffff;
        if (encodedStrings[slot] == null || encodedStrings[slot].length() == 0)
            return "";
        if (decodedStrings[slot] == null) {
            final char[] chars = encodedStrings[slot].toCharArray();
            int seed;
            // The low byte of the first character selects a seed from a fixed 256-entry table.
            switch (chars[0] & 0xff) {
                case 0: seed = 43; break;
                case 1: seed = 186; break;
                case 2: seed = 181; break;
                case 3: seed = 178; break;
                case 4: seed = 228; break;
                case 5: seed = 241; break;
                case 6: seed = 48; break;
                case 7: seed = 253; break;
                case 8: seed = 145; break;
                case 9: seed = 27; break;
                case 10: seed = 108; break;
                case 11: seed = 95; break;
                case 12: seed = 163; break;
                case 13: seed = 112; break;
                case 14: seed = 232; break;
                case 15: seed = 35; break;
                case 16: seed = 217; break;
                case 17: seed = 182; break;
                case 18: seed = 156; break;
                case 19: seed = 245; break;
                case 20: seed = 210; break;
                case 21: seed = 240; break;
                case 22: seed = 139; break;
                case 23: seed = 176; break;
                case 24: seed = 222; break;
                case 25: seed = 31; break;
                case 26: seed = 93; break;
                case 27: seed = 137; break;
                case 28: seed = 189; break;
                case 29: seed = 10; break;
                case 30: seed = 61; break;
                case 31: seed = 136; break;
                case 32: seed = 214; break;
                case 33: seed = 77; break;
                case 34: seed = 254; break;
                case 35: seed = 203; break;
                case 36: seed = 6; break;
                case 37: seed = 47; break;
                case 38: seed = 205; break;
                case 39: seed = 74; break;
                case 40: seed = 213; break;
                case 41: seed = 216; break;
                case 42: seed = 194; break;
                case 43: seed = 239; break;
                case 44: seed = 198; break;
                case 45: seed = 107; break;
                case 46: seed = 249; break;
                case 47: seed = 5; break;
                case 48: seed = 66; break;
                case 49: seed = 16; break;
                case 50: seed = 119; break;
                case 51: seed = 219; break;
                case 52: seed = 129; break;
                case 53: seed = 63; break;
                case 54: seed = 34; break;
                case 55: seed = 89; break;
                case 56: seed = 113; break;
                case 57: seed = 50; break;
                case 58: seed = 75; break;
                case 59: seed = 116; break;
                case 60: seed = 147; break;
                case 61: seed = 115; break;
                case 62: seed = 114; break;
                case 63: seed = 144; break;
                case 64: seed = 172; break;
                case 65: seed = 173; break;
                case 66: seed = 45; break;
                case 67: seed = 1; break;
                case 68: seed = 46; break;
                case 69: seed = 146; break;
                case 70: seed = 87; break;
                case 71: seed = 118; break;
                case 72: seed = 242; break;
                case 73: seed = 158; break;
                case 74: seed = 208; break;
                case 75: seed = 54; break;
                case 76: seed = 86; break;
                case 77: seed = 97; break;
                case 78: seed = 251; break;
                case 79: seed = 3; break;
                case 80: seed = 21; break;
                case 81: seed = 73; break;
                case 82: seed = 200; break;
                case 83: seed = 7; break;
                case 84: seed = 131; break;
                case 85: seed = 49; break;
                case 86: seed = 196; break;
                case 87: seed = 103; break;
                case 88: seed = 179; break;
                case 89: seed = 227; break;
                case 90: seed = 102; break;
                case 91: seed = 143; break;
                case 92: seed = 67; break;
                case 93: seed = 169; break;
                case 94: seed = 255; break;
                case 95: seed = 246; break;
                case 96: seed = 125; break;
                case 97: seed = 175; break;
                case 98: seed = 91; break;
                case 99: seed = 28; break;
                case 100: seed = 230; break;
                case 101: seed = 225; break;
                case 102: seed = 141; break;
                case 103: seed = 197; break;
                case 104: seed = 79; break;
                case 105: seed = 36; break;
                case 106: seed = 183; break;
                case 107: seed = 85; break;
                case 108: seed = 0; break;
                case 109: seed = 20; break;
                case 110: seed = 76; break;
                case 111: seed = 51; break;
                case 112: seed = 29; break;
                case 113: seed = 58; break;
                case 114: seed = 15; break;
                case 115: seed = 71; break;
                case 116: seed = 165; break;
                case 117: seed = 211; break;
                case 118: seed = 109; break;
                case 119: seed = 244; break;
                case 120: seed = 88; break;
                case 121: seed = 174; break;
                case 122: seed = 38; break;
                case 123: seed = 55; break;
                case 124: seed = 166; break;
                case 125: seed = 72; break;
                case 126: seed = 236; break;
                case 127: seed = 2; break;
                case 128: seed = 13; break;
                case 129: seed = 101; break;
                case 130: seed = 130; break;
                case 131: seed = 12; break;
                case 132: seed = 60; break;
                case 133: seed = 40; break;
                case 134: seed = 237; break;
                case 135: seed = 44; break;
                case 136: seed = 187; break;
                case 137: seed = 151; break;
                case 138: seed = 98; break;
                case 139: seed = 191; break;
                case 140: seed = 185; break;
                case 141: seed = 184; break;
                case 142: seed = 84; break;
                case 143: seed = 14; break;
                case 144: seed = 206; break;
                case 145: seed = 80; break;
                case 146: seed = 202; break;
                case 147: seed = 9; break;
                case 148: seed = 221; break;
                case 149: seed = 250; break;
                case 150: seed = 233; break;
                case 151: seed = 92; break;
                case 152: seed = 148; break;
                case 153: seed = 215; break;
                case 154: seed = 223; break;
                case 155: seed = 4; break;
                case 156: seed = 104; break;
                case 157: seed = 199; break;
                case 158: seed = 226; break;
                case 159: seed = 193; break;
                case 160: seed = 248; break;
                case 161: seed = 37; break;
                case 162: seed = 168; break;
                case 163: seed = 30; break;
                case 164: seed = 25; break;
                case 165: seed = 90; break;
                case 166: seed = 65; break;
                case 167: seed = 170; break;
                case 168: seed = 161; break;
                case 169: seed = 23; break;
                case 170: seed = 229; break;
                case 171: seed = 164; break;
                case 172: seed = 192; break;
                case 173: seed = 140; break;
                case 174: seed = 57; break;
                case 175: seed = 120; break;
                case 176: seed = 154; break;
                case 177: seed = 126; break;
                case 178: seed = 220; break;
                case 179: seed = 22; break;
                case 180: seed = 81; break;
                case 181: seed = 177; break;
                case 182: seed = 117; break;
                case 183: seed = 149; break;
                case 184: seed = 224; break;
                case 185: seed = 69; break;
                case 186: seed = 153; break;
                case 187: seed = 24; break;
                case 188: seed = 111; break;
                case 189: seed = 100; break;
                case 190: seed = 235; break;
                case 191: seed = 128; break;
                case 192: seed = 231; break;
                case 193: seed = 155; break;
                case 194: seed = 218; break;
                case 195: seed = 188; break;
                case 196: seed = 138; break;
                case 197: seed = 127; break;
                case 198: seed = 180; break;
                case 199: seed = 204; break;
                case 200: seed = 94; break;
                case 201: seed = 162; break;
                case 202: seed = 247; break;
                case 203: seed = 243; break;
                case 204: seed = 209; break;
                case 205: seed = 121; break;
                case 206: seed = 106; break;
                case 207: seed = 122; break;
                case 208: seed = 123; break;
                case 209: seed = 195; break;
                case 210: seed = 207; break;
                case 211: seed = 252; break;
                case 212: seed = 212; break;
                case 213: seed = 238; break;
                case 214: seed = 160; break;
                case 215: seed = 62; break;
                case 216: seed = 52; break;
                case 217: seed = 96; break;
                case 218: seed = 152; break;
                case 219: seed = 110; break;
                case 220: seed = 32; break;
                case 221: seed = 134; break;
                case 222: seed = 135; break;
                case 223: seed = 82; break;
                case 224: seed = 53; break;
                case 225: seed = 70; break;
                case 226: seed = 201; break;
                case 227: seed = 190; break;
                case 228: seed = 26; break;
                case 229: seed = 157; break;
                case 230: seed = 124; break;
                case 231: seed = 41; break;
                case 232: seed = 42; break;
                case 233: seed = 19; break;
                case 234: seed = 8; break;
                case 235: seed = 78; break;
                case 236: seed = 159; break;
                case 237: seed = 11; break;
                case 238: seed = 132; break;
                case 239: seed = 234; break;
                case 240: seed = 142; break;
                case 241: seed = 68; break;
                case 242: seed = 105; break;
                case 243: seed = 17; break;
                case 244: seed = 133; break;
                case 245: seed = 59; break;
                case 246: seed = 18; break;
                case 247: seed = 83; break;
                case 248: seed = 99; break;
                case 249: seed = 171; break;
                case 250: seed = 33; break;
                case 251: seed = 167; break;
                case 252: seed = 39; break;
                case 253: seed = 56; break;
                case 254: seed = 150; break;
                default: seed = 64; break;
            }
            // Each key byte minus the seed is wrapped into 0 to 255: a low byte of 10 with seed 43
            // gives -33, which becomes 223. The low byte of key drives even positions and the next
            // byte drives odd ones.
            int evenKey = (key & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Each position is XORed with its key, and then the key is rotated right by three bits
            // within eight and mixed with the decoded character, so each character depends on
            // every earlier character of the same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Cached, so later calls that reach the same slot return the stored string without
            // decoding again.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }
}
