/*
 * Keeps three lists: cards in order, marked cards offered for a choice, and selected cards picked
 * from them. A choice runs in order: mark cards with mark, markAll or markEligible, call a choose
 * method, then read the picks with popSelected or nextSelected. chooseMarked asks the chooser
 * through repeated Dialogs, showing a ChoicePanel only for the owner's hand, with a frame and a
 * local chooser, and clears the marks when done. saveState and restoreState snapshot and later
 * bring back all three lists.
 */
import java.util.ArrayList;

// A 1-based pile of ability cards (a side's hand, discard, pending or exhaust pile) with marks and a selection.
class CardPile
{
	Game game;
	BattlePanel owner;
	ArrayList<Card> cards = new ArrayList<Card>();
	ArrayList<Card> marked = new ArrayList<Card>();
	ArrayList<Card> selected = new ArrayList<Card>();
	ArrayList<Card> savedCards, savedMarked, savedSelected;

	CardPile(Game game, BattlePanel owner)
	{
		this.game = game;
		this.owner = owner;
	}

	static String keyOf(int position)
	{
		return "" + position;
	}

	int size() { return cards.size(); }

	Card cardAt(int index) { return cards.get(index-1); }

	/**
	 * Gives 0 for an absent card, since indexOf returns -1.
	 */
	int positionOf(Card card) { return cards.indexOf(card)+1; }

	void add(Card card) { cards.add(card); }

	/**
	 * The card also leaves marks and selection, so they keep only cards still in the pile.
	 */
	void remove(Card card)
	{
		cards.remove(card);
		marked.remove(card);
		selected.remove(card);
	}

	void removeAt(int index) { remove(cardAt(index)); }

	boolean contains(String name)
	{
		for (int i=1;i<=size();i++)
			if (cardAt(i).getName().equals(name))
				return true;
		return false;
	}

	void sortItems()
	{
		java.util.Collections.sort(cards,new java.util.Comparator<Card>()
		{
			public int compare(Card a, Card b) { return a.getName().compareTo(b.getName()); }
		});
	}

	void mark(int index)
	{
		if (!marked.contains(cardAt(index)))
			marked.add(cardAt(index));
	}

	void markAll()
	{
		for (int i=1;i<=size();i++)
			mark(i);
	}

	void markEligible()
	{
		for (int i=1;i<=size();i++)
			if (cardAt(i).isAvailable())
				mark(i);
	}

	int markedCount() { return marked.size(); }

	int selectedCount() { return selected.size(); }

	/**
	 * Removes the first selected card from the pile as well, while nextSelected only takes it out
	 * of the selection; both need a non-empty selection.
	 */
	Card popSelected()
	{
		Card card = selected.get(0);
		remove(card);
		return card;
	}

	Card nextSelected() { return selected.remove(0); }

	void clearSelection()
	{
		selected.clear();
		marked.clear();
	}

	void choose(int count, String prompt, BattlePanel chooser, boolean cancellable)
	{
		markAll();
		chooseMarked(count,prompt,chooser,cancellable);
	}

	void chooseAny(String prompt, BattlePanel chooser, boolean cancellable)
	{
		// Lets the chooser pick up to every marked card.
		chooseMarked(markedCount(),prompt,chooser,cancellable);
	}

	void chooseMarked(int count, String prompt, BattlePanel chooser, boolean cancellable)
	{
		selected.clear();
		ChoicePanel panel = null;
		if (this == owner.getHandCards() && game.getFrame() != null && chooser.isLocal())
		{
			panel = new ChoicePanel(game,owner);
			for (int i=1;i<=size();i++)
				if (marked.contains(cardAt(i)))
					panel.addItem(cardAt(i).getName());
			panel.setVisible(true);
		}
		// Stops after count picks, when every marked card is picked or when the game is cancelled;
		// count 2 with 1 marked card ends after one pick.
		while (selected.size() < count && selected.size() < marked.size() && !game.isCancelled())
		{
			Dialog dialog = new Dialog(game,chooser);
			dialog.setPrompt(prompt);
			for (int i=1;i<=size();i++)
				if (marked.contains(cardAt(i)) && !selected.contains(cardAt(i)))
					dialog.addButton(i+" "+cardAt(i).getName(),keyOf(i));
			dialog.addButton("","");
			if (cancellable)
				dialog.addButton("","-");
			String choice = dialog.show();
			// Cancelling empties the selection and sets the game's cancelled flag, so later
			// choices make no picks until it is cleared.
			if (cancellable && choice.equals("-"))
			{
				selected.clear();
				game.setCancelled(true);
				break;
			}
			int position = 0;
			try
			{
				position = Integer.parseInt(choice.trim());
			}
			catch (NumberFormatException e)
			{
				position = 0;
			}
			// Any answer that is not the position of a marked card ends the loop and keeps the
			// picks made so far.
			if (position < 1 || position > size() || !marked.contains(cardAt(position)))
				break;
			if (!selected.contains(cardAt(position)))
				selected.add(cardAt(position));
		}
		// Marks are cleared after each choice, so every call needs fresh marks.
		marked.clear();
		if (panel != null)
			panel.dispose();
	}

	void saveState()
	{
		savedCards = new ArrayList<Card>(cards);
		savedMarked = new ArrayList<Card>(marked);
		savedSelected = new ArrayList<Card>(selected);
	}

	/**
	 * Without a prior saveState nothing happens; the saved lists become the live ones, and
	 * clearing savedCards means each snapshot restores only once.
	 */
	void restoreState()
	{
		if (savedCards == null)
			return;
		cards = savedCards;
		marked = savedMarked;
		selected = savedSelected;
		savedCards = null;
	}
}
