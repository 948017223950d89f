/*
 * Drives placement, movement and the move phase of a local game with the human side forced onto
 * turn. Each test calls start first, which queues scripted answers on the game's Answers thread,
 * then puts units on spaces and calls march, playCards or the move phase, and checks where the
 * units end up. Results are read through cancellation, the discards, the board's selection and
 * marks, and the move journal.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Placement, movement with its journal, and the move phase, run from the human side's turn. */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class MoveTest {
    Game game;
    BattlePanel side;

    /** A local game with the human side on turn; the answers follow in order (0 skips a choice). */
    void start(String... answers) throws Exception {
        // Each test starts a fresh game, so queued answers and units never carry over.
        game = Answers.newGame("x");
        side = game.getHumanPlayer();
        game.current = side;
        // Finds the live Answers thread serving this game among all threads and appends the
        // answers, which are then consumed in the order given.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof Answers && ((Answers) t).app == game)
                for (String a : answers)
                    ((Answers) t).script.add(a);
    }

    /** A unit of the human side (strength and movement 1) on the given space. */
    Card2 unit(int space, char alignment) {
        Card2 card = new Card2(game, side, "", "", 1, 1, 1, 1, 1, 1, alignment, false, false, ' ', 0, 0, 0);
        game.getPiece(space).addCard(card);
        return card;
    }

    @Test
    void movementSpendsPointsAndMovesTheChosenUnit() throws Exception {
        start("1", "1", "2");
        Card2 card = unit(2, ' ');
        // Only the third answer differs from the rollback test: here the move stands and the unit
        // ends on space 3.
        side.march(1);
        assertFalse(game.isCancelled());
        assertSame(game.getPiece(3), card.getPiece());
    }

    @Test
    void aMoveThatEndsInConflictIsRolledBack() throws Exception {
        start("1", "1", "1");
        Card2 card = unit(2, ' ');
        side.march(1);
        assertTrue(game.isCancelled());
        assertSame(game.getPiece(2), card.getPiece());
    }

    @Test
    void unitsTakenFromAnEnemySpaceGoToTheDiscardsAndComeBack() throws Exception {
        // With the third answer 0 the choice is skipped, and the unit taken from space 4 goes to
        // the discards stamped with the current turn; restoreRemoved puts it back on space 4.
        start("1", "1", "0");
        Card2 card = unit(4, ' ');
        side.march(1);
        assertTrue(game.getDiscards().positionOf(card) > 0);
        assertEquals(game.getTurn(), card.getStamp());
        side.restoreRemoved();
        assertSame(game.getPiece(4), card.getPiece());
    }

    @Test
    void placementSpendsPointsOnAMarkedSpaceAndClosesTheMovePhase() throws Exception {
        start("1", "1", "1", "1");
        unit(2, 'e');
        EffectTemplateA template = new EffectTemplateA(game, side, "", "", 1, 1, 1, 1, 0, 0, 0);
        // The effect template is attached to space 9 and added to the side's cards before
        // playCards spends the four answers.
        template.attachTo(game.getPiece(9));
        side.cards.add(template);
        side.playCards(game.getPiece(2).countBlockers(side));
        assertFalse(game.isCancelled());
        assertSame(game.getPiece(2), game.getBoard().getSelectedPiece());
        assertNull(game.getPendingChoice());
    }

    @Test
    void theMovePhaseJournalsAStepAndUndoPutsItBack() throws Exception {
        start("1", "1");
        // Space 1 loses its attachments and passes to the human side before the move phase starts,
        // and moveUnits then moves the unit there.
        game.getPiece(1).clearAttachments();
        game.getPiece(1).setOwner(side);
        Card2 card = unit(2, ' ');
        game.startMoves();
        assertEquals(1, game.getBoard().markedCount());
        game.moveUnits(side, null, null);
        assertEquals(0, game.getBoard().markedCount());
        assertSame(game.getPiece(1), card.getPiece());
        // The journal records the step with the card in slot 1, and undoMoves returns the unit to
        // space 2 and empties the journal.
        CardGameBoard journal = game.getPendingChoice().getJournal();
        assertSame(card, journal.getSlotAt(1).getCard());
        game.getPendingChoice().undoMoves();
        assertSame(game.getPiece(2), card.getPiece());
        assertEquals(0, journal.getSlots().size());
    }

}
