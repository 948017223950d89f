/*
 * Holds one side's card state for a turn-based card game and runs that side's turn. The state is
 * the hand, discard, pending and exhaust piles, the ability deck, per-round slots, a battle row,
 * energy and a staged mode string. playTurn lets the player pick one hand card and an action for
 * it, then hands off to activation, playCards, onSelect, march or a discard confirmation. The
 * game's cancelled flag is the shared control signal: many steps check it after each choice, and a
 * cancel usually rolls work back and re-prompts. Several methods have empty default bodies or
 * return empty or false defaults. Every shown text comes from decodeString, which decodes table
 * entries lazily and caches them.
 */
import java.awt.Color;
import java.awt.Graphics;

class BattlePanel extends GamePanel
{
	/**
	 * Shared game object; every method reads the board, output, options and the cancelled flag
	 * through it.
	 */
	Game game;
	/**
	 * Deck that refillHand draws from and buildDeck copies into discard; drawPhase resets it when
	 * dirty is set. The constructor does not assign it, so it must be set before any of those
	 * methods run.
	 */
	AbilityList abilityDeck;
	/**
	 * Rebuilt from scratch by buildDeck on each call.
	 */
	AbilityList discard;

	/**
	 * Cards the player picks from in playTurn and drawPhase; refillHand tops it up to the game's
	 * hand limit.
	 */
	CardPile handCards;
	/**
	 * clearPending strips it except for cards with two exempt names; resolveMoves and
	 * resolvePending add to it.
	 */
	CardPile discardPile;
	/**
	 * Drained completely by resolveMoves; resolvePending keeps only the cards also found in
	 * exhaustPile.
	 */
	CardPile pendingCards;
	/**
	 * Only consulted by resolvePending, to decide which pending cards stay pending.
	 */
	CardPile exhaustPile;
	/**
	 * Indexed by game.getRound(), so rounds 0 to 6 fit; a larger round throws
	 * ArrayIndexOutOfBoundsException in playTurn. clearSlots clears indices 1 to 6 only.
	 */
	Card[] slots = new Card[7];
	/**
	 * Parallel to slots: the label of the action taken in each round, set on every successful
	 * action in playTurn and skipTurn.
	 */
	String[] slotLabels = new String[7];
	/**
	 * Filled from index 1 upward by addToBattleRow; if indices 1 to 8 all hold other cards, the
	 * search runs past index 8 and throws ArrayIndexOutOfBoundsException.
	 */
	Card[] battleRow = new Card[9];
	Color tint = new Color(140,140,190);
	/**
	 * Raised and lowered only through addEnergyBy. checkTransform compares it with 4 and 11, and
	 * addEnergyBy compares the game-wide highest value with 40.
	 */
	int energy = 0;
	/**
	 * stance is passed to describe by getDisplayText and set to 0 by reset. bonus carries a
	 * leftover amount between applyEffect calls.
	 */
	int stance = 1, bonus = 0;
	/**
	 * Records the kind of the last successful action; playTurn compares it to decide which dialog
	 * buttons to offer.
	 */
	String message = "";
	/**
	 * Staged state that checkTransform moves forward by energy thresholds and drawPhase compares
	 * when resetting deck statuses.
	 */
	String mode = decodeString(-27888,26995);
	/**
	 * dirty is set by checkTransform and cleared by drawPhase after it resets the deck. finished
	 * is set at the top transform stage and cleared by reset.
	 */
	boolean dirty = false, finished = false, locked = false;
	Piece target = null;
	/**
	 * cards is the store the finder methods search; queued holds entries chosen in collectExtras
	 * until playCards undoes them on cancel or restoreQueued replays them.
	 */
	CardStack cards, queued;
	char symbol;
	/**
	 * Created on the first getZone call.
	 */
	Zone zone;
	int placements = 0;
	/**
	 * Set only by recordLosses.
	 */
	CardStack losses;

	/**
	 * Creates the four piles and two stacks, each bound to the game and this panel; abilityDeck,
	 * discard, zone and losses are left null here.
	 */
	BattlePanel(Game game)
	{
		super(game);
		this.game = game;
		handCards = new CardPile(this.game,this);
		discardPile = new CardPile(this.game,this);
		pendingCards = new CardPile(this.game,this);
		exhaustPile = new CardPile(this.game,this);
		cards = new CardStack(this.game,this);
		queued = new CardStack(this.game,this);
	}

	AbilityList getAbilityDeck() { return abilityDeck; }

	CardPile getHandCards() { return handCards; }

	CardPile getDiscardPile() { return discardPile; }

	CardPile getPendingCards() { return pendingCards; }

	CardPile getExhaustPile() { return exhaustPile; }

	Color getTint() { return tint; }

	AbilityList getDiscard() { return discard; }

	String getMessage() { return message; }

	String getMode() { return mode; }

	Card getSlot(int index) { return slots[index]; }

	String getSlotLabel(int index) { return slotLabels[index]; }

	Card getBattleCard(int index) { return battleRow[index]; }

	Piece getTarget() { return target; }

	CardStack getQueued() { return queued; }

	boolean isFinished() { return finished; }

	boolean isLocked() { return locked; }

	CardStack getCards() { return cards; }

	/**
	 * The zone is built once from whatever findSelfUnit returns at the first call, so a later
	 * change of that piece does not reach the cached zone.
	 */
	Zone getZone()
	{
		if (zone == null)
			zone = new Zone(findSelfUnit());
		return zone;
	}

	int getPlacements() { return placements; }

	void setPlacements(int placements) { this.placements = placements; }

	/**
	 * Returns the cards already chosen on the active piece for this side, not a new selection.
	 */
	CardStack getSelection() { return game.getActivePiece().getCardsOf(this).getChosen(); }

	/**
	 * Starts from destroyed.copy() and appends each exhausted entry in order, walking 1-based
	 * indices; 2 destroyed and 3 exhausted give 5 entries.
	 */
	void recordLosses(CardStack destroyed, CardStack exhausted)
	{
		losses = destroyed.copy();
		for (int i=1;i<=exhausted.size();i++)
			losses.add(exhausted.getEntry(i));
	}

	void setMessage(String message) { this.message = message; }

	void setStance(int stance) { this.stance = stance; }

	/**
	 * The title is a fixed table entry, the same for every instance.
	 */
	String getTitle()
	{
		return decodeString(-27867,17864);
	}

	/**
	 * Runs one turn for this side. Each pass of the outer loop is a full attempt, and any cancel
	 * during the attempt starts a new pass. game.endTurn runs once, after a pass that ends without
	 * a cancel.
	 */
	void playTurn()
	{
		// Repeats the turn until it completes without being cancelled.
		boolean done = false;
		// Keeps the turn header from printing again when a cancelled attempt is retried.
		boolean firstPass = true;
		while (!done)
		{
			if (firstPass)
			{
				game.showLine("");
				game.showLine(game.getTurnLabel() + decodeString(-27865,-9118) + getUnitName() + decodeString(-27693,25210) + game.getRound());
				game.setStatus(game.getTurnLabel() + decodeString(-27820,-20594) + getUnitName() + decodeString(-27827,23070) + game.getRound());
				firstPass = false;
			}
			// beginUpdate is paired with the endUpdate at the end of each pass, including
			// cancelled ones.
			game.beginTurn();
			game.getBoard().beginUpdate();
			game.getView().refresh();
			// An empty hand leaves skipTurn as the only action, and it still asks for one
			// placement through playCards(1).
			if (handCards.size() == 0)
				skipTurn();
			else
			{
				handCards.sortItems();
				game.setStatus(decodeString(-27836,-21096));
				// The player picks at most one card; picking none also leads to skipTurn below.
				handCards.choose(1,decodeString(-27819,1145),this,false);
				game.setStatus("");
				if (handCards.selectedCount() == 1)
				{
					// popSelected takes the card out of the hand, which is why the cancel path
					// further down puts it back.
					Card card = handCards.popSelected();
					game.setActiveCard(card);
					Dialog dialog = new Dialog(game,this);
					dialog.setPrompt(decodeString(-27889,9033));
					// The activate button is offered only for a card that is not locked, that is
					// playable or a unit, and that is not special while the game is restricted.
					if (!card.isLocked() && (card.isPlayable() || card.isUnit()) &&
						(!card.isSpecial() || !game.isRestricted()))
						dialog.addButton(decodeString(-27851,-9010),"");
					dialog.addButton(decodeString(-27880,-6404),"");
					// These two buttons are withheld when message already holds particular values
					// left by earlier actions.
					if (!message.equals(decodeString(-27866,-18627)))
						dialog.addButton(decodeString(-27707,-32744),"");
					if (!message.equals(decodeString(-27877,-27870)))
						dialog.addButton(decodeString(-27799,21269),"");
					dialog.addButton(decodeString(-27690,-9907),"");
					dialog.show();
					String choice = dialog.getChoice();
					// Activation branch: confirms an unplayable unit card or activates the card,
					// then awards energy and one-shot status on success.
					if (choice.equals(""))
					{
						game.setAction(decodeString(-27821,19047));
						boolean friendly = card.isFriendly();
						// An unit card that cannot be played is not activated. The player confirms
						// spending it; on confirmation its points become energy, and on refusal
						// the turn is cancelled.
						if (!card.isPlayable() && card.isUnit())
						{
							if (askChoice(decodeString(-27832,-386)+card.getName()+decodeString(-27788,8789)).equals(""))
							{
								game.setAction(decodeString(-27697,-21170));
								game.updateDisplay();
								// Only positive points award energy, so a card worth 0 or less
								// changes nothing here.
								if (card.getPoints() > 0)
									addEnergyBy(card.getPoints());
								if (card.isOneShot())
								{
									card.setStatus(decodeString(-27809,-16422));
									game.showLine("");
									game.showLine(decodeString(-27815,-17620)+
										card.getName()+decodeString(-27677,-4976));
									game.showLine("");
								}
								// Records the action for the current round; the card itself is
								// stored in slots at the end of the attempt.
								slotLabels[game.getRound()] = decodeString(-27821,19047);
							}
							else
								game.setCancelled(true);
						}
						else
						{
							// activate may set the cancelled flag, which skips all later effects
							// of this branch.
							card.activate();
							if (!game.isCancelled())
							{
								if (friendly)
								{
									game.getView().refresh();
									boolean placingDone = false;
									// A friendly card places its moves through playCards. When
									// that is cancelled and the card can repeat, the cancel is
									// cleared and placement starts over, so a repeatable card
									// keeps prompting until placement completes. A card that
									// cannot repeat falls through to cancel().
									while (!placingDone)
									{
										placingDone = true;
										playCards(card.getMoves());
										if (game.isCancelled() && card.canRepeat())
										{
											placingDone = false;
											game.setCancelled(false);
											game.getView().refresh();
										}
									}
									if (!game.isCancelled())
										card.finish();
									else
										card.cancel();
								}
								if (!game.isCancelled())
								{
									// Special cards set the game's bonus-pending flag only after a
									// successful play.
									if (card.isSpecial())
										game.setBonusPending(true);
									// Energy and one-shot status are awarded here only when the
									// home player is not passive.
									if (!game.getHomePlayer().isPassive())
									{
										if (card.getPoints() > 0)
											addEnergyBy(card.getPoints());
										if (card.isOneShot())
										{
											card.setStatus(decodeString(-27809,-16422));
											game.showLine("");
											game.showLine(decodeString(-27671,20953)+
												card.getName()+decodeString(-27675,-26193));
											game.showLine("");
										}
									}
									// message records whether the played card was an attack, which
									// changes the buttons offered on later turns.
									if (!card.isAttack())
										message = decodeString(-27821,19047);
									else
										message = decodeString(-27841,-24841);
									slotLabels[game.getRound()] = decodeString(-27821,19047);
								}
							}
						}
					}
					else if (choice.equals(""))
					{
						// Moves branch: spends the card's move count on placements without
						// activating the card.
						game.setAction(decodeString(-27839,12918));
						playCards(card.getMoves());
						if (!game.isCancelled())
						{
							message = decodeString(-27683,17736);
							slotLabels[game.getRound()] = decodeString(-27683,17736);
						}
					}
					else if (choice.equals(""))
					{
						game.setAction(decodeString(-27808,-21469));
						// Hands the card's move count to the onSelect hook; this branch always
						// records its label because it never checks for a cancel.
						onSelect(card.getMoves());
						message = decodeString(-27893,-29737);
						slotLabels[game.getRound()] = decodeString(-27893,-29737);
						game.updateDisplay();
					}
					else if (choice.equals(""))
					{
						game.setAction(decodeString(-27841,-24841));
						// March branch: the card's range becomes the move points spent in march.
						march(card.getRange());
						if (!game.isCancelled())
						{
							message = decodeString(-27841,-24841);
							slotLabels[game.getRound()] = decodeString(-27841,-24841);
						}
					}
					else if (choice.equals(""))
					{
						// Discard branch: any answer other than the confirming one cancels the
						// attempt, so the card returns to hand.
						String answer = askChoice(decodeString(-27876,-6783)+card.getName()+
							decodeString(-27701,7458));
						if (!answer.equals(""))
						{
							game.setCancelled(true);
						}
						else
						{
							message = decodeString(-27698,11805);
							slotLabels[game.getRound()] = decodeString(-27698,11805);
							game.showLine(decodeString(-27782,-1166)+getUnitName()+
								decodeString(-27670,10776));
							game.showLine(decodeString(-27689,-13281)+card.getText());
						}
					}
					// Every branch ends here. A cancel puts the card back in the hand and clears
					// the active card; success stores the card in the current round's slot.
					if (game.isCancelled())
					{
						handCards.add(card);
						game.setActiveCard(null);
					}
					else
						slots[game.getRound()] = card;
				}
				else
					skipTurn();
			}
			// Clearing the flag before repeating matters: otherwise the next attempt would see a
			// stale cancel on its first check and end at once.
			if (!game.isCancelled())
				done = true;
			else
				game.setCancelled(false);
			game.getBoard().endUpdate();
		}
		game.endTurn();
	}

	/**
	 * Called with the card's move count from the third dialog branch.
	 */
	void onSelect(int choice)
	{
		// Empty by default.
	}

	/**
	 * Running it again for the same card changes nothing, because the search stops at the slot
	 * already holding it.
	 */
	void addToBattleRow(Card card)
	{
		// Stops at the first free slot or at the slot already holding the card.
		for (int i=1;;i++)
		{
			if (battleRow[i]==null)
			{
				battleRow[i] = card;
				break;
			}
			else if (battleRow[i]==card)
			{
				break;
			}
		}
	}

	/**
	 * Looks the piece up by this side's unit name plus a fixed suffix; findDiscardUnit,
	 * findBarrier and findRecycler follow the same pattern with their own suffixes.
	 */
	Piece findSelfUnit()
	{
		return game.findPiece(getUnitName()+decodeString(-27838,25925));
	}

	/**
	 * The cast throws ClassCastException when the found piece is not a Lane; a null result passes
	 * through as null.
	 */
	Lane getLane() { return (Lane) findSelfUnit(); }

	/**
	 * Moves mode forward by energy. The 11 check runs first and accepts either of the two lower
	 * stages, so energy 12 at the first stage jumps straight to the top stage, and the 4 check
	 * then no longer matches. Energy 5 at the first stage takes only the second step.
	 */
	void checkTransform()
	{
		if ((energy >= 11) && (mode.equals(decodeString(-27885,-31381)) ||
			mode.equals(decodeString(-27699,-25536))))
		{
			// Only the home player resets this flag, and only when mode matches one further value.
			if ((this == game.getHomePlayer()) && mode.equals(decodeString(-27901,29689)))
				game.getFlag(decodeString(-27665,1372)).reset();
			mode = decodeString(-27694,15012);
			// Reaching the top stage marks the side as finished and sets dirty so the next
			// drawPhase resets the deck.
			finished = true;
			dirty = true;
			game.showLine(getUnitName()+decodeString(-27709,28482));
		}
		if ((energy >= 4) && mode.equals(decodeString(-27885,-31381)))
		{
			mode = decodeString(-27699,-25536);
			dirty = true;
			game.showLine(getUnitName()+decodeString(-27814,13473));
		}
	}

	void onStart()
	{
		// Empty by default.
	}

	/**
	 * Sums the attackers this side has on visible pieces whose text is empty and that carry at
	 * least one owned attachment with a given keyword. A total below 2 logs a message and cancels:
	 * two such pieces with one attacker each pass, one piece with one attacker does not.
	 */
	void checkMinorityLane()
	{
		int count = 0;
		for (int i=1;i<=game.getBoard().visibleCount();i++)
		{
			if (game.getPiece(i).getText().equals(""))
			{
				boolean hasKeywordCard = false;
				for (int j=1;j<=game.getPiece(i).attachmentSize();j++)
					if (game.getPiece(i).getCardAt(j).hasKeyword(decodeString(-27672,12278)) &&
						game.getPiece(i).isCardOwned(game.getPiece(i).getCardAt(j)))
						hasKeywordCard = true;
				if (hasKeywordCard)
					count += game.getPiece(i).countAttackers(this);
			}
		}
		if (count < 2)
		{
			game.logTurnEnd(this,decodeString(-27781,17188));
			game.setCancelled(true);
		}
	}

	void onEnd()
	{
		// Empty by default.
	}

	/**
	 * First moves every pending card that is not also in exhaustPile to the discard pile. The
	 * player may then take back any of the rest except two named cards, paying their points out of
	 * energy.
	 */
	void resolvePending()
	{
		for (int i=1;i<=pendingCards.size();i++)
		{
			Card card = pendingCards.cardAt(i);
			if (exhaustPile.positionOf(card)==0)
			{
				discardPile.add(card);
				// i-- makes the loop visit the card that shifted into the removed position.
				pendingCards.removeAt(i--);
			}
		}
		// Only the marked cards can be chosen in chooseAny, which is how the two named cards are
		// excluded.
		for (int i=1;i<=pendingCards.size();i++)
			if (!pendingCards.cardAt(i).getName().equals(decodeString(-27873,-4450)) &&
				!pendingCards.cardAt(i).getName().equals(decodeString(-27831,-12926)))
				pendingCards.mark(i);
		pendingCards.chooseAny(decodeString(-27834,9886),this,false);
		while (pendingCards.selectedCount() > 0)
		{
			Card card = pendingCards.nextSelected();
			handCards.add(card);
			// Energy is not clamped, so taking back costly cards can make it negative.
			if (card.getPoints() > 0)
				addEnergyBy(-card.getPoints());
			game.showLine(decodeString(-27782,-1166)+card.getName()+decodeString(-27802,32485)+
				getUnitName()+decodeString(-27804,22075));
		}
		pendingCards.clearSelection();
	}

	/**
	 * Empties pendingCards from the front, putting each card on the battle row and giving it a
	 * status by name or kind. leader decides whether ordinary cards go to the discard pile or are
	 * only given a status.
	 */
	void resolveMoves(BattlePanel leader)
	{
		while (pendingCards.size() > 0)
		{
			Card card = pendingCards.cardAt(1);
			addToBattleRow(card);
			pendingCards.remove(card);
			// One named card changes owner and moves from this side's discard pile into the
			// opponent's.
			if (card.getName().equals(decodeString(-27830,7296)))
			{
				card.setStatus(decodeString(-27807,27028));
				game.showLine(decodeString(-27846,-10092)+game.getOpponent(this).getUnitName());
				card.setOwner(game.getOpponent(this));
				discardPile.remove(card);
				game.getOpponent(this).getDiscardPile().add(card);
			}
			else if (card.getName().equals(decodeString(-27812,4159)))
			{
				// A second named card triggers the game's special for the home player; for the
				// other side it leaves the discard pile instead.
				if (this == game.getHomePlayer())
					game.triggerSpecial();
				else
				{
					discardPile.remove(card);
					card.setStatus(decodeString(-27809,-16422));
					game.showLine(decodeString(-27787,-10131));
				}
			}
			else if (card.isOneShot())
			{
				card.setStatus(decodeString(-27809,-16422));
			}
			else if ((leader == this) ||
				(game.getTable().getLeftCount() == game.getTable().getRightCount() &&
				card.getName().equals(decodeString(-27854,-5502))))
			{
				if (!card.isKept())
				{
					game.showLine(decodeString(-27782,-1166)+card.getName()+decodeString(-27847,-10925));
					// The positionOf check keeps a card from being added to the discard pile
					// twice.
					if (discardPile.positionOf(card) == 0)
						discardPile.add(card);
					card.setStatus(decodeString(-27822,13202));
				}
				else
					card.setStatus(decodeString(-27778,20920));
			}
			else
				card.setStatus(decodeString(-27778,20920));
		}
	}

	/**
	 * Counts over board.size(), not the visibleCount used by the board scans elsewhere in this
	 * class.
	 */
	int countAllies()
	{
		int count = 0;
		for (int i=1;i<=game.getBoard().size();i++)
			if (game.getPiece(i).isAvailable() && game.getPiece(i).getOwner()==this)
				count++;
		return count;
	}

	/**
	 * Each call replaces discard with a new list holding every deck card in deck order.
	 */
	void buildDeck()
	{
		discard = new AbilityList(game,this);
		for (int i=1;i<=abilityDeck.size();i++)
			discard.add(abilityDeck.cardAt(i));
	}

	void draw(Graphics g)
	{
		// Empty by default.
	}

	/**
	 * Offers every hand card for selection and removes each selected one from the hand with a new
	 * status. When dirty is set, it also turns two kinds of deck status back to the base status,
	 * the second kind only in one mode, then resets the deck and clears dirty.
	 */
	void drawPhase()
	{
		handCards.markAll();
		if (handCards.size() > 0)
			handCards.chooseMarked(handCards.markedCount(),decodeString(-27875,-29108),this,false);
		while (handCards.selectedCount() > 0)
		{
			Card card = handCards.popSelected();
			game.showLine(decodeString(-27782,-1166)+getUnitName()+decodeString(-27899,-24286)+
				card.getName()+decodeString(-27783,-29378));
			card.setStatus(decodeString(-27778,20920));
		}
		if (dirty)
		{
			for (int i=1;i<=abilityDeck.size();i++)
				if (abilityDeck.cardAt(i).getStatus().equals(decodeString(-27687,16521)))
					abilityDeck.cardAt(i).setStatus(decodeString(-27778,20920));
			if (mode.equals(decodeString(-27878,-23744)))
				for (int i=1;i<=abilityDeck.size();i++)
					if (abilityDeck.cardAt(i).getStatus().equals(decodeString(-27694,15012)))
						abilityDeck.cardAt(i).setStatus(decodeString(-27778,20920));
			abilityDeck.reset();
			dirty = false;
		}
	}

	void prepareRound()
	{
		// Empty by default.
	}

	/**
	 * Flips this side's cards face down on each piece in a named region whose first card is face
	 * up, and marks the pieces that have attachments. The player then picks a marked source, a
	 * unit and matching cards that can reach it, and moves them. An empty source choice ends the
	 * loop.
	 */
	void runUnitActions()
	{
		game.getBoard().beginUpdate();
		game.getBoard().clearMarks();
		for (int i=1;i<=game.getBoard().size();i++)
			if (game.getPiece(i).isInRegionNamed(decodeString(-27665,1372)) &&
				game.getPiece(i).getCardsOf(this).getEntry(1).isFaceUp())
			{
				for (int j=1;j<=game.getPiece(i).getCardsOf(this).size();j++)
					game.getPiece(i).getCardsOf(this).getEntry(j).setFaceUp(false);
				if (game.getPiece(i).attachmentSize() > 0)
					game.getBoard().mark(i);
			}
		if (game.getBoard().markedCount() > 0)
		{
			boolean done = false;
			while (!done)
			{
				game.setStatus(decodeString(-27894,32643));
				game.getBoard().choose(1,decodeString(-27688,14663),this,false);
				game.setStatus("");
				if (game.getBoard().selectionSize()==0)
				{
					done = true;
					continue;
				}
				Piece source = game.getBoard().getSelectedPiece();
				// The board state is saved before each attempt and restored at the end of the same
				// pass, after both a cancelled and a completed move.
				game.getBoard().saveState();
				source.setTextValue("");
				source.setMarked(true);
				game.getView().refresh();
				game.getBoard().chooseRequired(1,decodeString(-27904,15995)+source.getName(),this);
				if (!game.isCancelled())
				{
					Piece unit = game.getBoard().getSelectedPiece();
					for (int i=1;i<=source.getCardsOf(this).size();i++)
						if (source.getCardsOf(this).getEntry(i).matches(decodeString(-27665,1372)) &&
							source.getCardsOf(this).getEntry(i).canReach(unit))
							source.getCardsOf(this).mark(i);
					source.getCardsOf(this).chooseMarkedRequired(1,decodeString(-27826,7197)+unit.getName(),this);
					if (!game.isCancelled())
						game.moveUnits(this,source.getCardsOf(this).getChosen(),unit);
					if (!game.isCancelled())
						done = true;
				}
				// A cancel clears the source's text and the flag so the next pass starts clean.
				if (game.isCancelled())
				{
					source.setTextValue("");
					game.setCancelled(false);
				}
				game.getBoard().restoreState();
			}
		}
	}

	/**
	 * Adds to stack this side's ready cards that match type, skipping pieces whose name contains a
	 * fixed substring. Permanent cards are always taken; others only when they sit on the barrier
	 * or a Lane and markSources finds at least one source.
	 */
	void collectMatching(CardStack stack, String type)
	{
		for (int i=1;i<=game.getBoard().size();i++)
			if (game.getPiece(i).getName().indexOf(decodeString(-27844,16692)) == -1)
				for (int j=1;j<=game.getPiece(i).sizeFor(this);j++)
				{
					Card2 card = game.getPiece(i).getCardsOf(this).getEntry(j);
					if (card.matches(type,card.getHolder()) && card.isReady())
					{
						if (card.isPermanent())
							stack.add(card);
						else
						if (game.getPiece(i)==findBarrier() || game.getPiece(i) instanceof Lane)
						{
							game.getBoard().markSources(card);
							if (game.getBoard().markedCount() > 0)
								stack.add(card);
						}
					}
				}
	}

	/**
	 * Default answer is false.
	 */
	boolean canUse(String name)
	{
		return false;
	}

	EffectTemplateA getCardByName(String name)
	{
		return cards.findTemplate(name);
	}

	EffectTemplateA getCardAt(int index)
	{
		return cards.templateAt(index);
	}

	int getCardCount()
	{
		return cards.templateCount();
	}

	boolean tryPlay(String name)
	{
		return tryPlayCard(name,"");
	}

	/**
	 * A non-empty suffix gets a leading space before it is shown in the prompt. The card must
	 * exist in the deck and be available. When it is not in the hand an info window is shown; when
	 * it is, the player confirms and the card leaves the hand with a new status. Returns true only
	 * after that confirmation.
	 */
	boolean tryPlayCard(String name, String suffix)
	{
		boolean played = false;
		if (!suffix.equals(""))
			suffix = " "+suffix;
		Card card = abilityDeck.find(name);
		if (card != null && card.isAvailable())
		{
			if (handCards.contains(name))
			{
				if (askChoice(decodeString(-27686,-31025)+name+suffix+"").equals(""))
				{
					played = true;
					handCards.remove(card);
					// One named card only changes status; every other card also prints its text
					// and gets a one-shot or base status.
					if (card.getName().equals(decodeString(-27684,-1549)))
					{
						card.setStatus(decodeString(-27777,5448));
					}
					else
					{
						game.showLine(decodeString(-27704,-2040)+getUnitName()+
							decodeString(-27903,-7613)+card.getText());
						game.showLine("");
						card.printText();
						game.showLine("");
						if (card.isOneShot())
							card.setStatus(decodeString(-27811,-5705));
						else
							card.setStatus(decodeString(-27778,20920));
					}
				}
			}
			else
				game.showInfoWindow(this,decodeString(-27803,-30046)+name+decodeString(-27789,27612));
		}
		return played;
	}

	CardTemplateA getUnitAt(int index)
	{
		return cards.cardTemplateAt(index);
	}

	int getUnitCount()
	{
		return cards.cardTemplateCount();
	}

	/**
	 * Describes the current stance; describe returns an empty string by default.
	 */
	String getDisplayText()
	{
		return describe(stance);
	}

	String describe(int level)
	{
		return "";
	}

	int getCostBonus()
	{
		return 0;
	}

	boolean canActivate()
	{
		return false;
	}

	String getUnitName()
	{
		return "";
	}

	/**
	 * Passing still requires placing one unit through playCards(1); message and the round's label
	 * are set only if that placement is not cancelled.
	 */
	void skipTurn()
	{
		game.setAction(decodeString(-27702,-12037));
		playCards(1);
		if (!game.isCancelled())
		{
			message = decodeString(-27667,27658);
			slotLabels[game.getRound()] = decodeString(-27667,27658);
		}
	}

	/**
	 * Places count units one piece at a time until count reaches zero or the game is cancelled,
	 * then resolves the queued moves. A cancel at any later stage undoes the queue and returns
	 * early. Both exits finish with setMode, finishMoves and refresh, so finishMoves runs once per
	 * call.
	 */
	void playCards(int count)
	{
		while (count > 0 && !game.isCancelled())
		{
			// Pieces are marked by what fits the remaining count, so each pass may offer fewer
			// pieces.
			game.getBoard().markPlayable(this,count);
			game.getBoard().chooseRequired(1,decodeString(-27695,5145),this);
			if (!game.isCancelled())
			{
				if (game.getBoard().selectionSize()==1)
				{
					Piece piece = game.getBoard().getSelectedPiece();
					// An Aura takes as much of the count as its absorb method returns.
					if (piece instanceof Aura)
						count -= ((Aura)piece).absorb(this,count);
					else
					{
						// The player picks how to use the piece only when both its blockers and
						// its attackers fit in the remaining count, and the piece is enhanced or
						// garrisoned.
						if (piece.countBlockers(this) <= count &&
							((piece.isEnhanced() || piece.isGarrisoned()) &&
								piece.countAttackers(this) <= count))
						{
							Dialog dialog = new Dialog(game,this);
							dialog.setPrompt(decodeString(-27668,-26512)+piece.getName()+"");
							dialog.addButton(decodeString(-27681,-28667),"");
							dialog.addButton(decodeString(-27818,-24549),"");
							dialog.show();
							piece.setTextValue(dialog.getChoice());
						}
						else if ((piece.isEnhanced() || piece.isGarrisoned()) &&
							piece.countAttackers(this) <= count)
						{
							piece.setTextValue("");
						}
						else
							piece.setTextValue("");
						if (!game.isCancelled())
						{
							// Pieces with empty text spend their attackers; the others spend their
							// blockers.
							if (piece.getText().equals(""))
							{
								if (piece.canTransform(this))
								{
									// When the remaining count equals the attackers or the
									// prompt's check passes, only the attackers are spent;
									// otherwise the piece is boosted and costs one more. With
									// count 3 and 2 attackers, a boost spends all 3.
									if (count == piece.countAttackers(this) ||
										askChoice(decodeString(-27669,22147)+piece.getName()+"").equals(""))
									{
										count -= piece.countAttackers(this);
									}
									else if (!game.isCancelled())
									{
										piece.setBoosted(true);
										count -= piece.countAttackers(this)+1;
									}
								}
								else
								{
									count -= piece.countAttackers(this);
								}
							}
							else
								count -= piece.countBlockers(this);
						}
					}
				}
				else if (askChoice(decodeString(-27676,4255)).equals(""))
					count = 0;
			}
		}
		// The optional minority check can cancel the whole placement after the loop.
		if (!game.isCancelled() && game.hasOption(decodeString(-27797,6610)))
			checkMinorityLane();
		if (!game.isCancelled())
		{
			collectExtras();
			if (!game.isCancelled())
			{
				game.startMoves();
				game.getBoard().setMode("");
				if (game.hasOption(decodeString(-27779,5637)))
					game.getHomePlayer().triggerBonus();
				// Moves are resolved while marked pieces remain and the game is not over. A cancel
				// stops the loop unless the game is repeating, in which case the flag is cleared
				// after each move.
				while (game.getBoard().markedCount() > 0 &&
					!game.isOver() &&
					(!game.isCancelled() || game.isRepeating()))
				{
					game.moveUnits(this,null,null);
					if (game.isRepeating())
						game.setCancelled(false);
				}
			}
			// Undoes what collectExtras queued: each queued entry's holder restores its order and
			// the queue is emptied from the front before the optional turn restart.
			if (game.isCancelled())
			{
				if (game.getPendingChoice() != null)
					game.getPendingChoice().getQueue().clearMarks();
				while (queued.size() > 0)
				{
					queued.getEntry(1).getHolder().restoreOrder();
					queued.removeAt(1);
				}
				if (game.hasOption(decodeString(-27852,-10221)))
					game.getHomePlayer().restartTurn();
				game.getBoard().setMode(decodeString(-27849,-28707));
				game.finishMoves();
				game.getView().refresh();
				return;
			}
			game.getBoard().resetView();
			// When the option is set, runs unit actions and then fires triggers on special pieces
			// whose text is empty.
			if (game.hasOption(decodeString(-27852,-10221)))
			{
				runUnitActions();
				game.setStatus(decodeString(-27829,-16677));
				for (int i=1;i<=game.getBoard().size();i++)
					if (game.getPiece(i).isSpecial() && game.getPiece(i).getText().equals(""))
						game.getPiece(i).checkTriggers();
				game.setStatus("");
			}
		}
		game.getBoard().setMode(decodeString(-27849,-28707));
		game.finishMoves();
		game.getView().refresh();
	}

	/**
	 * Resolves up to limit attacks across two phases that share count. With includeOwn, upgradable
	 * own pieces come first, so limit 2 used by two upgrades skips the second phase. A cancelled
	 * own attack outside a repeating game keeps the flag set and so ends both loops. In the target
	 * phase, an empty selection ends it, and a cancelled attack clears the flag and does not
	 * count.
	 */
	void resolveCards(CardStack cards, boolean includeOwn, int limit)
	{
		int count = 0;
		if (includeOwn)
			while (!game.isCancelled() && count < limit &&
				game.getBoard().markUpgradable(cards,includeOwn)>0)
			{
				game.getBoard().choose(1,decodeString(-27705,-19411),this,!game.isRepeating());
				if (!game.isCancelled())
				{
					resolveAttack(game.getBoard().getSelectedPiece(),cards,true);
					if (game.isCancelled())
					{
						if (includeOwn && !game.isRepeating())
							continue;
						game.setCancelled(false);
						continue;
					}
					count++;
				}
			}
		while (!game.isCancelled() && count < limit &&
			game.getBoard().markTargetable(cards,includeOwn) > 0)
		{
			game.getBoard().choose(1,decodeString(-27883,15741),this,!game.isRepeating());
			if (!game.isCancelled())
			{
				if (game.getBoard().selectionSize()==0)
					count = limit;
				else
				{
					resolveAttack(game.getBoard().getSelectedPiece(),cards,false);
					if (game.isCancelled())
						game.setCancelled(false);
					else
						count++;
				}
			}
		}
		// Highlights are cleared only when own pieces were excluded.
		if (!includeOwn)
			game.getBoard().clearHighlights();
	}

	/**
	 * Resolves one attack on targ. It marks the cards on pieces that targ occupies, lets the
	 * player pick one and pay two of this side's cards from targ, and optionally a third. The paid
	 * cards are then split into a target, an optional bystander when three were paid, and the
	 * remaining starter, each sent to its own piece. A cancel at any point puts the paid cards
	 * back on targ and removes the preview.
	 */
	void resolveAttack(Piece targ, CardStack cards, boolean ownPiece)
	{
		cards.clearMarks();
		for (int i=1;i<=cards.size();i++)
			if (targ.occupies(cards.getEntry(i).getPiece()))
				cards.mark(i);
		if (!ownPiece)
		{
			// Against an enemy piece, an available guard with enough power for this side's cost
			// bonus gives the player a prompt, and passing its check cancels the attack.
			if (targ.getGuard() != null && targ.getGuard().isAvailable() &&
				targ.getGuard().getPowerFor(this) >= getCostBonus() &&
				askChoice(decodeString(-27848,23171)).equals(""))
				game.setCancelled(true);
		}
		if (!game.isCancelled())
		{
			cards.chooseRequired(1,decodeString(-27800,-17167)+targ.getName(),this);
			if (!game.isCancelled())
			{
				CardTemplateA chosen = cards.getSelectedCard();
				targ.setPreview(chosen,false);
				// Exactly two cards must be paid; they leave targ at once and the cancel path adds
				// them back.
				targ.getCardsOf(this).chooseRequired(2,decodeString(-27890,-28186),this);
				if (!game.isCancelled())
				{
					CardStack paid = targ.getCardsOf(this).getChosen();
					for (int i=1;i<=paid.size();i++)
						targ.removeCard(paid.getEntry(i));
					targ.setPreview(chosen,true);
					// When marked cards remain, one more card is taken: from the whole stack if it
					// belongs to targ, otherwise only from the marked ones.
					if (targ.getCardsOf(this).markedCount() > 0)
					{
						if (targ.getCardsOf(this).belongsTo(targ))
						{
							targ.getCardsOf(this).chooseRequired(1,decodeString(-27700,-17950),this);
						}
						else
							targ.getCardsOf(this).chooseMarkedRequired(1,decodeString(-27874,21643),this);
						if (targ.getCardsOf(this).selectedCount()==1)
						{
							CardTemplateC discarded = targ.getCardsOf(this).getSelectedTemplate();
							targ.removeCard(discarded);
							paid.add(discarded);
						}
					}
					if (!game.isCancelled())
					{
						CardTemplateC target = null;
						CardTemplateC bystander = null;
						CardTemplateC starter = null;
						paid.sortItems();
						paid.chooseRequired(1,decodeString(-27886,22749),this);
						if (!game.isCancelled())
						{
							target = (CardTemplateC)paid.getSelectedEntry();
							if (paid.size()==3)
							{
								paid.chooseRequired(1,decodeString(-27673,-31722),this);
								if (!game.isCancelled())
									bystander = (CardTemplateC)paid.getSelectedEntry();
							}
							if (!game.isCancelled())
							{
								chosen.setRevealed(true);
								// After the target and any bystander are chosen, selectRemaining
								// leaves the starter as the selected entry.
								paid.selectRemaining();
								starter = (CardTemplateC)paid.getSelectedEntry();
								game.getBoard().resetView();
								if (paid.size()==2)
								{
									game.showLine(decodeString(-27782,-1166)+getUnitName()+
										decodeString(-27679,3849)+targ.getName());
									chosen.setFlipped(true);
								}
								else
									game.showLine(decodeString(-27782,-1166)+getUnitName()+
										decodeString(-27856,-19161)+targ.getName());
								game.showLine(decodeString(-27895,-9693)+chosen.getName()+
									decodeString(-27794,-31593)+targ.getName());
								// The chosen card moves from this side's own unit to targ and
								// leaves the cards stack.
								findSelfUnit().removeCard(chosen);
								targ.addCard(chosen);
								game.showLine(decodeString(-27692,26254)+target.getName()+decodeString(-27864,-14768));
								findRecycler().addCard(target);
								if (bystander != null)
								{
									// An expendable bystander goes to the discard unit; any other
									// bystander goes to the barrier.
									if (bystander.isExpendable())
									{
										game.showLine(decodeString(-27840,7605)+bystander.getName()+
											decodeString(-27703,-22310));
										findDiscardUnit().addCard(bystander);
										bystander.setFlipped(false);
									}
									else
									{
										game.showLine(decodeString(-27840,7605)+bystander.getName()+
											decodeString(-27860,26255));
										findBarrier().addCard(bystander);
										bystander.setFlipped(false);
									}
								}
								game.showLine(decodeString(-27840,7605)+starter.getName()+decodeString(-27872,12567));
								findDiscardUnit().addCard(starter);
								starter.setFlipped(false);
								cards.removeEntry(chosen);
								// Unless targ is enchanted, its lane releases it after the attack.
								if (!targ.isEnchanted())
									targ.getLane().release(targ);
							}
						}
					}
					if (game.isCancelled())
					{
						for (int i=1;i<=paid.size();i++)
							targ.addCard(paid.getEntry(i));
						targ.setPreview(chosen,false);
					}
				}
			}
		}
	}

	Piece findDiscardUnit()
	{
		return game.findPiece(getUnitName()+decodeString(-27845,-18199));
	}

	/**
	 * Lets the player pick hand cards, at least one even when none are eligible, then discard
	 * cards, and places both on a cleared table, hand cards with true and discard cards with
	 * false. With an empty ability deck the table is only cleared.
	 */
	void placeOnTable()
	{
		if (abilityDeck.hasCards())
		{
			handCards.saveState();
			handCards.markEligible();
			int count = handCards.markedCount();
			if (count == 0)
				count = 1;
			// Whether the choice is optional depends on the table's auto-input setting.
			handCards.chooseMarked(count,decodeString(-27696,-208),this,!game.getTable().isAutoInput());
			if (!game.isCancelled())
			{
				discardPile.markEligible();
				discardPile.chooseMarked(discardPile.markedCount(),decodeString(-27855,-12838),this,!game.getTable().isAutoInput());
				if (!game.isCancelled())
				{
					game.getTable().clearTable();
					while (handCards.selectedCount() > 0)
						game.getTable().place(handCards.popSelected(),this,true);
					while (discardPile.selectedCount() > 0)
						game.getTable().place(discardPile.popSelected(),this,false);
				}
			}
			// The hand state saved above is restored after a cancelled and a completed placement
			// alike.
			handCards.restoreState();
		}
		else
		{
			game.getTable().clearTable();
		}
	}

	/**
	 * Draws until the hand reaches the limit or the deck returns null; with a limit of 5 and 3
	 * cards in hand, up to 2 are drawn.
	 */
	void refillHand()
	{
		while (handCards.size() < game.getHandLimit())
		{
			Card card = (Card)abilityDeck.draw();
			if (card == null)
				break;
			handCards.add(card);
			card.setStatus(decodeString(-27674,-11939));
		}
	}

	/**
	 * Every discard card except those with two exempt names gets the base status and leaves the
	 * pile; i-- keeps the loop from skipping the card that shifts into the freed index.
	 */
	void clearPending()
	{
		for (int i=1;i<=discardPile.size();i++)
			if (!discardPile.cardAt(i).getName().equals(decodeString(-27870,3115)) &&
				!discardPile.cardAt(i).getName().equals(decodeString(-27812,4159)))
			{
				discardPile.cardAt(i).setStatus(decodeString(-27778,20920));
				discardPile.removeAt(i--);
			}
	}

	/**
	 * Changes every discard card's status but leaves the cards in the pile.
	 */
	void markPending()
	{
		for (int i=1;i<=discardPile.size();i++)
			discardPile.cardAt(i).setStatus(decodeString(-27784,27909));
	}

	/**
	 * Marks visible pieces that need supply from this side and have non-empty text. The player
	 * then picks pieces one at a time and a card on each; the card is queued and stamped with the
	 * piece's attack order, which is then cleared to a space. An empty piece choice ends the loop.
	 */
	void collectExtras()
	{
		game.getBoard().clearMarks();
		for (int i=1;i<=game.getBoard().visibleCount();i++)
			if (game.getPiece(i).needsSupply(this) &&
				!game.getPiece(i).getText().equals(""))
				game.getBoard().mark(i);
		boolean done = false;
		while (!done && game.getBoard().markedCount() > 0)
		{
			game.getBoard().chooseRequired(1,decodeString(-27897,47),this);
			if (game.getBoard().selectionSize()==1)
			{
				Piece piece = game.getBoard().getSelectedPiece();
				piece.getCardsOf(this).sortItems();
				piece.getCardsOf(this).chooseRequired(1,decodeString(-27896,8621),this);
				if (!game.isCancelled())
				{
					Card2 chosen = piece.getCardsOf(this).getSelectedEntry();
					queued.add(chosen);
					// The stamp saved here is what restoreQueued later hands back to the holder's
					// restore.
					chosen.setStamp(piece.getAttackOrder());
					piece.setAttackOrder(' ');
					game.getBoard().unmark(piece);
					game.getView().refresh();
				}
				else
					game.setCancelled(false);
			}
			else
			{
				done = true;
			}
		}
	}

	Piece findBarrier()
	{
		return game.findPiece(getUnitName()+decodeString(-27798,-25627));
	}

	void onCleanup()
	{
		// Empty by default.
	}

	boolean isPassive()
	{
		return false;
	}

	void triggerBonus()
	{
	}

	void restartTurn()
	{
	}

	/**
	 * Index 0 of both arrays is left untouched.
	 */
	void clearSlots()
	{
		for (int i=1;i<=6;i++)
		{
			slots[i] = null;
			slotLabels[i] = "";
		}
		for (int i=1;i<=8;i++)
			battleRow[i] = null;
	}

	Piece findRecycler()
	{
		return game.findPiece(getUnitName()+decodeString(-27806,-32465));
	}

	/**
	 * Repeatedly marks this side's entries in the game discards that carry a non-space marker and
	 * this turn's stamp, and lets the player restore one at a time; march stamps the cards it
	 * sends there with the current turn. The loop ends when nothing is marked.
	 */
	void restoreRemoved()
	{
		boolean done = false;
		while (!done)
		{
			for (int i=1;i<=game.getDiscards().size();i++)
				if (game.getDiscards().getEntry(i).getOwner()==this &&
					game.getDiscards().getEntry(i).getMarker() != ' ' &&
					game.getDiscards().getEntry(i).getStamp()==game.getTurn())
					game.getDiscards().mark(i);
			if (game.getDiscards().markedCount() == 0)
				done = true;
			else
			{
				game.getDiscards().choose(1,decodeString(-27691,16089),this,false);
				game.getDiscards().getSelectedEntry().restoreToBoard();
			}
		}
	}

	/**
	 * Takes entries from the front and gives each holder back the stamp saved in collectExtras,
	 * until the queue is empty.
	 */
	void restoreQueued()
	{
		while (queued.size() > 0)
		{
			Card2 card = queued.getEntry(1);
			card.getHolder().restore(card.getStamp());
			queued.removeEntry(card);
		}
	}

	CardTemplateC getBattleSpell(int index)
	{
		return cards.spellAt(index);
	}

	int battleCount()
	{
		return cards.spellCount();
	}

	/**
	 * Applies amount of an effect type for this side. Counts are kept in half units: count =
	 * amount*2, and the cards' weights are measured in the same unit. A positive amount, or a
	 * carried bonus for two effect types, either resolves all matching cards at once or prompts
	 * the player card by card. A negative amount makes the player discard matching cards. An
	 * amount of 0 with no bonus does nothing.
	 */
	void applyEffect(int amount, String effect)
	{
		// When the current action equals this value, no bonus is added or carried.
		boolean noBonus = game.getAction().equals(decodeString(-27790,-26841));
		if (amount > 0 || bonus > 0 && !noBonus &&
			(effect.equals(decodeString(-27805,8210)) || effect.equals(decodeString(-27863,-8093))))
		{
			// inc is the extra share that depends on the effect and on game settings, either the
			// full amount or 1; it is kept back from automatic resolution and may be banked or
			// carried.
			int inc = 0;
			if (!noBonus)
			{
				if (effect.equals(decodeString(-27902,-25475)))
				{
					if (game.getSettings().isEnabled() &&
						game.findPiece(decodeString(-27710,-5642)).matchesColor('g'))
						inc = amount;
					else
						inc = 1;
				}
				if (effect.equals(decodeString(-27685,-19545)))
				{
					if (game.hasOption(decodeString(-27843,-13761)) &&
						game.getPhaseNumber()==0)
						inc = amount;
					else
					if (game.hasOption(decodeString(-27891,20689)) &&
						game.getPhaseNumber()==0)
						inc = 1;
				}
				if (effect.equals(decodeString(-27665,1372)) &&
					game.hasOption(decodeString(-27837,8713)))
				{
					inc = amount;
					if (!noBonus)
						inc += bonus;
				}
			}
			// An enabled flag for this effect blocks it completely and zeroes amount.
			if (game.getFlag(effect)!=null && game.getFlag(effect).isEnabled())
			{
				game.showLine(decodeString(-27796,-12347)+effect+decodeString(-27833,24614));
				amount = 0;
			}
			else
			{
				CardStack cards = new CardStack(game);
				collectMatching(cards,effect);
				// Example: amount 3 and inc 1 give count 6 and bonusCount 2, so matching cards
				// weighing 4 or less in total are resolved automatically.
				int count = amount*2, bonusCount = inc*2;
				if (!noBonus && (effect.equals(decodeString(-27858,10178)) ||
					effect.equals(decodeString(-27665,1372))))
					count += bonus;
				if (cards.totalWeight() <= (count-bonusCount))
				{
					for (int i=1;i<=cards.size();i++)
					{
						// A cancelled resolve clears the flag and retries the same card through
						// i--; a double card uses 2 of the count, any other card 1.
						if (cards.getEntry(i).resolve(true) == 0)
						{
							if (game.isCancelled())
							{
								game.setCancelled(false);
								i--;
							}
							else if (cards.getEntry(i).isDouble())
								count -= 2;
							else
								count--;
						}
					}
					if (effect.equals(decodeString(-27801,11409)) ||
						effect.equals(decodeString(-27879,16897)))
						bonus = Math.min(count,bonusCount);
					if (cards.size() > 0)
						game.getView().refresh();
				}
				else
				while (count > 0)
				{
					game.logTurnEnd(this,game.halfOf(count)+" "+effect+decodeString(-27682,-21663));
					cards.markFitting(count);
					cards.chooseMarked(1,decodeString(-27780,-16551),this,false);
					if (cards.selectedCount()==1)
					{
						count -= cards.getSelectedEntry().absorb(count);
						game.getView().refresh();
					}
					else
					{
						if (bonusCount > 0)
						{
							if (effect.equals(decodeString(-27665,1372)) &&
								game.hasOption(decodeString(-27857,-26515)))
							{
								// Integer division of half units: with count 3 and bonusCount 2,
								// one unit goes to the bank.
								inc = Math.min(count,bonusCount)/2;
								if (inc > 0)
								{
									game.getBank().setAmount(game.getBank().getAmount()+inc);
									game.showLine(decodeString(-27666,-1994)+inc+
										decodeString(-27791,-16950)+game.pluralSuffix(inc)+
										decodeString(-27817,-31700)+game.getBank().getAmount());
								}
							}
							else if (effect.equals(decodeString(-27801,11409)) ||
								effect.equals(decodeString(-27879,16897)))
								bonus = Math.min(count,bonusCount);
						}
						count = 0;
					}
				}
			}
			// The carried bonus is announced only for the away player with one effect or the home
			// player with another.
			if (bonus > 0)
			{
				if (this == game.getAwayPlayer() &&
					effect.equals(decodeString(-27801,11409)))
					game.showLine(decodeString(-27871,21094)+game.halfOf(bonus)+
						decodeString(-27842,31393)+game.unitWord(bonus)+decodeString(-27862,-122));
				else
				if (this == game.getHomePlayer() &&
					effect.equals(decodeString(-27879,16897)))
					game.showLine(decodeString(-27895,-9693)+game.halfOf(bonus)+
						decodeString(-27678,29088)+game.unitWord(bonus)+decodeString(-27892,-22215));
			}
			game.getBoard().resetView();
		}
		else if (amount < 0)
		{
			game.showLine(decodeString(-27712,26671)+amount+" "+effect+
				decodeString(-27824,-914)+game.pluralSuffix(Math.abs(amount))+"");
			// The negative count rises toward zero: amount -2 gives -4, cleared by two double
			// cards or four single ones; a double card at -1 overshoots to +1 and also ends the
			// loop.
			int count = amount*2;
			while (count < 0)
			{
				game.logTurnEnd(this,game.halfOf(-count)+" "+effect+decodeString(-27711,-12973));
				game.getBoard().clearMarks();
				game.getBoard().resetFilter();
				for (int i=1;i<=game.getBoard().visibleCount();i++)
					for (int j=1;j<=game.getPiece(i).getCardsOf(this).size();j++)
						if (game.getPiece(i).getCardsOf(this).getEntry(j).matches(effect))
						{
							game.getPiece(i).getCardsOf(this).mark(j);
							game.getBoard().mark(i);
						}
				// Every visible piece holding a matching card is marked, and the player picks a
				// piece and then one of its marked cards.
				game.getBoard().choose(1,decodeString(-27898,23837),this,false);
				Piece piece = game.getBoard().getSelectedPiece();
				piece.getCardsOf(this).chooseRequired(1,decodeString(-27810,-28638),this);
				if (!game.isCancelled())
				{
					Card2 card = piece.getCardsOf(this).getSelectedEntry();
					if (card.isDouble())
						count += 2;
					else
						count++;
					card.discardFrom(piece.getCardsOf(this));
					piece.getCardsOf(this).removeTaken();
					piece.getCardsOf(this).clearChosen();
				}
				else
					game.setCancelled(false);
			}
		}
	}

	/**
	 * Spends movePoints moving this side's cards between pieces. Each move is recorded in a
	 * journal, so a cancel can undo the moves and refund points. The player picks a source piece
	 * and cards whose total cost fits the remaining points, then a destination; choosing no
	 * destination sends the cards to the game discards. After the last point, board-wide checks
	 * can cancel the march.
	 */
	void march(int movePoints)
	{
		CardGameBoard journal = new CardGameBoard(game,this,null,decodeString(-27853,19389));
		while (movePoints > 0 && !game.isCancelled())
		{
			// Sources are marked by what the remaining points can pay for, so each pass may offer
			// fewer pieces.
			game.getBoard().markMovable(this,movePoints);
			game.setStatus(decodeString(-27861,28804));
			game.getBoard().chooseRequired(1,decodeString(-27816,-977)+movePoints+
				decodeString(-27708,-21188)+game.pluralSuffix(movePoints)+decodeString(-27786,-15833),
				this);
			game.setStatus("");
			if (!game.isCancelled())
			{
				if (game.getBoard().selectionSize()==1)
				{
					Piece source = game.getBoard().getSelectedPiece();
					source.prepareMove(this,movePoints);
					source.getCardsOf(this).chooseUpTo(1,movePoints,decodeString(-27869,-6665),this);
					if (!game.isCancelled())
					{
						CardStack chosenStack = source.getCardsOf(this).getChosen();
						// Cards costing more than the remaining points are refused with a message
						// and nothing moves.
						if (chosenStack.totalCost() <= movePoints)
						{
							// Cards from the recycler have their destinations marked by markFrom
							// instead of markDestinations.
							if (source == findRecycler())
								game.getBoard().markFrom(chosenStack);
							else
								game.getBoard().markDestinations(chosenStack,null);
							if (game.hasOption(decodeString(-27887,-21797)))
								for (int i=1;i<=game.getBoard().size();i++)
									if (!game.getPiece(i).isAvailable())
										game.getBoard().unmark(i);
							if (game.getBoard().markedCount() > 0)
							{
								boolean flag = false;
								game.setStatus(decodeString(-27859,-18965));
								game.getBoard().chooseRequired(1,decodeString(-27828,14292),this);
								game.setStatus("");
								if (!game.isCancelled())
								{
									if (game.getBoard().selectionSize()==1)
									{
										Piece destination = game.getBoard().getSelectedPiece();
										boolean unsafe = false;
										// A move that is not blocked and includes a given card
										// type, outside the final round and not from the recycler,
										// re-marks destinations limited to one region; the move is
										// flagged unsafe when the destination is not safe.
										if (!game.getBoard().isBlocked(chosenStack,source,destination) &&
											chosenStack.containsType(decodeString(-27858,10178)) &&
											!game.isFinalRound() &&
											source != findRecycler())
										{
											Effects allowed = new Effects(game);
											for (int i=1;i<=game.getBoard().size();i++)
												if (game.getPiece(i).isInRegionNamed(decodeString(-27823,2646)))
													allowed.add(game.getPiece(i));
											game.getBoard().markDestinations(chosenStack,allowed);
											unsafe = !destination.isSafe();
										}
										journal.addEffectPairToAllFlagged(chosenStack,source,destination,unsafe);
										movePoints -= chosenStack.totalCost();
										for (int i=1;i<=chosenStack.size();i++)
											chosenStack.getEntry(i).moveTo(destination);
										game.getView().refresh();
									}
									else
									{
										journal.addEffectToAll(chosenStack,source);
										movePoints -= chosenStack.totalCost();
										for (int i=1;i<=chosenStack.size();i++)
										{
											source.removeCard(chosenStack.getEntry(i));
											chosenStack.getEntry(i).setHolder(null);
											chosenStack.getEntry(i).setSide(game.getDefaultOwner());
											game.getDiscards().add(chosenStack.getEntry(i));
											chosenStack.getEntry(i).setStamp(game.getTurn());
											game.getView().refresh();
										}
										// Removing cards from an enemy, non-neutral source that is
										// not the recycler and not allied with the opponent sets
										// flag. On the last point this also runs the same four
										// checks as below, each of which can cancel.
										if (source.getOwner() != this &&
											!source.isNeutral() &&
											source != findRecycler() &&
											!source.isAlliedWith(game.getOpponent(this)))
										{
											flag = true;
											if (movePoints == 0)
											{
												if (game.getBoard().hasConflict())
												{
													game.logTurnEnd(this,decodeString(-27793,28265));
													game.setCancelled(true);
												}
												if (game.getBoard().findContested() != null)
												{
													game.logTurnEnd(this,decodeString(-27680,11140));
													game.setCancelled(true);
												}
												if (game.getBoard().findBlocking(this) != null)
												{
													game.logTurnEnd(this,decodeString(-27881,-6725)+
														game.getBoard().findBlocking(this).getName()+
														decodeString(-27792,19588));
													game.setCancelled(true);
												}
												if (game.getBoard().findThreat(this) != null)
												{
													game.logTurnEnd(this,decodeString(-27825,-23558)+
														game.getBoard().findThreat(this).getName()+
														decodeString(-27850,-14390));
													game.setCancelled(true);
												}
											}
										}
									}
									// A flagged removal records the source in the journal's
									// reserve, takes its positive point value from this side, and
									// for an enchanted source removes one unit from this side.
									if (!game.isCancelled() && flag)
									{
										journal.getReserveCards().add(source);
										if (source.getPointValue() > 0)
											game.addPoints(this,-source.getPointValue(),false);
										if (source.isEnchanted())
										{
											if (this == game.getAwayPlayer() &&
												source.getCombatState()==null)
												journal.lockSlots();
											if (!game.isCancelled())
												game.addUnits(this,-1,true,true,false,source);
										}
									}
								}
							}
							else if (chosenStack.size() == 1)
							{
								game.logTurnEnd(this,decodeString(-27813,-2281));
							}
							else
							{
								game.logTurnEnd(this,decodeString(-27785,20160));
							}
						}
						else
							game.logTurnEnd(this,decodeString(-27706,-18299));
					}
				}
				else if (askChoice(decodeString(-27900,695)).equals(""))
					movePoints = 0;
				// Any cancel raised after a source was picked is cleared here, so a cancelled card
				// or destination choice only leads back to the source prompt.
				game.setCancelled(false);
			}
			// With all points spent, any conflict, contested piece, blocking piece or threat
			// cancels, and each one logs its own message.
			if (movePoints == 0 && !game.isCancelled())
			{
				if (game.getBoard().hasConflict())
				{
					game.logTurnEnd(this,decodeString(-27868,-7150));
					game.setCancelled(true);
				}
				if (game.getBoard().findContested() != null)
				{
					game.logTurnEnd(this,decodeString(-27884,-6542));
					game.setCancelled(true);
				}
				if (game.getBoard().findBlocking(this) != null)
				{
					game.logTurnEnd(this,decodeString(-27835,-1408)+
						game.getBoard().findBlocking(this).getName()+decodeString(-27850,-14390));
					game.setCancelled(true);
				}
				if (game.getBoard().findThreat(this) != null)
				{
					game.logTurnEnd(this,decodeString(-27795,-14444)+
						game.getBoard().findThreat(this).getName()+decodeString(-27850,-14390));
					game.setCancelled(true);
				}
			}
			if (!game.isCancelled())
				continue;
			// On cancel every journaled move is undone. When the journal still reports slots, its
			// refund is added back to movePoints and the flag is cleared so the player can move
			// again; otherwise the loop ends with the flag still set.
			journal.undoAllSlots();
			if (journal.getSlots().size() > 0)
			{
				movePoints += journal.getRefund();
				game.setCancelled(false);
			}
		}
		// The board view, display and journal turn state are updated only after a march that ends
		// without a cancel.
		if (!game.isCancelled())
		{
			game.getBoard().resetView();
			game.updateDisplay();
			journal.updateTurnState();
		}
	}

	/**
	 * For each distinct holder, in order of first appearance, and each lane from 1 to the lane
	 * count, appends the number of non-permanent cards and then of permanent ones, counting only
	 * cards with no linked card. One holder over two lanes with 1 and 2 non-permanent cards gives
	 * "1020". The counts are joined with no separator, so a count of 10 or more takes two
	 * characters.
	 */
	String buildCountReport(CardStack cards)
	{
		// For each distinct holder, appends two counts per lane.
		String report = "";
		Piece holder = null;
		for (int i=1;i<=cards.size();i++)
		{
			boolean firstOfHolder = true;
			for (int j=1;j<i;j++)
				if (cards.getEntry(j).getHolder()==cards.getEntry(i).getHolder())
					firstOfHolder = false;
			if (firstOfHolder)
			{
				holder = cards.getEntry(i).getHolder();
				for (int lane=1;lane<=game.getLaneCount();lane++)
				{
					int otherCount = 0, permanentCount = 0;
					for (int j=1;j<=cards.size();j++)
						if (cards.getEntry(j).getLane()==lane &&
							cards.getEntry(j).getLinkedCard()==null &&
							cards.getEntry(j).getHolder()==holder)
						{
							if (cards.getEntry(j).isPermanent())
								permanentCount++;
							else
								otherCount++;
						}
					report = report+otherCount;
					report = report+permanentCount;
				}
			}
		}
		return report;
	}

	/**
	 * The hand is refilled before the per-round state is cleared; stance goes to 0, not the 1 it
	 * starts with.
	 */
	void reset()
	{
		refillHand();
		message = "";
		stance = 0;
		onCleanup();
		clearSlots();
		finished = false;
	}

	/**
	 * Accepts negative amounts and does not clamp. The winner check reads the game-wide highest
	 * energy, not only this side's, and declares a winner at most once because of hasWinner.
	 */
	void addEnergyBy(int amount)
	{
		energy += amount;
		game.showLine("");
		game.showLine(getUnitName()+decodeString(-27882,19244)+energy);
		if (game.getHighestEnergy() >= 40 && !game.hasWinner())
			game.declareWinner();
	}

	Card2 getEntry(int index)
	{
		return cards.getEntry(index);
	}

	Card2 findByName(String name)
	{
		// The last matching entry wins.
		Card2 result = null;
		for (int i=1;i<=cards.size();i++)
			if (getEntry(i).getName().equals(name))
				result = getEntry(i);
		return result;
	}

	/**
	 * An entry must match both the type and the exact name.
	 */
	Card2 findByNameAndType(String name, String type)
	{
		// The last matching entry wins.
		Card2 result = null;
		for (int i=1;i<=cards.size();i++)
			if (getEntry(i).matches(type))
			if (getEntry(i).getName().equals(name))
				result = getEntry(i);
		return result;
	}

	CardTemplateC findFirstMatch(char alignment)
	{
		return findMatch(alignment,new CardStack(game));
	}

	/**
	 * Returns the first unheld, basic, usable spell not in excluded whose flag matches alignment:
	 * 'e' enhanced, 'c' counter, 'i' instant. Any other character matches nothing and gives null.
	 */
	CardTemplateC findMatch(char alignment, CardStack excluded)
	{
		CardTemplateC result = null;
		for (int i=1;i<=battleCount();i++)
			if (result == null)
			if (getBattleSpell(i).getHolder()==null &&
				getBattleSpell(i).isBasic()  &&
				getBattleSpell(i).isUsable() &&
				excluded.positionOf(getBattleSpell(i))==0 &&
				(alignment=='e' && getBattleSpell(i).isEnhanced() ||
				 alignment=='c' && getBattleSpell(i).isCounter() ||
				 alignment=='i' && getBattleSpell(i).isInstant()))
				result = getBattleSpell(i);
		return result;
	}

	CardTemplateC findNamedMatch(String name, char alignment)
	{
		return findNamedMatchIn(name,alignment,new CardStack(game));
	}

	/**
	 * Like findMatch, but the spell must match name and must be neither basic nor a TargetedCard.
	 */
	CardTemplateC findNamedMatchIn(String name, char alignment, CardStack excluded)
	{
		CardTemplateC result = null;
		for (int i=1;i<=battleCount();i++)
			if (result == null)
			if (getBattleSpell(i).getHolder()==null &&
				getBattleSpell(i).matches(name) &&
				getBattleSpell(i).isUsable() &&
				excluded.positionOf(getBattleSpell(i))==0 &&
				!(getBattleSpell(i) instanceof TargetedCard) &&
				!getBattleSpell(i).isBasic() &&
				(alignment=='e' && getBattleSpell(i).isEnhanced() ||
				 alignment=='c' && getBattleSpell(i).isCounter() ||
				 alignment=='i' && getBattleSpell(i).isInstant()))
				result = getBattleSpell(i);
		return result;
	}

	Modifier findUpgrade(char alignment)
	{
		return findUpgradeIn(alignment,new CardStack(game));
	}

	/**
	 * Returns the first unheld Modifier outside excluded whose alignment equals the given
	 * character, or null.
	 */
	Modifier findUpgradeIn(char alignment, CardStack excluded)
	{
		Modifier result = null;
		for (int i=1;i<=battleCount();i++)
			if (result == null)
			if (getBattleSpell(i).getHolder()==null &&
				getBattleSpell(i) instanceof Modifier &&
				excluded.positionOf(getBattleSpell(i))==0)
			{
				Modifier match = (Modifier)getBattleSpell(i);
				if (match.getAlignment()==alignment)
					result = match;
			}
		return result;
	}

	Card2 findCard(String name)
	{
		return findCardIn(name,new CardStack(game));
	}

	/**
	 * Returns the first unheld entry with exactly this name that is not in excluded, or null.
	 */
	Card2 findCardIn(String name, CardStack excluded)
	{
		Card2 result = null;
		for (int i=1;i<=cards.size();i++)
			if (result == null &&
				getEntry(i).getHolder()==null &&
				getEntry(i).getName().equals(name) &&
				excluded.positionOf(getEntry(i))==0)
				result = getEntry(i);
		return result;
	}

	int getEnergy()
	{
		return energy;
	}

	@Override
	public String getLabel()
	{
		return getUnitName();
	}

	/**
	 * Filled once by the static block; decodeString reads it by index.
	 */
	private static final String[] encodedStrings;
	/**
	 * Cache of decoded entries, filled lazily by decodeString.
	 */
	private static final String[] decodedStrings;

	/**
	 * Each blob is a series of parts, each preceded by one character whose value is the part's
	 * length. pos starts one before a length character and is moved past it, and the part is the
	 * next partLength characters. Each part is XORed with a seven-value key that repeats by index
	 * and stored in order. stage switches reading from the first blob to the second, and the loop
	 * ends once the second blob is used up.
	 */
	static
	{
		// Splits the encoded blobs into length-prefixed parts and unmasks each part.
		String[] table = new String[176];
		int count = 0;
		String blob = "";
		int length = blob.length();
		char partLength = ':';
		int pos = -1;
		outer:
		while (length > 0)
		{
			pos++;
			String part = blob.substring(pos, pos + partLength);
			int stage = -1;
			while (true)
			{
				char[] chars = part.toCharArray();
				int index = 0;
				do
				{
					int key;
					switch (index % 7)
					{
						case 0: key = 87; break;
						case 1: key = 65; break;
						case 2: key = 53; break;
						case 3: key = 10; break;
						case 4: key = 62; break;
						case 5: key = 34; break;
						default: key = 54; break;
					}
					chars[index] = (char) (chars[index] ^ key);
					index++;
				}
				while (index < chars.length);
				String decoded = new String(chars).intern();
				if (stage == 0)
				{
					table[count++] = decoded;
					// After a part, pos lands on the next length character, or past the end when
					// the blob is used up.
					if ((pos += partLength) < length)
						partLength = blob.charAt(pos);
					else
						break outer;
				}
				else
				{
					table[count++] = decoded;
					if ((pos += partLength) < length)
					{
						partLength = blob.charAt(pos);
						continue outer;
					}
					blob = "";
					length = blob.length();
					partLength = '+';
					pos = -1;
				}
				pos++;
				part = blob.substring(pos, pos + partLength);
				stage = 0;
			}
		}
		encodedStrings = table;
		decodedStrings = new String[176];
	}

	/**
	 * Returns the table entry selected by k, decoding it on first use and caching it; a missing or
	 * empty entry gives an empty string. The key comes from a 256-entry table indexed by the
	 * entry's first character, and m supplies two starting masks, one for even and one for odd
	 * positions.
	 */
	private static String decodeString(int k, int m)
	{
		// Decodes a table entry on first use and caches the result.
		int index = (k ^ 0xFFFF9345) & 0xFFFF;
		if (encodedStrings[index] == null || encodedStrings[index].length() == 0) return "";
		if (decodedStrings[index] == null)
		{
			char[] chars = encodedStrings[index].toCharArray();
			int key;
			switch (chars[0] & 0xFF)
			{
				case 0: key = 111; break;
				case 1: key = 103; break;
				case 2: key = 185; break;
				case 3: key = 214; break;
				case 4: key = 13; break;
				case 5: key = 67; break;
				case 6: key = 192; break;
				case 7: key = 167; break;
				case 8: key = 201; break;
				case 9: key = 6; break;
				case 10: key = 21; break;
				case 11: key = 210; break;
				case 12: key = 57; break;
				case 13: key = 147; break;
				case 14: key = 222; break;
				case 15: key = 188; break;
				case 16: key = 29; break;
				case 17: key = 226; break;
				case 18: key = 173; break;
				case 19: key = 194; break;
				case 20: key = 44; break;
				case 21: key = 41; break;
				case 22: key = 228; break;
				case 23: key = 0; break;
				case 24: key = 172; break;
				case 25: key = 224; break;
				case 26: key = 246; break;
				case 27: key = 145; break;
				case 28: key = 139; break;
				case 29: key = 199; break;
				case 30: key = 80; break;
				case 31: key = 116; break;
				case 32: key = 252; break;
				case 33: key = 204; break;
				case 34: key = 181; break;
				case 35: key = 160; break;
				case 36: key = 27; break;
				case 37: key = 87; break;
				case 38: key = 31; break;
				case 39: key = 126; break;
				case 40: key = 209; break;
				case 41: key = 176; break;
				case 42: key = 183; break;
				case 43: key = 2; break;
				case 44: key = 221; break;
				case 45: key = 109; break;
				case 46: key = 227; break;
				case 47: key = 58; break;
				case 48: key = 131; break;
				case 49: key = 149; break;
				case 50: key = 124; break;
				case 51: key = 46; break;
				case 52: key = 251; break;
				case 53: key = 5; break;
				case 54: key = 159; break;
				case 55: key = 92; break;
				case 56: key = 136; break;
				case 57: key = 142; break;
				case 58: key = 69; break;
				case 59: key = 117; break;
				case 60: key = 174; break;
				case 61: key = 63; break;
				case 62: key = 189; break;
				case 63: key = 206; break;
				case 64: key = 89; break;
				case 65: key = 30; break;
				case 66: key = 105; break;
				case 67: key = 33; break;
				case 68: key = 76; break;
				case 69: key = 178; break;
				case 70: key = 1; break;
				case 71: key = 168; break;
				case 72: key = 40; break;
				case 73: key = 32; break;
				case 74: key = 102; break;
				case 75: key = 3; break;
				case 76: key = 14; break;
				case 77: key = 17; break;
				case 78: key = 110; break;
				case 79: key = 88; break;
				case 80: key = 36; break;
				case 81: key = 218; break;
				case 82: key = 225; break;
				case 83: key = 203; break;
				case 84: key = 235; break;
				case 85: key = 200; break;
				case 86: key = 10; break;
				case 87: key = 193; break;
				case 88: key = 84; break;
				case 89: key = 179; break;
				case 90: key = 100; break;
				case 91: key = 70; break;
				case 92: key = 94; break;
				case 93: key = 104; break;
				case 94: key = 120; break;
				case 95: key = 253; break;
				case 96: key = 241; break;
				case 97: key = 18; break;
				case 98: key = 169; break;
				case 99: key = 95; break;
				case 100: key = 64; break;
				case 101: key = 219; break;
				case 102: key = 196; break;
				case 103: key = 97; break;
				case 104: key = 28; break;
				case 105: key = 134; break;
				case 106: key = 237; break;
				case 107: key = 248; break;
				case 108: key = 8; break;
				case 109: key = 207; break;
				case 110: key = 37; break;
				case 111: key = 154; break;
				case 112: key = 121; break;
				case 113: key = 53; break;
				case 114: key = 79; break;
				case 115: key = 129; break;
				case 116: key = 197; break;
				case 117: key = 205; break;
				case 118: key = 59; break;
				case 119: key = 137; break;
				case 120: key = 11; break;
				case 121: key = 177; break;
				case 122: key = 7; break;
				case 123: key = 153; break;
				case 124: key = 230; break;
				case 125: key = 82; break;
				case 126: key = 16; break;
				case 127: key = 24; break;
				case 128: key = 99; break;
				case 129: key = 125; break;
				case 130: key = 19; break;
				case 131: key = 165; break;
				case 132: key = 66; break;
				case 133: key = 12; break;
				case 134: key = 216; break;
				case 135: key = 170; break;
				case 136: key = 157; break;
				case 137: key = 101; break;
				case 138: key = 9; break;
				case 139: key = 198; break;
				case 140: key = 146; break;
				case 141: key = 115; break;
				case 142: key = 254; break;
				case 143: key = 148; break;
				case 144: key = 15; break;
				case 145: key = 26; break;
				case 146: key = 163; break;
				case 147: key = 118; break;
				case 148: key = 48; break;
				case 149: key = 112; break;
				case 150: key = 114; break;
				case 151: key = 51; break;
				case 152: key = 155; break;
				case 153: key = 250; break;
				case 154: key = 55; break;
				case 155: key = 238; break;
				case 156: key = 77; break;
				case 157: key = 39; break;
				case 158: key = 244; break;
				case 159: key = 127; break;
				case 160: key = 208; break;
				case 161: key = 151; break;
				case 162: key = 128; break;
				case 163: key = 232; break;
				case 164: key = 130; break;
				case 165: key = 96; break;
				case 166: key = 144; break;
				case 167: key = 229; break;
				case 168: key = 180; break;
				case 169: key = 140; break;
				case 170: key = 122; break;
				case 171: key = 43; break;
				case 172: key = 23; break;
				case 173: key = 233; break;
				case 174: key = 22; break;
				case 175: key = 143; break;
				case 176: key = 213; break;
				case 177: key = 25; break;
				case 178: key = 65; break;
				case 179: key = 212; break;
				case 180: key = 161; break;
				case 181: key = 119; break;
				case 182: key = 175; break;
				case 183: key = 135; break;
				case 184: key = 81; break;
				case 185: key = 156; break;
				case 186: key = 247; break;
				case 187: key = 108; break;
				case 188: key = 245; break;
				case 189: key = 243; break;
				case 190: key = 202; break;
				case 191: key = 133; break;
				case 192: key = 236; break;
				case 193: key = 91; break;
				case 194: key = 54; break;
				case 195: key = 158; break;
				case 196: key = 85; break;
				case 197: key = 71; break;
				case 198: key = 93; break;
				case 199: key = 20; break;
				case 200: key = 72; break;
				case 201: key = 62; break;
				case 202: key = 106; break;
				case 203: key = 240; break;
				case 204: key = 34; break;
				case 205: key = 242; break;
				case 206: key = 83; break;
				case 207: key = 195; break;
				case 208: key = 38; break;
				case 209: key = 186; break;
				case 210: key = 52; break;
				case 211: key = 98; break;
				case 212: key = 74; break;
				case 213: key = 35; break;
				case 214: key = 56; break;
				case 215: key = 68; break;
				case 216: key = 141; break;
				case 217: key = 42; break;
				case 218: key = 231; break;
				case 219: key = 90; break;
				case 220: key = 132; break;
				case 221: key = 123; break;
				case 222: key = 171; break;
				case 223: key = 49; break;
				case 224: key = 73; break;
				case 225: key = 255; break;
				case 226: key = 61; break;
				case 227: key = 191; break;
				case 228: key = 211; break;
				case 229: key = 234; break;
				case 230: key = 164; break;
				case 231: key = 113; break;
				case 232: key = 223; break;
				case 233: key = 152; break;
				case 234: key = 239; break;
				case 235: key = 107; break;
				case 236: key = 50; break;
				case 237: key = 187; break;
				case 238: key = 217; break;
				case 239: key = 184; break;
				case 240: key = 150; break;
				case 241: key = 166; break;
				case 242: key = 4; break;
				case 243: key = 220; break;
				case 244: key = 75; break;
				case 245: key = 249; break;
				case 246: key = 78; break;
				case 247: key = 190; break;
				case 248: key = 162; break;
				case 249: key = 60; break;
				case 250: key = 182; break;
				case 251: key = 45; break;
				case 252: key = 138; break;
				case 253: key = 47; break;
				case 254: key = 215; break;
				default: key = 86; break;
			}
			// Each mask is a byte of m minus the key, wrapped into 0 to 255: a byte of 0x10 with a
			// key of 0x20 gives 240.
			int even = (m & 0xFF) - key;
			if (even < 0)
				even += 256;
			int odd = ((m & 0xFFFF) >>> 8) - key;
			if (odd < 0)
				odd += 256;
			for (int i = 0; i < chars.length; i++)
			{
				if (i % 2 == 0)
				{
					chars[i] = (char) (chars[i] ^ even);
					// After each character, its mask is rotated right by 3 within 8 bits (0x01
					// becomes 0x20) and XORed with the decoded character. Each output therefore
					// depends on all earlier characters at the same parity.
					even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xFF;
				}
				else
				{
					chars[i] = (char) (chars[i] ^ odd);
					odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xFF;
				}
			}
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}
}
