// A piece that soaks up points up to its power.
class Aura extends Piece {
    int stored = 0;
    /**
     * The side that last stored a nonzero amount; null until then.
     */
    BattlePanel chargedBy = null;

    Aura(Game game, DrawBoard drawBoard, String name, String regionName, char ownerCode, char kindCode, int power,
            int pointValue, char colorCode, boolean tapped, boolean enchanted, boolean flagAIn, boolean flagBIn,
            char costColorIn, char costColorAltIn, int col, int row) {
        super(game, drawBoard, name, regionName, ownerCode, kindCode, power, pointValue, colorCode, tapped, enchanted,
                flagAIn, flagBIn, costColorIn, costColorAltIn, col, row);
    }

    Aura(Game game, DrawBoard drawBoard, String name, int col, int row) {
        super(game, drawBoard, name, col, row);
    }

    /**
     * With power 5 and stored 3, absorbing 4 gives room 2, so 2 are stored and returned; power 0
     * or less means no cap, and stored above power clamps the result to 0.
     */
    int absorb(BattlePanel player, int points) {
        int room = power > 0 ? power - stored : points;
        int used = Math.max(0, Math.min(points, room));
        stored += used;
        if (used > 0)
            chargedBy = player;
        return used;
    }
}
