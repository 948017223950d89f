/*
 * A hidden piece that starts inactive under the game's default owner; restoreOwner switches it on,
 * after which it is occupied, grants credit and has a playable cost, but is no longer selectable.
 */
import java.awt.Graphics;

class SelectableTerritory extends Piece
{
	boolean active;

	SelectableTerritory (Game game, DrawBoard drawBoard, String label, char colorCode, int x, int y) {
		super (game, drawBoard, label, x, y);
		active = false;
		this.colorCode = colorCode;
		currentOwner = game.getDefaultOwner();
	}

	@Override
	void paint(Graphics g) {
		// The marker shows only while active and while the view mode is below 4.
		if (active && game.getViewMode() < 4) {
			game.getView().drawMarker(g, 1, col - 5, row - 5, 1375, 1005);
		}
		super.paint(g);
	}

	@Override
	boolean isVisible() {return false;}

	@Override
	boolean isSelectable() {return !active;}

	@Override
	boolean isOccupied() {return active;}

	boolean grantsCredit() {return active;}

	@Override
	boolean canAttackNow() {return false;}

	@Override
	boolean hasPlayableCost() {return active;}

	@Override
	int computeCost (BattlePanel battlePanel) {
		// 99 is returned while inactive, and the inherited cost only once active.
		int cost = 99;
		if (active) cost = super.computeCost (battlePanel);
		return cost;
	}

	/**
	 * Gives slot 2 when slot 1 holds a Capital, else slot 1; getSecondaryNeighbour gives the other
	 * slot, so the two never return the same one.
	 */
	Piece getPrimaryNeighbour() {
		Piece neighbour = getPieceAt (1);
		if (neighbour instanceof Capital) neighbour = getPieceAt (2);
		return neighbour;
	}
	
	Piece getSecondaryNeighbour() {
		Piece neighbour = getPieceAt (1);
		if (!(neighbour instanceof Capital)) neighbour = getPieceAt (2);
		return neighbour;
	}

	@Override
	void restoreOwner (boolean adjustScore) {
		super.restoreOwner (adjustScore);
		active = true;
	}

}
