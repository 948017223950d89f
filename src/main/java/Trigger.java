// The report counters of a piece as they were before a move cleared them (Piece.leaveFrom).
class Trigger extends Extra {
    int damageCount;
    BattlePanel reportTarget;

    Trigger(Game game, Piece piece) {
        super(game, piece);
        this.damageCount = piece.damageCount;
        this.reportTarget = piece.reportTarget;
    }

    void release() {
        piece.damageCount = damageCount;
        piece.reportTarget = reportTarget;
    }
}
