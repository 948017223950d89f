// A single named unit card (no type of its own).
class CardTemplateB extends Card2 {
    /**
     * Fixes the type to an empty string, so CardTemplateC.appliesTo matches it only through a
     * template whose type is empty too.
     */
    CardTemplateB(Game game, BattlePanel owner, String name, int strength, int defense, int movement,
            int reducedStrength, int reducedDefense, int reducedMovement, char alignment, boolean primary,
            boolean extra, char marker, int imageX, int imageY, int backX) {
        super(game, owner, "", name, strength, defense, movement, reducedStrength, reducedDefense, reducedMovement,
                alignment, primary, extra, marker, imageX, imageY, backX);
    }
}
