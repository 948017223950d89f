/**
 * Keeps one player's side of a battle turn: a list of slots that bind cards to pieces, plus lists
 * of pieces that entered, were captured, were discarded or held in reserve, and lists of blockers
 * and extras. The add methods append slots, and the has, is and count methods scan those lists by
 * 1-based index. updateTurnState works only on the entries added since its previous run, which the
 * last*Index fields mark. It reports them, marks the new slots ready, runs the follow-up passes
 * (refreshUnblockable through checkPendingAction), awards energy, and then moves the markers up to
 * the current sizes. The undo and cancel methods resolve slots that are not ready and add up
 * refund points, while revertUnreferenced removes list entries that no remaining slot refers to
 * and reverses their point and unit changes. Display text comes from decodeString, which reads a
 * static table built when the class loads.
 */
class CardGameBoard {
    Game game;
    BattlePanel owner;
    /**
     * Slot list, read back through getSlotAt, which casts each entry to Slot. Most scans run from
     * 1 to size(), so index 0 is never read.
     */
    ManaPool slots;
    /**
     * Pieces that entered under this player's control; read and pruned in the same way as the
     * three Effects lists that follow.
     */
    Effects enteredPieces;
    Effects capturedPieces;
    Effects discardPile;
    Effects reserveCards;
    /**
     * Blocker entries, each tied to a piece; revertUnreferenced releases and removes those whose
     * piece no slot still includes.
     */
    ManaPool blockers;
    /**
     * Extra entries, read through getExtraAt and released in the same way as blockers.
     */
    ManaPool extras;
    /**
     * Refund points from the undo methods. undoSlotFor only adds to it; undoSlotsFor,
     * undoAllSlots, undoLastSlot and undoSelectedSlots set it back to 0 before they start.
     */
    int refund = 0;
    int bonusTotal = 0;
    /**
     * Holds placed tokens that revertUnreferenced checks; may be null, and that pass is then
     * skipped.
     */
    TurnController source;
    /**
     * Slot count at the end of the last full updateTurnState run; its scans start at lastSlotIndex
     * + 1, so they only see slots added since.
     */
    int lastSlotIndex = 0;
    /**
     * Same high-water marker for enteredPieces, also used by refreshUnblockable to skip pieces
     * already handled.
     */
    int lastEnteredIndex = 0;
    /**
     * Marker for capturedPieces, read by refreshUnblockable's second pass.
     */
    int lastCapturedIndex = 0;
    /**
     * Marker for the pending choice's placed tokens; updated only when a pending choice exists at
     * the end of updateTurnState.
     */
    int lastPlacedIndex = 0;
    /**
     * Marker for discardPile, read by refreshUnblockable's third pass.
     */
    int lastDiscardIndex = 0;
    /**
     * Compared in resolveLinkedCards to decide whether an unmatched territory is made unavailable;
     * a null value would throw there.
     */
    String targetName;
    /**
     * Raw table filled by the static initializer, with 60 entries; decodeString indexes it by a
     * slot derived from its id.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of decoded text, parallel to encodedStrings; an entry stays null until decodeString
     * first asks for it.
     */
    private static final String[] decodedStrings;

    // Builds the encoded string table read by decodeString from two chunked blobs.
    static {
        // Fixed capacity of 60; a blob pair that yields more chunks than that would throw
        // ArrayIndexOutOfBoundsException at the store below.
        String[] strings = new String[60];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // The char is used as a number: it is the length of the first chunk. Each later length is
        // read from the char that follows the previous chunk.
        char chunkLength = '\n';
        // Starts at -1 because the loop increments before reading. The first chunk therefore
        // begins at 0, and later chunks begin one past their length char.
        int position = -1;
        boolean secondBlob = false;
        // Runs only while the current blob has content; the body exits through continue or break
        // once both blobs are consumed.
        while (blobLength > 0) {
            position++;
            // Takes exactly chunkLength chars; a length char that points past the end of the blob
            // would make substring throw.
            String chunk = blob.substring(position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            // XORs each char with one of seven keys chosen by its position modulo 7, so positions
            // 0, 7, 14 share a key. The do-while assumes the chunk has at least one char.
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 28;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 74;
                        break;
                    case 4:
                        key = 16;
                        break;
                    case 5:
                        key = 94;
                        break;
                    default:
                        key = 64;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            // Stores the chunk in order of appearance, so the table index is the chunk's ordinal
            // across both blobs combined.
            strings[count++] = new String(chars).intern();
            // Moves position onto the char just after the chunk, which is the next chunk's length
            // if any remains.
            position += chunkLength;
            // More data in this blob: read the next length and loop, where position++ steps past
            // that length char.
            if (position < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // Both blobs are done once the second one runs out.
            if (secondBlob) {
                break;
            }
            // Switches to the second blob, with its own first chunk length and position reset so
            // the same increment rule applies.
            blob = "";
            blobLength = blob.length();
            chunkLength = '>';
            position = -1;
            secondBlob = true;
        }
        // The static fields are assigned only here, after both blobs are processed, so
        // decodeString sees a complete table.
        encodedStrings = strings;
        decodedStrings = new String[60];
    }

    /**
     * Slots is the only collection that also receives the owner; the other collections get only
     * the game. All last*Index markers start at 0, so the first updateTurnState treats every entry
     * as new.
     */
    CardGameBoard(Game game, BattlePanel owner, TurnController source, String targetName) {
        this.game = game;
        this.owner = owner;
        this.slots = new ManaPool(this.game, owner);
        this.enteredPieces = new Effects(this.game);
        this.capturedPieces = new Effects(this.game);
        this.discardPile = new Effects(this.game);
        this.reserveCards = new Effects(this.game);
        this.blockers = new ManaPool(this.game);
        this.extras = new ManaPool(this.game);
        this.source = source;
        this.targetName = targetName;
    }

    BattlePanel getOwner() {
        return this.owner;
    }

    Effects getEnteredPieces() {
        return this.enteredPieces;
    }

    Effects getCapturedPieces() {
        return this.capturedPieces;
    }

    Effects getDiscardPile() {
        return this.discardPile;
    }

    Effects getReserveCards() {
        return this.reserveCards;
    }

    ManaPool getBlockers() {
        return this.blockers;
    }

    ManaPool getSlots() {
        return this.slots;
    }

    ManaPool getExtras() {
        return this.extras;
    }

    int getRefund() {
        return this.refund;
    }

    int getBonusTotal() {
        return this.bonusTotal;
    }

    /**
     * Scans every slot without stopping early and returns true if any slot reports active; an
     * empty slot list gives false.
     */
    boolean hasActiveSlot() {
        int flag = Constants.flag;
        boolean found = false;
        int i = 1;
        while (i <= this.slots.size()) {
            if (getSlotAt(i).isActive()) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    /**
     * Casts the raw entry, so an entry in extras that is not an Extra throws ClassCastException
     * here.
     */
    Extra getExtraAt(int i) {
        return (Extra) this.extras.get(i);
    }

    /**
     * First pass: true if any entered piece has a positive point value, was not previously
     * controlled by this owner, and sits in the region named by the decoded string. The passes
     * look like updateTurnState's taken and lost lists but add the region test, scan from index 1
     * rather than from the markers, and do not require the slot to be unready.
     */
    boolean hasPlayableCards() {
        int flag = Constants.flag;
        boolean found = false;
        int i = 1;
        while (i <= this.enteredPieces.size()) {
            if (getEnteredPieceAt(i).getPointValue() > 0 && getEnteredPieceAt(i).getPreviousController() != this.owner && getEnteredPieceAt(i).isInRegionNamed(decodeString(22800, -27235))) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        // Second pass over slots whose card is held. A slot counts if its piece is gained by this
        // owner (pending owner is the owner, previous controller is not), or if its first piece is
        // controlled by someone else while the slot piece was previously controlled by this owner.
        int i2 = 1;
        while (i2 <= this.slots.size()) {
            if (getSlotAt(i2).getCard().isHeld()) {
                if (getSlotAt(i2).getPiece().getPointValue() > 0 && getSlotAt(i2).getPiece().isInRegionNamed(decodeString(22800, -27235)) && getSlotAt(i2).getPiece().getPendingOwnerOrNull() == this.owner && getSlotAt(i2).getPiece().getPreviousController() != this.owner) {
                    found = true;
                }
                if (getSlotAt(i2).getPieceAt(1).getPointValue() > 0 && getSlotAt(i2).getPieceAt(1).getController() != this.owner && getSlotAt(i2).getPiece().getPreviousController() == this.owner) {
                    found = true;
                }
            }
            i2++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    /**
     * Looks only at slots added since the last updateTurnState. For each one whose card is ready,
     * it turns on game flags according to which looked-up piece the slot includes, or whether it
     * carries the keyword region. Several flags can be enabled by a single slot.
     */
    void markActivatedSlots() {
        int flag = Constants.flag;
        int i = this.lastSlotIndex + 1;
        while (i <= this.slots.size()) {
            if (getSlotAt(i).getCard().isReady()) {
                if (getSlotAt(i).includes(this.game.findPiece(decodeString(22835, -10832)))) {
                    this.game.getFlag(decodeString(22814, 24768)).setEnabled(true);
                }
                if (getSlotAt(i).includes(this.game.findPiece(decodeString(22843, -29404)))) {
                    this.game.getFlag(decodeString(22831, -7859)).setEnabled(true);
                }
                if (getSlotAt(i).includes(this.game.findPiece(decodeString(22829, 13899)))) {
                    this.game.getFlag(decodeString(22800, -27235)).setEnabled(true);
                }
                if (getSlotAt(i).hasKeyword(this.game.findRegion(decodeString(22805, 8120)))) {
                    this.game.getFlag(decodeString(22821, -25894)).setEnabled(true);
                }
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Runs only when the game's used flag is clear and this board's owner is the current player.
     * The isUsed test inside the loop stops the scan as soon as one qualifying piece has spent one
     * energy and set the flag. The bonus is therefore applied at most once until something clears
     * the used flag.
     */
    void applyStartBonus() {
        int flag = Constants.flag;
        if (!this.game.isUsed() && this.owner == this.game.getCurrentPlayer()) {
            int i = 1;
            do {
                // Doubles as the loop's exit: past the last board piece, or once the bonus has
                // been taken.
                if (i > this.game.getBoard().size() || this.game.isUsed()) {
                    return;
                }
                if (this.game.getPiece(i).isInRegionNamed(decodeString(22793, 23294)) && hasMatchingSlot(this.game.getPiece(i))) {
                    this.game.showLine(decodeString(22828, -183));
                    this.game.useEnergy(1);
                    this.game.setUsed(true);
                }
                i++;
            } while (flag == 0);
        }
    }

    /**
     * For each new slot that has a selectable territory, the territory is checked once per call.
     * The checked list catches territories shared by several slots, and the isMarked test skips
     * those already marked. An unmatched territory shows a message, uses one action, and becomes
     * unavailable unless targetName equals the decoded name.
     */
    void resolveLinkedCards() {
        int flag = Constants.flag;
        Effects checked = new Effects(this.game);
        int i = this.lastSlotIndex + 1;
        while (i <= this.slots.size()) {
            if (getSlotAt(i).hasSelectable()) {
                SelectableTerritory selectable = getSlotAt(i).getSelectable();
                // countOf == 0 keeps a territory reached through two slots from being evaluated
                // twice in the same call.
                if (!selectable.isMarked() && checked.countOf(selectable) == 0) {
                    checked.add(selectable);
                    selectable.setMarked(true);
                    // Recalculates with the territory marked, so the next loop collects this
                    // owner's cards only from pieces the board leaves unmarked in that state.
                    this.game.getBoard().recalculate();
                    CardStack cardStack = new CardStack(this.game);
                    boolean matched = false;
                    int i2 = 1;
                    while (i2 <= this.game.getBoard().size()) {
                        if (!this.game.getPiece(i2).isMarked()) {
                            cardStack = this.game.merge(cardStack, this.game.getPiece(i2).getCardsOf(this.owner));
                        }
                        i2++;
                        if (flag != 0) {
                            break;
                        }
                    }
                    // Unmarks the territory and recalculates again. The loop below then compares
                    // the pieces marked in this second state against the stack collected above.
                    selectable.setMarked(false);
                    this.game.getBoard().recalculate();
                    int i3 = 1;
                    while (i3 <= this.game.getBoard().size()) {
                        if (this.game.getPiece(i3).isMarked()) {
                            int cardIndex = 1;
                            do {
                                if (cardIndex > this.game.getPiece(i3).getCardsOf(this.owner).size()) {
                                    break;
                                }
                                // positionOf > 0 means the card is in the stack, since stack
                                // positions start at 1. Once matched is true it is never reset,
                                // and the remaining cards are still scanned.
                                if (cardStack.positionOf(this.game.getPiece(i3).getCardsOf(this.owner).getEntry(cardIndex)) > 0) {
                                    matched = true;
                                }
                                cardIndex++;
                            } while (flag == 0);
                        }
                        i3++;
                        if (flag != 0) {
                            break;
                        }
                    }
                    if (!matched) {
                        this.game.showLine(decodeString(22847, 8632) + selectable.getName() + decodeString(22842, 23747));
                        // Throws NullPointerException if targetName is null; the action below is
                        // used whether or not the territory is made unavailable.
                        if (!this.targetName.equals(decodeString(22795, -22348))) {
                            selectable.setAvailable(false);
                        }
                        this.game.useAction(1);
                    }
                }
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
    }

    void checkPendingAction() {
        // The null test comes first, so the other two calls never run without an attacker. Held
        // cards are included (true) when looking for a slot that includes the attacker.
        if (this.game.getPendingAttacker() != null && hasSlotThrough(this.game.getPendingAttacker(), true) && !this.game.getPendingAttacker().isEnhanced()) {
            this.game.clearAttack();
        }
    }

    /**
     * Same shape as applyStartBonus but keyed on the moved flag. A piece qualifies if it sits in
     * either of two named regions and some playable slot card includes it. The first such piece
     * costs one energy and sets moved, which ends the scan.
     */
    void applyHandEffects() {
        int flag = Constants.flag;
        if (!this.game.isMoved() && this.owner == this.game.getCurrentPlayer()) {
            int i = 1;
            do {
                if (i > this.game.getBoard().size() || this.game.isMoved()) {
                    return;
                }
                if ((this.game.getPiece(i).isInRegionNamed(decodeString(22830, 9941)) || this.game.getPiece(i).isInRegionNamed(decodeString(22823, -30))) && hasSlotWith(this.game.getPiece(i))) {
                    this.game.showLine(decodeString(22819, 1967));
                    this.game.useEnergy(1);
                    this.game.setMoved(true);
                }
                i++;
            } while (flag == 0);
        }
    }

    /**
     * Three passes over entries added since the last update: entered, captured and discard. Only
     * pieces with a positive point value are touched. A qualifying piece becomes unblockable
     * exactly when hasManaSlotFor('r', 'l') holds; otherwise it is cleared. The board is
     * recalculated at most once per call, just before the first mana check, and the refreshed flag
     * carries that state across all three passes.
     */
    void refreshUnblockable() {
        int flag = Constants.flag;
        boolean refreshed = false;
        int i = this.lastEnteredIndex + 1;
        while (i <= this.enteredPieces.size()) {
            // The labeled block lets the mana-true branch skip the setUnblockable(false) that
            // follows it. When flag is 0, a true result is never overwritten.
            checkEntered: {
                if (getEnteredPieceAt(i).getPointValue() > 0) {
                    if (hasMatchingSlot(getEnteredPieceAt(i))) {
                        if (!refreshed) {
                            this.game.getBoard().recalculate();
                            refreshed = true;
                        }
                        if (getEnteredPieceAt(i).hasManaSlotFor('r', 'l')) {
                            getEnteredPieceAt(i).setUnblockable(true);
                            if (flag == 0) {
                                break checkEntered;
                            }
                        }
                        getEnteredPieceAt(i).setUnblockable(false);
                        if (flag != 0) {
                            getEnteredPieceAt(i).setUnblockable(false);
                        }
                    } else {
                        getEnteredPieceAt(i).setUnblockable(false);
                    }
                }
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        // Same rule as the entered pass, applied to newly captured pieces; refreshed is shared, so
        // a recalculation done above is not repeated.
        int i2 = this.lastCapturedIndex + 1;
        while (i2 <= this.capturedPieces.size()) {
            checkCaptured: {
                if (getCapturedPieceAt(i2).getPointValue() > 0) {
                    if (hasMatchingSlot(getCapturedPieceAt(i2))) {
                        if (!refreshed) {
                            this.game.getBoard().recalculate();
                            refreshed = true;
                        }
                        if (getCapturedPieceAt(i2).hasManaSlotFor('r', 'l')) {
                            getCapturedPieceAt(i2).setUnblockable(true);
                            if (flag == 0) {
                                break checkCaptured;
                            }
                        }
                        getCapturedPieceAt(i2).setUnblockable(false);
                        if (flag != 0) {
                            getCapturedPieceAt(i2).setUnblockable(false);
                        }
                    } else {
                        getCapturedPieceAt(i2).setUnblockable(false);
                    }
                }
            }
            i2++;
            if (flag != 0) {
                break;
            }
        }
        // Discard pass: a piece controlled by the human player is cleared and skipped. Other
        // pieces qualify by holding a card named in the decoded region rather than by
        // hasMatchingSlot.
        int i3 = this.lastDiscardIndex + 1;
        while (i3 <= this.discardPile.size()) {
            checkDiscard: {
                if (getDiscardAt(i3).getPointValue() > 0) {
                    if (getDiscardAt(i3).getController() == this.game.getHumanPlayer()) {
                        getDiscardAt(i3).setUnblockable(false);
                        if (flag == 0) {
                            break checkDiscard;
                        }
                    }
                    if (getDiscardAt(i3).hasCardNamedIn(decodeString(22808, -13425))) {
                        if (!refreshed) {
                            this.game.getBoard().recalculate();
                            refreshed = true;
                        }
                        if (getDiscardAt(i3).hasManaSlotFor('r', 'l')) {
                            getDiscardAt(i3).setUnblockable(true);
                            if (flag == 0) {
                                break checkDiscard;
                            }
                        }
                        getDiscardAt(i3).setUnblockable(false);
                        if (flag != 0) {
                            getDiscardAt(i3).setUnblockable(false);
                        }
                    } else {
                        getDiscardAt(i3).setUnblockable(false);
                    }
                }
            }
            i3++;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Counts slots whose card reports expired; 0 when there are no slots.
     */
    int countExpiredSlots() {
        int flag = Constants.flag;
        int count = 0;
        int i = 1;
        while (i <= this.slots.size()) {
            if (getSlotAt(i).getCard().isExpired()) {
                count++;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return count;
    }

    /**
     * Stops at the first slot whose card is playable and that includes the piece, through the
     * !found test.
     */
    boolean hasSlotWith(Piece piece) {
        boolean found = false;
        int flag = Constants.flag;
        int i = 1;
        while (i <= this.slots.size() && !found) {
            if (getSlotAt(i).getCard().isPlayable() && getSlotAt(i).includes(piece)) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    Piece getEnteredPieceAt(int i) {
        return this.enteredPieces.get(i);
    }

    /**
     * Casts the raw entry to Blocker, like getExtraAt does for extras.
     */
    Blocker getBlockerAt(int i) {
        return (Blocker) this.blockers.get(i);
    }

    /**
     * Clears the round and marks the game busy before touching slots. Busy matters later because
     * updateTurnState's stall check skips placed tokens while the game is busy. refreshAllSlots
     * must run before the loop, because it resets only slots that are not ready or are spent.
     * After every slot is set ready, only spent slots would still be reset.
     */
    void lockSlots() {
        this.game.clearRound();
        int flag = Constants.flag;
        this.game.setBusy(true);
        refreshAllSlots();
        int i = 1;
        while (i <= this.slots.size()) {
            getSlotAt(i).setReady(true);
            i++;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Compares by reference against the slot's first piece (index 1), and only for slots already
     * marked ready.
     */
    boolean hasReadySlotFrom(Piece piece) {
        int flag = Constants.flag;
        boolean found = false;
        int i = 1;
        while (i <= this.slots.size()) {
            if (getSlotAt(i).isReady() && getSlotAt(i).getPieceAt(1) == piece) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    /**
     * Reference comparison against each blocker's piece; scans all blockers even after a match.
     */
    boolean isBlockerOf(Piece piece) {
        int flag = Constants.flag;
        boolean found = false;
        int i = 1;
        while (i <= this.blockers.size()) {
            if (getBlockerAt(i).getPiece() == piece) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    /**
     * findSlotFor scans every slot for each card, so the cost grows with cards times slots. An
     * empty stack gives false.
     */
    boolean hasSlotForAny(CardStack cardStack) {
        boolean found = false;
        int flag = Constants.flag;
        int i = 1;
        while (i <= cardStack.size()) {
            if (findSlotFor(cardStack.getEntry(i)) != null) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    /**
     * True if any slot's card is an EffectTemplateB instance; a null card makes instanceof false
     * rather than throwing.
     */
    boolean hasSpecialSlot() {
        int flag = Constants.flag;
        boolean found = false;
        int i = 1;
        while (i <= this.slots.size()) {
            if (getSlotAt(i).getCard() instanceof EffectTemplateB) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    /**
     * True if any slot's card reports triggered.
     */
    boolean hasAbilityCard() {
        boolean found = false;
        int flag = Constants.flag;
        int i = 1;
        while (i <= this.slots.size()) {
            if (getSlotAt(i).getCard().isTriggered()) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    /**
     * Gives the same answer as isSlotFor, but scans every slot instead of stopping at the first
     * match.
     */
    boolean isSlotOrigin(Piece piece) {
        int flag = Constants.flag;
        boolean found = false;
        int i = 1;
        while (i <= this.slots.size()) {
            if (getSlotAt(i).getPieceAt(1) == piece) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    /**
     * True if any slot's card is a TimedCard instance.
     */
    boolean hasInstantSlot() {
        int flag = Constants.flag;
        boolean found = false;
        int i = 1;
        while (i <= this.slots.size()) {
            if (getSlotAt(i).getCard() instanceof TimedCard) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    /**
     * Picks up the flag set by addEffectPairToAllFlagged, or by any other setFlagged call on a
     * slot.
     */
    boolean hasFlaggedSlot() {
        int flag = Constants.flag;
        boolean found = false;
        int i = 1;
        while (i <= this.slots.size()) {
            if (getSlotAt(i).isFlagged()) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    Piece getDiscardAt(int i) {
        return this.discardPile.get(i);
    }

    /**
     * Casts the raw entry, so entries added through addEffect and addSlotEffect are read back
     * through this Slot cast.
     */
    Slot getSlotAt(int i) {
        return (Slot) this.slots.get(i);
    }

    /**
     * Without an early exit, the last slot holding this card wins when several do. Returns null if
     * none does, so callers must test for null before using the result.
     */
    Slot findSlotFor(Card2 card) {
        int flag = Constants.flag;
        Slot slot = null;
        int i = 1;
        while (i <= this.slots.size()) {
            if (getSlotAt(i).getCard() == card) {
                slot = getSlotAt(i);
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return slot;
    }

    /**
     * Stops at the first slot whose first piece is this piece, by reference.
     */
    boolean isSlotFor(Piece piece) {
        int flag = Constants.flag;
        boolean found = false;
        int i = 1;
        while (i <= this.slots.size() && !found) {
            if (getSlotAt(i).getPieceAt(1) == piece) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    /**
     * With includeHeld false, slots whose card is held are ignored. A piece counts as referenced
     * only if a slot with a card that is not held includes it.
     */
    boolean hasSlotThrough(Piece piece, boolean includeHeld) {
        boolean found = false;
        int flag = Constants.flag;
        int i = 1;
        while (i <= this.slots.size() && !found) {
            if ((includeHeld || !getSlotAt(i).getCard().isHeld()) && getSlotAt(i).includes(piece)) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    /**
     * Same filter as hasSlotThrough, but asks holds(piece) instead of includes(piece).
     */
    boolean hasSlotFrom(Piece piece, boolean includeHeld) {
        int flag = Constants.flag;
        boolean found = false;
        int i = 1;
        while (i <= this.slots.size() && !found) {
            if ((includeHeld || !getSlotAt(i).getCard().isHeld()) && getSlotAt(i).holds(piece)) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    /**
     * Compares against the piece at each slot's own index position rather than its first piece.
     */
    boolean hasSlotTo(Piece piece) {
        int flag = Constants.flag;
        boolean found = false;
        int i = 1;
        while (i <= this.slots.size() && !found) {
            if (getSlotAt(i).getPieceAt(getSlotAt(i).getIndex()) == piece) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    Piece getCapturedPieceAt(int i) {
        return this.capturedPieces.get(i);
    }

    Piece getReserveCardAt(int i) {
        return this.reserveCards.get(i);
    }

    /**
     * Resets every slot that is not ready, or is ready but spent; ready slots that are not spent
     * keep their state.
     */
    void refreshAllSlots() {
        int flag = Constants.flag;
        int i = 1;
        while (i <= this.slots.size()) {
            if (!getSlotAt(i).isReady() || getSlotAt(i).isSpent()) {
                getSlotAt(i).reset();
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Runs at most once per batch of new slots. When there are no slots past lastSlotIndex, the
     * whole method does nothing, so entered pieces and tokens wait for the next call that brings a
     * new slot.
     */
    void updateTurnState() {
        int flag = Constants.flag;
        // Steps the marker back one so the last processed slot, now spent, falls inside the
        // lastSlotIndex + 1 range again. Only one slot is ever stepped back.
        if (this.lastSlotIndex > 0 && getSlotAt(this.lastSlotIndex).isSpent()) {
            this.lastSlotIndex--;
        }
        // Example: lastSlotIndex 3 and three slots means no new slot and no work. A fourth slot
        // makes the scans below start at index 4.
        if (this.lastSlotIndex < this.slots.size()) {
            if (this.game.getPendingChoice() != null) {
                // Walks the placed tokens added since the last run. Each shows its name, and a
                // stalling token also uses one action and one energy and sets stalled, unless the
                // game is busy (as lockSlots leaves it).
                int i = this.lastPlacedIndex + 1;
                do {
                    if (i > this.game.getPendingChoice().getPlacedTokens().size()) {
                        break;
                    }
                    Piece placed = this.game.getPendingChoice().getPlacedTokens().get(i);
                    this.game.showLine(decodeString(22841, -32446) + placed.getName());
                    if (placed.causesStall() && !this.game.isBusy()) {
                        this.game.showLine(decodeString(22791, 12185));
                        this.game.useAction(1);
                        this.game.useEnergy(1);
                        this.game.setStalled(true);
                    }
                    i++;
                } while (flag == 0);
            }
            // Resets slots that are not ready, or are spent, before the name lists are built.
            refreshAllSlots();
            // Names of pieces this owner gained (taken) and lost, built as text. The first name is
            // stored alone and later ones are joined with a decoded separator.
            String takenNames = "";
            String lostNames = "";
            int i2 = this.lastEnteredIndex + 1;
            while (i2 <= this.enteredPieces.size()) {
                collectEntered: {
                    // A new entered piece with points counts as taken when this owner did not
                    // control it before. The labeled break keeps the first name from also being
                    // appended with a separator.
                    if (getEnteredPieceAt(i2).getPointValue() > 0 && getEnteredPieceAt(i2).getPreviousController() != this.owner) {
                        if (takenNames.equals("")) {
                            takenNames = getEnteredPieceAt(i2).getName();
                            if (flag == 0) {
                                break collectEntered;
                            }
                        }
                        takenNames = takenNames + decodeString(22812, -13173) + getEnteredPieceAt(i2).getName();
                    }
                }
                i2++;
                if (flag != 0) {
                    break;
                }
            }
            // Only new slots that are still unready and carry a held card are looked at for gains
            // and losses.
            int i3 = this.lastSlotIndex + 1;
            while (i3 <= this.slots.size()) {
                collectSlot: {
                    if (!getSlotAt(i3).isReady() && getSlotAt(i3).getCard().isHeld()) {
                        collectTaken: {
                            // Gain: the slot's piece has points, is pending to this owner, and was
                            // previously controlled by someone else.
                            if (getSlotAt(i3).getPiece().getPointValue() > 0 && getSlotAt(i3).getPiece().getPendingOwnerOrNull() == this.owner && getSlotAt(i3).getPiece().getPreviousController() != this.owner) {
                                if (takenNames.equals("")) {
                                    takenNames = getSlotAt(i3).getPiece().getName();
                                    if (flag == 0) {
                                        break collectTaken;
                                    }
                                }
                                takenNames = takenNames + decodeString(22824, -4479) + getSlotAt(i3).getPiece().getName();
                            }
                        }
                        // Loss: the slot's first piece has points and is now controlled by another
                        // player, while the slot piece was previously this owner's.
                        if (getSlotAt(i3).getPieceAt(1).getPointValue() > 0 && getSlotAt(i3).getPieceAt(1).getController() != this.owner && getSlotAt(i3).getPiece().getPreviousController() == this.owner) {
                            if (lostNames.equals("")) {
                                lostNames = getSlotAt(i3).getPieceAt(1).getName();
                                if (flag == 0) {
                                    break collectSlot;
                                }
                            }
                            lostNames = lostNames + decodeString(22824, -4479) + getSlotAt(i3).getPieceAt(1).getName();
                        }
                    }
                }
                i3++;
                if (flag != 0) {
                    break;
                }
            }
            // Prints a block only if something changed: a blank line, a heading with the turn,
            // then the lists, then a blank line.
            if (!takenNames.equals("") || !lostNames.equals("")) {
                this.game.showLine("");
                this.game.showLine(decodeString(22811, 7947) + this.game.getTurn());
                // Taken alone prints one line. Taken plus lost prints lost with a second prefix.
                // Lost alone falls through to the last line with a third prefix. Example: taken
                // empty and lost set to one name prints only the last line.
                report: {
                    if (!takenNames.equals("")) {
                        this.game.showLine(decodeString(22792, -19891) + takenNames);
                        if (lostNames.equals("")) {
                            break report;
                        }
                        this.game.showLine(decodeString(22833, 20065) + lostNames);
                        if (flag == 0) {
                            break report;
                        }
                    }
                    this.game.showLine(decodeString(22802, 18885) + lostNames);
                }
                this.game.showLine("");
            }
            // Repeats the gain and loss collection for enchanted pieces, whatever their point
            // value, headed by the round instead of the turn.
            String takenEnchanted = "";
            String lostEnchanted = "";
            int i4 = this.lastEnteredIndex + 1;
            while (i4 <= this.enteredPieces.size()) {
                collectEnchantedEntered: {
                    if (getEnteredPieceAt(i4).isEnchanted() && getEnteredPieceAt(i4).getPreviousController() != this.owner) {
                        if (takenEnchanted.equals("")) {
                            takenEnchanted = getEnteredPieceAt(i4).getName();
                            if (flag == 0) {
                                break collectEnchantedEntered;
                            }
                        }
                        takenEnchanted = takenEnchanted + decodeString(22824, -4479) + getEnteredPieceAt(i4).getName();
                    }
                }
                i4++;
                if (flag != 0) {
                    break;
                }
            }
            int i5 = this.lastSlotIndex + 1;
            while (i5 <= this.slots.size()) {
                collectEnchantedSlot: {
                    if (!getSlotAt(i5).isReady() && getSlotAt(i5).getCard().isHeld()) {
                        collectEnchantedTaken: {
                            if (getSlotAt(i5).getPiece().isEnchanted() && getSlotAt(i5).getPiece().getPendingOwnerOrNull() == this.owner && getSlotAt(i5).getPiece().getPreviousController() != getOwner()) {
                                if (takenEnchanted.equals("")) {
                                    takenEnchanted = getSlotAt(i5).getPiece().getName();
                                    if (flag == 0) {
                                        break collectEnchantedTaken;
                                    }
                                }
                                takenEnchanted = takenEnchanted + decodeString(22824, -4479) + getSlotAt(i5).getPiece().getName();
                            }
                        }
                        if (getSlotAt(i5).getPieceAt(1).isEnchanted() && getSlotAt(i5).getPieceAt(1).getController() != this.owner && getSlotAt(i5).getPiece().getPreviousController() == getOwner()) {
                            if (lostEnchanted.equals("")) {
                                lostEnchanted = getSlotAt(i5).getPieceAt(1).getName();
                                if (flag == 0) {
                                    break collectEnchantedSlot;
                                }
                            }
                            lostEnchanted = lostEnchanted + decodeString(22824, -4479) + getSlotAt(i5).getPieceAt(1).getName();
                        }
                    }
                }
                i5++;
                if (flag != 0) {
                    break;
                }
            }
            if (!takenEnchanted.equals("") || !lostEnchanted.equals("")) {
                this.game.showLine("");
                this.game.showLine(decodeString(22846, 9098) + this.game.getRound());
                reportEnchanted: {
                    if (!takenEnchanted.equals("")) {
                        this.game.showLine(decodeString(22809, 27028) + takenEnchanted);
                        if (lostEnchanted.equals("")) {
                            break reportEnchanted;
                        }
                        this.game.showLine(decodeString(22817, -11454) + lostEnchanted);
                        if (flag == 0) {
                            break reportEnchanted;
                        }
                    }
                    this.game.showLine(decodeString(22832, -13462) + lostEnchanted);
                }
                this.game.showLine("");
            }
            // Flag activation runs only on the human player's board, and runs before the new slots
            // are marked ready below.
            if (this.owner == this.game.getHumanPlayer()) {
                markActivatedSlots();
            }
            // Marks every new slot ready. Later undo calls then log and skip these slots instead
            // of resolving them, and the !isReady filters above ignore them.
            int i6 = this.lastSlotIndex + 1;
            while (i6 <= this.slots.size()) {
                getSlotAt(i6).setReady(true);
                i6++;
                if (flag != 0) {
                    break;
                }
            }
            // Handles new entered pieces that are unmarked selectable territories. It shows a
            // message and spends actions, moves each card that ends on the territory back to the
            // piece one step before it on that slot, and then makes the territory unavailable with
            // no owner.
            int i7 = this.lastEnteredIndex + 1;
            while (i7 <= this.enteredPieces.size()) {
                if (getEnteredPieceAt(i7) instanceof SelectableTerritory && !getEnteredPieceAt(i7).isMarked()) {
                    this.game.showLine("");
                    this.game.showLine(decodeString(22820, -24095) + getEnteredPieceAt(i7).getName() + decodeString(22796, 989));
                    // In the named phase this costs two actions. The human gains energy equal to
                    // the AI player's points, plus one more when the AI bonus points and the
                    // resource discount together reach 3. Example: points 2, bonus 2 + 1 = 3 gives
                    // 2 + 1 energy. Any other phase costs one action.
                    if (this.game.getPhase().equals(decodeString(22837, 13770))) {
                        this.game.useAction(2);
                        int points = this.game.getResources().getAiPlayer().getPoints();
                        int bonus = this.game.getResources().getAiPlayer().getBonusPoints() + this.game.getResources().getDiscount();
                        if (points > 0) {
                            this.game.showLine(decodeString(22799, -9622) + points + decodeString(22844, -8431) + this.game.pluralSuffix(points) + decodeString(22801, 5496) + points + decodeString(22836, -28985) + this.game.pluralSuffix(points));
                            this.game.getHumanPlayer().addEnergyBy(points);
                        }
                        if (bonus >= 3) {
                            this.game.showLine(decodeString(22794, -19153) + bonus + decodeString(22834, 29087));
                            this.game.getHumanPlayer().addEnergyBy(1);
                        }
                        if (flag != 0) {
                            this.game.useAction(1);
                        }
                    } else {
                        this.game.useAction(1);
                    }
                    int j = this.lastSlotIndex + 1;
                    while (j <= this.slots.size()) {
                        // A slot whose piece at its own index is this territory passes its card
                        // back. The card is added to the territory's cards and then attached to
                        // the piece at index - 1, so that index must be at least 2.
                        if (getSlotAt(j).getPieceAt(getSlotAt(j).getIndex()) == getEnteredPieceAt(i7)) {
                            Piece previous = getSlotAt(j).getPieceAt(getSlotAt(j).getIndex() - 1);
                            this.game.showLine(decodeString(22845, -5651) + getSlotAt(j).getCard().getCost() + decodeString(22807, -17264) + previous.getName());
                            getEnteredPieceAt(i7).addCard(getSlotAt(j).getCard());
                            getSlotAt(j).getCard().attachTo(previous);
                        }
                        j++;
                        if (flag != 0) {
                            break;
                        }
                    }
                    getEnteredPieceAt(i7).setAvailable(false);
                    getEnteredPieceAt(i7).setOwner(null);
                }
                // Applies in the named phase with the named option on: an enhanced new piece in
                // the named region is announced and its enhancement reset.
                if (this.game.getPhase().equals(decodeString(22826, -18707)) && this.game.hasOption(decodeString(22822, -3474)) && getEnteredPieceAt(i7).isEnhanced() && getEnteredPieceAt(i7).isInRegionNamed(decodeString(22790, 14779))) {
                    this.game.showLine(decodeString(22838, 23884) + getEnteredPieceAt(i7).getName() + decodeString(22788, 10670));
                    getEnteredPieceAt(i7).resetEnhance();
                }
                i7++;
                if (flag != 0) {
                    break;
                }
            }
            // These follow-up passes read the old marker values, so they must run before the
            // markers are advanced below, or they would see no new entries.
            refreshUnblockable();
            applyHandEffects();
            applyStartBonus();
            resolveLinkedCards();
            checkPendingAction();
            // Display is refreshed after the follow-ups have changed unblockable flags, actions
            // and energy.
            this.game.updateDisplay();
            // Only in the named phase, blocked new slots are scored. Each costly card gives one
            // energy. Three or more other cards give one energy and use up three of them, and what
            // remains is added as resource counters. Example: five others give one energy and two
            // counters; two others give no energy and two counters.
            if (this.game.getPhase().equals(decodeString(22804, 10022))) {
                int costlyCount = 0;
                int otherCount = 0;
                int i9 = this.lastSlotIndex + 1;
                while (i9 <= this.slots.size()) {
                    if (getSlotAt(i9).isBlocked()) {
                        if (getSlotAt(i9).getCard().isCostly()) {
                            costlyCount++;
                            if (flag != 0) {
                                otherCount++;
                            }
                        } else {
                            otherCount++;
                        }
                    }
                    i9++;
                    if (flag != 0) {
                        break;
                    }
                }
                if (costlyCount > 0) {
                    this.game.showLine(decodeString(22794, -19153) + costlyCount + decodeString(22797, -29783) + this.game.pluralSuffix(costlyCount) + decodeString(22840, -2772) + costlyCount + decodeString(22825, -26495) + this.game.pluralSuffix(costlyCount));
                    this.game.getHumanPlayer().addEnergyBy(costlyCount);
                }
                if (otherCount >= 3) {
                    this.game.showLine(decodeString(22794, -19153) + otherCount + decodeString(22815, -8162));
                    this.game.getHumanPlayer().addEnergyBy(1);
                    otherCount -= 3;
                }
                this.game.getResources().addCounters(otherCount);
                int queuedCount = 0;
                // Any queued new slot locks the resources; three or more queued slots also give
                // the human one energy.
                int i10 = this.lastSlotIndex + 1;
                while (i10 <= this.slots.size()) {
                    if (getSlotAt(i10).isQueued()) {
                        queuedCount++;
                        this.game.getResources().setLocked(true);
                    }
                    i10++;
                    if (flag != 0) {
                        break;
                    }
                }
                if (queuedCount >= 3) {
                    this.game.showLine(decodeString(22794, -19153) + queuedCount + decodeString(22806, -16469));
                    this.game.getHumanPlayer().addEnergyBy(1);
                }
            }
            // Advances every marker to the current size, so the next call processes only entries
            // added after this point.
            this.lastSlotIndex = this.slots.size();
            this.lastEnteredIndex = this.enteredPieces.size();
            this.lastCapturedIndex = this.capturedPieces.size();
            if (this.game.getPendingChoice() != null) {
                this.lastPlacedIndex = this.game.getPendingChoice().getPlacedTokens().size();
            }
            this.lastDiscardIndex = this.discardPile.size();
        }
    }

    /**
     * Stops at the first slot that includes the piece and whose card either has the decoded tag or
     * has the decoded type.
     */
    boolean hasMatchingSlot(Piece piece) {
        int flag = Constants.flag;
        boolean found = false;
        int i = 1;
        while (i <= this.slots.size() && !found) {
            if ((getSlotAt(i).getCard().hasTag(decodeString(22800, -27235)) || getSlotAt(i).getCard().getType().equals(decodeString(22803, -23160))) && getSlotAt(i).includes(piece)) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    int countSlots() {
        return this.slots.size();
    }

    /**
     * addSorted decides the order of the returned stack, not slot order; a new stack is built on
     * each call.
     */
    CardStack collectSlotCards() {
        int flag = Constants.flag;
        CardStack cardStack = new CardStack(this.game);
        int i = 1;
        while (i <= this.slots.size()) {
            cardStack.addSorted(getSlotAt(i).getCard());
            i++;
            if (flag != 0) {
                break;
            }
        }
        return cardStack;
    }

    /**
     * Adds an entry built from the two pieces and this board; it is later read back through
     * getSlotAt's Slot cast.
     */
    void addEffect(Piece from, Piece to) {
        this.slots.add(new PieceEffect(this.game, this, from, to));
    }

    /**
     * Adds one card entry per stack entry, all from the same piece, in stack order.
     */
    void addEffectToAll(CardStack cardStack, Piece from) {
        int flag = Constants.flag;
        int i = 1;
        while (i <= cardStack.size()) {
            addSlotEffect(cardStack.getEntry(i), from);
            i++;
            if (flag != 0) {
                break;
            }
        }
    }

    void addSlotEffect(Card2 card, Piece from) {
        this.slots.add(new CardEffect(this.game, this, card, from));
    }

    /**
     * The plain Slot form, carrying a card and both pieces.
     */
    void addSlotEffectPair(Card2 card, Piece from, Piece to) {
        this.slots.add(new Slot(this.game, this, card, from, to));
    }

    void addEffectPairToAll(CardStack cardStack, Piece from, Piece to) {
        int flag = Constants.flag;
        int i = 1;
        while (i <= cardStack.size()) {
            addSlotEffectPair(cardStack.getEntry(i), from, to);
            i++;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * When unsafe is true, each tagged card's slot is flagged right after it is added. This relies
     * on findSlotFor finding that slot, since it returns the last matching one and its result is
     * used without a null test.
     */
    void addEffectPairToAllFlagged(CardStack cardStack, Piece from, Piece to, boolean unsafe) {
        int flag = Constants.flag;
        int i = 1;
        while (i <= cardStack.size()) {
            addSlotEffectPair(cardStack.getEntry(i), from, to);
            if (unsafe && cardStack.getEntry(i).hasTag(decodeString(22800, -27235))) {
                findSlotFor(cardStack.getEntry(i)).setFlagged(true);
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Retargets every slot holding this card, not just the first one.
     */
    void setSlotTarget(Card2 card, Piece target) {
        int flag = Constants.flag;
        int i = 1;
        while (i <= this.slots.size()) {
            if (getSlotAt(i).getCard() == card) {
                getSlotAt(i).setPiece(target);
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
    }

    void setTargetToAll(CardStack cardStack, Piece target) {
        int flag = Constants.flag;
        int i = 1;
        while (i <= cardStack.size()) {
            setSlotTarget(cardStack.getEntry(i), target);
            i++;
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Does nothing unless a slot holds the card and that slot is not ready. Refund grows by 4 for
     * a costly card or 1 otherwise, plus 1 for an extra cost. Example: costly with extra cost adds
     * 5; a plain card adds 1. findSlotFor rescans the slot list on each of its three calls.
     */
    void undoSlotFor(Card2 card) {
        int flag = Constants.flag;
        if (findSlotFor(card) != null && !findSlotFor(card).isReady()) {
            findSlotFor(card).resolve();
            if (card.isCostly()) {
                this.refund += 4;
                if (flag != 0) {
                    this.refund++;
                }
            } else {
                this.refund++;
            }
            if (card.hasExtraCost()) {
                this.refund++;
            }
        }
    }

    /**
     * Resets refund first, so after the call it holds only the total for this stack; the view is
     * refreshed once at the end.
     */
    void undoSlotsFor(CardStack cardStack) {
        int flag = Constants.flag;
        this.refund = 0;
        int i = 1;
        while (i <= cardStack.size()) {
            undoSlotFor(cardStack.getEntry(i));
            i++;
            if (flag != 0) {
                break;
            }
        }
        this.game.getView().refresh();
    }

    /**
     * Walks from the last slot down to the first, so if an undo removes the current entry, the
     * indexes still to visit stay valid. Ready slots are only logged to the turn log with their
     * card cost; unready slots are undone and add to refund.
     */
    void undoAllSlots() {
        int flag = Constants.flag;
        this.refund = 0;
        int i = this.slots.size();
        while (i >= 1) {
            if (getSlotAt(i).isReady()) {
                this.game.logTurnEnd(this.owner, decodeString(22816, 28571) + getSlotAt(i).getCard().getCost() + decodeString(22839, 27655));
                if (flag != 0) {
                    undoSlotFor(getSlotAt(i).getCard());
                }
            } else {
                undoSlotFor(getSlotAt(i).getCard());
            }
            i--;
            if (flag != 0) {
                break;
            }
        }
        this.game.getView().refresh();
    }

    /**
     * Handles every slot whose first piece is this piece. If any of them is ready, that slot is
     * logged and the method returns false without re-adding the piece. Only when none is ready
     * (including when no slot uses the piece) is it added back as a board candidate and true
     * returned. Refund is not reset, so it adds to its current value.
     */
    boolean cancelSlotsFor(Piece piece) {
        int flag = Constants.flag;
        boolean allCancelled = true;
        int i = this.slots.size();
        while (i >= 1) {
            if (getSlotAt(i).getPieceAt(1) == piece) {
                if (getSlotAt(i).isReady()) {
                    allCancelled = false;
                    this.game.logTurnEnd(this.owner, decodeString(22827, 14331) + getSlotAt(i).getCard().getCost() + decodeString(22798, -27131));
                    if (flag != 0) {
                        undoSlotFor(getSlotAt(i).getCard());
                    }
                } else {
                    undoSlotFor(getSlotAt(i).getCard());
                }
            }
            i--;
            if (flag != 0) {
                break;
            }
        }
        if (allCancelled) {
            this.game.getBoard().addCandidate(piece);
            this.game.logTurnEnd(this.owner, decodeString(22813, 28774) + piece.getName() + decodeString(22789, 23273));
        }
        this.game.getView().refresh();
        return allCancelled;
    }

    /**
     * Each pass walks downward, so remove(index) never shifts an entry still to be visited.
     * Entered pieces are dropped when only held cards, or none, include them. The other lists are
     * dropped when no slot at all includes or holds them.
     */
    void revertUnreferenced() {
        int flag = Constants.flag;
        int enteredIndex = this.enteredPieces.size();
        while (enteredIndex >= 1) {
            if (!hasSlotThrough(getEnteredPieceAt(enteredIndex), false)) {
                // The boolean passed to restoreOwner is true when the piece is not also in the
                // captured list.
                getEnteredPieceAt(enteredIndex).restoreOwner(this.capturedPieces.countOf(getEnteredPieceAt(enteredIndex)) == 0);
                this.enteredPieces.remove(enteredIndex);
            }
            enteredIndex--;
            if (flag != 0) {
                break;
            }
        }
        int capturedIndex = this.capturedPieces.size();
        while (capturedIndex >= 1) {
            // A dropped captured piece takes back its points from the owner and, if enchanted, one
            // unit. Its combat state is cancelled and cleared.
            if (!hasSlotThrough(getCapturedPieceAt(capturedIndex), true)) {
                if (getCapturedPieceAt(capturedIndex).getPointValue() > 0) {
                    this.game.addPoints(this.owner, -getCapturedPieceAt(capturedIndex).getPointValue(), false);
                }
                if (getCapturedPieceAt(capturedIndex).isEnchanted()) {
                    this.game.addUnits(this.owner, -1, false, false, false, null);
                    if (getCapturedPieceAt(capturedIndex).getCombatState() != null) {
                        getCapturedPieceAt(capturedIndex).getCombatState().cancel();
                        getCapturedPieceAt(capturedIndex).setCombatState(null);
                    }
                }
                this.capturedPieces.remove(capturedIndex);
            }
            capturedIndex--;
            if (flag != 0) {
                break;
            }
        }
        int reserveIndex = this.reserveCards.size();
        while (reserveIndex >= 1) {
            // Reserve pieces use holds rather than includes. A dropped one gives its points and,
            // if enchanted, one unit back to the owner; its combat state is cancelled but left
            // set.
            if (!hasSlotFrom(getReserveCardAt(reserveIndex), true)) {
                if (getReserveCardAt(reserveIndex).getPointValue() > 0) {
                    this.game.addPoints(this.owner, getReserveCardAt(reserveIndex).getPointValue(), false);
                }
                if (getReserveCardAt(reserveIndex).isEnchanted()) {
                    this.game.addUnits(this.owner, 1, false, false, false, null);
                    if (getReserveCardAt(reserveIndex).getCombatState() != null) {
                        getReserveCardAt(reserveIndex).getCombatState().cancel();
                    }
                }
                this.reserveCards.remove(reserveIndex);
            }
            reserveIndex--;
            if (flag != 0) {
                break;
            }
        }
        int discardIndex = this.discardPile.size();
        while (discardIndex >= 1) {
            // Discard entries are cast to Commander and reset before their points and units are
            // given back, so a discard entry of any other type would throw ClassCastException
            // here.
            if (!hasSlotFrom(getDiscardAt(discardIndex), true)) {
                ((Commander) getDiscardAt(discardIndex)).resetCommander();
                if (getDiscardAt(discardIndex).getPointValue() > 0) {
                    this.game.addPoints(this.owner, getDiscardAt(discardIndex).getPointValue(), false);
                }
                if (getDiscardAt(discardIndex).isEnchanted()) {
                    this.game.addUnits(this.owner, 1, false, false, false, null);
                    if (getDiscardAt(discardIndex).getCombatState() != null) {
                        getDiscardAt(discardIndex).getCombatState().cancel();
                    }
                }
                this.discardPile.remove(discardIndex);
            }
            discardIndex--;
            if (flag != 0) {
                break;
            }
        }
        int blockerIndex = this.blockers.size();
        while (blockerIndex >= 1) {
            // Blockers whose piece no slot includes any longer are released and removed.
            if (!hasSlotThrough(getBlockerAt(blockerIndex).getPiece(), true)) {
                getBlockerAt(blockerIndex).release();
                this.blockers.remove(blockerIndex);
            }
            blockerIndex--;
            if (flag != 0) {
                break;
            }
        }
        int extraIndex = this.extras.size();
        while (extraIndex >= 1) {
            if (!hasSlotThrough(getExtraAt(extraIndex).getPiece(), true)) {
                getExtraAt(extraIndex).release();
                this.extras.remove(extraIndex);
            }
            extraIndex--;
            if (flag != 0) {
                break;
            }
        }
        // Placed tokens no slot includes any longer are made unavailable, and each one gives the
        // current player one placement back.
        if (this.source != null) {
            int i = 1;
            do {
                if (i > this.source.getPlacedTokens().size()) {
                    return;
                }
                if (!hasSlotThrough(this.source.getPlacedTokens().get(i), true)) {
                    this.source.getPlacedTokens().get(i).setAvailable(false);
                    this.game.getCurrentPlayer().setPlacements(this.game.getCurrentPlayer().getPlacements() + 1);
                    // remove(i--) followed by i++ leaves i on the same index, which now holds the
                    // next token, so no token is skipped.
                    this.source.getPlacedTokens().remove(i--);
                }
                i++;
            } while (flag == 0);
        }
    }

    /**
     * Cancels every slot that shares the last slot's first piece, not only the last slot. With no
     * slots it just logs a message.
     */
    void cancelLastPieceSlots() {
        int flag = Constants.flag;
        if (this.slots.size() > 0) {
            cancelSlotsFor(getSlotAt(this.slots.size()).getPieceAt(1));
            if (flag == 0) {
                return;
            }
        }
        this.game.logTurnEnd(this.owner, decodeString(22818, 18092));
    }

    /**
     * Undoes only the last slot, and only if it is not ready, logging its own message first.
     * Otherwise it logs a fixed message instead. Refund is reset first, so it then holds just this
     * slot's amount.
     */
    void undoLastSlot() {
        int flag = Constants.flag;
        this.refund = 0;
        if (this.slots.size() > 0 && !getSlotAt(this.slots.size()).isReady()) {
            this.game.logTurnEnd(this.owner, getSlotAt(this.slots.size()).getMessage());
            undoSlotFor(getSlotAt(this.slots.size()).getCard());
            this.game.getView().refresh();
            if (flag == 0) {
                return;
            }
        }
        this.game.logTurnEnd(this.owner, decodeString(22810, 6280));
    }

    /**
     * Undoes slots whose index the slot list reports as selected, from last to first, with refund
     * starting again from 0.
     */
    void undoSelectedSlots() {
        this.refund = 0;
        int flag = Constants.flag;
        int i = this.slots.size();
        while (i >= 1) {
            if (this.slots.isSelected(i)) {
                undoSlotFor(getSlotAt(i).getCard());
            }
            i--;
            if (flag != 0) {
                break;
            }
        }
        this.game.getView().refresh();
    }

    /**
     * Reference comparison against each slot's selectable territory; scans every slot even after a
     * match.
     */
    boolean hasSlotFor(SelectableTerritory land) {
        int flag = Constants.flag;
        boolean found = false;
        int i = 1;
        while (i <= this.slots.size()) {
            if (getSlotAt(i).getSelectable() == land) {
                found = true;
            }
            i++;
            if (flag != 0) {
                break;
            }
        }
        return found;
    }

    // Decodes an entry of the string table lazily and caches the result.
    private static String decodeString(int id, int seed) {
        // Maps the id to a table index. Example: 22800 is 0x5910, and 0x5910 ^ 0x593d = 0x2d = 45.
        // Any id whose result is 60 or more would throw ArrayIndexOutOfBoundsException on the next
        // line.
        int slot = (id ^ 0x593d) & 0xffff;
        // Returns an empty string for a missing or empty entry without caching anything.
        if (encodedStrings[slot] == null || encodedStrings[slot].length() == 0) return "";
        // Decodes an entry only once; later calls with the same id return the cached text, and the
        // seed of those later calls is not used.
        if (decodedStrings[slot] == null) {
            char[] charArray = encodedStrings[slot].toCharArray();
            int derivePrimaryKey;
            // The low byte of the first stored char selects the primary key from a fixed 256-way
            // table; the default case covers 255.
            switch (charArray[0] & 255) {
                case 0:
                    derivePrimaryKey = 241;
                    break;
                case 1:
                    derivePrimaryKey = 109;
                    break;
                case 2:
                    derivePrimaryKey = 23;
                    break;
                case 3:
                    derivePrimaryKey = 33;
                    break;
                case 4:
                    derivePrimaryKey = 67;
                    break;
                case 5:
                    derivePrimaryKey = 60;
                    break;
                case 6:
                    derivePrimaryKey = 232;
                    break;
                case 7:
                    derivePrimaryKey = 56;
                    break;
                case 8:
                    derivePrimaryKey = 37;
                    break;
                case 9:
                    derivePrimaryKey = 154;
                    break;
                case 10:
                    derivePrimaryKey = 54;
                    break;
                case 11:
                    derivePrimaryKey = 89;
                    break;
                case 12:
                    derivePrimaryKey = 215;
                    break;
                case 13:
                    derivePrimaryKey = 174;
                    break;
                case 14:
                    derivePrimaryKey = 36;
                    break;
                case 15:
                    derivePrimaryKey = 160;
                    break;
                case 16:
                    derivePrimaryKey = 69;
                    break;
                case 17:
                    derivePrimaryKey = 40;
                    break;
                case 18:
                    derivePrimaryKey = 173;
                    break;
                case 19:
                    derivePrimaryKey = 197;
                    break;
                case 20:
                    derivePrimaryKey = 205;
                    break;
                case 21:
                    derivePrimaryKey = 176;
                    break;
                case 22:
                    derivePrimaryKey = 6;
                    break;
                case 23:
                    derivePrimaryKey = 207;
                    break;
                case 24:
                    derivePrimaryKey = 42;
                    break;
                case 25:
                    derivePrimaryKey = 252;
                    break;
                case 26:
                    derivePrimaryKey = 92;
                    break;
                case 27:
                    derivePrimaryKey = 85;
                    break;
                case 28:
                    derivePrimaryKey = 83;
                    break;
                case 29:
                    derivePrimaryKey = 141;
                    break;
                case 30:
                    derivePrimaryKey = 103;
                    break;
                case 31:
                    derivePrimaryKey = 95;
                    break;
                case 32:
                    derivePrimaryKey = 112;
                    break;
                case 33:
                    derivePrimaryKey = 105;
                    break;
                case 34:
                    derivePrimaryKey = 55;
                    break;
                case 35:
                    derivePrimaryKey = 192;
                    break;
                case 36:
                    derivePrimaryKey = 217;
                    break;
                case 37:
                    derivePrimaryKey = 76;
                    break;
                case 38:
                    derivePrimaryKey = 123;
                    break;
                case 39:
                    derivePrimaryKey = 231;
                    break;
                case 40:
                    derivePrimaryKey = 120;
                    break;
                case 41:
                    derivePrimaryKey = 239;
                    break;
                case 42:
                    derivePrimaryKey = 107;
                    break;
                case 43:
                    derivePrimaryKey = 122;
                    break;
                case 44:
                    derivePrimaryKey = 198;
                    break;
                case 45:
                    derivePrimaryKey = 242;
                    break;
                case 46:
                    derivePrimaryKey = 183;
                    break;
                case 47:
                    derivePrimaryKey = 93;
                    break;
                case 48:
                    derivePrimaryKey = 189;
                    break;
                case 49:
                    derivePrimaryKey = 134;
                    break;
                case 50:
                    derivePrimaryKey = 178;
                    break;
                case 51:
                    derivePrimaryKey = 155;
                    break;
                case 52:
                    derivePrimaryKey = 79;
                    break;
                case 53:
                    derivePrimaryKey = 201;
                    break;
                case 54:
                    derivePrimaryKey = 12;
                    break;
                case 55:
                    derivePrimaryKey = 84;
                    break;
                case 56:
                    derivePrimaryKey = 63;
                    break;
                case 57:
                    derivePrimaryKey = 51;
                    break;
                case 58:
                    derivePrimaryKey = 13;
                    break;
                case 59:
                    derivePrimaryKey = 111;
                    break;
                case 60:
                    derivePrimaryKey = 143;
                    break;
                case 61:
                    derivePrimaryKey = 255;
                    break;
                case 62:
                    derivePrimaryKey = 117;
                    break;
                case 63:
                    derivePrimaryKey = 130;
                    break;
                case 64:
                    derivePrimaryKey = 211;
                    break;
                case 65:
                    derivePrimaryKey = 28;
                    break;
                case 66:
                    derivePrimaryKey = 127;
                    break;
                case 67:
                    derivePrimaryKey = 199;
                    break;
                case 68:
                    derivePrimaryKey = 59;
                    break;
                case 69:
                    derivePrimaryKey = 4;
                    break;
                case 70:
                    derivePrimaryKey = 48;
                    break;
                case 71:
                    derivePrimaryKey = 162;
                    break;
                case 72:
                    derivePrimaryKey = 193;
                    break;
                case 73:
                    derivePrimaryKey = 113;
                    break;
                case 74:
                    derivePrimaryKey = 125;
                    break;
                case 75:
                    derivePrimaryKey = 191;
                    break;
                case 76:
                    derivePrimaryKey = 24;
                    break;
                case 77:
                    derivePrimaryKey = 210;
                    break;
                case 78:
                    derivePrimaryKey = 19;
                    break;
                case 79:
                    derivePrimaryKey = 46;
                    break;
                case 80:
                    derivePrimaryKey = 29;
                    break;
                case 81:
                    derivePrimaryKey = 47;
                    break;
                case 82:
                    derivePrimaryKey = 34;
                    break;
                case 83:
                    derivePrimaryKey = 41;
                    break;
                case 84:
                    derivePrimaryKey = 70;
                    break;
                case 85:
                    derivePrimaryKey = 185;
                    break;
                case 86:
                    derivePrimaryKey = 237;
                    break;
                case 87:
                    derivePrimaryKey = 64;
                    break;
                case 88:
                    derivePrimaryKey = 135;
                    break;
                case 89:
                    derivePrimaryKey = 100;
                    break;
                case 90:
                    derivePrimaryKey = 172;
                    break;
                case 91:
                    derivePrimaryKey = 0;
                    break;
                case 92:
                    derivePrimaryKey = 219;
                    break;
                case 93:
                    derivePrimaryKey = 169;
                    break;
                case 94:
                    derivePrimaryKey = 184;
                    break;
                case 95:
                    derivePrimaryKey = 77;
                    break;
                case 96:
                    derivePrimaryKey = 150;
                    break;
                case 97:
                    derivePrimaryKey = 65;
                    break;
                case 98:
                    derivePrimaryKey = 220;
                    break;
                case 99:
                    derivePrimaryKey = 177;
                    break;
                case 100:
                    derivePrimaryKey = 80;
                    break;
                case 101:
                    derivePrimaryKey = 148;
                    break;
                case 102:
                    derivePrimaryKey = 21;
                    break;
                case 103:
                    derivePrimaryKey = 128;
                    break;
                case 104:
                    derivePrimaryKey = 104;
                    break;
                case 105:
                    derivePrimaryKey = 249;
                    break;
                case 106:
                    derivePrimaryKey = 147;
                    break;
                case 107:
                    derivePrimaryKey = 138;
                    break;
                case 108:
                    derivePrimaryKey = 236;
                    break;
                case 109:
                    derivePrimaryKey = 248;
                    break;
                case 110:
                    derivePrimaryKey = 114;
                    break;
                case 111:
                    derivePrimaryKey = 14;
                    break;
                case 112:
                    derivePrimaryKey = 230;
                    break;
                case 113:
                    derivePrimaryKey = 159;
                    break;
                case 114:
                    derivePrimaryKey = 73;
                    break;
                case 115:
                    derivePrimaryKey = 82;
                    break;
                case 116:
                    derivePrimaryKey = 61;
                    break;
                case 117:
                    derivePrimaryKey = 124;
                    break;
                case 118:
                    derivePrimaryKey = 30;
                    break;
                case 119:
                    derivePrimaryKey = 66;
                    break;
                case 120:
                    derivePrimaryKey = 25;
                    break;
                case 121:
                    derivePrimaryKey = 10;
                    break;
                case 122:
                    derivePrimaryKey = 53;
                    break;
                case 123:
                    derivePrimaryKey = 78;
                    break;
                case 124:
                    derivePrimaryKey = 244;
                    break;
                case 125:
                    derivePrimaryKey = 15;
                    break;
                case 126:
                    derivePrimaryKey = 226;
                    break;
                case 127:
                    derivePrimaryKey = 98;
                    break;
                case 128:
                    derivePrimaryKey = 157;
                    break;
                case 129:
                    derivePrimaryKey = 221;
                    break;
                case 130:
                    derivePrimaryKey = 5;
                    break;
                case 131:
                    derivePrimaryKey = 8;
                    break;
                case 132:
                    derivePrimaryKey = 27;
                    break;
                case 133:
                    derivePrimaryKey = 9;
                    break;
                case 134:
                    derivePrimaryKey = 167;
                    break;
                case 135:
                    derivePrimaryKey = 7;
                    break;
                case 136:
                    derivePrimaryKey = 102;
                    break;
                case 137:
                    derivePrimaryKey = 246;
                    break;
                case 138:
                    derivePrimaryKey = 253;
                    break;
                case 139:
                    derivePrimaryKey = 158;
                    break;
                case 140:
                    derivePrimaryKey = 131;
                    break;
                case 141:
                    derivePrimaryKey = 188;
                    break;
                case 142:
                    derivePrimaryKey = 151;
                    break;
                case 143:
                    derivePrimaryKey = 97;
                    break;
                case 144:
                    derivePrimaryKey = 86;
                    break;
                case 145:
                    derivePrimaryKey = 68;
                    break;
                case 146:
                    derivePrimaryKey = 57;
                    break;
                case 147:
                    derivePrimaryKey = 212;
                    break;
                case 148:
                    derivePrimaryKey = 202;
                    break;
                case 149:
                    derivePrimaryKey = 58;
                    break;
                case 150:
                    derivePrimaryKey = 44;
                    break;
                case 151:
                    derivePrimaryKey = 39;
                    break;
                case 152:
                    derivePrimaryKey = 31;
                    break;
                case 153:
                    derivePrimaryKey = 11;
                    break;
                case 154:
                    derivePrimaryKey = 49;
                    break;
                case 155:
                    derivePrimaryKey = 203;
                    break;
                case 156:
                    derivePrimaryKey = 187;
                    break;
                case 157:
                    derivePrimaryKey = 101;
                    break;
                case 158:
                    derivePrimaryKey = 133;
                    break;
                case 159:
                    derivePrimaryKey = 208;
                    break;
                case 160:
                    derivePrimaryKey = 87;
                    break;
                case 161:
                    derivePrimaryKey = 168;
                    break;
                case 162:
                    derivePrimaryKey = 179;
                    break;
                case 163:
                    derivePrimaryKey = 132;
                    break;
                case 164:
                    derivePrimaryKey = 164;
                    break;
                case 165:
                    derivePrimaryKey = 140;
                    break;
                case 166:
                    derivePrimaryKey = 119;
                    break;
                case 167:
                    derivePrimaryKey = 228;
                    break;
                case 168:
                    derivePrimaryKey = 214;
                    break;
                case 169:
                    derivePrimaryKey = 139;
                    break;
                case 170:
                    derivePrimaryKey = 180;
                    break;
                case 171:
                    derivePrimaryKey = 136;
                    break;
                case 172:
                    derivePrimaryKey = 182;
                    break;
                case 173:
                    derivePrimaryKey = 152;
                    break;
                case 174:
                    derivePrimaryKey = 149;
                    break;
                case 175:
                    derivePrimaryKey = 234;
                    break;
                case 176:
                    derivePrimaryKey = 118;
                    break;
                case 177:
                    derivePrimaryKey = 209;
                    break;
                case 178:
                    derivePrimaryKey = 17;
                    break;
                case 179:
                    derivePrimaryKey = 153;
                    break;
                case 180:
                    derivePrimaryKey = 195;
                    break;
                case 181:
                    derivePrimaryKey = 200;
                    break;
                case 182:
                    derivePrimaryKey = 96;
                    break;
                case 183:
                    derivePrimaryKey = 142;
                    break;
                case 184:
                    derivePrimaryKey = 50;
                    break;
                case 185:
                    derivePrimaryKey = 218;
                    break;
                case 186:
                    derivePrimaryKey = 3;
                    break;
                case 187:
                    derivePrimaryKey = 206;
                    break;
                case 188:
                    derivePrimaryKey = 213;
                    break;
                case 189:
                    derivePrimaryKey = 62;
                    break;
                case 190:
                    derivePrimaryKey = 75;
                    break;
                case 191:
                    derivePrimaryKey = 20;
                    break;
                case 192:
                    derivePrimaryKey = 229;
                    break;
                case 193:
                    derivePrimaryKey = 137;
                    break;
                case 194:
                    derivePrimaryKey = 216;
                    break;
                case 195:
                    derivePrimaryKey = 18;
                    break;
                case 196:
                    derivePrimaryKey = 171;
                    break;
                case 197:
                    derivePrimaryKey = 52;
                    break;
                case 198:
                    derivePrimaryKey = 251;
                    break;
                case 199:
                    derivePrimaryKey = 161;
                    break;
                case 200:
                    derivePrimaryKey = 146;
                    break;
                case 201:
                    derivePrimaryKey = 38;
                    break;
                case 202:
                    derivePrimaryKey = 222;
                    break;
                case 203:
                    derivePrimaryKey = 223;
                    break;
                case 204:
                    derivePrimaryKey = 129;
                    break;
                case 205:
                    derivePrimaryKey = 72;
                    break;
                case 206:
                    derivePrimaryKey = 243;
                    break;
                case 207:
                    derivePrimaryKey = 94;
                    break;
                case 208:
                    derivePrimaryKey = 245;
                    break;
                case 209:
                    derivePrimaryKey = 238;
                    break;
                case 210:
                    derivePrimaryKey = 240;
                    break;
                case 211:
                    derivePrimaryKey = 121;
                    break;
                case 212:
                    derivePrimaryKey = 2;
                    break;
                case 213:
                    derivePrimaryKey = 22;
                    break;
                case 214:
                    derivePrimaryKey = 247;
                    break;
                case 215:
                    derivePrimaryKey = 254;
                    break;
                case 216:
                    derivePrimaryKey = 110;
                    break;
                case 217:
                    derivePrimaryKey = 145;
                    break;
                case 218:
                    derivePrimaryKey = 163;
                    break;
                case 219:
                    derivePrimaryKey = 35;
                    break;
                case 220:
                    derivePrimaryKey = 90;
                    break;
                case 221:
                    derivePrimaryKey = 91;
                    break;
                case 222:
                    derivePrimaryKey = 74;
                    break;
                case 223:
                    derivePrimaryKey = 166;
                    break;
                case 224:
                    derivePrimaryKey = 144;
                    break;
                case 225:
                    derivePrimaryKey = 170;
                    break;
                case 226:
                    derivePrimaryKey = 190;
                    break;
                case 227:
                    derivePrimaryKey = 108;
                    break;
                case 228:
                    derivePrimaryKey = 16;
                    break;
                case 229:
                    derivePrimaryKey = 88;
                    break;
                case 230:
                    derivePrimaryKey = 250;
                    break;
                case 231:
                    derivePrimaryKey = 71;
                    break;
                case 232:
                    derivePrimaryKey = 186;
                    break;
                case 233:
                    derivePrimaryKey = 115;
                    break;
                case 234:
                    derivePrimaryKey = 225;
                    break;
                case 235:
                    derivePrimaryKey = 204;
                    break;
                case 236:
                    derivePrimaryKey = 45;
                    break;
                case 237:
                    derivePrimaryKey = 106;
                    break;
                case 238:
                    derivePrimaryKey = 156;
                    break;
                case 239:
                    derivePrimaryKey = 1;
                    break;
                case 240:
                    derivePrimaryKey = 99;
                    break;
                case 241:
                    derivePrimaryKey = 196;
                    break;
                case 242:
                    derivePrimaryKey = 235;
                    break;
                case 243:
                    derivePrimaryKey = 165;
                    break;
                case 244:
                    derivePrimaryKey = 194;
                    break;
                case 245:
                    derivePrimaryKey = 126;
                    break;
                case 246:
                    derivePrimaryKey = 181;
                    break;
                case 247:
                    derivePrimaryKey = 116;
                    break;
                case 248:
                    derivePrimaryKey = 224;
                    break;
                case 249:
                    derivePrimaryKey = 227;
                    break;
                case 250:
                    derivePrimaryKey = 43;
                    break;
                case 251:
                    derivePrimaryKey = 175;
                    break;
                case 252:
                    derivePrimaryKey = 32;
                    break;
                case 253:
                    derivePrimaryKey = 26;
                    break;
                case 254:
                    derivePrimaryKey = 81;
                    break;
                default:
                    derivePrimaryKey = 233;
                    break;
            }
            // The even-position starting key is the seed's low byte minus the primary key, wrapped
            // into 0 to 255. Example: low byte 10 and key 241 give -231, then 25.
            int evenKey = (seed & 255) - derivePrimaryKey;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position starting key uses the seed's second byte in the same way; the
            // higher bits of the seed are masked off.
            int oddKey = ((seed & 65535) >>> 8) - derivePrimaryKey;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each keep their own rolling key. After a char is XORed, its
            // key is rotated right by 3 within 8 bits and XORed with the decoded char. Example: 25
            // rotates to 35. Each key therefore depends on every earlier decoded char of the same
            // parity.
            for (int index = 0; index < charArray.length; index++) {
                if (index % 2 == 0) {
                    charArray[index] = (char) (charArray[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[index]) & 255;
                } else {
                    charArray[index] = (char) (charArray[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[index]) & 255;
                }
            }
            // Interns the decoded text and stores it in the cache, so repeated ids return the same
            // String instance.
            decodedStrings[slot] = new String(charArray).intern();
        }
        return decodedStrings[slot];
    }
}
