/** The attack being resolved: who attacks, with which piece, and the piece it is blocked at. */
class Attack {
    BattlePanel owner;
    Piece attacker;
    Piece blockedPiece;
    boolean blocking;

    Attack(BattlePanel owner, Piece attacker, Piece blockedPiece, boolean blocking) {
        this.owner = owner;
        this.attacker = attacker;
        this.blockedPiece = blockedPiece;
        this.blocking = blocking;
    }

    BattlePanel getOwner() {
        return owner;
    }

    Piece getAttacker() {
        return attacker;
    }

    Piece getBlockedPiece() {
        return blockedPiece;
    }

    boolean isBlocking() {
        return blocking;
    }
}
