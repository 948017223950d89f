import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GameStartTest {
    @Test
    void newLocalGameSetsUpTheMapAndBothSides() throws Exception {
        Game game = Answers.newGame("x");
        assertTrue(game.getBoard().size() > 0);
        assertEquals(2, game.getDiceRows().size());
        assertTrue(game.getAiPlayer().cards.size() > 0);
    }
}
