/** The map: a 1-based list of the game's Pieces, with their marks, a selection and the choices over them. */
class DrawBoard extends Player {
	Game game;
	CardGameBoard journal;
	String mode = "";
	String filter = "";
	int sequenceCount = 0;
	Constants flooded;
	Constants lockedByBoard;

	DrawBoard(Game game) {
		super(game);
		this.game = game;
		flooded = new Constants(game);
		lockedByBoard = new Constants(game);
	}

	Piece pieceAt(int i) {return (Piece) get(i);}

	int indexOf(Piece p) {
		for (int i = 1; i <= size(); i++)
			if (get(i) == p) return i;
		return 0;
	}

	/** Off-map holders are the invisible pieces at the end of the list. */
	int reservedCount() {
		int n = 0;
		while (n < size() && !pieceAt(size() - n).isVisible()) n++;
		return n;
	}

	int visibleCount() {return size() - reservedCount();}

	boolean containsName(String s) {
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).getName().equals(s)) return true;
		return false;
	}

	/** Fixes the number of pieces laid out at setup; pieces with a sequence up to it are early ones. */
	void sealSetup() {sequenceCount = size();}

	int getSequenceCount() {return sequenceCount > 0 ? sequenceCount : size();}

	// ---- saved states: Territory.saveState/restoreState on every piece, Edge.saveState/restoreState on every edge

	void pushAll(boolean reset) {
		for (int i = 1; i <= size(); i++) pieceAt(i).saveState(reset);
		for (int i = 1; i <= edges.size(); i++) ((Edge) edges.get(i)).saveState(reset);
	}

	void popAll() {
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).history.size() > 0) pieceAt(i).restoreState();
		for (int i = 1; i <= edges.size(); i++)
			if (((Edge) edges.get(i)).history.size() > 0) ((Edge) edges.get(i)).restoreState();
	}

	/** Saves the marks and clears them for a nested piece of play; endUpdate brings them back. */
	void beginUpdate() {pushAll(true);}
	void endUpdate() {popAll();}

	/** Saves the marks and keeps them; restoreState brings them back. */
	void saveState() {pushAll(false);}
	void restoreState() {popAll();}

	void prepare() {
		clearMarks();
		clearSelection();
	}

	/** Locks the pieces held by the other side, so that no walk enters them; unlock frees them again. */
	void lock() {
		BattlePanel player = game.getCurrentPlayer();
		for (int i = 1; i <= size(); i++) {
			Piece p = pieceAt(i);
			if (!p.isLocked() && p.getController() != null && p.getController() != player) {
				p.setLocked(true);
				lockedByBoard.add(p);
			}
		}
	}

	void unlock() {
		while (lockedByBoard.size() > 0) {
			((Piece) lockedByBoard.get(lockedByBoard.size())).setLocked(false);
			lockedByBoard.remove(lockedByBoard.size());
		}
	}

	// ---- marks

	void mark(int i) {pieceAt(i).setMarked(true);}
	void unmark(int i) {pieceAt(i).setMarked(false);}
	void unmark(Piece p) {p.setMarked(false);}
	void addCandidate(Territory t) {t.setMarked(true);}

	int markedCount() {
		int n = 0;
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).isMarked()) n++;
		return n;
	}

	int candidateCount() {return markedCount();}

	void clearMarks() {
		setAllMarked(false);
		for (int i = 1; i <= edges.size(); i++) ((Edge) edges.get(i)).clearMarks();
	}

	void clearCandidates() {setAllMarked(false);}

	/** Binds the move journal and marks the pieces the player on turn may still act with. */
	void attach(CardGameBoard journal) {
		this.journal = journal;
		BattlePanel player = game.getCurrentPlayer();
		setAllMarked(false);
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).hasUsable(player)) mark(i);
	}

	void markPlayable(BattlePanel player, int points) {
		setAllMarked(false);
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).countBlockers(player) <= points) mark(i);
	}

	/** The pieces where a marker can be played from the piece's lane (Fortress.playMarkers). */
	void markPlayable() {
		setAllMarked(false);
		for (int i = 1; i <= size(); i++) {
			CardStack lane = game.laneFor(pieceAt(i).getColorCode()).getCards();
			lane.markPlayable();
			if (lane.markedCount() > 0) mark(i);
		}
	}

	/** The pieces holding markers of the player, with those markers marked on the piece (Fortress.withdrawMarkers). */
	void markRetirable() {
		BattlePanel player = game.getCurrentPlayer();
		setAllMarked(false);
		for (int i = 1; i <= size(); i++) {
			CardStack cards = pieceAt(i).getCardsOf(player);
			cards.clearMarks();
			for (int k = 1; k <= cards.size(); k++)
				if (cards.getEntry(k) instanceof Modifier && cards.getEntry(k).getOwner() == player) cards.mark(k);
			if (cards.markedCount() > 0) mark(i);
		}
	}

	void markMovable(BattlePanel player, int amount) {
		setAllMarked(false);
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).hasCardsOf(player) && pieceAt(i).minSlotValue(player) <= amount) mark(i);
	}

	int markUpgradable(CardStack cards, boolean includeOwn) {
		BattlePanel player = game.getCurrentPlayer();
		setAllMarked(false);
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).getController() == player && pieceAt(i).isAllowedBy(cards) && canPay(pieceAt(i), player, cards)) mark(i);
		return markedCount();
	}

	int markTargetable(CardStack cards, boolean includeOwn) {
		BattlePanel player = game.getCurrentPlayer();
		setAllMarked(false);
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).getController() != player && pieceAt(i).isAllowedBy(cards) && canPay(pieceAt(i), player, cards)) mark(i);
		return markedCount();
	}

	/** An attack from the cards can be paid here (BattlePanel.resolveAttack): two of the player's step cards, away from the cards' own piece. */
	boolean canPay(Piece p, BattlePanel player, CardStack cards) {
		int n = 0;
		for (int k = 1; k <= p.getCardsOf(player).size(); k++)
			if (p.getCardsOf(player).getEntry(k) instanceof CardTemplateC && p.getCardsOf(player).getEntry(k).getOwner() == player) n++;
		return n >= 2 && (cards.size() == 0 || cards.getEntry(1).getPiece() != p);
	}

	void markSources(Card2 card) {
		setAllMarked(false);
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).canTarget(card)) mark(i);
	}

	/** From an off-map holder the cards may go to any piece that is not locked. */
	void markFrom(CardStack cards) {
		Piece from = getSelectedPiece();
		setAllMarked(false);
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i) != from && !pieceAt(i).isLocked()) mark(i);
	}

	/** Marks the pieces one step from the selected piece (limited to the given pieces when they are given). */
	void markDestinations(CardStack cards, Effects only) {
		Piece from = getSelectedPiece();
		setAllMarked(false);
		if (from == null) return;
		for (int i = 1; i <= size(); i++) {
			Piece p = pieceAt(i);
			if (p != from && from.canReach(p, 1) && (only == null || contains(only, p))) p.setMarked(true);
		}
	}

	boolean contains(Effects list, Piece p) {
		for (int i = 1; i <= list.size(); i++)
			if (list.get(i) == p) return true;
		return false;
	}

	boolean isBlocked(CardStack cards, Piece from, Piece to) {return !from.canReach(to, 1);}

	/** Marks the pieces the moving stack can reach in one step from its piece. */
	void markReachable(CardStack stack, Piece from, boolean targetFixed, boolean allied, boolean focused) {
		clearMarks();
		findCosts(from);
		for (int i = 1; i <= size(); i++) {
			Piece p = pieceAt(i);
			if (p != from && p.getPathCost() <= 1 && p.isSelectable() && (allied || !(p instanceof Capital))) p.setMarked(true);
		}
	}

	/** Path costs from a start piece over the whole board (Territory.propagatePathCost, relaxed to a fixed point). */
	void findCosts(Territory from) {
		for (int i = 1; i <= size(); i++) pieceAt(i).setPathCost(9999);
		from.setPathCost(0);
		for (int cost = 0; cost <= size() * 2; cost++) {
			for (int i = 1; i <= size(); i++)
				if (pieceAt(i).getPathCost() == cost) pieceAt(i).propagatePathCost();
		}
	}

	/** The step from one piece to another: its cost, and whether it ends the move (a frozen piece is never left). */
	MoveResult findPath(Piece to, Piece from) {
		findCosts(from);
		return new MoveResult(from, to, to.getPathCost(), to.isFrozen() || to.getPathCost() >= 9999);
	}

	/** Supply: the pieces linked to the opponent's enhanced pieces without passing a marked or locked piece get marked. */
	void recalculate() {
		for (int i = 1; i <= flooded.size(); i++) ((Territory) flooded.get(i)).setMarked(false);
		while (flooded.size() > 0) flooded.remove(flooded.size());
		boolean[] before = new boolean[size() + 1];
		for (int i = 1; i <= size(); i++) before[i] = pieceAt(i).isMarked();
		BattlePanel player = game.getCurrentPlayer();
		for (int i = 1; i <= size(); i++)
			if (!before[i] && !pieceAt(i).isMarked() && pieceAt(i).isEnhancedAndOwnedByOpponentOf(player)) pieceAt(i).markReachable(true);
		for (int i = 1; i <= size(); i++)
			if (!before[i] && pieceAt(i).isMarked()) flooded.add(pieceAt(i));
	}

	// ---- non-destructive scan (countCombatSteps): marks inside a saved state

	void beginScan() {pushAll(true);}
	void addToScan(Piece p) {p.setMarked(true);}
	int getScanCount() {return markedCount();}
	void endScan() {popAll();}

	int availableCount() {
		int n = 0;
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).isAvailable()) n++;
		return n;
	}

	boolean hasPieceOf(BattlePanel player) {
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).getController() == player) return true;
		return false;
	}

	/** The border between two pieces, or null when they are not neighbours. */
	Node getBorderBetween(Piece a, Piece b) {
		for (int i = 1; i <= a.getBorderCount(); i++)
			if (a.getNeighbor(i) == b) return (Node) a.getBorder(i);
		return null;
	}

	// ---- choices among the marked pieces, and the selection they leave

	Constants markedPieces(boolean allIfNone) {
		Constants choices = new Constants(game);
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).isMarked() && pieceAt(i).isSelectable()) choices.add(pieceAt(i));
		if (choices.size() == 0 && allIfNone)
			for (int i = 1; i <= size(); i++)
				if (pieceAt(i).isSelectable()) choices.add(pieceAt(i));
		return choices;
	}

	/** Asks for up to n items one at a time; a skipped choice ends it, and counts as Cancel when cancelOnSkip. */
	void chooseFrom(Constants choices, int n, String prompt, BattlePanel who, boolean cancellable, boolean cancelOnSkip) {
		clearSelection();
		int picks = 0;
		while (picks < n && choices.size() > 0) {
			choices.resetSelection();
			choices.chooseItems(1, prompt, who, !cancellable);
			if (choices.countChosen() == 0) {
				if (cancelOnSkip && picks == 0) game.setCancelled(true);
				break;
			}
			Piece p = (Piece) choices.firstChosen();
			select(p);
			for (int i = choices.size(); i >= 1; i--)
				if (choices.get(i) == p) choices.remove(i);
			picks++;
		}
	}

	/** Lets the player choose up to n of the marked pieces; they become the selection. */
	void choose(int n, String prompt, BattlePanel who, boolean cancellable) {
		chooseFrom(markedPieces(false), n, prompt, who, cancellable, cancellable);
	}

	void choose(int n, String prompt, BattlePanel who) {choose(n, prompt, who, false);}
	void chooseRequired(int n, String prompt, BattlePanel who) {chooseFrom(markedPieces(false), n, prompt, who, true, false);}
	/** Picks a candidate to act with; an empty pick is allowed; a picked piece stops being a candidate. */
	void pick(int n, String prompt, BattlePanel who) {
		chooseFrom(markedPieces(false), n, prompt, who, true, false);
		for (int i = 1; i <= selectionSize(); i++) selectedAt(i).setMarked(false);
	}

	/** Picks a destination among the marked pieces, or among all when none is marked. */
	void pickCancelable(int n, String prompt, BattlePanel who, boolean cancellable) {
		chooseFrom(markedPieces(true), n, prompt, who, cancellable, cancellable);
	}

	int pendingAttacks() {
		int n = 0;
		for (int i = 1; i <= size(); i++)
			if (canDeclare(pieceAt(i))) n++;
		return n;
	}

	/** An attack can be declared at a piece whose cards can attack now (Piece.rollForReport rolls for them), or at a besieged piece. */
	boolean canDeclare(Piece p) {
		return (p.canAttackNow() && !p.attachmentsEmpty()) || p.isOverwhelmed();
	}

	/** Lets the player choose any number of the pieces that can attack now or are besieged. */
	void chooseAttackers(String prompt, BattlePanel who, boolean cancellable) {
		Constants choices = new Constants(game);
		for (int i = 1; i <= size(); i++)
			if (canDeclare(pieceAt(i))) choices.add(pieceAt(i));
		chooseFrom(choices, choices.size(), prompt, who, true, false);
	}

	/** Orders the selection by attack order, then by sequence. */
	void sortSelected() {
		for (int i = 2; i <= selection.size(); i++)
			for (int j = i; j > 1 && later((Piece) selection.get(j - 1), (Piece) selection.get(j)); j--)
				selection.swap(j - 1, j);
	}

	boolean later(Piece a, Piece b) {
		if (a.getAttackOrder() != b.getAttackOrder()) return a.getAttackOrder() > b.getAttackOrder();
		return a.getSequence() > b.getSequence();
	}

	Object getSelected() {return selectionSize() > 0 ? selectedAt(1) : null;}

	Piece getSelectedPiece() {return (Piece) getSelected();}
	CardStack selectedCards() {
		Piece p = getSelectedPiece();
		return p == null ? null : p.getAttachments();
	}

	Piece takeSelected() {
		Piece p = getSelectedPiece();
		if (p != null) selection.remove(1);
		return p;
	}

	// ---- view state

	void setMode(String s) {mode = s;}
	String getMode() {return mode;}
	void resetFilter() {filter = "";}

	void clearHighlights() {
		for (int i = 1; i <= edges.size(); i++) ((Edge) edges.get(i)).clearMarks();
	}

	void resetView() {
		clearHighlights();
		setMode("");
		resetFilter();
	}

	// ---- states the player's moves must not leave

	boolean hasConflict() {
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).hasCardsOf(game.getHumanPlayer()) && pieceAt(i).hasCardsOf(game.getAiPlayer())) return true;
		return false;
	}

	Piece findContested() {
		for (int i = 1; i <= size(); i++)
			if (pieceAt(i).isOverwhelmed()) return pieceAt(i);
		return null;
	}

	/** A piece held by another side that holds this player's cards. */
	Piece findBlocking(BattlePanel player) {
		for (int i = 1; i <= size(); i++) {
			Piece p = pieceAt(i);
			if (p.getController() != null && p.getController() != player && p.hasCardsOf(player)) return p;
		}
		return null;
	}

	/** A piece of this player attacked by a neighbour. */
	Piece findThreat(BattlePanel player) {
		for (int i = 1; i <= size(); i++) {
			Piece p = pieceAt(i);
			if (p.getController() == player)
				for (int k = 1; k <= p.getBorderCount(); k++)
					if (p.isAttackedBy(p.getPieceAt(k))) return p;
		}
		return null;
	}

	/** The player on turn holds no piece. */
	boolean isGameOver() {return !hasPieceOf(game.getCurrentPlayer());}

	/** A capital held by a side other than its owner. */
	Piece findCapturedCapital() {
		for (int i = 1; i <= size(); i++) {
			Piece p = pieceAt(i);
			if (p instanceof Capital && p.getController() != null && p.getController() != p.getOwner()) return p;
		}
		return null;
	}

	/** A piece of another owner now held by this player. */
	Piece getCapturedBy(BattlePanel player) {
		for (int i = 1; i <= size(); i++) {
			Piece p = pieceAt(i);
			if (p.getController() == player && p.getOwner() != null && p.getOwner() != player) return p;
		}
		return null;
	}

	/** A piece of this player that is overwhelmed. */
	Piece findOverwhelmed(BattlePanel player) {
		for (int i = 1; i <= size(); i++) {
			Piece p = pieceAt(i);
			if (p.getController() == player && p.isOverwhelmed()) return p;
		}
		return null;
	}
}
