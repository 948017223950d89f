/*
 * Each test calls start first, which builds a local game through Answers and makes the Fortress
 * side the current one; the game and side fields are shared by all helpers. Cards are moved from
 * the side's own box onto spaces with put, and the answers to the prompts that follow are queued
 * on the game's Answers thread. The test then calls the side's phase method directly and checks
 * where the cards ended up, who owns the space, the points and how many log lines were added.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Attacks, sieges and effect points, run for the side on turn as its move phase and its phases run them. */
class AttackTest {
    Game game;
    Fortress side;

    /** A local game with the Fortress side on turn. */
    void start() throws Exception {
        game = Answers.newGame("x");
        side = game.getAiPlayer();
        game.current = side;
    }

    /** The answers to the next prompts, in order ("" cancels a choice). */
    void answer(String... answers) {
        // Only the Answers thread whose app is this game gets the answers; once its script is used
        // up it answers with the first offered command.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof Answers && ((Answers) t).app == game)
                for (String a : answers)
                    ((Answers) t).script.add(a);
    }

    /** Moves n ready cards of the given kind from the side's own box to a space. */
    Card2[] put(Class<?> kind, int n, int space) {
        // For each of the n cards the scan restarts at box position 1 and takes the first ready
        // card of the kind, so n=2 moves two different cards; slots stay null if too few match.
        Card2[] moved = new Card2[n];
        Piece box = side.findSelfUnit();
        for (int k = 0; k < n; k++)
            for (int j = 1; j <= box.getAttachments().size(); j++) {
                Card2 c = box.getAttachments().getEntry(j);
                if (kind.isInstance(c) && c.isReady()) {
                    box.removeCard(c);
                    game.getPiece(space).addCard(c);
                    moved[k] = c;
                    break;
                }
            }
        return moved;
    }

    int logLines() {
        // The -1 limit keeps trailing empty pieces, so a final newline counts as a line; the tests
        // only compare differences.
        return game.outputArea.getText().split("\n", -1).length;
    }

    /** The position of the first attacking card (a named unit) among the side's own cards. */
    String firstUnit() {
        CardStack box = side.findSelfUnit().getAttachments();
        for (int j = 1; j <= box.size(); j++)
            if (box.getEntry(j) instanceof CardTemplateA)
                return "" + j;
        // "0" when the box holds no CardTemplateA; positions are 1-based and are given as prompt
        // answers.
        return "0";
    }

    Card2 unitAt(String position) {
        return side.findSelfUnit().getAttachments().getEntry(Integer.parseInt(position));
    }

    @Test
    void anAttackMovesTheCardOntoTheTargetAndSendsThePaidCardsAway() throws Exception {
        start();
        Card2[] step = put(CardTemplateC.class, 2, 4);
        Modifier marker = side.cards.markerAt(1);
        Lane lane = game.getPiece(4).getLane();
        game.getPiece(4).addCard(marker);
        String unit = firstUnit();
        Card2 attacker = unitAt(unit);
        Piece four = game.getPiece(4);
        int first = four.getAttachments().positionOf(step[0]);
        int second = four.getAttachments().positionOf(step[1]);
        int lines = logLines();
        // The answers are the first action, the attacking unit's box position, then the two paid
        // cards by position, the second one lowered by one, and finally "1".
        answer("1", unit, "" + first, "" + (second - 1), "1");
        // as the move phase ends (TurnController.processActions)
        side.resolveCards(side.findSelfUnit().getAttachments().copy(), true, 1);
        assertFalse(game.isCancelled());
        assertSame(four, attacker.getPiece());
        assertTrue(attacker.isFaceUp());
        assertNull(four.preview);
        // Whichever paid card reached the recycler is the target; the other must be in the discard
        // unit and gone from space 4.
        Card2 target = step[0].getPiece() == side.findRecycler() ? step[0] : step[1];
        Card2 starter = target == step[0] ? step[1] : step[0];
        assertTrue(side.findRecycler().getAttachments().positionOf(target) > 0);
        assertTrue(side.findDiscardUnit().getAttachments().positionOf(starter) > 0);
        assertEquals(0, four.getAttachments().positionOf(starter));
        assertTrue(lane.getCards().positionOf(marker) > 0);
        assertEquals(0, four.getAttachments().positionOf(marker));
        // The attack adds at least four log lines.
        assertTrue(logLines() >= lines + 4);
    }

    @Test
    void aCancelledAttackGivesThePaidCardsBack() throws Exception {
        start();
        Card2[] step = put(CardTemplateC.class, 2, 4);
        Piece four = game.getPiece(4);
        String unit = firstUnit();
        Card2 attacker = unitAt(unit);
        // The final "" cancels, so the attacker returns to the box and both paid cards stay on
        // space 4.
        answer("1", unit, "1", "1", "");
        side.resolveCards(side.findSelfUnit().getAttachments().copy(), true, 1);
        assertTrue(game.isCancelled());
        assertSame(side.findSelfUnit(), attacker.getPiece());
        assertSame(four, step[0].getPiece());
        assertSame(four, step[1].getPiece());
        assertEquals(2, four.getAttachments().size());
        assertNull(four.preview);
    }

    @Test
    void aSiegeRollAboveTheFortificationTakesTheSpace() throws Exception {
        start();
        Piece two = game.getPiece(2);
        put(CardTemplateC.class, 1, 2);
        // A single C card on space 2 is enough to make it overwhelmed.
        assertTrue(two.isOverwhelmed());
        game.startMoves();
        assertTrue(game.getBoard().pendingAttacks() > 0);
        game.setJoined(true);
        // With the game joined, rolls are taken from the roll queue; a roll of 1 leaves power at 1
        // and the human side keeps the space.
        game.getRollQueue().add("1");
        two.announceAttack();
        assertEquals(1, two.power);
        assertSame(game.getHumanPlayer(), two.getOwner());
        int points = game.points;
        int lines = logLines();
        // A roll of 2 brings power to 0, hands the space to the Fortress side and adds its point
        // value to the game's points.
        game.getRollQueue().add("2");
        two.announceAttack();
        assertEquals(0, two.power);
        assertSame(side, two.getOwner());
        assertEquals(points + two.getPointValue(), game.points);
        assertTrue(logLines() > lines);
    }

    @Test
    void aRollWithinTheStacksStrengthPlacesACounterThatDecaysWhenLeft() throws Exception {
        start();
        Piece three = game.getPiece(3);
        put(CardTemplateC.class, 1, 3);
        game.setJoined(true);
        // A roll equal to the stack's strength places one damage counter reported to the side; the
        // later roll of 6 adds none.
        game.getRollQueue().add("" + three.getAttachments().getStrength());
        three.announceAttack();
        assertEquals(1, three.damageCount);
        assertSame(side, three.reportTarget);
        game.getRollQueue().add("6");
        three.announceAttack();
        assertEquals(1, three.damageCount);
        // Leaving the space clears both the counter and its report target.
        three.clearSpell();
        assertEquals(0, three.damageCount);
        assertNull(three.reportTarget);
    }

    @Test
    void effectPointsAreAbsorbedByTheSidesCardsOrAllocatedAndANegativeAmountRemovesCards() throws Exception {
        start();
        // only space 4 holds cards in the attack phase's spaces: 3 double cards fit 4 points
        Piece box = side.findSelfUnit();
        Piece four = game.getPiece(4);
        Card2[] step = put(CardTemplateC.class, 3, 4);
        // Empties the box onto space 9, so that of the attack phase's spaces only space 4 holds
        // cards.
        while (box.getAttachments().size() > 0) {
            Card2 c = box.getAttachments().getEntry(1);
            box.removeCard(c);
            game.getPiece(9).addCard(c);
        }
        side.beginAttack();
        assertEquals(0, four.getAttachments().size());
        assertTrue(step[0].isDestroyed());
        // 5 double cards do not fit: the player gives them up one by one until the 4 points are spent
        CardStack rest = game.getPiece(9).getAttachments().copy();
        // Walks the copy by position and moves ready double cards until five are on space 4; k
        // counts only the cards moved.
        for (int j = 1, k = 0; k < 5; j++) {
            Card2 c = rest.getEntry(j);
            if (c.isReady() && c.isDouble()) {
                game.getPiece(9).removeCard(c);
                four.addCard(c);
                k++;
            }
        }
        side.beginAttack();
        // Four points are spent by giving up four of the five cards, so one is left.
        assertEquals(1, four.getAttachments().size());
        // a negative amount: the player picks the space and a card to remove
        int discards = game.getDiscards().size();
        // The player's choice comes from the queued script or the first offered command; one card
        // goes to the discards.
        side.applyEffect(-1, "");
        assertEquals(0, four.getAttachments().size());
        assertEquals(discards + 1, game.getDiscards().size());
    }

    @Test
    void performAttacksSpendsThePoolsEarnedFromCards() throws Exception {
        start();
        // Selecting option 5 gives 2 strikes, 3 bonus points and 4 points.
        side.onSelect(5);
        assertEquals(2, side.getStrikes());
        assertEquals(3, side.getBonusPoints());
        assertEquals(4, side.getPoints());
        // with the hidden names blank this one switch is the option that costs 2 points and closes every effect counter
        game.getFlag("").setEnabled(true);
        int lines = logLines();
        side.performAttacks();
        // The enabled option costs 2 points and writes at least seven log lines.
        assertEquals(2, side.getPoints());
        assertTrue(logLines() >= lines + 7);
    }

    @Test
    void aMarkerPlayedOnASpaceClaimsItAndGoesBackToItsLaneWhenWithdrawn() throws Exception {
        start();
        Piece two = game.getPiece(2);
        Modifier marker = side.cards.markerAt(1);
        // Moves the marker from its own lane into the lane keyed by space 2's colour code, so the
        // space can be marked playable.
        game.laneFor(marker.laneKey()).remove(marker);
        game.laneFor(two.getColorCode()).add(marker);
        game.getBoard().markPlayable();
        Constants marked = game.getBoard().markedPieces(false);
        // markedPieces is 1-based; the queued answer is space 2's index in that list.
        for (int k = 1; k <= marked.size(); k++)
            if (marked.get(k) == two)
                answer("" + k);
        int points = game.points;
        side.playMarkers(1, false, true, null);
        assertSame(two, marker.getPiece());
        assertEquals(points + two.getPointValue(), game.points);
        answer("1");
        // Withdrawing with answer "1" clears the marker's space and returns it to the lane of its
        // own key.
        side.withdrawMarkers(1);
        assertNull(marker.getPiece());
        assertTrue(game.laneFor(marker.laneKey()).getCards().positionOf(marker) > 0);
    }
}
