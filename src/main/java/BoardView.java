/*
 * An AWT panel that asks the Game for everything it shows: pieces by 1-based index up to the
 * board's size, the BattlePanel entries among the seats, and the pending TurnController. Its
 * preferred size follows the farthest piece column and row, scaled. Each popup trigger fetches a
 * fresh menu from game.getContextMenu, replacing the previous one. The draw helpers all forward to
 * drawSprite, which uses only the scaled x and y.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The board area: paints the map's pieces, each side's markings and the move in progress. */
class BoardView extends Panel {

    Game game;
    /**
     * Factor applied to board coordinates in getPreferredSize, drawSprite and the pending move's
     * draw.
     */
    float scale = 1.0f;
    ContextMenu menu = null;

    BoardView(Game game) {
        this.game = game;
        // Both press and release are handled because which one is the popup trigger depends on the
        // platform; popup ignores the other.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                popup(event);
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                popup(event);
            }
        });
    }

    void popup(MouseEvent event) {
        if (!event.isPopupTrigger()) {
            return;
        }
        // The old menu is removed first so menus do not pile up as children of the panel.
        if (menu != null) {
            remove(menu);
        }
        menu = game.getContextMenu();
        if (menu == null) {
            return;
        }
        add(menu);
        menu.show(this, event.getX(), event.getY());
    }

    float getScale() {
        return scale;
    }

    void refresh() {
        invalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        int width = 0;
        int height = 0;
        if (game.getBoard() != null) {
            for (int i = 1; i <= game.getBoard().size(); i++) {
                // Indexes pieces with game.getPiece(i) up to the board's size, so both must count
                // the same pieces.
                width = Math.max(width, game.getPiece(i).getCol());
                height = Math.max(height, game.getPiece(i).getRow());
            }
        }
        // Adds a 50-unit margin before scaling: a farthest piece at column 200, row 120 with scale
        // 1.5 gives 375 by 255.
        return new Dimension((int) ((width + 50) * scale), (int) ((height + 50) * scale));
    }

    @Override
    public void paint(Graphics graphics) {
        // Paint order is pieces, then seat markings, then the pending move, so later layers draw
        // over earlier ones.
        if (game.getBoard() != null) {
            for (int i = 1; i <= game.getBoard().size(); i++) {
                game.getPiece(i).paint(graphics);
            }
        }
        Constants seats = game.getSeats();
        if (seats != null) {
            for (int i = 1; i <= seats.size(); i++) {
                // Seats may hold other objects; only BattlePanel entries are drawn.
                if (seats.get(i) instanceof BattlePanel) {
                    ((BattlePanel) seats.get(i)).draw(graphics);
                }
            }
        }
        TurnController move = game.getPendingChoice();
        if (move != null) {
            move.draw(graphics, scale);
        }
    }

    // Sprite sheets (the art) are not shipped: each sprite is drawn as a plain box at its place.
    void drawSprite(Graphics graphics, int sheet, int x, int y, int srcX, int srcY) {
        // The box is 10 units scaled; sheet, srcX and srcY do not change what is drawn.
        int size = (int) (10 * scale);
        graphics.drawRect((int) (x * scale), (int) (y * scale), size, size);
    }

    void drawImage(Graphics graphics, int sheet, int x, int y, int srcX, int srcY) {
        drawSprite(graphics, sheet, x, y, srcX, srcY);
    }

    void drawOverlay(Graphics graphics, int sheet, int x, int y, int srcX, int srcY) {
        drawSprite(graphics, sheet, x, y, srcX, srcY);
    }

    void drawBadge(Graphics graphics, int sheet, int x, int y, int srcX, int srcY) {
        drawSprite(graphics, sheet, x, y, srcX, srcY);
    }

    void drawMarker(Graphics graphics, int sheet, int x, int y, int srcX, int srcY) {
        drawSprite(graphics, sheet, x, y, srcX, srcY);
    }

    void drawLabel(Graphics graphics, int sheet, int x, int y, int srcX, int srcY) {
        drawSprite(graphics, sheet, x, y, srcX, srcY);
    }
}
