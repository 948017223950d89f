// The group a card moves with on its piece.
class CardGroup {
    Card2 card;

    CardGroup(Card2 card) {
        this.card = card;
    }

    Card2 getCard() {
        return card;
    }

    boolean isHeldBy(Piece piece) {
        return card.getPiece() == piece;
    }

    BattlePanel getOwner() {
        return card.getOwner();
    }
}
