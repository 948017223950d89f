/*
 * Runs one player's turn on a game board: the player picks pieces, stacks of cards move from piece
 * to piece one step at a time, each move is recorded in a CardGameBoard journal so it can be
 * undone, and captures, points and attacks are settled. processActions is the main loop; for each
 * picked piece it calls activate or tryPlaceToken and the attachment path, and these reach
 * moveStack, which walks the queue until it is empty or the game is cancelled. The fields active,
 * queue, pending and distance are state shared by these methods: moveStack reads and rewrites
 * them, and callers use pending afterwards to undo journal slots. Cancellation travels through
 * game.isCancelled and setCancelled, not return values, so each stage checks the flag and often
 * clears it.
 */
import java.awt.Graphics;

class TurnController {

	Game game;
	BattlePanel player;
	CardGameBoard journal;
	CardStack queue;
	/**
	 * Copy of the queue taken before moveStack runs; moveStack empties queue, so after a cancel
	 * this copy is what the journal undoes slots for.
	 */
	CardStack pending = null;
	/**
	 * Piece the moving stack currently sits on; moveStack moves it to each chosen destination, and
	 * draw and dropCards work relative to it.
	 */
	Piece active = null;
	/**
	 * Set by dropCards and cleared at the start of each moveStack step; while it is true, a step
	 * with no selection leaves the queue alone instead of dropping or returning the cards.
	 */
	boolean dropped = false;
	boolean paused = false;
	CardPile movement;
	Effects placedTokens;
	/**
	 * Steps taken in the current moveStack call; 99 marks the move as finished and forces every
	 * remaining card to be placed.
	 */
	int distance = 0;

	/**
	 * Takes the current player once at construction and never updates that field, so a controller
	 * serves a single player's turn.
	 */
	TurnController(Game game) {
		this.game = game;
		this.player = this.game.getCurrentPlayer();
		this.journal = new CardGameBoard(this.game, this.player, this, decryptString(16315, -6853));
		this.movement = new CardPile(this.game, player);
		this.queue = new CardStack(this.game);
		this.placedTokens = new Effects(this.game);
	}

	BattlePanel getPlayer() {
		return player;
	}

	CardStack getQueue() {
		return queue;
	}

	Piece getActive() {
		return active;
	}

	CardGameBoard getJournal() {
		return journal;
	}

	CardPile getMovement() {
		return movement;
	}

	Effects getPlacedTokens() {
		return placedTokens;
	}

	void setPaused(boolean paused) {
		this.paused = paused;
	}

	void setQueue(CardStack queue) {
		this.queue = queue;
	}

	/**
	 * Paints the queue offset from the active piece's grid cell, e.g. column 12 and row 8 at scale
	 * 2 give x = (12-10)*2 = 4 and y = (8-5)*2 = 6; nothing is drawn when the queue is null or
	 * empty or no piece is active.
	 */
	void draw(Graphics graphics, float scale) {
		if ((queue != null) && (queue.size() > 0) && (this.active != null)) {
			float x = (this.active.getCol() - 10) * scale;
			float y = (this.active.getRow() - 5) * scale;
			this.queue.paint(graphics, x, y, scale);
		}
	}

	/**
	 * Moves the player's current selection out from a piece with script text, wrapping the whole
	 * move in one locked board update so intermediate states are not redrawn.
	 */
	void activate(Piece unit) {
		this.game.getBoard().beginUpdate();
		this.game.getBoard().lock();
		this.active = unit;
		// Recalculation comes after active is set, so board state reflects the new moving piece
		// before the stack is built.
		this.game.getBoard().recalculate();

		// The queue is built from the selection and copied into pending before startMove and
		// moveStack, because moveStack consumes the queue.
		this.queue = this.game.buildStack(this.game.getCurrentPlayer().getSelection());
		this.pending = this.queue.copy();
		unit.startMove(this.game.getCurrentPlayer().getSelection());
		moveStack();

		// On a cancel, the journal slots of every originally queued card are undone and the flag
		// is cleared, so the caller's loop keeps running.
		if (this.game.isCancelled()) {
			this.journal.undoSlotsFor(this.pending);
			this.game.setCancelled(false);
		}
		this.game.getBoard().endUpdate();
		this.game.getBoard().unlock();
	}

	/**
	 * Lets the player leave some queued cards on the active piece mid-move; it sets dropped so the
	 * current moveStack step does not treat the empty selection as a full drop.
	 */
	void dropCards() {
		this.dropped = true;

		// All entries start marked and those already stopped at the active piece are unmarked, so
		// only cards that could still travel are offered; CardStack positions run from 1 to size.
		this.queue.markAll();

		for (int i = 1; i <= this.queue.size(); i++) {
			if (this.queue.getEntry(i).isStoppedAt(this.active, true)) {
				this.queue.unmark(i);
			}
		}

		// A piece without text forces a marked choice, while a piece with text offers an optional
		// choice of several cards.
		if (this.active.getText().equals(""))
			this.queue.chooseMarkedRequired(1, decryptString(16312, -24108) + this.active.getName(), this.player);
		else {
			this.queue.chooseMany(1, decryptString(16297, -13380) + this.active.getName(), this.player);
		}
		// Each selected card moves onto the active piece and leaves the queue; the loop relies on
		// removeEntry dropping the card from the selection, or it would never end.
		while (this.queue.selectedCount() > 0) {
			Card2 card = this.queue.getSelectedEntry();
			card.moveTo(this.active);
			this.queue.removeEntry(card);
		}

		if (this.dropped) {
			this.game.getView().refresh();
		}
		// A cancelled choice here only ends the drop, not the whole move, so the flag is reset.
		this.game.setCancelled(false);
	}

	/**
	 * Called from moveStack for the human player when the queue has info; it does nothing when the
	 * piece has no region, the region is already revealed, or the piece cannot reveal.
	 */
	void revealRegion() {
		if ((this.active.getRegion() == null) || (this.active.getRegion().isRevealed()) || (!this.active.canReveal()))
			return;
		this.journal.lockSlots();
		this.active.getRegion().setRevealed(true);
		this.active.getRegion().setHighlighted(true);
	}

	/**
	 * Lets the current player spend one placement to put a token beside a Carrier whose cargo is a
	 * Capital, moving the player's cards from the unit onto that token; returns true only when a
	 * token was placed.
	 */
	boolean tryPlaceToken(Piece unit) {
		boolean ok = false;

		// While the game is busy nothing happens and false is returned.
		if (!this.game.isBusy()) {
			this.game.getBoard().beginUpdate();
			this.game.getBoard().clearCandidates();
			boolean neighborOccupied = false;

			// Candidates are gathered only when placements remain and the carrier holds a Capital:
			// each unoccupied SelectableTerritory neighbour becomes a candidate, and any occupied
			// one only sets neighborOccupied.
			if ((this.game.getCurrentPlayer().getPlacements() > 0) && ((unit instanceof Carrier)) && (((Carrier) unit).getCargo() instanceof Capital)) {
				for (int j = 1; j <= unit.getBorderCount(); j++) {
					if ((unit.getNeighbor(j) instanceof SelectableTerritory))
						if (unit.getNeighbor(j).isOccupied()) {
							neighborOccupied = true;
						} else {
							this.game.getBoard().addCandidate(unit.getNeighbor(j));
						}
				}
			}
			// With at least one occupied neighbour the player is asked first and placement
			// continues only on a non-empty answer; with no candidates the method returns false.
			if ((this.game.getBoard().candidateCount() > 0) && ((!neighborOccupied) || (!this.player.askChoice(decryptString(16309, -13059)).equals("")))
					&& (!this.game.isCancelled())) {
				this.game.getBoard().choose(1, decryptString(16307, -6608), this.player);
				if (!this.game.isCancelled()) {
					Piece token = this.game.getBoard().takeSelected();
					token.setAvailable(true);
					this.placedTokens.add(token);
					ok = true;
					// The placement is spent only after a token was actually taken, so a cancelled
					// choice costs nothing.
					this.game.getCurrentPlayer().setPlacements(this.game.getCurrentPlayer().getPlacements() - 1);
					// A copy of the player's cards is iterated, so removing each card from the
					// unit does not shift the positions being walked.
					this.queue = unit.getCardsOf(this.player).copy();
					for (int i = 1; i <= this.queue.size(); i++) {
						unit.removeCard(this.queue.getEntry(i));
						this.queue.getEntry(i).moveTo(token);
					}
					// One journal effect pair per card records the move from unit to token, so it
					// can be undone like any other move.
					this.journal.addEffectPairToAll(this.queue, unit, token);
					this.game.getView().refresh();
				}
			}
			this.game.getBoard().endUpdate();
		}
		return ok;
	}

	/**
	 * Main turn loop: each pass asks the player to pick one candidate piece and moves cards from
	 * it, until no candidates remain or the turn is cancelled; afterwards hints are updated, cards
	 * resolved and attacks announced, or on a cancel every move is undone.
	 */
	void processActions() {
		this.game.getBoard().attach(this.journal);
		// With no candidates the method returns at once, skipping the resolution and attack stages
		// below.
		if (this.game.getBoard().candidateCount() <= 0)
			return;
		while ((!this.game.isCancelled()) && (this.game.getBoard().candidateCount() > 0)) {
			this.game.setStatus(decryptString(16291, -20222));
			this.game.logTurnEnd(this.player, "");
			this.game.getBoard().pick(1, decryptString(16304, 31685), this.player);
			this.game.setStatus("");

			if (this.game.getBoard().selectionSize() == 1) {
				Piece unit = this.game.getBoard().getSelectedPiece();

				// A piece without text is first offered a token placement and, if none was placed,
				// its attachment groups are moved one at a time; a piece with text goes through
				// activate.
				if (unit.getText().equals("")) {
					if ((!tryPlaceToken(unit)) && (!this.game.isCancelled())) {
						this.game.getBoard().lock();
						this.game.getBoard().beginUpdate();
						unit.updateState();
						// Both flags are fixed before the loop: a lone group is selected without
						// asking, and the player may cancel only when the journal holds no ready
						// slot from this unit.
						boolean singleGroup = unit.getAttachments().groupCount() == 1;
						boolean cancellable = !this.journal.hasReadySlotFrom(unit);

						// Repeats until the unit has no attachment groups left or a cancel remains
						// set; each moved group leaves the unit, so the group count falls.
						while ((unit.getAttachments().groupCount() > 0) && (!this.game.isCancelled())) {
							this.active = unit;
							this.game.getBoard().recalculate();
							unit.updateState();
							unit.getAttachments().unmarkIdle();
							if (singleGroup) {
								unit.getAttachments().selectAll();
							} else {
								unit.getAttachments().chooseMoves(decryptString(16318, 27688), this.player, cancellable);
							}

							if (unit.getAttachments().selectedCount() > 0) {
								this.queue = unit.getAttachments().getChosen();
								this.pending = this.queue.copy();

								// Chosen cards are taken off the unit before moveStack, so during
								// the move they exist only in the queue.
								for (int i = 1; i <= this.queue.size(); i++) {
									unit.removeCard(this.queue.getEntry(i));
								}
								moveStack();
								// If no journal slot exists for the cancelled cards, the flag
								// stays set and the loop ends; otherwise the slots are undone and
								// the flag is cleared only when more than one group remains, so
								// the player can pick another group.
								if (this.game.isCancelled()) {

									if (!this.journal.hasSlotForAny(this.pending))
										continue;
									this.journal.undoSlotsFor(this.pending);
									this.game.getBoard().recalculate();
									unit.updateState();
									this.queue.clear();
									if (unit.getAttachments().groupCount() > 1) {
										this.game.setCancelled(false);
									}
									continue;

								} else {
									this.game.getBoard().recalculate();
									unit.updateState();
									continue;
								}
							}
							// Nothing was chosen and the player cancelled: when the journal has
							// slots, the unit becomes a candidate again and its slots are
							// cancelled, and the flag survives only if the cancel succeeded with a
							// single group left.
							if (this.game.isCancelled()) {
								if (this.journal.getSlots().size() > 0) {
									this.game.getBoard().addCandidate(unit);
									if (getJournal().cancelSlotsFor(unit)) {
										unit.updateState();
										if (unit.getAttachments().groupCount() > 1) {
											this.game.setCancelled(false);
										}

									} else {
										this.game.setCancelled(false);
									}
								}
								continue;
							}
							// With nothing chosen and no cancel, all attachments are marked again
							// before the next pass.
							unit.getAttachments().markAll();
						}
						this.game.getBoard().endUpdate();
						this.game.getBoard().unlock();
						// A unit whose move was cancelled is offered again as a candidate.
						if (this.game.isCancelled()) {
							this.game.getBoard().addCandidate(unit);
						}
					}
				} else {
					activate(unit);
				}

				// Any cancel still set after handling one piece undoes that piece's slots and is
				// cleared, so the outer loop goes on with the remaining candidates.
				if (this.game.isCancelled()) {
					this.journal.cancelSlotsFor(unit);
					this.game.setCancelled(false);
					this.queue = null;
				}

				// The result is ignored here; when a check fails, checkEndConditions has already
				// logged it and undone all moves.
				if (this.game.getBoard().candidateCount() == 0) {
					checkEndConditions();
				}
			} else if (this.game.isCancelled()) {
				this.journal.undoAllSlots();
				if (this.journal.getSlots().size() > 0) {
					this.game.setCancelled(false);
				}
			} else if ((!this.game.isAutoInput()) && (checkEndConditions())
					&& (this.player.askChoice(decryptString(16305, -10982)).equals(""))) {
				this.game.getBoard().clearCandidates();
			}
		}

		if ((!this.game.isCancelled()) && (this.player == this.game.getHumanPlayer())) {
			this.journal.markActivatedSlots();
		}
		if (!this.game.isCancelled()) {
			// Hint counts are refreshed for every board piece, using positions 1 to size.
			for (int i = 1; i <= this.game.getBoard().size(); i++) {
				this.game.getPiece(i).getAttachments()
						.updateHintCount(this.game.getPiece(i));
			}
			this.player.resolveCards(this.player.findSelfUnit().getAttachments().copy(), true, 99);
		}
		if ((!this.game.isCancelled()) && (this.game.getBoard().pendingAttacks() > 0)) {
			// Attacker selection is optional unless the game is strict; the selection is then
			// sorted and drained by takeSelected, so attacks are announced in sorted order.
			this.game.getBoard().chooseAttackers(decryptString(16289, -6187), this.player, !this.game.isStrict());
			if (this.game.getBoard().selectionSize() > 0) {
				this.game.getBoard().sortSelected();
				do {
					if (this.game.getBoard().selectionSize() <= 0)
						break;
					this.game.getBoard().takeSelected().announceAttack();
				} while (true);
			}
			this.game.getView().refresh();
		}
		// A cancelled turn reverts every journal slot and restores the player's queued state.
		if (this.game.isCancelled()) {
			undoMoves();
			this.player.restoreQueued();
		}
	}

	/**
	 * Walks the queue step by step from the active piece: each pass asks for one destination,
	 * records the step in the journal, settles captures and reserves, advances distance and drops
	 * cards whose movement has run out, until the queue is empty or the game is cancelled.
	 */
	void moveStack() {
		this.game.getView().refresh();
		this.distance = 0;

		// Set by one step between two special pieces; such a step costs no distance but ends the
		// first-step state.
		boolean freeStepTaken = false;

		Piece unit = this.active;
		boolean hasScript = !unit.getText().equals("");

		while ((this.queue.size() > 0) && (!this.game.isCancelled())) {
			boolean cancellable = true;
			this.dropped = false;

			boolean targetFixed = false;
			// The target counts as fixed on the first step, or when a single FastCard remains and
			// at most 4 steps have been taken.
			if (((this.distance == 0) && (!freeStepTaken)) || ((this.distance <= 4) && (this.queue.size() == 1)
					&& ((this.queue.getEntry(1) instanceof FastCard))))
				targetFixed = true;
			boolean focused = false;
			// focused is true when any card's movement equals the current distance.
			for (int i = this.queue.size(); i >= 1; i--) {
				if (this.distance != this.queue.getEntry(i).getMovement())
					continue;
				focused = true;
			}
			// A unit without text gets no reachability marks, while one with text marks reachable
			// pieces using the queue, fixed-target and focus flags.
			if (!hasScript) {
				this.game.getBoard().clearMarks();
			} else {
				this.game.getBoard().markReachable(this.queue, this.active, targetFixed,
						unit.isAlliedWith(this.player), focused);
			}

			// A ready journal slot for the first card makes the step non-cancellable.
			if ((this.journal.findSlotFor(this.queue.getEntry(1)) != null)
					&& (this.journal.findSlotFor(this.queue.getEntry(1)).isReady())) {
				cancellable = false;
			}
			if ((this.distance == 0) && (!freeStepTaken)) {
				this.game.setStatus(decryptString(16306, -5880));
			} else if (this.queue.size() > 1) {
				this.game.setStatus(decryptString(16314, -29986));
			} else {
				this.game.setStatus(decryptString(16301, -9064));
			}

			if (!hasScript) {
				this.game.getBoard().pickCancelable(1, decryptString(16290, -28139), this.player, cancellable);
			} else {
				this.game.getBoard().pickCancelable(1, decryptString(16311, 10466) + this.queue.describeSize() + decryptString(16288, -10119),
						this.player, cancellable);
			}
			this.game.setStatus("");

			// A cancel on the first step hands every card back to the active piece and empties the
			// queue; on a later step the cards stay queued and the loop ends on the flag.
			if (this.game.isCancelled()) {
				if ((this.distance == 0) && (!freeStepTaken)) {
					this.active.addAll(this.queue);
					this.queue.clear();
				}
			} else if (this.game.getBoard().selectionSize() == 1) {
				Piece destination = this.game.getBoard().takeSelected();
				MoveResult step = this.game.getBoard().findPath(destination, this.active);

				// Moving onto an allied Capital hands the whole queue to combineUnits, which
				// empties it.
				if ((destination instanceof Capital) && (unit.isAlliedWith(this.player))) {
					combineUnits((SelectableTerritory) this.active, (Capital) destination);
				} else {
					// Without script a single effect is recorded; on the first step an effect pair
					// is added for every card; later steps only retarget the existing effects.
					if (!hasScript) {
						this.journal.addEffect(this.active, destination);
					} else if ((this.distance == 0) && (!freeStepTaken)) {
						this.journal.addEffectPairToAll(this.queue, this.active, destination);
					} else {
						this.journal.setTargetToAll(this.queue, destination);
					}

					// Decides what happens to the piece being left: a Carrier's Commander cargo
					// may be reserved or discarded for the player, and a plain piece controlled by
					// someone else, not neutral and not shared, is reserved.
					boolean kept = false;
					boolean discard = false;
					Piece target = this.active;
					if ((this.active instanceof Carrier)) {
						target = ((Carrier) this.active)
								.getCargo();
						if ((target instanceof Commander)) {
							if (((Commander) target).isReservedFor(this.player)) {
								kept = true;
							} else if (((Commander) target).isDiscardedFor(this.player)) {
								discard = true;
							}
						}
					} else if ((this.active.getController() != this.player) && (!this.active.isNeutral())
							&& (!this.active.isSharedWith(this.player))) {
						kept = true;
					}
					// Reserved and discarded pieces both cost the player their point value, and an
					// enchanted one also removes a unit; slots are locked only on the current
					// player's turn for a piece not in combat.
					if (kept) {
						this.journal.getReserveCards().add(target);
						if (target.getPointValue() > 0) {
							this.game.addPoints(this.player, -target.getPointValue(), false);
						}
						if (target.isEnchanted()) {
							if ((this.player == this.game.getCurrentPlayer())
									&& (target.getCombatState() == null)) {
								this.journal.lockSlots();
							}
							this.game.addUnits(this.player, -1, true, true, false, target);
						}
					}
					if (discard) {
						this.journal.getDiscardPile().add(target);
						if (target.getPointValue() > 0) {
							this.game.addPoints(this.player, -target.getPointValue(), false);
						}
						if (target.isEnchanted()) {
							if ((this.player == this.game.getCurrentPlayer())
									&& (target.getCombatState() == null)) {
								this.journal.lockSlots();
							}
							this.game.addUnits(this.player, -1, true, true, false, target);
						}

					}

					// The origin is kept for the special-to-special check below, after active
					// moves on.
					Piece from = this.active;
					this.active = destination;

					if ((this.player == this.game.getHumanPlayer()) && (this.queue.anyInfo())) {
						revealRegion();
					}

					// Entering a piece the player does not own where the opponent has no active
					// cards: with a settled queue or a neutral piece it is entered, and a
					// non-neutral, settled, not yet changed piece is captured for points and a
					// unit; otherwise it is entered and collected.
					if ((this.active.getOwner() != this.player)
							&& ((this.active.getCardsOf(this.game.getOpponent(this.player)))
									.activeCount() == 0)) {
						if ((this.queue.isSettled()) || (this.active.isNeutral())) {
							if (this.active.hasCounters()
									&& (this.active.getReportTarget() != this.player)) {
								this.active.leaveFrom(this.journal);
							}
							this.active.enterFrom(this.journal);

							if ((!this.active.isNeutral()) && (this.queue.isSettled())
									&& (!this.active.isControllerChanged())) {
								this.journal.getCapturedPieces().add(this.active);
								if ((this.active instanceof Commander)) {
									((Commander) this.active).setController(this.player);
								}
								if (this.active.getPointValue() > 0) {
									this.game.addPoints(this.player, this.active.getPointValue(), false);
								}
								if (this.active.isEnchanted()) {
									this.game.addUnits(this.player, 1, false, true, false, this.active);
								}
							}
						} else {
							this.active.enterFrom(this.journal);
							this.active.collectFrom(this.journal);
						}
					}
					// Distance becomes 99 on a piece that stops movement, on a Capital, or for a
					// unit without script; a path that ends the move adds 4 for a lone FastCard
					// and otherwise sets 99; a special-to-special step is free; any other step
					// adds 1.
					if ((this.active.stopsMovementOf(this.player)) || (this.active instanceof Capital) || (!hasScript)) {
						this.distance = 99;
					} else if (step.endsMove()) {
						if ((this.queue.size() == 1) && ((this.queue.getEntry(1) instanceof FastCard))) {
							this.distance += 4;
						} else {
							this.distance = 99;
						}
					} else if ((from.isSpecial()) && (destination.isSpecial())) {
						freeStepTaken = true;
					} else {
						this.distance += 1;
					}
					// The loop runs backwards because removeAt shifts later entries; e.g. a card
					// with movement 2 is placed after the second ordinary step unless the piece
					// reached is special, and at distance 99 all cards are placed, each
					// unplaceable card setting the cancel flag.
					for (int i = this.queue.size(); i >= 1; i--) {
						if (((this.distance == this.queue.getEntry(i).getMovement())
								&& (!this.active.isSpecial()))
								|| (this.distance == 99)) {
							if (this.queue.getEntry(i).canMoveTo(this.active)) {
								this.queue.getEntry(i).moveTo(this.active);
								this.queue.removeAt(i);
							} else
								this.game.setCancelled(true);
						}
					}
					// Cards still moving attack a neutral, unenhanced piece they pass that the
					// player does not control.
					if ((this.active.getController() != this.player) && (this.active.isNeutral())
							&& (!this.active.isEnhanced()) && (this.queue.size() > 0)) {
						this.queue.attackTarget(this.active, false);
					}
				}
			} else if (!this.dropped) {
				if ((this.distance == 0) && (!freeStepTaken)) {
					this.active.addAll(this.queue);
					this.queue.clear();
					this.game.setCancelled(true);
				} else {
					for (int i = this.queue.size(); i >= 1; i--) {
						if (this.queue.getEntry(i).canMoveTo(this.active)) {
							this.queue.getEntry(i).moveTo(this.active);
							this.queue.removeAt(i);
						} else {
							this.game.setCancelled(true);
						}
					}
				}
			}
			this.game.getView().refresh();
		}
	}

	void undoMoves() {
		this.journal.undoAllSlots();
	}

	/**
	 * Returns false at the first failing end check (game over, a captured capital, a piece
	 * captured by the player, or one overwhelmed for the player), after logging the reason,
	 * undoing all journal moves and re-attaching the journal; true means every check passed.
	 */
	boolean checkEndConditions() {
		boolean valid = true;
		if (this.game.getBoard().isGameOver()) {
			this.game.logTurnEnd(this.player, decryptString(16317, 8345));
			undoMoves();
			this.game.getBoard().attach(this.journal);
			valid = false;
			return valid;
		}
		if (this.game.getBoard().findCapturedCapital() != null) {
			this.game.logTurnEnd(this.player, decryptString(16294, -24600) + this.game.getBoard().findCapturedCapital().getName()+ decryptString(16308, -24774));
			undoMoves();
			this.game.getBoard().attach(this.journal);
			valid = false;
			return valid;
		}
		if (this.game.getBoard().getCapturedBy(this.player) != null) {
			this.game.logTurnEnd(this.player, decryptString(16296, -16647) + this.game.getBoard().getCapturedBy(this.player).getName()
							+ decryptString(16310, -27466));
			undoMoves();
			this.game.getBoard().attach(this.journal);
			valid = false;
			return valid;
		}
		// This last check sets the same result without returning early, which is equivalent since
		// nothing follows it.
		if (this.game.getBoard().findOverwhelmed(this.player) != null) {
			this.game.logTurnEnd(this.player, decryptString(16292, 10131) + this.game.getBoard().findOverwhelmed(this.player).getName()
							+ decryptString(16310, -27466));
			undoMoves();
			this.game.getBoard().attach(this.journal);
			valid = false;
		}
		return valid;
	}

	/**
	 * Merges the queue into an allied Capital after a confirming question, also pulling in the
	 * player's cards that are cut off once the source piece is unmarked, then reports credit and
	 * records losses.
	 */
	void combineUnits(SelectableTerritory source, Capital destination) {
		// A non-empty answer aborts before anything changes.
		if (!this.player.askChoice(decryptString(16316, -21733)).equals(""))
			return;
		CardStack destroyed = new CardStack(this.game);
		CardStack exhausted = new CardStack(this.game);
		// With the source marked, the player's cards on every unmarked piece are gathered as
		// unreached; then the source is unmarked and recalculated, and unreached cards that now
		// sit on marked pieces become cutOff.
		source.setMarked(true);
		this.game.getBoard().recalculate();

		CardStack unreached = new CardStack(this.game);
		CardStack cutOff = new CardStack(this.game);
		for (int j = 1; j <= this.game.getBoard().size(); j++) {
			if (!this.game.getPiece(j).isMarked())
				unreached = this.game.merge(unreached,
						this.game.getPiece(j).getCardsOf(this.player));
		}
		boolean automatic = true;
		source.setMarked(false);
		this.game.getBoard().recalculate();
		for (int j = 1; j <= this.game.getBoard().size(); j++) {
			if (!this.game.getPiece(j).isMarked())
				continue;
			for (int k = 1; k <= this.game.getPiece(j).getCardsOf(this.player).size(); k++)
				if (unreached.positionOf(this.game.getPiece(j).getCardsOf(this.player).getEntry(k)) > 0) {
					cutOff.add(this.game.getPiece(j).getCardsOf(this.player).getEntry(k));
					// A cut-off card on a piece with text, or carrying orders, makes the merge
					// non-automatic, and the method only logs and returns without moving anything.
					if ((!this.game.getPiece(j).getText().equals(""))
							|| (this.game.getPiece(j).getCardsOf(this.player).getEntry(k).getOrders() != null))
						automatic = false;
				}
		}
		if (!automatic) {
			this.game.logTurnEnd(this.player, decryptString(16319, 17885));
			return;
		}
		// Journal recording matches moveStack: an effect pair when no step was taken yet,
		// otherwise a retarget.
		if (this.distance == 0) {
			this.journal.addEffectPairToAll(this.queue, source, destination);
		} else {
			this.journal.setTargetToAll(this.queue, destination);
		}
		// Queued cards move to the destination one by one from the front; destroyed and exhausted
		// cards are counted, while a card that is neither counts as neither.
		while (this.queue.size() > 0) {
			if (this.queue.getEntry(1).isDestroyed()) {
				destroyed.add(this.queue.getEntry(1));
			} else if (this.queue.getEntry(1).isExhausted()) {
				exhausted.add(this.queue.getEntry(1));
			}
			this.queue.getEntry(1).moveTo(destination);
			this.queue.removeAt(1);
		}
		// Each cut-off card leaves its piece and counts as destroyed or else exhausted; active is
		// set to that piece so the reserve rule below judges it.
		for (int i = 1; i <= cutOff.size(); i++) {
			Card2 card = cutOff.getEntry(i);
			card.getPiece().removeCard(card);

			if (card.isDestroyed()) {
				destroyed.add(card);
			} else {
				exhausted.add(card);
			}
			this.active = card.getPiece();
			this.journal.addSlotEffectPair(card, this.active, destination);
			if ((this.active.getController() != this.player)
					&& (!this.active.isNeutral())
					&& (!this.active.isSharedWith(this.player))) {
				this.journal.getReserveCards().add(this.active);
				if (this.active.getPointValue() > 0) {
					this.game.addPoints(this.player, -this.active.getPointValue(), false);
				}
				if (this.active.isEnchanted()) {
					if (this.active.getCombatState() == null) {
						this.journal.lockSlots();
					}
					this.game.addUnits(this.player, -1, true, true, false, this.active);
				}
			}
		}

		// Slots are locked after the merge, so journal undo does not revert it.
		this.journal.lockSlots();
		this.game.showLine(decryptString(16300, 11609));
		this.game.showLine("");
		this.game.showLine(decryptString(16302, -11837) + source.getName() + decryptString(16313, -22804));
		source.setAvailable(false);
		if (source.grantsCredit()) {
			// Integer division binds before addition: 2 destroyed and 7 exhausted give 2 + 7/3 = 2
			// + 2 = 4.
			int credit = destroyed.size() + exhausted.size() / 3;
			this.game.showLine(decryptString(16303, 5082) + credit + decryptString(16293, -8398)
					+ this.game.pluralSuffix(credit) + decryptString(16295, 936));
			// The credit goes to the human player whichever player is current.
			this.game.getHumanPlayer().addEnergyBy(credit);
		}
		this.game.getCurrentPlayer().recordLosses(destroyed, exhausted);
		// Exhausted cards that are not permanent lose their group.
		for (int i = 1; i <= exhausted.size(); i++)
			if (!exhausted.getEntry(i).isPermanent()) {
				exhausted.getEntry(i).setGroup(null);
			}
	}

	/**
	 * True when the journal holds a slot for the given source.
	 */
	boolean canAct(SelectableTerritory source) {
		return this.journal.hasSlotFor(source);
	}

	private static final String[] stringTable;
	private static final String[] stringCache;

	// Decodes one entry of the packed string table and caches the result.
	private static String decryptString(int stringId, int initValue) {
		// The id is XORed with a fixed value and kept to 16 bits to give the table index, which
		// stringCache shares.
		int idx = (stringId ^ 0x3FB5) & 0xFFFF;
		// A missing or zero-length entry yields an empty result and is not cached.
		if (stringTable[idx] == null || stringTable[idx].length() == 0) return "";
		if (stringCache[idx] == null) {
			char[] data = stringTable[idx].toCharArray();
			int key;
			// The low byte of the entry's first char selects the seed from a fixed table, with a
			// default for any value the cases do not list.
			switch (data[0] & 0xFF) {
			case 0:
				key = 232;
				break;
			case 1:
				key = 95;
				break;
			case 2:
				key = 50;
				break;
			case 3:
				key = 100;
				break;
			case 4:
				key = 221;
				break;
			case 5:
				key = 132;
				break;
			case 6:
				key = 140;
				break;
			case 7:
				key = 147;
				break;
			case 8:
				key = 229;
				break;
			case 9:
				key = 166;
				break;
			case 10:
				key = 137;
				break;
			case 11:
				key = 42;
				break;
			case 12:
				key = 94;
				break;
			case 13:
				key = 126;
				break;
			case 14:
				key = 112;
				break;
			case 15:
				key = 204;
				break;
			case 16:
				key = 89;
				break;
			case 17:
				key = 243;
				break;
			case 18:
				key = 25;
				break;
			case 19:
				key = 81;
				break;
			case 20:
				key = 12;
				break;
			case 21:
				key = 99;
				break;
			case 22:
				key = 160;
				break;
			case 23:
				key = 48;
				break;
			case 24:
				key = 185;
				break;
			case 25:
				key = 249;
				break;
			case 26:
				key = 52;
				break;
			case 27:
				key = 109;
				break;
			case 28:
				key = 238;
				break;
			case 29:
				key = 113;
				break;
			case 30:
				key = 26;
				break;
			case 31:
				key = 18;
				break;
			case 32:
				key = 162;
				break;
			case 33:
				key = 70;
				break;
			case 34:
				key = 223;
				break;
			case 35:
				key = 119;
				break;
			case 36:
				key = 214;
				break;
			case 37:
				key = 32;
				break;
			case 38:
				key = 193;
				break;
			case 39:
				key = 218;
				break;
			case 40:
				key = 6;
				break;
			case 41:
				key = 115;
				break;
			case 42:
				key = 97;
				break;
			case 43:
				key = 74;
				break;
			case 44:
				key = 219;
				break;
			case 45:
				key = 158;
				break;
			case 46:
				key = 117;
				break;
			case 47:
				key = 207;
				break;
			case 48:
				key = 29;
				break;
			case 49:
				key = 234;
				break;
			case 50:
				key = 88;
				break;
			case 51:
				key = 199;
				break;
			case 52:
				key = 77;
				break;
			case 53:
				key = 64;
				break;
			case 54:
				key = 224;
				break;
			case 55:
				key = 15;
				break;
			case 56:
				key = 36;
				break;
			case 57:
				key = 104;
				break;
			case 58:
				key = 210;
				break;
			case 59:
				key = 83;
				break;
			case 60:
				key = 85;
				break;
			case 61:
				key = 246;
				break;
			case 62:
				key = 172;
				break;
			case 63:
				key = 27;
				break;
			case 64:
				key = 226;
				break;
			case 65:
				key = 38;
				break;
			case 66:
				key = 244;
				break;
			case 67:
				key = 44;
				break;
			case 68:
				key = 17;
				break;
			case 69:
				key = 209;
				break;
			case 70:
				key = 23;
				break;
			case 71:
				key = 191;
				break;
			case 72:
				key = 102;
				break;
			case 73:
				key = 203;
				break;
			case 74:
				key = 96;
				break;
			case 75:
				key = 157;
				break;
			case 76:
				key = 156;
				break;
			case 77:
				key = 215;
				break;
			case 78:
				key = 159;
				break;
			case 79:
				key = 61;
				break;
			case 80:
				key = 105;
				break;
			case 81:
				key = 19;
				break;
			case 82:
				key = 8;
				break;
			case 83:
				key = 66;
				break;
			case 84:
				key = 231;
				break;
			case 85:
				key = 93;
				break;
			case 86:
				key = 43;
				break;
			case 87:
				key = 247;
				break;
			case 88:
				key = 155;
				break;
			case 89:
				key = 242;
				break;
			case 90:
				key = 116;
				break;
			case 91:
				key = 110;
				break;
			case 92:
				key = 205;
				break;
			case 93:
				key = 30;
				break;
			case 94:
				key = 161;
				break;
			case 95:
				key = 92;
				break;
			case 96:
				key = 24;
				break;
			case 97:
				key = 165;
				break;
			case 98:
				key = 195;
				break;
			case 99:
				key = 60;
				break;
			case 100:
				key = 5;
				break;
			case 101:
				key = 194;
				break;
			case 102:
				key = 171;
				break;
			case 103:
				key = 220;
				break;
			case 104:
				key = 72;
				break;
			case 105:
				key = 170;
				break;
			case 106:
				key = 90;
				break;
			case 107:
				key = 101;
				break;
			case 108:
				key = 168;
				break;
			case 109:
				key = 182;
				break;
			case 110:
				key = 254;
				break;
			case 111:
				key = 212;
				break;
			case 112:
				key = 1;
				break;
			case 113:
				key = 239;
				break;
			case 114:
				key = 9;
				break;
			case 115:
				key = 213;
				break;
			case 116:
				key = 51;
				break;
			case 117:
				key = 201;
				break;
			case 118:
				key = 198;
				break;
			case 119:
				key = 124;
				break;
			case 120:
				key = 59;
				break;
			case 121:
				key = 178;
				break;
			case 122:
				key = 63;
				break;
			case 123:
				key = 236;
				break;
			case 124:
				key = 255;
				break;
			case 125:
				key = 208;
				break;
			case 126:
				key = 31;
				break;
			case 127:
				key = 129;
				break;
			case 128:
				key = 143;
				break;
			case 129:
				key = 176;
				break;
			case 130:
				key = 173;
				break;
			case 131:
				key = 121;
				break;
			case 132:
				key = 67;
				break;
			case 133:
				key = 14;
				break;
			case 134:
				key = 86;
				break;
			case 135:
				key = 153;
				break;
			case 136:
				key = 54;
				break;
			case 137:
				key = 3;
				break;
			case 138:
				key = 251;
				break;
			case 139:
				key = 228;
				break;
			case 140:
				key = 69;
				break;
			case 141:
				key = 35;
				break;
			case 142:
				key = 144;
				break;
			case 143:
				key = 202;
				break;
			case 144:
				key = 146;
				break;
			case 145:
				key = 154;
				break;
			case 146:
				key = 217;
				break;
			case 147:
				key = 33;
				break;
			case 148:
				key = 125;
				break;
			case 149:
				key = 127;
				break;
			case 150:
				key = 227;
				break;
			case 151:
				key = 200;
				break;
			case 152:
				key = 240;
				break;
			case 153:
				key = 47;
				break;
			case 154:
				key = 87;
				break;
			case 155:
				key = 235;
				break;
			case 156:
				key = 250;
				break;
			case 157:
				key = 21;
				break;
			case 158:
				key = 80;
				break;
			case 159:
				key = 189;
				break;
			case 160:
				key = 78;
				break;
			case 161:
				key = 56;
				break;
			case 162:
				key = 106;
				break;
			case 163:
				key = 196;
				break;
			case 164:
				key = 174;
				break;
			case 165:
				key = 114;
				break;
			case 166:
				key = 167;
				break;
			case 167:
				key = 62;
				break;
			case 168:
				key = 241;
				break;
			case 169:
				key = 10;
				break;
			case 170:
				key = 136;
				break;
			case 171:
				key = 45;
				break;
			case 172:
				key = 190;
				break;
			case 173:
				key = 134;
				break;
			case 174:
				key = 187;
				break;
			case 175:
				key = 233;
				break;
			case 176:
				key = 22;
				break;
			case 177:
				key = 49;
				break;
			case 178:
				key = 79;
				break;
			case 179:
				key = 46;
				break;
			case 180:
				key = 107;
				break;
			case 181:
				key = 98;
				break;
			case 182:
				key = 103;
				break;
			case 183:
				key = 245;
				break;
			case 184:
				key = 128;
				break;
			case 185:
				key = 148;
				break;
			case 186:
				key = 181;
				break;
			case 187:
				key = 141;
				break;
			case 188:
				key = 4;
				break;
			case 189:
				key = 20;
				break;
			case 190:
				key = 222;
				break;
			case 191:
				key = 11;
				break;
			case 192:
				key = 197;
				break;
			case 193:
				key = 118;
				break;
			case 194:
				key = 16;
				break;
			case 195:
				key = 82;
				break;
			case 196:
				key = 145;
				break;
			case 197:
				key = 237;
				break;
			case 198:
				key = 108;
				break;
			case 199:
				key = 0;
				break;
			case 200:
				key = 40;
				break;
			case 201:
				key = 175;
				break;
			case 202:
				key = 211;
				break;
			case 203:
				key = 183;
				break;
			case 204:
				key = 84;
				break;
			case 205:
				key = 149;
				break;
			case 206:
				key = 169;
				break;
			case 207:
				key = 138;
				break;
			case 208:
				key = 177;
				break;
			case 209:
				key = 130;
				break;
			case 210:
				key = 151;
				break;
			case 211:
				key = 37;
				break;
			case 212:
				key = 91;
				break;
			case 213:
				key = 206;
				break;
			case 214:
				key = 248;
				break;
			case 215:
				key = 28;
				break;
			case 216:
				key = 68;
				break;
			case 217:
				key = 139;
				break;
			case 218:
				key = 75;
				break;
			case 219:
				key = 2;
				break;
			case 220:
				key = 142;
				break;
			case 221:
				key = 184;
				break;
			case 222:
				key = 73;
				break;
			case 223:
				key = 34;
				break;
			case 224:
				key = 152;
				break;
			case 225:
				key = 252;
				break;
			case 226:
				key = 76;
				break;
			case 227:
				key = 123;
				break;
			case 228:
				key = 180;
				break;
			case 229:
				key = 133;
				break;
			case 230:
				key = 253;
				break;
			case 231:
				key = 225;
				break;
			case 232:
				key = 39;
				break;
			case 233:
				key = 57;
				break;
			case 234:
				key = 179;
				break;
			case 235:
				key = 58;
				break;
			case 236:
				key = 71;
				break;
			case 237:
				key = 13;
				break;
			case 238:
				key = 55;
				break;
			case 239:
				key = 188;
				break;
			case 240:
				key = 192;
				break;
			case 241:
				key = 120;
				break;
			case 242:
				key = 53;
				break;
			case 243:
				key = 7;
				break;
			case 244:
				key = 163;
				break;
			case 245:
				key = 65;
				break;
			case 246:
				key = 131;
				break;
			case 247:
				key = 216;
				break;
			case 248:
				key = 135;
				break;
			case 249:
				key = 186;
				break;
			case 250:
				key = 164;
				break;
			case 251:
				key = 122;
				break;
			case 252:
				key = 230;
				break;
			case 253:
				key = 111;
				break;
			case 254:
				key = 41;
				break;
			default:
				key = 150;
			}
			int seed = key;

			// Two running keys come from the low and high bytes of initValue minus the seed,
			// wrapped into 0 to 255; e.g. a low byte of 10 with seed 20 gives -10, then 246.
			int k1 = (initValue & 0xFF) - seed;
			if (k1 < 0) {
				k1 += 256;
			}
			int k2 = (initValue & 0xFFFF) >>> 8;
			k2 -= seed;
			if (k2 < 0) {
				k2 += 256;
			}
			// Even positions use k1 and odd ones k2; after each char its key is rotated right by 3
			// within 8 bits and XORed with the decoded char, so each result depends on all earlier
			// chars of its parity.
			for (int n = 0; n < data.length; n++) {
				if (n % 2 == 0) {
					data[n] = ((char) (data[n] ^ k1));

					k1 = (k1 >>> 3 | k1 << 5);
					k1 = (k1 ^ data[n]) & 0xFF;
				} else {
					data[n] = ((char) (data[n] ^ k2));

					k2 = (k2 >>> 3 | k2 << 5);
					k2 = (k2 ^ data[n]) & 0xFF;
				}
			}
			// The decoded text is interned and cached, so later calls with the same id skip
			// decoding and return the same instance.
			stringCache[idx] = new String(data).intern();
		}
		return stringCache[idx];
	}

	// Splits the two packed sources into length-prefixed chunks and unmasks each one.
	static {
		// Thirty slots, matching stringCache, so any index decryptString can use after its null
		// check fits both arrays.
		String[] table = new String[30];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The chunk length is held as a char: the first length is given here, and each later one
		// is read from the char just before its chunk.
		char chunkLength = '7';
		int pos = -1;
		boolean secondPart = false;
		while (packedLength > 0) {
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			char[] chars = chunk.toCharArray();
			int n = 0;
			do {
				int mask;
				// Each char is XORed with a mask chosen by its position modulo 7 within the chunk.
				switch (n % 7) {
				case 0:
					mask = 0x7;
					break;
				case 1:
					mask = 0x21;
					break;
				case 2:
					mask = 0x23;
					break;
				case 3:
					mask = 0x18;
					break;
				case 4:
					mask = 0x71;
					break;
				case 5:
					mask = 0x7B;
					break;
				default:
					mask = 0x53;
				}
				chars[n] = ((char) (chars[n] ^ mask));
				n++;
			} while (n < chars.length);
			table[(count++)] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// When the first source runs out, the second is loaded with its own starting length,
			// and the loop stops once that one is used up too.
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\'';
			pos = -1;
			secondPart = true;
		}
		stringTable = table;
		stringCache = new String[30];
	}
}
