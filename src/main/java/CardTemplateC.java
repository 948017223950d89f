// A battle card: enhancer ('e'), instant ('i'), counter ('c') or special.
class CardTemplateC extends Card2 {
    CardTemplateC(Game game, BattlePanel owner, String type, String name, int strength, int defense, int movement,
            int reducedStrength, int reducedDefense, int reducedMovement, char alignment, boolean primary,
            char marker, int imageX, int imageY, int backX) {
        // The extra flag is always false for these cards.
        super(game, owner, type, name, strength, defense, movement, reducedStrength, reducedDefense, reducedMovement,
                alignment, primary, false, marker, imageX, imageY, backX);
    }

    boolean isBasic() {
        // An empty name marks a basic card.
        return name.length() == 0;
    }

    boolean isCounter() {
        return alignment == 'c';
    }

    boolean isInstant() {
        return alignment == 'i';
    }

    boolean isExpendable() {
        return !primary;
    }

    boolean appliesTo(Card2 card, boolean exact) {
        // An exact match needs both type and name; otherwise the type alone decides, so a template
        // of type x applies to every card of type x.
        if (exact)
            return card.type.equals(type) && card.name.equals(name);
        return card.type.equals(type);
    }
}
