/**
 * Passes every constructor argument to Card2 unchanged and in the same order, adding no state;
 * unlike EffectCard, the caller chooses type, alignment and extra.
 */
class FastCard extends Card2 {
    FastCard(Game game, BattlePanel owner, String type, String name, int strength, int defense, int movement,
            int reducedStrength, int reducedDefense, int reducedMovement, char alignment, boolean primary,
            boolean extra, char marker, int imageX, int imageY, int backX) {
        super(game, owner, type, name, strength, defense, movement, reducedStrength, reducedDefense, reducedMovement,
                alignment, primary, extra, marker, imageX, imageY, backX);
    }
}
