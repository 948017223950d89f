// A 1-based list (move records, per-piece mana slots, journal side lists), selectable by the player it is offered to.
class ManaPool extends Constants {
    Game game;
    BattlePanel owner;

    ManaPool(Game game) {
        this(game, null);
    }

    ManaPool(Game game, BattlePanel owner) {
        super(game);
        this.game = game;
        this.owner = owner;
    }

    boolean isSelected(int i) {
        return chosen.contains(get(i));
    }
}
