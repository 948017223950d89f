// A card taken off a piece to the discards; undo puts it back on the piece.
class CardEffect extends Slot {
    BattlePanel side;

    CardEffect(Game game, CardGameBoard board, Card2 card, Piece from) {
        super(game, board, card, from);
        this.side = card.getSide();
    }

    void restore() {
        game.getDiscards().removeEntry(card);
        card.setSide(side);
        putBack(card, holder);
    }
}
