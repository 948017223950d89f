// A card that only counts for a limited time.
class TimedCard extends Card2 {
    TimedCard(Game game, BattlePanel owner, String name, int strength, int defense, int movement,
            int reducedStrength, int reducedDefense, int reducedMovement, char alignment, boolean primary,
            char marker, int imageX, int imageY, int backX) {
        // Passes an empty type and false where UnitCard passes its own extra flag, so every timed
        // card gets the same type and extra value.
        super(game, owner, "", name, strength, defense, movement, reducedStrength, reducedDefense, reducedMovement,
                alignment, primary, false, marker, imageX, imageY, backX);
    }
}
