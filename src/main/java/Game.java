/*
 * Builds a two-seat game on DiceRoller and runs it. The constructor creates the shared lists, the
 * human BattlePanel and the Fortress, seats them, reads map records into the DrawBoard, makes the
 * view, orders turns and deals cards. playGame then runs up to six rounds. In each round every
 * side prepares and draws, each side plays one turn in turn order, phase 1 resolves attacks and
 * pending moves, and phase 2 resets the sides and clears the table. Turn flags, the active card,
 * the pending choice and the single points and units tallies are fields shared by these methods,
 * and beginTurn clears the per-turn ones.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** The game: builds the map and the two sides on the engine, and runs the rounds and turns. */
class Game extends DiceRoller {
    DrawBoard board;
    BoardView view;
    BattlePanel human;
    Fortress ai;
    /**
     * Null until the first turn of playGame, then the side whose turn is running; it keeps that
     * side after the turn ends.
     */
    BattlePanel current = null;
    BattlePanel winner = null;
    /**
     * Set by startMoves and cleared by finishMoves; getActivePiece and getJournal give null while
     * it is unset.
     */
    TurnController pendingChoice = null;
    Attack attack = null;
    RegionList regions;
    Constants lanes;
    Constants flags;
    Constants registered;
    CardStack discards;
    Table table;
    Bank bank;
    Resources resources;
    Flag settings;
    Card activeCard = null;
    ArrayList<CardStack> usedStacks = new ArrayList<CardStack>();
    String action = "";
    String status = "";
    /**
     * round is also playGame's loop variable, running from 1 to 6, while turn is never reset and
     * counts turns across all rounds.
     */
    int round = 0;
    int turn = 0;
    /**
     * 0 while sides draw and play, 1 while attacks and pending moves resolve, 2 during reset;
     * isDiscardPhase and isEndPhase test 1 and 2.
     */
    int phase = 0;
    /**
     * One signed score shared by both sides: human gains lower it and Fortress gains raise it.
     */
    int points = 0;
    int units = 0;
    int actionsUsed = 0;
    int energyUsed = 0;
    int viewMode = 0;
    int handLimit = 6;
    boolean cancelled = false;
    boolean over = false;
    boolean restricted = false;
    boolean strict = false;
    boolean busy = false;
    boolean stalled = false;
    boolean used = false;
    boolean moved = false;
    boolean bonusPending = false;

    public static void main(String[] args) {
        new Game().playGame();
    }

    Game() {
        super("", "", false, 1, 2);
        regions = new RegionList(this);
        lanes = new Constants(this);
        flags = new Constants(this);
        registered = new Constants(this);
        discards = new CardStack(this);
        table = new Table(this);
        bank = new Bank(0);
        resources = new Resources(this);
        settings = new Flag("");
        human = new BattlePanel(this);
        // 'a' is the code sideOf maps to this panel when a region record names its side, and
        // keyFor returns it.
        human.symbol = 'a';
        ai = new Fortress(this);
        // Seat order sets the numbering used by seatAt and getSeat: the human is seat 1 and the
        // Fortress is seat 2.
        seats.add(human);
        seats.add(ai);
        // With a session, one seat is marked not local: seat 2 when this end is hosting, seat 1
        // otherwise.
        if (session != null) {
            seatAt(hosting ? 2 : 1).setLocal(false);
        }
        flushPending();
        // The board is created after both sides exist, because region records resolve their side
        // through sideOf and piece records are added to the board; sealSetup runs once every
        // record is read.
        board = new DrawBoard(this);
        readMap();
        board.sealSetup();
        view = new BoardView(this);
        scrollContent = view;
        restoreOutput();
        chooseTurnOrder();
        setUpCards();
    }

    // ---- the map

    void readMap() {
        // A missing map resource leaves the board empty instead of failing, and the constructor
        // still seals and shows it.
        InputStream in = Game.class.getResourceAsStream("/map.txt");
        if (in == null) {
            return;
        }
        try {
            // Lines are read as UTF-8; blank lines and lines starting with '#' are skipped, and
            // the split uses limit -1 so trailing empty fields are kept for code() to turn into
            // blanks.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0 && line.charAt(0) != '#') {
                    mapLine(line.split("\\|", -1));
                }
            }
            reader.close();
        } catch (IOException ex) {
            showLine(ex.getMessage());
        }
    }

    /**
     * Dispatches on the tag in field 0: R region, E a Node joining two pieces, P piece, L lane, C
     * capital, K carrier, S selectable territory; any other tag is ignored.
     */
    void mapLine(String[] fields) {
        if (fields[0].equals("R")) {
            regions.add(new Region(this, fields[1], sideOf(code(fields[2]))));
        } else if (fields[0].equals("E")) {
            // Piece numbers are board positions counted from 1, so an E or K record must follow
            // the records that added those pieces.
            board.edges.add(new Node(this, getPiece(num(fields[1])), getPiece(num(fields[2]))));
        } else if (fields[0].equals("P") || fields[0].equals("L")) {
            Piece p;
            // Lanes and plain pieces read the same fifteen fields after the tag; fields 8 to 11
            // are true only when they are exactly "1", and num() fields must hold integers, with
            // surrounding spaces trimmed.
            if (fields[0].equals("L")) {
                p = new Lane(this, board, fields[1], fields[2], code(fields[3]), code(fields[4]), num(fields[5]), num(fields[6]), code(fields[7]),
                        fields[8].equals("1"), fields[9].equals("1"), fields[10].equals("1"), fields[11].equals("1"), code(fields[12]),
                        code(fields[13]), num(fields[14]), num(fields[15]));
                // Only lanes are also added to lanes, where laneFor finds them by colour code.
                lanes.add(p);
            } else {
                p = new Piece(this, board, fields[1], fields[2], code(fields[3]), code(fields[4]), num(fields[5]), num(fields[6]), code(fields[7]),
                        fields[8].equals("1"), fields[9].equals("1"), fields[10].equals("1"), fields[11].equals("1"), code(fields[12]),
                        code(fields[13]), num(fields[14]), num(fields[15]));
            }
            board.add(p);
        } else if (fields[0].equals("C")) {
            board.add(new Capital(this, board, fields[1], num(fields[2]), num(fields[3])));
        } else if (fields[0].equals("K")) {
            board.add(new Carrier(this, board, fields[1], num(fields[2]), num(fields[3]), getPiece(num(fields[4]))));
        } else if (fields[0].equals("S")) {
            board.add(new SelectableTerritory(this, board, fields[1], code(fields[2]), num(fields[3]), num(fields[4])));
        }
    }

    /**
     * An empty field becomes a blank; otherwise only the first character counts, so "ab" reads as
     * 'a'.
     */
    char code(String s) {
        if (s.length() == 0) {
            return ' ';
        }
        return s.charAt(0);
    }

    int num(String s) {
        return Integer.parseInt(s.trim());
    }

    /**
     * 'a' and 'c' are the only side codes, and any other code, including the blank from an empty
     * field, gives null.
     */
    BattlePanel sideOf(char code) {
        if (code == 'a') {
            return human;
        }
        if (code == 'c') {
            return ai;
        }
        return null;
    }

    // ---- the sides and their cards

    void setUpCards() {
        // The human deck comes from a fresh AbilityList, while the Fortress runs its four setup
        // steps in this order; no side draws until all of these are done.
        human.abilityDeck = new AbilityList(this, human);
        human.buildDeck();
        ai.createAbilities();
        ai.addCoreCards();
        ai.addExtraCards();
        ai.initCards();
        // Hands are filled in seat order, human first, and each side's label, card count and hand
        // count are shown.
        for (int k = 1; k <= seats.size(); k++) {
            BattlePanel side = getSeat(k);
            side.refillHand();
            showLine(side.getLabel() + " " + side.getCards().size() + " " + side.getHandCards().size());
        }
        for (int i = 1; i <= board.size(); i++) {
            getPiece(i).showDetails();
        }
        getView().refresh();
    }

    BattlePanel getHumanPlayer() {
        return human;
    }

    Fortress getAiPlayer() {
        return ai;
    }

    BattlePanel getSeat(int k) {
        return (BattlePanel) seatAt(k);
    }

    /**
     * Returns the seat whose getOrder equals order; if none matches, it falls back to seat
     * order+1, so order 0 gives seat 1 and order 1 gives seat 2.
     */
    BattlePanel seatInTurn(int order) {
        for (int k = 1; k <= seats.size(); k++) {
            if (seatAt(k).getOrder() == order) {
                return getSeat(k);
            }
        }
        return getSeat(order + 1);
    }

    BattlePanel getHomePlayer() {
        // Home is the side with order 0, and away is the side with order 1.
        return seatInTurn(0);
    }

    BattlePanel getAwayPlayer() {
        return seatInTurn(1);
    }

    BattlePanel getCurrentPlayer() {
        return current;
    }

    /**
     * Only the two known panels have opponents; any other argument, such as a null current side
     * before the first turn, gives null.
     */
    BattlePanel getOpponent(BattlePanel side) {
        if (side == human) {
            return ai;
        }
        if (side == ai) {
            return human;
        }
        return null;
    }

    BattlePanel getOpponent() {
        return getOpponent(current);
    }

    BattlePanel getDefaultOwner() {
        return null;
    }

    char keyFor(BattlePanel side) {
        return side.symbol;
    }

    Piece getActivePiece() {
        if (pendingChoice == null) {
            return null;
        }
        return pendingChoice.getActive();
    }

    /**
     * Counts the board pieces whose owner is seat k, compared by reference; k is counted from 1,
     * as in getSeat.
     */
    int countOf(int k) {
        int n = 0;
        for (int i = 1; i <= board.size(); i++) {
            if (getPiece(i).getOwner() == getSeat(k)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the lane with this colour code, or else creates an empty lane with that code and
     * appends it, so later calls with the same key find that lane.
     */
    Lane laneFor(char key) {
        for (int i = 1; i <= lanes.size(); i++) {
            if (((Lane) lanes.get(i)).getColorCode() == key) {
                return (Lane) lanes.get(i);
            }
        }
        Lane lane = new Lane(this, board, "", 0, 0);
        lane.colorCode = key;
        lanes.add(lane);
        return lane;
    }

    int getLaneCount() {
        return lanes.size();
    }

    // ---- the board and its view

    DrawBoard getBoard() {
        return board;
    }

    Piece getPiece(int i) {
        return board.pieceAt(i);
    }

    Piece findPiece(String name) {
        for (int i = 1; i <= board.size(); i++) {
            if (getPiece(i).getName().equals(name)) {
                return getPiece(i);
            }
        }
        return null;
    }

    /**
     * A card on a piece yields that piece's cards for the card's owner; a card on no piece gets a
     * new stack holding only that card.
     */
    CardStack getStackOf(Card2 card) {
        if (card.getPiece() != null) {
            return card.getPiece().getCardsOf(card.getOwner());
        }
        CardStack stack = new CardStack(this);
        stack.add(card);
        return stack;
    }

    /**
     * Copies first, then appends each entry of second that positionOf reports as absent (0); first
     * [A,B] and second [B,C,C] give [A,B,C].
     */
    CardStack merge(CardStack first, CardStack second) {
        CardStack stack = first.copy();
        for (int i = 1; i <= second.size(); i++) {
            if (stack.positionOf(second.getEntry(i)) == 0) {
                stack.add(second.getEntry(i));
            }
        }
        return stack;
    }

    CardStack buildStack(CardStack selection) {
        return selection.copy();
    }

    Game getTurnState() {
        return this;
    }

    ArrayList<CardStack> getUsedStacks() {
        return usedStacks;
    }

    int stackCount() {
        return usedStacks.size();
    }

    Region findRegion(String name) {
        return regions.find(name);
    }

    RegionList getRegionList() {
        return regions;
    }

    Region getRegionAt(int k) {
        return regions.get(k);
    }

    BoardView getView() {
        return view;
    }

    int getViewMode() {
        return viewMode;
    }

    /**
     * Does nothing until the constructor has created the view.
     */
    void updateDisplay() {
        if (view != null) {
            view.refresh();
        }
    }

    /**
     * With now true the board recalculates before the view refreshes; otherwise only the view
     * refreshes.
     */
    void requestRefresh(boolean now) {
        if (now) {
            board.recalculate();
        }
        updateDisplay();
    }

    CardStack getDiscards() {
        return discards;
    }

    Table getTable() {
        return table;
    }

    Bank getBank() {
        return bank;
    }

    Resources getResources() {
        return resources;
    }

    int getHandLimit() {
        return handLimit;
    }

    // ---- switches: options, rules and events in force

    Flag getFlag(String name) {
        // Matches by exact name and creates a disabled flag on first request, so asking about an
        // unknown option answers false and also adds that flag to flags.
        for (int i = 1; i <= flags.size(); i++) {
            if (((Flag) flags.get(i)).getName().equals(name)) {
                return (Flag) flags.get(i);
            }
        }
        Flag flag = new Flag(name);
        flags.add(flag);
        return flag;
    }

    boolean hasOption(String name) {
        return getFlag(name).isEnabled();
    }

    ArrayList<Flag> getRuleSet() {
        // A new list holding the enabled flags, in the order they sit in flags.
        ArrayList<Flag> inForce = new ArrayList<Flag>();
        for (int i = 1; i <= flags.size(); i++) {
            if (((Flag) flags.get(i)).isEnabled()) {
                inForce.add((Flag) flags.get(i));
            }
        }
        return inForce;
    }

    Flag getSettings() {
        return settings;
    }

    boolean isStrict() {
        return strict;
    }

    boolean isRestricted() {
        return restricted;
    }

    void register(String name) {
        registered.add(name);
    }

    boolean isClassicSetup() {
        // Game option 2 selects the second variant, and every other value counts as classic.
        return getGameOption() != 2;
    }

    boolean isSecondVariant() {
        return !isClassicSetup();
    }

    boolean isRepeating() {
        return isBehind() || isAutoInput();
    }

    boolean isCancelled() {
        return cancelled;
    }

    void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    // ---- the turn in progress

    void setActiveCard(Card card) {
        activeCard = card;
    }

    Card getActiveCard() {
        return activeCard;
    }

    void setAction(String action) {
        this.action = action;
    }

    String getAction() {
        return action;
    }

    void setBonusPending(boolean bonusPending) {
        this.bonusPending = bonusPending;
    }

    void triggerSpecial() {
        // The home side gains one energy per pending bonus; the flag is cleared first, so further
        // calls add nothing until setBonusPending(true) is called again.
        if (bonusPending) {
            bonusPending = false;
            getHomePlayer().addEnergyBy(1);
        }
    }

    boolean isBusy() {
        // Either flag makes the game busy; the two are set separately, and beginTurn clears both.
        return busy || stalled;
    }

    void setBusy(boolean busy) {
        this.busy = busy;
    }

    void setStalled(boolean stalled) {
        this.stalled = stalled;
    }

    boolean isUsed() {
        return used;
    }

    void setUsed(boolean used) {
        this.used = used;
    }

    boolean isMoved() {
        return moved;
    }

    void setMoved(boolean moved) {
        this.moved = moved;
    }

    void clearRound() {
        for (int i = 1; i <= board.size(); i++) {
            // Empties each piece's history by removing the entry at position size() until its size
            // reaches 0.
            while (getPiece(i).history.size() > 0) {
                getPiece(i).history.remove(getPiece(i).history.size());
            }
        }
    }

    void useAction(int n) {
        // actionsUsed and energyUsed are per-turn counters that beginTurn sets back to 0.
        actionsUsed += n;
    }

    void useEnergy(int n) {
        energyUsed += n;
    }

    Attack getAttack() {
        return attack;
    }

    Piece getPendingAttacker() {
        if (attack == null) {
            return null;
        }
        return attack.getAttacker();
    }

    void clearAttack() {
        attack = null;
    }

    CardGameBoard getJournal() {
        if (pendingChoice == null) {
            return null;
        }
        return pendingChoice.getJournal();
    }

    TurnController getPendingChoice() {
        return pendingChoice;
    }

    void startMoves() {
        // getActivePiece, getJournal and moveUnits with null cards depend on this having run;
        // finishMoves drops the controller again.
        pendingChoice = new TurnController(this);
        getBoard().attach(pendingChoice.getJournal());
    }

    void moveUnits(BattlePanel side, CardStack cards, Piece unit) {
        // With no cards, processActions runs on the pending choice; otherwise each card is taken
        // off the piece it is on, if any, and added to unit in stack order.
        if (cards == null) {
            pendingChoice.processActions();
        } else {
            for (int i = 1; i <= cards.size(); i++) {
                Card2 card = cards.getEntry(i);
                if (card.getPiece() != null) {
                    card.getPiece().removeCard(card);
                }
                unit.addCard(card);
            }
        }
        updateDisplay();
    }

    void finishMoves() {
        pendingChoice = null;
        updateDisplay();
    }

    // ---- score

    void addPoints(int n, boolean silent) {
        points += n;
        if (!silent) {
            showLine("" + points);
        }
    }

    void addPoints(BattlePanel side, int n, boolean silent) {
        // The human's amount is negated: from 0, human 3 then Fortress 5 leaves points at 2.
        if (side == human) {
            addPoints(-n, silent);
        } else {
            addPoints(n, silent);
        }
    }

    void addUnits(int n, boolean silent, boolean counted, boolean shown, Piece piece) {
        units += n;
        if (!silent) {
            showLine("" + units);
        }
    }

    void addUnits(BattlePanel side, int n, boolean silent, boolean counted, boolean shown, Piece piece) {
        // Uses the same sign rule as points, so a human count is negated before it is added to
        // units.
        if (side == human) {
            addUnits(-n, silent, counted, shown, piece);
        } else {
            addUnits(n, silent, counted, shown, piece);
        }
    }

    void adjustPoints(int n) {
        addPoints(n, false);
    }

    void adjustUnits(int n) {
        addUnits(n, false, false, false, null);
    }

    int getHighestEnergy() {
        // Starts from 0, so if every side's energy is negative the result is still 0.
        int best = 0;
        for (int k = 1; k <= seats.size(); k++) {
            best = Math.max(best, getSeat(k).getEnergy());
        }
        return best;
    }

    boolean hasWinner() {
        return winner != null;
    }

    void declareWinner() {
        // Seat 1 wins ties, because a later seat replaces the leader only with strictly more
        // energy; the game is then marked over and the result is shown.
        winner = getSeat(1);
        for (int k = 2; k <= seats.size(); k++) {
            if (getSeat(k).getEnergy() > winner.getEnergy()) {
                winner = getSeat(k);
            }
        }
        over = true;
        showLine("");
        showLine(winner.getLabel() + " " + winner.getEnergy());
    }

    boolean isOver() {
        return over;
    }

    // ---- rounds and turns

    int getRound() {
        return round;
    }

    int getTurn() {
        return turn;
    }

    String getTurnLabel() {
        return ordinal(turn);
    }

    int getPhaseNumber() {
        return phase;
    }

    String getPhase() {
        return "";
    }

    boolean isDiscardPhase() {
        return phase == 1;
    }

    boolean isEndPhase() {
        return phase == 2;
    }

    boolean isFinalRound() {
        // Round 6 is the same limit as in playGame's loop.
        return round == 6;
    }

    void beginTurn() {
        cancelled = false;
        busy = false;
        stalled = false;
        used = false;
        moved = false;
        actionsUsed = 0;
        energyUsed = 0;
        usedStacks.clear();
    }

    void endTurn() {
        // A card still active when the turn ends goes to its owner's pending cards before the slot
        // and the action name are cleared.
        if (activeCard != null) {
            activeCard.getOwner().getPendingCards().add(activeCard);
        }
        activeCard = null;
        action = "";
        updateDisplay();
    }

    void playGame() {
        // Stops after round 6 or as soon as the game is over; because round is the field itself,
        // afterwards it holds one past the last round played.
        for (round = 1; round <= 6 && !isOver(); round++) {
            playRound();
        }
        // If no round declared a winner, one is picked by energy before quit.
        if (!hasWinner()) {
            declareWinner();
        }
        quit();
    }

    void playRound() {
        // Phase 0: every side, in turn order, prepares, draws and refills its hand before anyone
        // plays.
        phase = 0;
        for (int order = 0; order < seats.size(); order++) {
            BattlePanel side = seatInTurn(order);
            side.prepareRound();
            side.drawPhase();
            side.refillHand();
        }
        for (int order = 0; order < seats.size() && !isOver(); order++) {
            current = seatInTurn(order);
            // turn is increased before the save point, so each save point gets the new turn's
            // ordinal label.
            turn++;
            addSavePoint(getTurnLabel());
            // onStart and onEnd run only while the board has a selected piece; the Fortress also
            // rolls its level before its turn.
            if (board.getSelectedPiece() != null) {
                current.onStart();
            }
            if (current == ai) {
                ai.rollLevel();
            }
            current.playTurn();
            if (board.getSelectedPiece() != null) {
                current.onEnd();
            }
            current.checkTransform();
        }
        // Phase 1 starts with the Fortress's attacks. The away side leads only when the table's
        // right count is strictly above its left count, so a tie favours home, and each side then
        // resolves its moves against that leader.
        phase = 1;
        ai.performAttacks();
        BattlePanel leader = getHomePlayer();
        if (table.getRightCount() > table.getLeftCount()) {
            leader = getAwayPlayer();
        }
        for (int order = 0; order < seats.size(); order++) {
            BattlePanel side = seatInTurn(order);
            side.resolvePending();
            side.resolveMoves(leader);
            side.clearPending();
            side.markPending();
        }
        // Phase 2 resets every side and clears the table for the next round.
        phase = 2;
        for (int order = 0; order < seats.size(); order++) {
            seatInTurn(order).reset();
        }
        table.clearTable();
        updateDisplay();
    }

    // ---- text

    void report(String s, boolean silent) {
        if (!silent) {
            showLine(s);
        }
    }

    void setStatus(String s) {
        status = s;
        // The window title is the base title with the status appended; without a frame only the
        // field changes.
        if (frame != null) {
            frame.setTitle(title + s);
        }
    }

    int levelOf(String answer) {
        // Finds the level from 1 to 5 whose Fortress description equals answer exactly; 0 means no
        // level matched.
        for (int level = 1; level <= 5; level++) {
            if (ai.describe(level).equals(answer)) {
                return level;
            }
        }
        return 0;
    }

}
