import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Test helper: runs engine calls on their own thread and answers their prompts through the engine's windows. */
class Prompts {
    static RollWindow seen = null;

    /** Starts a bare engine (option bounds low..high); its start-up prompts are left to the caller. */
    static DiceRoller engine(int low, int high, AtomicReference<DiceRoller> made) throws Exception {
        AtomicReference<DiceRoller> early = new AtomicReference<DiceRoller>();
        call(() -> {
            made.set(new DiceRoller("", "", false, low, high) {
                @Override
                void initState() {
                    early.set(this);
                }
            });
            return null;
        });
        for (int i = 0; i < 400 && early.get() == null; i++) {
            Thread.sleep(25);
        }
        return early.get();
    }

    static <T> FutureTask<T> call(Callable<T> job) {
        FutureTask<T> task = new FutureTask<T>(job);
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        return task;
    }

    static <T> T result(FutureTask<T> task) throws Exception {
        return task.get(10, TimeUnit.SECONDS);
    }

    /** Puts up a plain prompt window for the read call that follows. */
    static <T extends DiceRoller> T shown(T app) {
        app.showRollDialog(new RollWindow(app));
        return app;
    }

    /** Waits for the next prompt window to be shown. */
    static RollWindow next(DiceRoller app) throws Exception {
        for (int i = 0; i < 400; i++) {
            RollWindow w = app.getRollDialog();
            if (w != null && w != seen && w.isVisible()) {
                Thread.sleep(50);
                seen = w;
                return w;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no prompt");
    }

    static void type(RollWindow w, String text) throws Exception {
        EventQueue.invokeAndWait(() -> {
            w.input.setText(text);
            w.input.dispatchEvent(new ActionEvent(w.input, ActionEvent.ACTION_PERFORMED, text));
        });
    }

    static void click(RollWindow w, String label) throws Exception {
        for (Component c : w.buttons.getComponents()) {
            Button b = (Button) c;
            if (b.getLabel().equals(label)) {
                EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand())));
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Types a command in the main window's input line and presses Enter. */
    static void enter(DiceRoller app, String text) throws Exception {
        EventQueue.invokeAndWait(() -> {
            app.getInputField().setText(text);
            app.getInputField().dispatchEvent(new ActionEvent(app.getInputField(), ActionEvent.ACTION_PERFORMED, text));
        });
    }
}
