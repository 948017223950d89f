/** The shared table: the cards the sides lay down this round, from the hand or from the discards. */
class Table {
    Game game;
    Constants cards;
    Constants sides;
    /**
     * cards, sides and fromHand are parallel lists: entry i of each describes the same placement,
     * so they must grow and shrink together.
     */
    Constants fromHand;

    Table(Game game) {
        this.game = game;
        cards = new Constants(game);
        sides = new Constants(game);
        fromHand = new Constants(game);
    }

    void place(Card card, BattlePanel side, boolean hand) {
        cards.add(card);
        sides.add(side);
        fromHand.add(Boolean.valueOf(hand));
        game.showLine(side.getLabel() + " " + card.getName());
    }

    int countFor(BattlePanel side) {
        int n = 0;
        for (int i = 1; i <= sides.size(); i++)
            if (sides.get(i) == side)
                n++;
        return n;
    }

    int getLeftCount() {
        return countFor(game.getHomePlayer());
    }

    int getRightCount() {
        return countFor(game.getAwayPlayer());
    }

    boolean isAutoInput() {
        return game.isAutoInput();
    }

    void clearTable() {
        while (cards.size() > 0) {
            // Each pass removes the last entry of all three lists, which keeps them aligned until
            // they are empty.
            cards.remove(cards.size());
            sides.remove(sides.size());
            fromHand.remove(fromHand.size());
        }
    }
}
