/*
 * Builds small hex and square grids and checks what their cells derive once linked: neighbours,
 * shared sides, lookup by coordinates, reach within a step budget, and corner-or-crossing tests on
 * lines between cells. Further tests cover float-tolerant side matching, locks and closed borders
 * that block reach, one-step path cost spreading, and marks that are saved, reset and restored in
 * stack order. The helpers add every cell first and call linkAllCells once, and every neighbour
 * and edge assertion reads what that call set up.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GridTest {
    /**
     * Columns run from 10 up to lastCol and rows from 0 up to lastRow, so hexGrid(12, 2) holds
     * three columns of three cells, nine in all.
     */
    static HexGrid hexGrid(int lastCol, int lastRow) {
        HexGrid g = new HexGrid(null, lastCol, lastRow);
        for (int c = 10; c <= lastCol; c++)
            for (int r = 0; r <= lastRow; r++) g.add(new HexTerritory(null, g, c, r));
        // Linking comes after the last add, so each cell's neighbours already exist when it is
        // linked.
        g.linkAllCells();
        return g;
    }

    /**
     * One row of n cells at row 1, chained left to right: (1,1), (2,1), (3,1) for n = 3.
     */
    static SquareGrid squareRow(int n) {
        SquareGrid g = new SquareGrid(null, n, 1);
        for (int c = 1; c <= n; c++) g.add(new SquareTerritory(null, g, c, 1));
        g.linkAllCells();
        return g;
    }

    @Test
    void buildsAndLinksGridsAndAnswersNeighboursReachAndLineOfSight() {
        HexGrid hex = hexGrid(12, 2);
        HexTerritory h11 = hex.findCell(11, 1), left = hex.findCell(10, 1), right = hex.findCell(12, 1);
        // Per this expectation, nine hex cells in three columns of three share 16 sides.
        assertEquals(16, hex.edges.size());
        assertSame(hex.findCell(11, 0), h11.getTopNeighbor());
        assertSame(hex.findCell(12, 2), h11.getLowerRightNeighbor());
        // The single-number lookup reads 1202 as column 12, row 2, the same cell findCell(12, 2)
        // returns.
        assertSame(hex.findCell(12, 2), hex.cellAt(1202));
        assertNull(hex.findCell(13, 0));
        assertNull(hex.findCell(10, 0).getUpperLeftNeighbor());
        // From (10,0) to (12,2) takes three steps, so a budget of 2 fails and 3 succeeds.
        assertFalse(hex.findCell(10, 0).canReach(hex.findCell(12, 2), 2));
        assertTrue(hex.findCell(10, 0).canReach(hex.findCell(12, 2), 3));
        // The line (10,1)-(12,1) runs along the top side of (11,1): a corner, not a crossing.
        assertSame(hex.findCell(11, 0), h11.findCornerBetween(left, right));
        assertFalse(h11.touchesBetween(left, right));
        assertTrue(h11.touchesBetween(left, hex.findCell(12, 2)));

        SquareGrid sq = new SquareGrid(null, 3, 3);
        for (int c = 1; c <= 3; c++)
            for (int r = 1; r <= 3; r++) sq.add(new SquareTerritory(null, sq, c, r));
        sq.linkAllCells();
        // A 3 by 3 square grid has 6 shared vertical sides and 6 shared horizontal ones, giving
        // 12.
        assertEquals(12, sq.edges.size());
        assertSame(sq.findCell(2, 1), sq.findCell(2, 2).getTopNeighbor());
        assertNull(sq.findCell(4, 1));
        // Corner to corner needs four orthogonal steps, so a budget of 3 is one short.
        assertFalse(sq.findCell(1, 1).canReach(sq.findCell(3, 3), 3));
        assertTrue(sq.findCell(1, 1).canReach(sq.findCell(3, 3), 4));
    }

    @Test
    void sidesMatchDespiteFloatRounding() {
        // In these cells the shared side's float ends differ in the last bits.
        HexGrid hex = hexGrid(12, 9);
        HexTerritory h = hex.findCell(11, 5);
        assertSame(h, hex.findCell(11, 4).getBottomNeighbor());
        assertSame(h, hex.findCell(10, 6).getUpperRightNeighbor());
        assertNotNull(hex.findCell(10, 6).getEdgeTo(h));
        assertSame(hex.findCell(11, 4), h.findCornerBetween(h.getUpperLeftNeighbor(), h.getUpperRightNeighbor()));

        // matches ignores endpoint order and tolerates differences of about 1e-5, but not 0.01 or
        // a shifted segment.
        Edge2 side = new Edge2(1, 1, 2, 1);
        assertTrue(side.matches(new Edge2(2.00001f, 1.00001f, 1, 0.99999f)));
        assertFalse(side.matches(new Edge2(1, 1.01f, 2, 1.01f)));
        assertFalse(side.matches(new Edge2(2, 1, 3, 1)));
        // A segment through the side's middle crosses it, while one that only touches its end at x
        // = 2 does not.
        assertTrue(side.crosses(new Edge2(1.5f, 0, 1.5f, 2)));
        assertFalse(side.crosses(new Edge2(2, 0, 2, 2)));
    }

    @Test
    void reachSpendsTheBudgetAndStopsAtLockedCellsAndClosedBorders() {
        SquareGrid g = squareRow(3);
        SquareTerritory a = g.findCell(1, 1), b = g.findCell(2, 1), c = g.findCell(3, 1);
        assertTrue(a.canReach(c, 2));
        assertFalse(a.canReach(c, 1));
        // canReachWithin holds for a budget of 2 and fails for 3 on this two-step path.
        assertTrue(a.canReachWithin(c, 2));
        assertFalse(a.canReachWithin(c, 3));
        // A frozen start cell blocks every route, even with a budget of 5.
        a.setFrozen(true);
        assertFalse(a.canReach(c, 5));
        a.setFrozen(false);
        b.setLocked(true);
        assertFalse(a.canReach(c, 5));
        assertFalse(a.reachesFrom(c));
        b.setLocked(false);
        // Selecting the end of the middle cell's border 2 closes the only route along the row.
        b.getBorder(2).setEndSelected(true);
        assertFalse(a.canReach(c, 5));
        b.getBorder(2).setEndSelected(false);
        // propagatePathCost only updates direct neighbours with cost plus 1: b gets 1, c keeps the
        // 9999 default until b propagates and gives it 2.
        a.setPathCost(0);
        a.propagatePathCost();
        assertEquals(1, b.getPathCost());
        assertEquals(9999, c.getPathCost());
        b.propagatePathCost();
        assertEquals(2, c.getPathCost());
    }

    @Test
    void marksFloodAndAreUndone() {
        SquareGrid g = squareRow(3);
        SquareTerritory a = g.findCell(1, 1), b = g.findCell(2, 1), c = g.findCell(3, 1);
        // The marked middle cell stops the flood from a, so c stays unmarked, while reachesFrom
        // still reports a path.
        b.setMarked(true);
        a.markReachable(false);
        assertFalse(c.isMarked());
        assertTrue(a.reachesFrom(c));
        b.setPathCost(4);
        // saveAndReset stores the state, then clears the mark and sets the cost back to 9999.
        b.saveAndReset();
        assertFalse(b.isMarked());
        assertEquals(9999, b.getPathCost());
        b.setLocked(true);
        // Saved states stack: the first restore returns the locked, unmarked state, and the second
        // returns the marked, unlocked state with cost 4 stored by saveAndReset.
        b.saveState(false);
        b.setMarked(true);
        b.restoreState();
        assertTrue(b.isLocked());
        assertFalse(b.isMarked());
        b.restoreState();
        assertTrue(b.isMarked());
        assertFalse(b.isLocked());
        assertEquals(4, b.getPathCost());
        // Edge marks are kept per adjacent cell, so marking for c leaves the mark for b unset.
        Edge e = b.getBorder(2);
        e.mark(c);
        e.saveAndReset();
        assertFalse(e.isMarked(c));
        e.restoreState();
        assertTrue(e.isMarked(c));
        assertFalse(e.isMarked(b));
        e.setStartSelected(true);
        // clearMarks also clears the start selection.
        e.clearMarks();
        assertFalse(e.isStartSelected());
    }

    @Test
    void hitTestComparesRowsWithRowsAndColumnsWithColumns() {
        // The piece is built with 3, 1 but matches at 1, 3 and not at 3, 1, so isInside takes its
        // two coordinates in the opposite order to the constructor.
        Piece p = new Piece(null, new DrawBoard(null), "", 3, 1);
        assertTrue(p.isInside(1, 3, 0, 0, 0, 0));
        assertFalse(p.isInside(3, 1, 0, 0, 0, 0));
    }
}
