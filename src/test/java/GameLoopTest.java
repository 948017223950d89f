import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Rounds and turns: each side's turn in order, the round's end, the empty-hand skip and the end score. */
class GameLoopTest {
    Game game;
    Answers answers;

    void start() throws Exception {
        game = Answers.newGame("x");
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof Answers && ((Answers) t).app == game)
                answers = (Answers) t;
    }

    /** The answers to the next prompts, in order; after them the first offered answer is taken. */
    void answer(String... given) {
        for (String a : given)
            answers.script.add(a);
    }

    @Test
    void aRoundPlaysEachSideInTurnThenRefillsTheHands() throws Exception {
        start();
        Fortress side = game.getAiPlayer();
        // keep the hand at the draw phase, each turn's prompt, the empty-handed side stops placing
        answer("", "", "", "");
        java.util.List<Card> before = new java.util.ArrayList<Card>(side.getHandCards().cards);
        game.round = 1;
        game.playRound();
        assertEquals(2, game.getTurn());
        int kept = 0;
        for (Card c : before)
            if (side.getHandCards().positionOf(c) > 0)
                kept++;
        assertEquals(before.size() - 1, kept);
        assertEquals(game.getHandLimit(), side.getHandCards().size());
        // the played card went through the round's resolution to the discards
        for (Card c : before)
            if (side.getHandCards().positionOf(c) == 0)
                assertTrue(side.getDiscardPile().positionOf(c) > 0);
        assertEquals(0, side.getPendingCards().size());
        assertNull(side.slots[1]);
    }

    @Test
    void aPlayedCardScoresItsPointsAndIsPendingUntilTheRoundEnd() throws Exception {
        start();
        Fortress side = game.getAiPlayer();
        Card card = side.getHandCards().cardAt(1);
        card.points = 2;
        int energy = side.getEnergy();
        game.round = 1;
        game.current = side;
        // the first hand card, then the first action (play)
        answer("1", "");
        side.playTurn();
        assertEquals(energy + 2, side.getEnergy());
        assertSame(card, side.slots[1]);
        assertEquals(0, side.getHandCards().positionOf(card));
        assertTrue(side.getPendingCards().positionOf(card) > 0);
        side.resolvePending();
        assertTrue(side.getDiscardPile().positionOf(card) > 0);
        assertEquals(0, side.getPendingCards().size());
    }

    @Test
    void aTurnOnAnEmptyHandIsSkippedWithItsOnePoint() throws Exception {
        start();
        BattlePanel side = game.getHumanPlayer();
        assertEquals(0, side.getHandCards().size());
        game.round = 1;
        game.current = side;
        int asked = answers.given.size();
        answer("");
        side.playTurn();
        assertTrue(answers.given.size() > asked);
        assertEquals("", answers.given.get(asked));
        assertFalse(game.isCancelled());
        assertNull(side.slots[1]);
    }

    @Test
    void theGameEndsWhenASideReachesTheEndScore() throws Exception {
        start();
        Fortress side = game.getAiPlayer();
        side.energy = 38;
        side.addEnergyBy(1);
        assertFalse(game.isOver());
        side.addEnergyBy(1);
        assertTrue(game.isOver());
        assertTrue(game.hasWinner());
        assertSame(side, game.winner);
        assertEquals(40, game.getHighestEnergy());
        game.round = 2;
        game.playRound();
        assertEquals(0, game.getTurn());
    }
}
