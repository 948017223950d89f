// A single named card with one flag.
class CardTemplateD extends Card2 {
    CardTemplateD(Game game, BattlePanel owner, String name, int strength, int defense, int movement,
            int reducedStrength, int reducedDefense, int reducedMovement, char alignment, boolean primary,
            char marker, int imageX, int imageY, int backX) {
        // Like CardTemplateB it has an empty type, but its extra flag is always false.
        super(game, owner, "", name, strength, defense, movement, reducedStrength, reducedDefense, reducedMovement,
                alignment, primary, false, marker, imageX, imageY, backX);
    }
}
