/*
 * Wraps an ArrayList of Pieces behind 1-based positions: get and remove(int) subtract one, and
 * indexOf adds one, so a piece not in the list gives 0.
 */
import java.util.ArrayList;

// A 1-based list of Pieces (placed tokens, journal lists).
class Effects {
    Game game;
    ArrayList<Piece> pieces = new ArrayList<Piece>();

    Effects(Game game) {
        this.game = game;
    }

    int size() {
        return pieces.size();
    }

    Piece get(int index) {
        return pieces.get(index - 1);
    }

    void add(Piece piece) {
        pieces.add(piece);
    }

    int indexOf(Piece piece) {
        return pieces.indexOf(piece) + 1;
    }

    /**
     * Matches by reference, so a piece added twice counts 2, while remove(Piece) drops only the
     * first entry that equals it.
     */
    int countOf(Piece piece) {
        int count = 0;
        for (Piece p : pieces)
            if (p == piece)
                count++;
        return count;
    }

    void remove(int index) {
        pieces.remove(index - 1);
    }

    void remove(Piece piece) {
        pieces.remove(piece);
    }
}
