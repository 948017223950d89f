// A marker that lives in a lane (its class letter) until it is played on a piece.
class Modifier extends CardTemplateC {
    Modifier(Game game, BattlePanel owner, String name, int strength, int defense, int movement,
            int reducedStrength, int reducedDefense, int reducedMovement, char alignment, boolean primary,
            int imageX, int imageY, int backX) {
        super(game, owner, "", name, strength, defense, movement, reducedStrength, reducedDefense, reducedMovement,
                alignment, primary, ' ', imageX, imageY, backX);
    }

    char laneKey() {
        return alignment;
    }

    // undoes a placement: back to the home lane, no longer played
    void restore() {
        if (piece != null)
            piece.removeCard(this);
        attachTo(null);
        played = false;
        game.laneFor(laneKey()).add(this);
    }
}
