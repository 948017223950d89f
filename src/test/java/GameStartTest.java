import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class GameStartTest {
    @Test
    void newLocalGameSetsUpTheMapAndBothSides() throws Exception {
        Game game = Answers.newGame("x");
        // the map from map.txt: its spaces, their links and the regions with their owners
        assertEquals(10, game.getBoard().size());
        assertTrue(game.getPiece(7) instanceof Capital);
        assertTrue(game.getPiece(8) instanceof Carrier);
        assertTrue(game.getPiece(10) instanceof SelectableTerritory);
        assertTrue(game.getPiece(2).containsPiece(game.getPiece(3)));
        assertSame(game.getHumanPlayer(), game.getRegionAt(1).getOwner());
        assertSame(game.getAiPlayer(), game.getRegionAt(2).getOwner());
        // the sides in the engine's list
        assertEquals(2, game.getSeats().size());
        assertSame(game.getAiPlayer(), game.getOpponent(game.getHumanPlayer()));
        assertNotSame(game.getHomePlayer(), game.getAwayPlayer());
        // the Fortress side's deck, counters, and the units initCards put on the map
        Fortress side = game.getAiPlayer();
        assertEquals(55, side.abilityDeck.size());
        assertEquals(140, side.cards.size());
        Card2 named = new Card2(game, side, "type", "name", 1, 1, 1, 1, 1, 1, ' ', false, false, ' ', 0, 0, 0);
        side.cards.addSorted(named);
        assertSame(named, side.findByNameAndType("name", "type"));
        int placed = 0;
        for (int i = 1; i <= game.getBoard().size(); i++)
            placed += game.getPiece(i).attachmentSize();
        assertTrue(placed > 0);
        assertEquals(game.getHandLimit(), side.getHandCards().size());
        // the board area is the engine's scroll content and paints the map (art and hidden names stay blank)
        assertSame(game.getView(), game.scrollContent);
        assertSame(game.scrollPane, game.getView().getParent());
        game.getView().paint(new BufferedImage(400, 250, BufferedImage.TYPE_INT_RGB).getGraphics());
    }
}
