/*
 * Checks that a game's result log, saved to a file, reloads through chooseFile and replays its
 * recorded answers, numbers and rolls in order before the game asks anew. A second test saves only
 * up to a save point and checks that the transcript file receives shown lines. File dialogs are
 * answered by a background thread that watches the open windows, and a helper reads the log queue
 * without draining it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

@Timeout(120)
class SaveLoadTest {
    @TempDir
    File dir;

    /** Answers the next file dialog as a user would: picks dir/name, or cancels when name is null. */
    static void pick(File dir, String name) {
        // Polls every 30 ms for a showing file dialog, pauses so it is fully up, fills in the
        // directory and name (null cancels), and disposes it until it stops showing; the daemon
        // flag keeps a dialog that never appears from holding the JVM open.
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(30);
                    for (Window w : Window.getWindows()) {
                        if (w instanceof FileDialog && w.isShowing()) {
                            FileDialog d = (FileDialog) w;
                            Thread.sleep(200);
                            d.setDirectory(dir.getPath());
                            d.setFile(name);
                            while (d.isShowing()) {
                                d.dispose();
                                Thread.sleep(200);
                            }
                            return;
                        }
                    }
                }
            } catch (InterruptedException ex) {
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * Takes each of the size() entries and adds it back at the tail, so after one full cycle the
     * queue holds the same lines in the same order.
     */
    static List<String> lines(Queue q) {
        List<String> all = new ArrayList<String>();
        for (int i = q.size(); i > 0; i--) {
            String s = q.take();
            all.add(s);
            q.add(s);
        }
        return all;
    }

    /**
     * The window carries one button with the command, so the word read for the seat is that
     * command.
     */
    static String answer(Game game, String command, GamePanel seat) {
        RollWindow w = new RollWindow(game);
        w.addButton("", command);
        game.showRollDialog(w);
        return game.readWord(seat);
    }

    static Game loading(File dir, String name) throws Exception {
        return Answers.newGame(() -> new Game() {
            @Override
            void initState() {
                // The picker is started before chooseFile so that the dialog chooseFile opens is
                // answered.
                pick(dir, name);
                chooseFile();
            }
        }, "x");
    }

    @Test
    void savedRecordLoadsThroughChooseFileAndReplaysThenAsks() throws Exception {
        Game game = Answers.newGame("x");
        String a = answer(game, "K9", game.seatAt(1));
        int r1 = game.rollDie(1000000);
        int n = game.readNumber(game.seatAt(2));
        String g = game.readAnswer();
        int r2 = game.rollDie(1000000);
        pick(dir, "rec.sav");
        // The file holds exactly the result log's lines, and saving does not set the stop request.
        game.saveLogOnly();
        List<String> saved = Files.readAllLines(new File(dir, "rec.sav").toPath());
        assertEquals(lines(game.getResultLog()), saved);
        assertFalse(game.isStopRequested());

        Game again = loading(dir, "rec.sav");
        assertEquals(a, again.readWord(again.seatAt(1)));
        assertEquals(r1, again.rollDie(1000000));
        assertEquals(n, again.readNumber(again.seatAt(2)));
        assertEquals(g, again.readAnswer());
        // Rolls count as done only once the last recorded roll has been replayed; after that
        // answers come from the window again.
        assertFalse(again.isRollsDone());
        assertEquals(r2, again.rollDie(1000000));
        assertEquals(saved, lines(again.getResultLog()));
        assertTrue(again.isRollsDone());
        assertFalse(again.isBehind());
        assertEquals("Z5", answer(again, "Z5", again.seatAt(1)));

        // A missing file leaves fileExists false, and the game simply asks as a fresh one.
        Game fresh = loading(dir, "none.sav");
        assertFalse(fresh.fileExists);
        assertEquals("Z5", answer(fresh, "Z5", fresh.seatAt(1)));
    }

    @Test
    void rewindSavesUpToTheSavePointAndTheTranscriptHoldsTheLog() throws Exception {
        Game game = Answers.newGame("x");
        game.readWord(game.seatAt(1));
        game.addSavePoint("1");
        game.rollDie(6);
        game.readWord(game.seatAt(1));
        game.addSavePoint("2");
        game.readWord(game.seatAt(1));
        LogEntry first = (LogEntry) game.savePoints.get(game.savePoints.size());
        assertEquals("1", first.getText());
        game.baseDirectory = dir.getPath();
        game.fileName = "rewind.sav";
        List<String> all = lines(game.getResultLog());
        pick(dir, null);
        // With the dialog cancelled the save still goes to the base directory and file name set
        // above, writing only the first getCount() lines and leaving the in-memory log unchanged.
        game.saveLog(first.getCount());
        assertEquals(all, lines(game.getResultLog()));
        assertEquals(all.subList(0, first.getCount()), Files.readAllLines(new File(dir, "rewind.sav").toPath()));
        // More than four entries follow the first save point, so the written prefix is strictly
        // shorter than the log.
        assertTrue(first.getCount() < all.size() - 4);

        game.transcriptFileName = "game.log";
        // With the transcript name set and no open file, each showLine writes its line to game.log
        // in the base directory.
        game.transcriptFile = null;
        game.fileFailed = false;
        game.showLine("first line");
        game.showLine("second line");
        assertEquals(List.of("first line", "second line"), Files.readAllLines(new File(dir, "game.log").toPath()));
    }
}
