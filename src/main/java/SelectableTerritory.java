import java.awt.Graphics;

class SelectableTerritory extends Piece
{
	SelectableTerritory (Game game, DrawBoard drawBoard, String label, char colorCode, int x, int y) {
		super (game, drawBoard, label, x, y);
		active = false;
		this.colorCode = colorCode;
		// A new instance starts inactive and held by the game's default owner.
		owner2 = game2.getDefaultOwner();
	}

	@Override
	void draw(Graphics g) {
		// The highlight is drawn only while active and the game mode is below 4.
		if (active && game2.getMode() < 4) {
			game2.getSprites().draw(g, 1, xPos - 5, yPos - 5, 1375, 1005);
		}
		super.draw(g);
	}

	@Override
	boolean isVisible() {return false;}

	@Override
	boolean isSelectable() {return !active;}

	@Override
	boolean canAttackNow() {return false;}

	@Override
	boolean hasPlayableCost() {return active;}

	@Override
	int getCondition (BattlePanel battlePanel) {
		// 99 is returned while inactive, and the inherited condition only once active.
		int condition = 99;
		if (active) condition = super.getCondition (battlePanel);
		return condition;
	}

	Piece getPrimaryNeighbour() {
		Piece neighbour = getNeighbour (1);
		// A Capital in slot 1 is skipped, so the other neighbour is returned.
		if (neighbour instanceof Capital) neighbour = getNeighbour (2);
		return neighbour;
	}
	
	Piece getSecondaryNeighbour() {
		Piece neighbour = getNeighbour (1);
		// The opposite of getPrimaryNeighbour: it returns the Capital if slot 1 holds one,
		// otherwise slot 2.
		if (!(neighbour instanceof Capital)) neighbour = getNeighbour (2);
		return neighbour;
	}

	@Override
	void restoreOwner (boolean figureMap) {
		super.restoreOwner (figureMap);
		// This is set after super.restoreOwner, so that call still sees the previous active value.
		active = true;
	}

}
