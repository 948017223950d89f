// A named effect card with full and reduced values.
class EffectCard extends Card2 {
    EffectCard(Game game, BattlePanel owner, String name, int strength, int defense, int movement,
            int reducedStrength, int reducedDefense, int reducedMovement, boolean primary, char marker, int imageX,
            int imageY, int backX) {
        // The type is fixed to an empty string, and two further arguments are fixed to a blank
        // character and false, so callers supply only the name, both value sets, the primary flag,
        // the marker and the image positions.
        super(game, owner, "", name, strength, defense, movement, reducedStrength, reducedDefense, reducedMovement,
                ' ', primary, false, marker, imageX, imageY, backX);
    }
}
