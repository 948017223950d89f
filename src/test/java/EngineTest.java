/*
 * Tests the DiceRoller engine on its own: start-up, range questions, the readers, dice rolls, the
 * output log, save points and info windows. The final test uses a whole Game to cover seat order.
 * started builds an engine that asks an option between 2 and 4, answers the first prompt by typing
 * and the option by button, and waits until the engine is made. Later prompts run as FutureTasks
 * while the test types or clicks into the window that comes next.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.jupiter.api.Test;

class EngineTest {

    /** A local game engine with the option asked between 2 and 4: typed first answer, option by button. */
    static DiceRoller started(AtomicReference<DiceRoller> made) throws Exception {
        DiceRoller app = Prompts.engine(2, 4, made);
        Prompts.type(Prompts.next(app), "n");
        RollWindow option = Prompts.next(app);
        // The option window offers one button per value from 2 to 4, plus one with an empty label.
        assertEquals("[2, 3, 4, ]", option.labels.toString());
        Prompts.click(option, "3");
        // Waits at most 200 × 25 ms, that is 5 s, for the engine to appear in made.
        for (int i = 0; i < 200 && made.get() == null; i++) {
            Thread.sleep(25);
        }
        return app;
    }

    @Test
    void startUpAsksTheOptionInRangeAndStartsALocalGame() throws Exception {
        AtomicReference<DiceRoller> made = new AtomicReference<DiceRoller>();
        DiceRoller app = started(made);
        assertSame(app, made.get());
        assertEquals(3, app.getGameOption());
        assertTrue(app.isLocalGame());
        assertEquals(0, app.getSeats().size());
        assertNull(app.getSession());
    }

    @Test
    void rangeIsAskedByButtonsOrTypedAgainUntilInRangeAndStopEndsIt() throws Exception {
        DiceRoller app = started(new AtomicReference<DiceRoller>());
        FutureTask<Integer> asked = Prompts.call(() -> app.askNumberInRange(2, 4, "", null, false));
        // -2 and 7 lie outside 2..4 and are asked again; 4 is accepted.
        Prompts.type(Prompts.next(app), "-2");
        Prompts.type(Prompts.next(app), "7");
        Prompts.type(Prompts.next(app), "4");
        assertEquals(4, Prompts.result(asked));
        FutureTask<Integer> below = Prompts.call(() -> app.askNumberInRange(1, -2, "", null, false));
        RollWindow buttons = Prompts.next(app);
        // With the bounds given as 1 and -2, the buttons still run upward from -2 to 1.
        assertEquals("[-2, -1, 0, 1, ]", buttons.labels.toString());
        Prompts.click(buttons, "-1");
        assertEquals(-1, Prompts.result(below));
        FutureTask<Integer> stopped = Prompts.call(() -> app.askNumberTyped(2, 4, "", null, true));
        Prompts.type(Prompts.next(app), "-17");
        // With the final flag true, the typed -17 is returned even though it is outside the range,
        // and a stop is requested.
        assertEquals(-17, Prompts.result(stopped));
        assertTrue(app.isStopRequested());
    }

    @Test
    void readersTakeTypedAndButtonAnswers() throws Exception {
        DiceRoller app = started(new AtomicReference<DiceRoller>());
        FutureTask<String> word = Prompts.call(() -> Prompts.shown(app).readWord(null));
        Prompts.type(Prompts.next(app), "two words");
        assertEquals("two words", Prompts.result(word));
        FutureTask<String> input = Prompts.call(() -> Prompts.shown(app).readInput(null));
        Prompts.type(Prompts.next(app), "yes");
        // Typed "yes" is read as "Y", "0" as the digit 10, and the non-number "x" as -99.
        assertEquals("Y", Prompts.result(input));
        FutureTask<Integer> digit = Prompts.call(() -> Prompts.shown(app).readDigit(null));
        Prompts.type(Prompts.next(app), "0");
        assertEquals(10, Prompts.result(digit));
        FutureTask<Integer> number = Prompts.call(() -> Prompts.shown(app).readNumber(null));
        Prompts.type(Prompts.next(app), "x");
        assertEquals(-99, Prompts.result(number));
        int before = app.getResultLog().size();
        FutureTask<String> answer = Prompts.call(() -> {
            RollWindow w = new RollWindow(app);
            w.addButton("", "k");
            app.showRollDialog(w);
            return app.readAnswer();
        });
        Prompts.click(Prompts.next(app), "");
        // A button's command is read upper-cased, "k" giving "K", and adds one entry to the result
        // log.
        assertEquals("K", Prompts.result(answer));
        assertEquals(before + 1, app.getResultLog().size());
    }

    @Test
    void diceAreRolledLoggedAndRecorded() throws Exception {
        DiceRoller app = started(new AtomicReference<DiceRoller>());
        // Drains the result log and clears the output, so only these rolls are checked.
        while (app.getResultLog().size() > 0) {
            app.getResultLog().take();
        }
        app.outputArea.setText("");
        int total = app.rollDice(3, "");
        int sides = app.rollDiceSides(2, 8, "");
        String expected = "";
        int sum = 0;
        for (int i = 1; i <= 5; i++) {
            String line = app.getResultLog().take();
            // Each of the five rolled dice is logged as '0' followed by its value; the first three
            // are six-sided, the last two eight-sided.
            assertEquals('0', line.charAt(0));
            int die = Integer.parseInt(line.substring(1));
            assertTrue(die >= 1 && die <= (i <= 3 ? 6 : 8));
            sum += die;
            // The output should show each die, then after the third the three-dice sum followed by
            // "28", and after the fifth the two-dice sum (sum - total); spaces are dropped before
            // comparing.
            expected += die + (i == 3 ? sum + "28" : i == 5 ? "" + (sum - total) : "");
        }
        assertEquals(sum, total + sides);
        assertTrue(app.outputArea.getText().replace(" ", "").endsWith(expected), app.outputArea.getText());
    }

    @Test
    void logIsTrimmedAndSavePointPausesALocalGame() throws Exception {
        DiceRoller app = started(new AtomicReference<DiceRoller>());
        String line = "x".repeat(99);
        for (int i = 0; i < 300; i++) {
            // 300 lines of 99 x's plus a digit and a newline are 30300 characters, so the trimmed
            // output must stay at or under 25100 and end with the last line, digit 9.
            app.showLine(line + (i % 10));
        }
        String text = app.outputArea.getText();
        assertTrue(text.length() <= 25100, "" + text.length());
        assertTrue(text.endsWith(line + "9\n"));
        int recorded = app.getResultLog().size();
        FutureTask<Object> saved = Prompts.call(() -> {
            app.addSavePoint("a");
            return null;
        });
        // In a local game the first save point opens a window that must be clicked before
        // addSavePoint returns.
        Prompts.click(Prompts.next(app), "");
        Prompts.result(saved);
        app.addSavePoint("a");
        LogEntry point = (LogEntry) app.savePoints.get(1);
        // After both calls one save point is held, and it records the result-log count taken
        // before them.
        assertEquals(1, app.savePoints.size());
        assertEquals(recorded, point.getCount());
    }

    @Test
    void infoWindowsKeepTheirPlace() throws Exception {
        DiceRoller app = started(new AtomicReference<DiceRoller>());
        app.showInfoWindow(null, "");
        RollWindow first = app.getSecondDialog();
        assertTrue(first instanceof InfoWindow && first.isVisible());
        Thread.sleep(500);
        first.setLocation(300, 200);
        Thread.sleep(500);
        History lines = new History(app);
        lines.add("");
        lines.add("");
        app.showInfoWindow(null, lines);
        // Showing a second info window disposes the first, and the new one opens where the first
        // was moved to.
        assertFalse(first.isDisplayable());
        assertEquals(new Point(300, 200), app.getSecondDialog().getLocation());
        app.closeSecondDialog();
        assertNull(app.getSecondDialog());
    }

    @Test
    void seatOrderIsChosenAndSeatAnswersAreRecordedWithTheirTime() throws Exception {
        Game game = Answers.newGame("x");
        while (game.getResultLog().size() > 0) {
            game.getResultLog().take();
        }
        GamePanel first = game.seatAt(1);
        int reads = first.getReadCount();
        int total = game.getTotalElapsed();
        FutureTask<Object> seats = Prompts.call(() -> {
            game.chooseTurnOrder();
            return null;
        });
        // The 200 ms before typing the answer shows up in the recorded elapsed time, which must be
        // at least 200.
        Thread.sleep(200);
        Prompts.type(Prompts.next(game), "2");
        Prompts.result(seats);
        assertEquals(0, game.seatAt(2).getOrder());
        assertEquals(1, first.getOrder());
        assertSame(first, game.getCurrentSeat());
        // Answer "2" puts seat 2 first, while seat 1 becomes the current seat and seat 2 is the
        // local one.
        assertSame(game.seatAt(2), game.findLocalSeat());
        assertEquals("12", game.getResultLog().take());
        int elapsed = Integer.parseInt(game.getResultLog().take().substring(1));
        assertTrue(elapsed >= 200, "" + elapsed);
        assertEquals(reads + 2, first.getReadCount());
        // The prompt counts two reads for seat 1 and adds its elapsed time to the game's total.
        assertEquals(total + elapsed, game.getTotalElapsed());
        game.setHeaderShown(false);
        game.logTurn(first, "b");
        game.logTurn(first, "c");
        // With the header flag off, the seat's header appears once before "b", and "c" follows
        // with no header.
        assertTrue(game.outputArea.getText().endsWith(first.getHeader() + "bc"));
    }
}
