// A battle card aimed at cards of one target type.
class TargetedCard extends CardTemplateC {
    /**
     * The type a card must have for appliesTo to accept it, compared with String.equals, so case
     * matters.
     */
    String targetType;

    TargetedCard(Game game, BattlePanel owner, String type, String targetType, String name, int strength,
            int defense, int movement, int reducedStrength, int reducedDefense, int reducedMovement, char alignment,
            boolean primary, char marker, int imageX, int imageY, int backX) {
        super(game, owner, type, name, strength, defense, movement, reducedStrength, reducedDefense, reducedMovement,
                alignment, primary, marker, imageX, imageY, backX);
        this.targetType = targetType;
    }

    boolean appliesTo(Card2 card, boolean exact) {
        // A card of another type is always refused; with exact false a type match is enough, with
        // exact true the parent's appliesTo must also accept it.
        return card.type.equals(targetType) && (!exact || super.appliesTo(card, exact));
    }
}
