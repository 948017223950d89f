// A holding box on the map: keeps the markers that are not in play.
class Lane extends Piece {
    CardStack cards;

    Lane(Game game, DrawBoard drawBoard, String name, String regionName, char ownerCode, char kindCode, int power,
            int pointValue, char colorCode, boolean tapped, boolean enchanted, boolean flagAIn, boolean flagBIn,
            char costColorIn, char costColorAltIn, int col, int row) {
        super(game, drawBoard, name, regionName, ownerCode, kindCode, power, pointValue, colorCode, tapped, enchanted,
                flagAIn, flagBIn, costColorIn, costColorAltIn, col, row);
        cards = new CardStack(game);
    }

    Lane(Game game, DrawBoard drawBoard, String name, int col, int row) {
        super(game, drawBoard, name, col, row);
        cards = new CardStack(game);
    }

    CardStack getCards() {
        return cards;
    }

    void add(Card2 card) {
        // A card already in the stack, at a nonzero position, is not added again, and null is
        // ignored. Any other card goes in sorted.
        if (card != null && cards.positionOf(card) == 0)
            cards.addSorted(card);
    }

    void remove(Card2 card) {
        cards.removeEntry(card);
    }

    // takes the markers back from a piece
    void release(Piece piece) {
        // The loop walks a copy, so removing cards from the piece does not shift the indices it is
        // reading.
        CardStack attached = piece.getAttachments().copy();
        for (int i = 1; i <= attached.size(); i++)
            if (attached.getEntry(i) instanceof Modifier) {
                piece.removeCard(attached.getEntry(i));
                attached.getEntry(i).attachTo(null);
                attached.getEntry(i).setPlayed(false);
                add(attached.getEntry(i));
            }
    }
}
