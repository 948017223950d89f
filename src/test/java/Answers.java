/*
 * Runs as a daemon thread that polls every 40 ms whether its target thread is blocked in
 * DiceRoller.readLine. If it is, the thread feeds it the next scripted answer, or, once the script
 * is empty, the first non-empty command of the open roll dialog. newGame builds the Game on a
 * separate thread watched by such a helper, then points the helper at the calling test thread.
 * Prompts the test triggers later are then answered from the rest of the script. Every answer
 * handed over is appended to given.
 */
import java.awt.Frame;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Test helper: answers the engine's prompts for one thread, from a script, then with the first answer offered. */
class Answers extends Thread {
    volatile Thread target;
    final ArrayDeque<String> script = new ArrayDeque<String>();
    final List<String> given = new ArrayList<String>();
    volatile DiceRoller app;

    Answers(Thread target, String... answers) {
        this.target = target;
        for (String a : answers) {
            script.add(a);
        }
        setDaemon(true);
        start();
    }

    /** Builds a Game on its own thread, answering the start-up prompts; the rest of the script stays queued. */
    static Game newGame(String... answers) throws Exception {
        return newGame(Game::new, answers);
    }

    /** The same, with the Game made by the given maker (e.g. a subclass that loads a record at start-up). */
    static Game newGame(java.util.function.Supplier<Game> maker2, String... answers) throws Exception {
        AtomicReference<Game> made = new AtomicReference<Game>();
        AtomicReference<Throwable> failed = new AtomicReference<Throwable>();
        Thread maker = new Thread(() -> {
            try {
                made.set(maker2.get());
            } catch (Throwable t) {
                failed.set(t);
            }
        });
        Answers answers2 = new Answers(maker, answers);
        maker.start();
        // If start-up fails, the maker's throwable is rethrown as an AssertionError on the test
        // thread.
        maker.join(30000);
        if (failed.get() != null) {
            throw new AssertionError(failed.get());
        }
        // From here app is pinned, so app() no longer searches frames, and later prompts on the
        // test thread are watched.
        answers2.app = made.get();
        answers2.target = Thread.currentThread();
        return made.get();
    }

    boolean waiting() {
        Thread t = target;
        if (t == null) {
            return false;
        }
        // Matches only a readLine frame whose declaring class is DiceRoller itself.
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getMethodName().equals("readLine") && e.getClassName().equals("DiceRoller")) {
                return true;
            }
        }
        return false;
    }

    DiceRoller app() {
        if (app != null) {
            return app;
        }
        // Before newGame pins app, the engine is found through the open AppFrame whose game thread
        // is the target.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof AppFrame && ((AppFrame) f).app.gameThread == target) {
                return ((AppFrame) f).app;
            }
        }
        return null;
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(40);
                if (!waiting()) {
                    continue;
                }
                // A second check 40 ms later skips a thread that has just left readLine.
                Thread.sleep(40);
                DiceRoller d = app();
                if (d == null || !waiting()) {
                    continue;
                }
                String answer = script.isEmpty() ? offered(d.getRollDialog()) : script.poll();
                given.add(answer);
                d.setLastInput(answer);
                // Pauses before polling again so the same wait is not answered twice.
                Thread.sleep(60);
            } catch (InterruptedException ex) {
                return;
            }
        }
    }

    static String offered(RollWindow window) {
        if (window != null) {
            for (String c : window.commands) {
                if (!c.isEmpty()) {
                    return c;
                }
            }
        }
        // "1" is answered when there is no dialog or every command is empty.
        return "1";
    }
}
