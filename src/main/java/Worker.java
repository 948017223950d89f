/*
 * Reads the session's input line by line on a daemon thread, adds each line to the app's pending
 * rolls, waits until enough seats exist, then asks the app to flush. The loop stops when the
 * stream ends, a read fails, the thread is interrupted or running is cleared, and the session is
 * then closed.
 */
import java.io.BufferedReader;
import java.io.IOException;

/** Receives the other side's lines into the game's pending rolls and hands them on to the queues. */
class Worker extends Thread {

    DiceRoller app;
    Session session;
    volatile boolean running = true;

    Worker(DiceRoller app) {
        this.app = app;
        this.session = app.getSession();
        setDaemon(true);
    }

    @Override
    public void run() {
        BufferedReader input = session == null ? null : session.getInput();
        try {
            String line;
            while (running && input != null && (line = input.readLine()) != null) {
                app.getPendingRolls().add(line);
                // A leading digit names the seat that must exist; "3x" waits for three seats,
                // while a one-character line or a non-digit (-1) never waits.
                int seat = line.length() > 1 ? Character.digit(line.charAt(0), 10) : 0;
                while (app.getSeats() == null || app.getSeats().size() < seat) {
                    Thread.sleep(app.pollDelayMs);
                }
                app.flushPending();
            }
        }
        catch (IOException ex) {
        }
        catch (InterruptedException ex) {
        }
        running = false;
        if (session != null) {
            session.close();
        }
    }

    void halt() {
        running = false;
        if (session != null) {
            session.close();
        }
        // Wakes the thread if it is sleeping in the seat wait.
        interrupt();
    }
}
