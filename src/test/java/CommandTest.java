/*
 * Tests answering prompts through the user interface rather than the Answers script. The first
 * test covers the input line in the normal and compact layouts. The second covers the board's
 * right-click menu, whose entries mirror the open roll window. Each prompt is started as a
 * FutureTask off the test thread, so the test can act on the window while the prompt waits.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.FutureTask;
import org.junit.jupiter.api.Test;

class CommandTest {

    @Test
    void inputLineAnswersThePromptInBothLayoutsAndAnEmptyLineDoesNothing() throws Exception {
        Game game = Answers.newGame("x");
        FutureTask<String> first = Prompts.call(() -> Prompts.shown(game).readWord(game.seatAt(1)));
        RollWindow window = Prompts.next(game);
        // An empty line must leave the prompt open; the 300 ms pause gives it time to be taken,
        // and the window stays visible.
        Prompts.enter(game, "");
        Thread.sleep(300);
        assertFalse(first.isDone());
        assertTrue(window.isVisible());
        Prompts.enter(game, "a b");
        assertEquals("a b", Prompts.result(first));
        // A line that answers the prompt also empties the input field.
        assertEquals("", game.getInputField().getText());
        // The layout is rebuilt on the event thread, and the same prompt is answered again through
        // the new layout.
        EventQueue.invokeAndWait(() -> game.buildCompactLayout());
        FutureTask<String> second = Prompts.call(() -> Prompts.shown(game).readWord(game.seatAt(1)));
        Prompts.next(game);
        Prompts.enter(game, "c");
        assertEquals("c", Prompts.result(second));
    }

    @Test
    void boardMenuOffersThePromptsAnswersAndAnswersIt() throws Exception {
        Game game = Answers.newGame("x");
        FutureTask<Object> seats = Prompts.call(() -> {
            game.chooseTurnOrder();
            return null;
        });
        RollWindow window = Prompts.next(game);
        BoardView view = game.getView();
        // Presses the right button at (5, 5), which opens the board's menu.
        EventQueue.invokeAndWait(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        ContextMenu menu = view.menu;
        // The menu has one item per label of the open window; item 2 carries command 1.
        assertEquals(window.labels.size(), menu.items.size());
        CommandMenuItem item = (CommandMenuItem) menu.items.get(2);
        assertEquals(window.commands.get(1), item.command);
        EventQueue.invokeAndWait(() -> item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "")));
        Prompts.result(seats);
        // Choosing that item answers the seat-order prompt, giving seat 2 order 0 and seat 1 order
        // 1.
        assertEquals(0, game.seatAt(2).getOrder());
        assertEquals(1, game.seatAt(1).getOrder());
    }
}
