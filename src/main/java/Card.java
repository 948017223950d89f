/*
 * Adds text, points, moves, range, string tags and play counting to Card2. activate marks the card
 * as playing, counts a play and prints each text line through game.showLine; cancel takes the
 * count back only while playing and finish ends the play, so cancel must come before finish to
 * undo a play. A one-shot card is retired after its first counted play, and isAvailable also needs
 * the card unlocked (or the game unrestricted) and its owner not locked.
 */
import java.util.ArrayList;

// An ability card of a side: held in the side's deck (AbilityList) and piles (CardPile).
class Card extends Card2 implements Prompt
{
	String text;
	int points, moves, range;
	String status = "";
	ArrayList<String> tags = new ArrayList<String>();
	boolean unit = false, special = false, playable = true, oneShot = false;
	boolean friendly = false, attack = false, repeat = false, kept = false;
	boolean unlocked = true, fresh = false, playing = false;
	int plays = 0;

	Card(Game game, BattlePanel owner, String name, String text, int points, int moves, int range)
	{
		// Only the name reaches Card2; type is empty and every Card2 stat and flag starts zeroed
		// or blank.
		super(game,owner,"",name,0,0,0,0,0,0,' ',false,false,' ',0,0,0);
		this.text = text;
		this.points = points;
		this.moves = moves;
		this.range = range;
	}

	int getPoints() { return points; }

	int getMoves() { return moves; }

	int getRange() { return range; }

	String getStatus() { return status; }

	void setStatus(String status) { this.status = status; }

	void setOwner(BattlePanel owner) { this.owner = owner; }

	void addTag(String tag)
	{
		if (!tags.contains(tag))
			tags.add(tag);
	}

	/**
	 * Also matches Card2's check on type or name.
	 */
	boolean hasTag(String tag) { return tags.contains(tag) || super.hasTag(tag); }

	boolean isUnit() { return unit; }

	boolean isSpecial() { return special; }

	boolean isPlayable() { return playable; }

	boolean isOneShot() { return oneShot; }

	boolean isFriendly() { return friendly; }

	boolean isAttack() { return attack; }

	boolean canRepeat() { return repeat; }

	boolean isKept() { return kept; }

	boolean isUnlocked() { return unlocked; }

	boolean isNew() { return fresh; }

	boolean isRetired() { return oneShot && plays > 0; }

	boolean isLocked()
	{
		return (!unlocked && game.isRestricted()) || (owner != null && owner.isLocked());
	}

	boolean isAvailable() { return !isLocked() && !isRetired(); }

	String getText() { return text.replace('\n',' '); }

	void printText()
	{
		String[] lines = text.split("\n");
		for (int i=0;i<lines.length;i++)
			game.showLine(lines[i]);
	}

	void activate()
	{
		playing = true;
		plays++;
		printText();
	}

	void finish() { playing = false; }

	void cancel()
	{
		if (playing)
			plays--;
		playing = false;
	}

	void choose()
	{
		// Records the hand position as last input, like typing its number; cards outside the hand
		// do nothing.
		int position = owner.getHandCards().positionOf(this);
		if (position > 0)
			game.setLastInput(CardPile.keyOf(position));
	}
}
