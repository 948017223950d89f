/**
 * Models a rectangular board as a collection of square cells addressed by 1-based column and row.
 * Cells are looked up by a linear search, and neighbouring cells are joined by edges. The board's
 * width and height equal its column and row counts.
 */
class SquareGrid extends Player {
     int columns, rows;

     SquareGrid(DiceRoller app, int aColumns, int aRows) {
          super(app);
          columns = aColumns;
          rows = aRows;
     }


     int getColumns() {
          return columns;
     }


     int getRows() {
          return rows;
     }


     SquareTerritory getCell(int index) {
          return ((SquareTerritory) get(index));
     }


     /**
      * Scans the 1-based cell list and returns the first cell at that column and row, or null if
      * none.
      */
     SquareTerritory findCell(int col, int row) {
          SquareTerritory theCell = null;
          int index = 1;
          while ((index <= size()) && (theCell == null)) {
               if ((getCell(index).getSquareCol() == col) && (getCell(index).getSquareRow() == row))
                    theCell = getCell(index);
               index++;
          }
          return theCell;
     }


     void link(int col1, int row1, int col2, int row2) {
          Edge aConnection = new Edge(app, findCell(col1, row1), findCell(col2, row2));
          edges.add(aConnection);
     }


     /**
      * Selects from fromRow down to the last row, rows inclusive; selectColumnUpTo covers rows 1
      * through toRow.
      */
     void selectColumnFrom(int col, int fromRow) {
          for (int i = fromRow; i <= rows; i++)
               select(findCell(col, i));
     }


     void selectColumnUpTo(int col, int toRow) {
          for (int i = 1; i <= toRow; i++)
               select(findCell(col, i));
     }


     /**
      * Each cell links only to its right and lower neighbours, so each adjacent pair gets one edge
      * and diagonals are never linked. On a 3 by 2 board this gives 4 horizontal and 3 vertical
      * edges.
      */
     void linkAllCells() {
          for (int i = 1; i <= columns; i++) {
               for (int j = 1; j <= rows; j++) {
                    if ((findCell(i, j) != null)) {
                         if ((findCell((i + 1), j) != null))
                              link(i, j, (i + 1), j);
                         if ((findCell(i, (j + 1)) != null))
                              link(i, j, i, (j + 1));
                    }
               }
          }
     }


     /**
      * Width and height are measured in whole cells.
      */
     float getGridWidth() {
          return columns;
     }


     float getGridHeight() {
          return rows;
     }

}
