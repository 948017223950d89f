/*
 * Every card ever added stays in cards, while pile holds those still waiting to be drawn; add puts
 * a card in both. draw takes a random drawable card out of pile, and reset rebuilds pile from the
 * owner's cards that are in none of its hand, pending or discard piles.
 */
import java.util.ArrayList;

// A side's ability deck: the 1-based list of all its ability cards, and the draw pile taken from it.
class AbilityList
{
	Game game;
	BattlePanel owner;
	ArrayList<Card> cards = new ArrayList<Card>();
	ArrayList<Card> pile = new ArrayList<Card>();

	AbilityList(Game game, BattlePanel owner)
	{
		this.game = game;
		this.owner = owner;
	}

	void add(Card card)
	{
		cards.add(card);
		pile.add(card);
	}

	int size() { return cards.size(); }

	Card cardAt(int index) { return cards.get(index-1); }

	Card find(String name)
	{
		for (int i=1;i<=size();i++)
			if (cardAt(i).getName().equals(name))
				return cardAt(i);
		return null;
	}

	/**
	 * A one-shot card that has been played is never drawn; a locked card is drawn only when the
	 * game is not restricted.
	 */
	boolean canDraw(Card card)
	{
		return !card.isRetired() && (card.isUnlocked() || !game.isRestricted());
	}

	boolean hasCards()
	{
		for (int i=0;i<pile.size();i++)
			if (canDraw(pile.get(i)))
				return true;
		return false;
	}

	/**
	 * Returns null when nothing passes canDraw; otherwise rollDie's result, minus one, indexes the
	 * candidates.
	 */
	Object draw()
	{
		ArrayList<Card> candidates = new ArrayList<Card>();
		for (int i=0;i<pile.size();i++)
			if (canDraw(pile.get(i)))
				candidates.add(pile.get(i));
		if (candidates.size() == 0)
			return null;
		Card card = candidates.get(game.rollDie(candidates.size())-1);
		pile.remove(card);
		return card;
	}

	void reset()
	{
		pile.clear();
		for (int i=1;i<=size();i++)
		{
			Card card = cardAt(i);
			if (card.getOwner() == owner &&
				owner.getHandCards().positionOf(card) == 0 &&
				owner.getPendingCards().positionOf(card) == 0 &&
				owner.getDiscardPile().positionOf(card) == 0)
				pile.add(card);
		}
	}
}
