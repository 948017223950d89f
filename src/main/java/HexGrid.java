/**
 * Models a hexagonal board as a collection of hex cells addressed by column and row, where columns
 * start at 10 and rows at 0. Cells are looked up by a linear search, and links between
 * neighbouring cells are recorded as edges. The width and height methods give the board size in
 * units of a hex side.
 */
class HexGrid extends Player {

     int lastColumn, lastRow;


     HexGrid(DiceRoller app, int aLastColumn, int aLastRow) {
          super(app);
          lastColumn = aLastColumn;
          lastRow = aLastRow;
     }


     HexTerritory getCell(int index) {
          return ((HexTerritory) get(index));
     }


     /**
      * Linear search over the 1-based cell list; returns null when no cell has that column and
      * row.
      */
     HexTerritory findCell(int col, int row) {
          HexTerritory theCell = null;
          int index = 1;
          while ((index <= size()) && (theCell == null)) {
               if ((getCell(index).getHexCol() == col) && (getCell(index).getHexRow() == row))
                    theCell = getCell(index);
               index++;
          }
          return theCell;
     }


     // The code packs the column into the hundreds and the row into the rest.
     HexTerritory cellAt(int aCode) {
          // For example, code 1203 gives column 12 and row 3.
          int col = (aCode / 100);
          int row = (aCode - (col * 100));
          return (findCell(col, row));
     }


     void link(int col1, int row1, int col2, int row2) {
          Edge aConnection = new Edge(app, findCell(col1, row1), findCell(col2, row2));
          edges.add(aConnection);
     }


     void selectColumnFrom(int col, int fromRow) {
          for (int i = fromRow; i <= lastRow; i++) {
               select(findCell(col, i));
          }
     }


     void selectColumnUpTo(int col, int toRow) {
          for (int i = 0; i <= toRow; i++) {
               select(findCell(col, i));
          }
     }


     // Even columns link down to the row above on the right, odd columns to the row below.
     void linkAllCells() {
          // Links run only toward the next column or the next row, so each neighbouring pair is
          // linked once. Row j - 1 at j = 0 matches no cell and adds no edge.
          for (int i = 10; i <= lastColumn; i++) {
               for (int j = 0; j <= lastRow; j++) {
                    if ((findCell(i, j) != null)) {
                         if ((findCell((i + 1), j) != null))
                              link(i, j, (i + 1), j);
                         if ((findCell(i, (j + 1)) != null))
                              link(i, j, i, (j + 1));
                         if ((i % 2) == 0) {
                              if ((findCell((i + 1), (j - 1)) != null))
                                   link(i, j, (i + 1), (j - 1));
                         }
                         else if ((findCell((i + 1), (j + 1)) != null))
                              link(i, j, (i + 1), (j + 1));
                    }
               }
          }
     }


     float getGridWidth() {
          // Columns sit 1.5 apart and the last one adds a further half, so three columns
          // (lastColumn 12) give 5.0.
          return ((getColumnSpan() * 1.5f) + 0.5f);
     }


     float getGridHeight() {
          // odd columns sit half a hex lower, so a grid with one adds half a hex
          return ((getRowCount() + (lastColumn > 10 ? 0.5f : 0f)) * ((float) Math.sqrt(3)));
     }


     /**
      * Rows are numbered from 0, so lastRow 4 gives 5 rows.
      */
     int getRowCount() {
          return (lastRow + 1);
     }


     int getColumnSpan() {
          return (lastColumn - 9);
     }

}
