/** Builds a small hex grid and a small square grid, links them, and prints answers to check by hand. */
class GridExample {
	public static void main(String[] args) {
		// Hex columns 10 to 12, rows 0 to 2; odd columns sit half a hex lower.
		HexGrid hex = new HexGrid(null, 12, 2);
		for (int c = 10; c <= 12; c++)
			for (int r = 0; r <= 2; r++) hex.add(new HexTerritory(null, hex, c, r));
		// All nine cells, columns 10 to 12 by rows 0 to 2, are in the grid before the links are
		// made.
		hex.linkAllCells();
		HexTerritory h11 = hex.findCell(11, 1);
		System.out.println("hex cells " + hex.size() + ", links " + hex.edges.size());
		System.out.println("hex (11,1) has " + h11.getBorderCount() + " neighbours");
		System.out.println("hex (11,1) top neighbour: " + name(h11.getTopNeighbor()));
		System.out.println("hex (11,1) upper-right neighbour: " + name(h11.getUpperRightNeighbor()));
		System.out.println("hex (11,1) lower-left neighbour: " + name(h11.getLowerLeftNeighbor()));
		// Column 9 holds no cell, so an upper-left neighbour of (10,0) would lie outside the grid;
		// this line checks the none answer at the edge.
		System.out.println("hex (10,0) upper-left neighbour: " + name(hex.findCell(10, 0).getUpperLeftNeighbor()));
		System.out.println("hex cell at code 1202: " + name(hex.cellAt(1202)));
		// Column 13 lies past the last column added, so this checks a lookup outside the grid.
		System.out.println("hex cell (13,0): " + name(hex.findCell(13, 0)));
		HexTerritory from = hex.findCell(10, 0), to = hex.findCell(12, 2);
		// The same pair of cells is asked with a step budget of 2 and then 3, so the printout
		// shows where canReach's limit starts to decide the answer.
		System.out.println("hex (10,0) reaches (12,2) within 2 steps: " + from.canReach(to, 2));
		System.out.println("hex (10,0) reaches (12,2) within 3 steps: " + from.canReach(to, 3));
		HexTerritory left = hex.findCell(10, 1), right = hex.findCell(12, 1);
		System.out.println("line (10,1)-(12,1) runs along a side of (11,1), across to: " + name(h11.findCornerBetween(left, right)));
		System.out.println("line (10,1)-(12,2) passes through (11,1): " + h11.touchesBetween(left, to));
		System.out.println("line (10,1)-(12,1) passes through (11,1): " + h11.touchesBetween(left, right));
		System.out.println("point (2.5, 3.4) lies in (11,1): " + h11.containsPoint(2.5f, 3.4f));
		// The selection count printed next depends on this call, which starts at column 11, row 1.
		hex.selectColumnFrom(11, 1);
		System.out.println("hex column 11 from row 1 selects " + hex.selectionSize() + " cells");

		// Squares: columns and rows 1 to 3; column 1, row 1 has its top-left corner at (0, 0).
		SquareGrid sq = new SquareGrid(null, 3, 3);
		for (int c = 1; c <= 3; c++)
			for (int r = 1; r <= 3; r++) sq.add(new SquareTerritory(null, sq, c, r));
		sq.linkAllCells();
		SquareTerritory s22 = sq.findCell(2, 2);
		System.out.println("square cells " + sq.size() + ", links " + sq.edges.size());
		System.out.println("square (2,2) right neighbour: " + name(s22.getRightNeighbor()));
		System.out.println("square (2,2) top neighbour: " + name(s22.getTopNeighbor()));
		System.out.println("square (1,1) left neighbour: " + name(sq.findCell(1, 1).getLeftNeighbor()));
		// Column 4 lies past the three columns added, so this checks a lookup outside the square
		// grid.
		System.out.println("square cell (4,1): " + name(sq.findCell(4, 1)));
		// If links run only left, right, up and down, a path from (1,1) to (3,3) takes four side
		// steps. The budgets 3 and 4 sit on either side of that.
		System.out.println("square (1,1) reaches (3,3) within 3 steps: " + sq.findCell(1, 1).canReach(sq.findCell(3, 3), 3));
		System.out.println("square (1,1) reaches (3,3) within 4 steps: " + sq.findCell(1, 1).canReach(sq.findCell(3, 3), 4));
	}

	/**
	 * Null prints as none, so missing neighbours and cells off the grid show plainly in the
	 * output.
	 */
	static String name(HexTerritory h) {return h == null ? "none" : "(" + h.getHexCol() + "," + h.getHexRow() + ")";}

	static String name(SquareTerritory s) {return s == null ? "none" : "(" + s.getSquareCol() + "," + s.getSquareRow() + ")";}
}
