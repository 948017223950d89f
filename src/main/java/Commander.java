// A piece whose controlling side can differ from its owner and can change hands.
class Commander extends Piece {
    /**
     * When set, this side overrides the piece's own controller in getController.
     */
    BattlePanel controller = null;
    BattlePanel previousHolder = null;

    Commander(Game game, DrawBoard drawBoard, String name, String regionName, char ownerCode, char kindCode,
            int power, int pointValue, char colorCode, boolean tapped, boolean enchanted, boolean flagAIn,
            boolean flagBIn, char costColorIn, char costColorAltIn, int col, int row) {
        super(game, drawBoard, name, regionName, ownerCode, kindCode, power, pointValue, colorCode, tapped, enchanted,
                flagAIn, flagBIn, costColorIn, costColorAltIn, col, row);
    }

    Commander(Game game, DrawBoard drawBoard, String name, int col, int row) {
        super(game, drawBoard, name, col, row);
    }

    void setController(BattlePanel player) {
        // Only one earlier holder is remembered: a second change overwrites it, and resetCommander
        // restores that one value without clearing it.
        previousHolder = controller;
        controller = player;
    }

    BattlePanel getController() {
        if (controller != null)
            return controller;
        return super.getController();
    }

    boolean isReservedFor(BattlePanel player) {
        return controller != null && controller != player;
    }

    boolean isDiscardedFor(BattlePanel player) {
        // Applies only while no controller is set, and needs a current owner other than the
        // player.
        return controller == null && currentOwner != null && currentOwner != player;
    }

    void resetCommander() {
        controller = previousHolder;
    }
}
