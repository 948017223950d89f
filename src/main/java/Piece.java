/*
 * Holds one board location that keeps cards for two sides, along with its owner and controller,
 * power, point value, mana slots, attack-order mark and report counters. Most queries go through
 * getCardsOf, which hands back the shared attachments stack only when that stack is empty or holds
 * the asked player's cards, and an empty stack otherwise. Ownership moves through changeOwner,
 * restoreOwner, resolveRoll and endPlay, which add or take game points and units as control
 * shifts. snapshotState saves order, owner and controller so that restoreOrder and restoreOwner
 * can roll them back. Message and keyword text comes from decodeString, which lazily fills a cache
 * beside a table built by the static initializer.
 */
import java.awt.Graphics;

/**
 * A board piece whose cards live in a single CardStack shared by both sides. Control can differ
 * from ownership: getController hands an unpowered piece to the opponent once the opponent has
 * cards on it.
 */
class Piece extends Territory
{
  Game game;
  /**
   * Side that owns the piece; null means neutral. The long constructor sets it from an owner code,
   * and setOwner, changeOwner and restoreOwner replace it.
   */
  BattlePanel currentOwner = null;
  /**
   * Owner captured at construction; paint draws an owner badge whenever currentOwner no longer
   * equals it.
   */
  BattlePanel initialOwner = null;
  /**
   * Owner saved by snapshotState and put back by restoreOwner.
   */
  BattlePanel previousOwner = null;
  /**
   * Controller saved by snapshotState; exposed through getPreviousController.
   */
  BattlePanel previousController = null;
  /**
   * Side named by the last recordReport or addReport call; leaveFrom swaps it to the opponent when
   * the count drops from two to one.
   */
  BattlePanel reportTarget = null;
  /**
   * Report counter. recordReport caps it at 2, addReport does not cap it, and leaveFrom steps it
   * down one level each time it runs.
   */
  int damageCount = 0;
  /**
   * Kind code; the predicates here test 'o', 'd', 'f', 'm' and 's'.
   */
  char kind;
  Region region = null;
  /**
   * Power above zero makes the piece enhanced, which keeps getController from handing it to the
   * opponent; resolveRoll, endPlay and resetEnhance drop it to zero.
   */
  int power = 0;
  /**
   * Points added or removed through game.addPoints whenever control is adjusted with scoring.
   */
  int pointValue = 0;
  /**
   * Colour code; a blank space makes hasPlayableCost false unless a named exception applies, and
   * getLane maps it to a lane.
   */
  char colorCode = ' ';
  boolean isTapped = false;
  boolean isEnchanted = false;
  boolean flagA;
  boolean flagB;
  /**
   * Cost colour letter checked by matchesCost and isFavoredFor; a blank space matches nothing in
   * matchesCost.
   */
  char costColor;
  char costColorAlt;
  boolean specialFlag;
  /**
   * Set when the piece is built with positive power, so isPowerBoosted can later report a piece
   * whose power has been removed.
   */
  boolean hasEnterEffect;
  boolean sick;
  boolean doubleStrike;
  boolean unblockable;
  boolean hexproof;
  CombatListener combatState;
  String text;
  /**
   * Cards on this piece for either side; the constructors replace the initial null with a fresh
   * CardStack.
   */
  CardStack attachments;
  /**
   * Holds one ManaSlot per colour code, added by addManaSlot and searched by getManaSlot(char).
   */
  ManaPool manaPool;
  /**
   * Order mark: ' ' for none, with 'a', 'r', 'p' and 'c' tested by matchesOrder, paint and
   * showDetails.
   */
  char attackOrder;
  /**
   * Copy of attackOrder kept by snapshotState for restoreOrder.
   */
  char previousAttackOrder;
  /**
   * Creation index: one more than the size of the inherited owner collection at construction;
   * isEarlyPlay compares it with the board's sequence count.
   */
  int sequence;
  boolean restricted;
  /**
   * Starts true; canAct reports the piece as blocked whenever it is false.
   */
  boolean available;
  boolean cantAttack;
  boolean cantBlock;
  /**
   * Card drawn beside the piece by paint; addCard clears it when that same card joins the
   * attachments.
   */
  Card2 preview;
  /**
   * Raw table indexed by decodeString; it holds 152 slots.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded values, parallel to encodedStrings and filled on first use.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table; entries are decoded lazily by decodeString.
  static
  {
    // The table has 152 slots, and both arrays are created with that size so any index
    // decodeString computes from a listed id shares one slot in each.
    String[] strings = new String[152];
    int count = 0;
    String text = "";
    int textLength = "".length();
    char chunk = '!';
    int pos = -1;
    // With no source characters the tables are published unfilled; otherwise the loop below cuts
    // the text into length-prefixed pieces.
    if (textLength == 0) {
      encodedStrings = strings;
      decodedStrings = new String[152];
    } else
block:
    while (true) {
      pos++;
      String piece = text.substring(pos, pos + chunk);
      int cursor = -1;
      while (true) {
        int mode = cursor;
        char[] chars = piece.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int end = charCount;
        char[] wordChars = chars;
        int flag;
        if (charCount <= 1) {
          flag = 0;
        } else {
          flag = 1;
        }
        while (true) {
          if (flag != 0) {
            if (end <= index) {
              String word = new String(wordChars).intern();
              int k = end;
              // After a piece is stored, pos advances by its length and the character there
              // supplies the next length. When the text runs out, mode 0 publishes the tables,
              // while other modes restart on a second source with mode 0.
              switch (mode) {
                case 0: 
                  strings[count++] = word;
                  if ((pos += chunk) < textLength) {
                    chunk = text.charAt(pos);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[152];
                  break block;
                default: 
                  strings[count++] = word;
                  if ((pos += chunk) < textLength) {
                    chunk = text.charAt(pos);
                    continue block;
                  }
                  text = "";
                  textLength = "".length();
                  chunk = '\004';
                  pos = -1;
              }
              pos++;
              piece = text.substring(pos, pos + chunk);
              cursor = 0;
              break;
            }
            flag = 0;
            continue;
          }
          char[] xorTarget = wordChars;
          int k = index;
          for (;;)
          {
            char ch = xorTarget[k];
            int mask;
            // Each character is XORed with one of seven masks picked by its position modulo 7;
            // index restarts at zero for every piece, so equal positions in different pieces share
            // a mask.
            switch (index % 7) {
            case 0: 
              mask = 89;
              break;
            case 1: 
              mask = 101;
              break;
            case 2: 
              mask = 101;
              break;
            case 3: 
              mask = 89;
              break;
            case 4: 
              mask = 54;
              break;
            case 5: 
              mask = 5;
              break;
            default: 
              mask = 10;
              break;
            }
            xorTarget[k] = ((char)(ch ^ mask));
            index++;
            if (end != 0) {
              flag = 1;
              break;
            }
            xorTarget = wordChars;
            k = end;
          }
        }
      }
    }
  }

  /**
   * Builds a fully described piece. Owner code 'a' selects the human player, 'c' the AI, and any
   * other code leaves the piece neutral.
   */
  Piece(Game game, DrawBoard drawBoard, String name, String regionName, char ownerCode, char kindCode, int power, int pointValue, char colorCode, boolean tapped, boolean enchanted, boolean flagAIn, boolean flagBIn, char costColorIn, char costColorAltIn, int col, int row)
  {
    super(game, drawBoard, name);int guard = Constants.guard;
    flagA = false;
    flagB = false;
    costColor = ' ';
    costColorAlt = ' ';
    specialFlag = false;
    hasEnterEffect = false;
    sick = false;
    doubleStrike = false;
    unblockable = false;
    hexproof = false;
    combatState = null;
    text = "";
    int stop = guard;
    
    attachments = null;
    
    attackOrder = ' ';
    previousAttackOrder = ' ';
    
    restricted = false;
    available = true;
    cantAttack = false;
    cantBlock = false;
    
    this.game = game;
    // A region name equal to one marker value sets specialFlag and is swapped for another name
    // before the lookup.
    if (regionName.equals(decodeString(12849, -12034))) {
      specialFlag = true;
      regionName = decodeString(12803, 31274);
    }
    // The region may be looked up as absent; isInRegionNamed and isAlliedWith check for null
    // before using it.
    region = game.findRegion(regionName);
    kind = kindCode;
    this.power = power;
    // Starting power marks the piece as having an enter effect; isPowerBoosted then reads true
    // once that power falls to zero.
    if (this.power > 0) {
      hasEnterEffect = true;
    }
    this.pointValue = pointValue;
    this.colorCode = colorCode;
    isTapped = tapped;
    isEnchanted = enchanted;
    costColor = costColorIn;
    costColorAlt = costColorAltIn;
    flagA = flagAIn;
    flagB = flagBIn;
    
    ownerSelect:
    {
      if (ownerCode == 'a')
      {
        currentOwner = game.getHumanPlayer();
        if (stop == 0) {
          break ownerSelect;
        }
      }
      if (ownerCode == 'c') {
        currentOwner = game.getAiPlayer();
      }
    }
    // Recorded after the owner choice so paint can tell a captured piece from one still held by
    // its starting side.
    initialOwner = currentOwner;
    
    this.col = col;
    this.row = row;
    
    // Replaces the null set earlier, so every constructed piece has a usable attachments stack.
    attachments = new CardStack(game);
    
    manaPool = new ManaPool(game);
    // Read after super has run; sequence is one more than the inherited owner collection's size at
    // this moment.
    sequence = (owner.size() + 1);
  }
  
  /**
   * Builds a bare piece at a position: no owner, no region, power 0, blank colour and the default
   * kind character, so every kind predicate reads false.
   */
  Piece(Game game, DrawBoard drawBoard, String name, int col, int row)
  {
    super(game, drawBoard, name);
    flagA = false;
    flagB = false;
    costColor = ' ';
    costColorAlt = ' ';
    specialFlag = false;
    hasEnterEffect = false;
    sick = false;
    doubleStrike = false;
    unblockable = false;
    hexproof = false;
    combatState = null;
    text = "";
    
    attachments = null;
    
    attackOrder = ' ';
    previousAttackOrder = ' ';
    
    restricted = false;
    available = true;
    cantAttack = false;
    cantBlock = false;
    

    this.game = game;
    this.col = col;
    this.row = row;
    
    attachments = new CardStack(game);
    
    manaPool = new ManaPool(game);
    sequence = (owner.size() + 1);
  }
  
  String getText() { return text; }
  
  /**
   * Returns the stored owner, not the controller; use getController when an opponent's cards may
   * have taken the piece.
   */
  BattlePanel getOwner() {
    return currentOwner;
  }
  
  BattlePanel getReportTarget() {
    return reportTarget;
  }
  
  BattlePanel getPreviousController() {
    return previousController;
  }
  
  CardStack getAttachments() {
    return attachments;
  }
  
  Region getRegion() {
    return region;
  }
  
  ManaPool getManaPool() {
    return manaPool;
  }
  
  char getKind() {
    return kind;
  }
  
  char getColorCode() {
    return colorCode;
  }
  
  boolean isDoubleStrike() {
    return doubleStrike;
  }
  
  boolean isTapped() {
    return isTapped;
  }
  
  boolean isEnchanted() { return isEnchanted; }
  
  boolean isFlagA()
  {
    return flagA;
  }
  
  boolean isFlagB() {
    return flagB;
  }
  
  char getCostColor() {
    return costColor;
  }
  
  char getCostColorAlt() {
    return costColorAlt;
  }
  
  boolean isSpecial() {
    return specialFlag;
  }
  
  boolean isSick() {
    return sick;
  }
  
  int getPointValue() {
    return pointValue;
  }
  
  char getAttackOrder() {
    return attackOrder;
  }
  
  boolean isUnblockable() {
    return unblockable;
  }
  
  boolean isHexproof() {
    return hexproof;
  }
  
  CombatListener getCombatState() {
    return combatState;
  }
  
  int getPower() { return power; }
  
  int getSequence()
  {
    return sequence;
  }
  
  boolean isRestricted() { return restricted; }
  
  boolean isAvailable()
  {
    return available;
  }
  
  boolean isCantAttack() { return cantAttack; }
  
  boolean isCantBlock()
  {
    return cantBlock;
  }
  
  void setAvailable(boolean available) { this.available = available; }
  
  void setOwner(BattlePanel owner) {
    currentOwner = owner;
  }
  
  void setSick(boolean sick) { this.sick = sick; }
  
  void setAttackOrder(char attackOrder) {
    this.attackOrder = attackOrder;
  }
  
  void setCostColor(char costColor) { this.costColor = costColor; }
  
  void setUnblockable(boolean unblockable) {
    this.unblockable = unblockable;
  }
  
  void setHexproof(boolean hexproof) { this.hexproof = hexproof; }
  
  void setRestricted(boolean restricted) {
    this.restricted = restricted;
  }
  
  void setCantBlock(boolean cantBlock) { this.cantBlock = cantBlock; }
  
  void setCombatState(CombatListener combatState) {
    this.combatState = combatState;
  }
  
  void setReportTarget(BattlePanel target) { reportTarget = target; }
  
  /**
   * Result is countDefenders, lowered to countAttackers when checkBlockAll finds an attacked card
   * nearby. Example: defenders 3, attackers 2, checkBlockAll true gives 2.
   */
  int countBlockers(BattlePanel player)
  {
    int count = countDefenders(player);
    if ((checkBlockAll()) && (countAttackers(player) < count)) {
      count = countAttackers(player);
    }
    return count;
  }
  
  /**
   * Starts from computeCost, which is 99 when the player has no enhanced cards here, then applies
   * small adjustments and a floor of 1.
   */
  int countAttackers(BattlePanel player)
  {
    int cost = computeCost(player);
    // Example: cost 2, canTransform true gives 1; the keyword after turn 0 raises it to 2; max(1,
    // 2) stays 2; the human aura-style option then makes 3.
    if (canTransform(player)) cost--;
    if ((game.getTurn() > 0) && 
      (getCardsOf(player).hasKeyword(decodeString(12846, -17592)))) cost++;
    int max = Math.max(1, cost);
    // The extra point applies only to the human player on an aura-style piece with the named
    // option on.
    if ((
      (player == game.getHumanPlayer()) && (isAuraStyle()) && 
      (game.hasOption(decodeString(12800, -10471)))))
      max++;
    return max;
  }
  
  /**
   * Same base as countAttackers, but with no card carrying a positive energy cost the result
   * becomes 99, which countBlockers then lowers only when checkBlockAll holds.
   */
  int countDefenders(BattlePanel player) {
    int guard = Constants.guard;
    int cost = computeCost(player);
    int found = 0;
    int stop = guard;
    // Sets found once any card in the player's view has energy cost above zero; found stays 0 for
    // an empty view.
    for (int k = 1; k <= getCardsOf(player).size(); k++) {
      if (getCardsOf(player).getEntry(k).getEnergyCost() > 0) { found = 1;
      }
      if (stop != 0) {
        break;
      }
    }
    if (found == 0) { cost = 99;
    }
    if ((player == game.getHumanPlayer()) && 
      (isAuraStyle()) && (game.hasOption(decodeString(12886, -12165)))) {
      cost++;
    }
    return cost;
  }
  
  /**
   * True only for three fixed names; colour code and owner play no part.
   */
  boolean isPlayableColor() {
    return
    
      (name.equals(decodeString(12920, 21024))) || (name.equals(decodeString(12825, 15352))) || (name.equals(decodeString(13037, 18112)));
  }
  
  /**
   * Lets the AI pick one card to discard from this piece: it marks special-play cards that carry
   * the keyword, asks for a choice of one, announces the last card and moves it to the AI discard
   * unit.
   */
  void playSelectedCard()
  {
    int guard = Constants.guard;
    // Clearing marks first keeps marks from an earlier selection out of this choice.
    attachments.clearMarks();
    int k = 1;
    int stop = guard;
    while (k <= attachments.size()) {
      if (attachments.getEntry(k).isSpecialPlay())
      {
        if (attachments.getEntry(k).hasKeyword(decodeString(12803, 31274)))
          attachments.mark(k);
      }
      k++;if (stop != 0) {
        break;
      }
    }
    
    attachments.chooseMarked(1, decodeString(13049, -880), game.getAiPlayer(), false);
    
    // getLastCard is read as the card the choice produced, so the following name and move calls
    // expect it to be non-null.
    Card2 last = attachments.getLastCard();
    
    game.showLine(decodeString(12855, -7070) + last.getName() + decodeString(12917, -16870));
    // The card leaves through removeCard, which removes it from the owner's view before it goes to
    // the discard unit.
    removeCard(last);
    game.getAiPlayer().findDiscardUnit().addCard(last);
    game.getView().refresh();
  }
  
  /**
   * Looks at seat 1 and seat 2, activating the card that firstSlotCard offers; returns true if any
   * card was activated.
   */
  boolean hasBlockers() {
    boolean found = false;
    int guard = Constants.guard;
    for (int k = 1; k <= 2; k++) {
      // firstSlotCard offers a card only while the seat has no active card here, so activation is
      // attempted only for a side with nothing active.
      while (firstSlotCard(game.getSeat(k)) != null) {
        firstSlotCard(game.getSeat(k)).activate();
        found = true;
        if (guard != 0) break;
      }
      if (guard != 0) break;
    }
    return found;
  }
  
  /**
   * Adds entries one at a time through addCard so each card is sorted in, attached and its holder
   * cleared.
   */
  void addAll(CardStack cards)
  {
    int guard = Constants.guard;
    int k = 1;
    int stop = guard;
    while (k <= cards.size()) {
      addCard(cards.getEntry(k));k++;
      if (stop != 0) {
        break;
      }
    }
  }
  
  /**
   * A null card is ignored. Otherwise the card is inserted in sorted position, attached to this
   * piece and has its holder cleared.
   */
  void addCard(Card2 card)
  {
    if (card != null)
    {
      attachments.addSorted(card);
      card.attachTo(this);
      card.setHolder(null);
      // Dropping the preview stops paint from drawing the same card both in the stack and beside
      // it.
      if (preview == card) preview = null;
    }
  }
  
  /**
   * Same as addCard, then hides the card; null is passed through safely because the hide step
   * checks it.
   */
  void addAndMark(Card2 card) {
    addCard(card);
    if (card != null) {
      card.setHidden(true);
    }
  }
  
  /**
   * Neighbours are stored as borders in the parent class; this cast fails with ClassCastException
   * if a neighbour is not a Piece.
   */
  Piece getPieceAt(int i) { return (Piece)getNeighbor(i); }
  
  /**
   * Compares by reference and stops scanning as soon as a neighbour is the given piece.
   */
  boolean containsPiece(Piece other)
  {
    int guard = Constants.guard;
    boolean found = false;
    int k = 1;
    int stop = guard;
    while ((k <= borders.size()) && (!found)) {
      if (getPieceAt(k) == other) {
        found = true;
      }
      k++;if (stop != 0) {
        break;
      }
    }
    return found;
  }
  
  /**
   * True when a neighbour holds cards of the player's opponent; this piece's own cards are not
   * checked.
   */
  boolean isNextToEnemyOf(BattlePanel player)
  {
    int guard = Constants.guard;
    boolean found = false;
    int stop = guard;
    int k = 1;
    while (k <= getBorderCount()) {
      if (getPieceAt(k).hasCardsOf(game.getOpponent(player))) {
        found = true;
      }
      k++;if (stop != 0) {
        break;
      }
    }
    return found;
  }
  
  /**
   * Looks only at this piece's attachments, not at neighbours.
   */
  boolean hasCardNamedIn(String name)
  {
    return attachments.containsName(name);
  }
  
  /**
   * True when the piece is enhanced, controlled by the player's opponent, and either the player
   * has no cards here or the game is in one fixed phase.
   */
  boolean isEnhancedAndControlledByOpponentOf(BattlePanel player) {
    return
    
      (isEnhanced()) && 
      (getController() == game.getOpponent(player)) && 
      ((!hasCardsOf(player)) || (game.getPhase().equals(decodeString(12831, -28546))));
  }
  
  /**
   * Rolls a six-sided die against the attachments' strength; a roll at or below strength records a
   * report for the owner of the first attached card. Example: strength 4 succeeds on rolls 1 to 4.
   */
  void rollForReport() {
    getCardAt(1).getOwner();
    int guard = Constants.guard;
    int strength = attachments.getStrength();
    int stop = guard;
    game.showLine(decodeString(12810, 8104) + getName() + decodeString(12913, 21018) + game.numberText(strength) + decodeString(12802, 22088));
    // game.rollDie(6) is the only chance source here; the strength number is shown before the roll
    // and the roll is logged after it.
    int roll = game.rollDie(6);
    game.logLine(decodeString(12865, 20188) + roll + decodeString(12801, -32007));
    if (roll <= strength) {
      recordReport(getCardAt(1).getOwner());
      game.showLine(decodeString(12815, -9188) + name);
      if (stop != 0) {
        game.showLine(decodeString(12919, 15837));
      }
    } else {
      game.showLine(decodeString(12919, 15837));
    }
    game.showLine("");
  }
  
  /**
   * Matches a set of fixed region names, the isNamedSpecial names and certain name prefixes;
   * checkTriggers skips its refresh request for pieces that match.
   */
  boolean isBlockedTrigger() {
    return
    
      (isInRegionNamed(decodeString(12926, -10805))) || (isInRegionNamed(decodeString(13044, -17328))) || (isInRegionNamed(decodeString(12916, -7181))) || (isInRegionNamed(decodeString(12858, 7473))) || 
      (isInRegionNamed(decodeString(12905, 20566))) || (isNamedSpecial()) || (name.startsWith(decodeString(12822, 32339))) || (name.startsWith(decodeString(13041, -17902))) || 
      (name.startsWith(decodeString(12906, -20339))) || (name.equals(decodeString(12893, 13940))) || (name.equals(decodeString(12877, 19798))) || 
      (name.equals(decodeString(12875, -6898)));
  }
  
  /**
   * True when the piece is enhanced, the opponent of the owner has cards here, and the attachments
   * are exhausted or hold at least as many units as the power. Example: power 3 with 3 units gives
   * true.
   */
  boolean isOverwhelmed() {
    return (power > 0) && (hasCardsOf(game.getOpponent(currentOwner))) && ((attachments.isExhausted()) || (attachments.countUnits() >= power));
  }
  
  /**
   * Result is true when something stops the player acting on this piece; it is false whenever this
   * piece is the active piece.
   */
  boolean canAct(BattlePanel player, char code) {
    int guard = Constants.guard;
    boolean found = false;
    int stop = guard;
    // For the human player the block below runs even on the active piece, but the final
    // active-piece check still resets the result to false.
    if ((game.getActivePiece() != this) || (player == game.getHumanPlayer())) {
      ownerCheck:
      {
        // A different effective owner blocks the player, except on a neutral piece in one fixed
        // region with no cards when the player is human.
        if (getEffectiveOwner() != player)
        {
          if (currentOwner == null) {
            found = true;
            if ((player != game.getHumanPlayer()) || 
              (!isInRegionNamed(decodeString(13045, -18980))) || 
              (attachments.size() != 0)) break ownerCheck;
            found = false;
            if (stop == 0) break ownerCheck;
          }
          // For an owned piece held by someone else, code 'd' is not blocked while the controller
          // equals the owner.
          if ((!isControllerChanged()) || (code != 'd')) {
            found = true;
          }
        }
      }
      // A matching order mark blocks every code except 'd'.
      if ((matchesOrder(player)) && (code != 'd')) {
        found = true;
      }
      // restricted and a false available flag each block regardless of owner or code.
      if (restricted) {
        found = true;
      }
      if (!available) {
        found = true;
      }
      if (this == game.getActivePiece()) {
        found = false;
      }
    }
    return found;
  }
  
  /**
   * False once a neighbour holds cards of the current attack's owner and is not the attack's
   * blocked piece; game.getAttack() must be non-null when this runs.
   */
  boolean isAllBlockersSet() {
    int guard = Constants.guard;
    boolean found = true;
    int stop = guard;
    for (int k = 1; (k <= getBorderCount()) && (found); k++) {
      if ((getPieceAt(k).hasCardsOf(game.getAttack().getOwner())) && 
        (getPieceAt(k) != game.getAttack().getBlockedPiece()))
        found = false;
      if (stop != 0) break;
    }
    return found;
  }
  
  /**
   * Prints the piece name, then the cards grouped by each game region in list order, then cards
   * with no region.
   */
  void showCombatInfo() {
    int guard = Constants.guard;
    game.showLine("");
    game.showLine(decodeString(12844, -29185) + getName());
    int stop = guard;
    for (int k = 1; k <= game.getRegionList().size(); k++) {
      describeRegion(game.getRegionAt(k));
      if (stop != 0) {
        break;
      }
    }
    // Passing null prints the cards that have no region by name; describeRegion's counting path is
    // not used for this group.
    describeRegion(null);
    game.showLine("");
  }
  
  /**
   * Applies only to the human player in one fixed mode: the player's cards here need one keyword,
   * must lack two others, and must report isEmptyCards.
   */
  boolean canTransform(BattlePanel player)
  {
    boolean found = false;
    if (
      (player == game.getHumanPlayer()) && 
      (game.getHumanPlayer().getMode().equals(decodeString(12869, -19989))) && 
      (getCardsOf(player).hasKeyword(decodeString(12824, -239))) && 
      (!getCardsOf(player).hasKeyword(decodeString(12871, -20528))) && 
      (!getCardsOf(player).hasKeyword(decodeString(12914, -6560))) && 
      (getCardsOf(player).isEmptyCards())) {
      found = true;
    }
    return found;
  }
  
  /**
   * True once any attached card reports being attached to the given piece; the scan stops at the
   * first match.
   */
  boolean isAttackedBy(Piece other) {
    int guard = Constants.guard;
    boolean found = false;
    int stop = guard;
    for (int k = 1; (k <= attachmentSize()) && (!found); k++) {
      if (getCardAt(k).isAttachedTo(other)) {
        found = true;
      }
      if (stop != 0) {
        break;
      }
    }
    return found;
  }
  
  /**
   * The flag parameter named flagB hides the field of the same name, so the kind check here
   * depends only on the argument.
   */
  boolean canActNow(boolean flag, boolean flagB) {
    boolean result = false;
    // A single attached card counts only if it is a target spell or not gone; an empty piece gives
    // false.
    if (
      (attachmentSize() > 0) && ((attachmentSize() > 1) || (getCardAt(1).isTargetSpell()) || (!getCardAt(1).isGone())))
    {

      // Kinds 'f', 'm', 's' and 'd' can act unless the second argument is set; counters can act
      // unless the first argument is set.
      if (
        ((isSorcery()) || (isMinorKind()) || (isSpellKind()) || (isDiscardKind())) && (!flagB)) {
        result = true;
      }
      if ((hasCounters()) && (!flag)) {
        result = true;
      }
    }
    return result;
  }
  
  /**
   * Checks this piece first, then neighbours, and stops once any attachment is attached to the
   * piece examined.
   */
  boolean checkBlockAll() { int guard = Constants.guard;
    
    boolean found = isAttackedBy(this);
    // The status text is shown only for the length of the scan and is cleared before returning.
    game.setStatus(decodeString(12912, -16984));
    for (int k = 1; (k <= borders.size()) && (!found); k++)
    {
      if (isAttackedBy(getPieceAt(k))) {
        found = true;
      }
      if (guard != 0) {
        break;
      }
    }
    game.setStatus("");
    return found;
  }
  
  /**
   * Needs cards from the human player's zone here, a 'b' colour match, an unblocked zone, and at
   * least one available slot on the board.
   */
  boolean canPayCost() {
    boolean result = false;
    Zone zone = game.getHumanPlayer().getZone();
    
    if ((attachments.countFrom(zone) > 0) && (matchesColor('b')) && 
      (!zone.isBlocked()) && (game.getBoard().availableCount() > 0)) {
      result = true;
    }
    return result;
  }
  
  /**
   * When the opponent has no active cards here, moves the opponent's cards into a new Action,
   * sends each one to the opponent's recycler, and queues the Action as a blocker only if a card
   * moved.
   */
  void collectFrom(CardGameBoard board)
  {
    BattlePanel player = board.getOwner();
    
    int guard = Constants.guard;
    BattlePanel other = game.getOpponent(player);
    Action action = new Action(game, this);
    int stop = guard;
    boolean found = false;
    // The move happens only when the opponent's view here shows zero active cards.
    if (getCardsOf(other).activeCount() == 0)
      do
      {
        // Each pass takes entry 1 and stops on an empty view, so cards leave in stack order.
        if (getCardsOf(other).size() <= 0) break;
        Card2 card = getCardsOf(other).getEntry(1);
        // The card is copied into the Action's stack before it is removed, so the Action still
        // refers to it after it leaves the piece.
        action.getCardStack().addSorted(card);
        removeCard(card);
        other.findRecycler().addCard(card);
        found = true;
      }
      while (stop == 0);
    // An Action with no cards is never added to the board's blockers.
    if (found) {
      board.getBlockers().add(action);
    }
  }
  
  /**
   * Despite its name this only clears text: it empties text when the argument equals the current
   * text or one fixed marker, and leaves it unchanged otherwise.
   */
  void setTextIf(String s) {
    if (
      (s.equals(text)) || (s.equals(decodeString(12873, 2709)))) {
      text = "";
    }
  }
  
  /**
   * Walks mana slots by index and calls reset on each one visited; an empty pool does nothing.
   */
  void resetManaSlots() {
    int guard = Constants.guard;
    for (int k = 1; k <= manaPool.size(); k++) {
      getManaSlot(k).reset();
      if (guard != 0) {
        break;
      }
    }
  }
  
  boolean isOffensive() {
    return kind == 'o';
  }
  
  /**
   * Rolls a six-sided die against power. A roll above power breaks the hold: power becomes 0 and
   * points and units move, or control passes to the opponent. Example: with power 4, rolls 5 and 6
   * break it.
   */
  void resolveRoll() {
    int guard = Constants.guard;
    int roll = game.rollDie(6);
    int stop = guard;
    
    game.logLine(decodeString(12924, -25752) + name + decodeString(12839, -12184) + roll);
    
    // A power of 0 means every roll from 1 to 6 breaks the hold.
    if (roll > power) {
      game.showLine(decodeString(12804, -8175));
      power = 0;
      settle:
      {
        // With settled attachments the owner does not change; only the score moves, toward the AI
        // when the AI owns the attachments and away otherwise.
        if (attachments.isSettled()) {
          // For an AI owner the unit is added only when the piece is enchanted; the points are
          // added first.
          if (attachments.getOwner() == game.getAiPlayer()) {
            if (pointValue > 0) game.addPoints(pointValue, true);
            if (!isEnchanted) break settle;
            game.addUnits(1, true, true, false, null);
            if (stop == 0) break settle;
          }
          // For any other owner the points and the unit are taken away instead.
          if (pointValue > 0) game.addPoints(-pointValue, true);
          if (isEnchanted) {
            game.addUnits(-1, true, true, false, null);
            if (stop != 0) {
              changeOwner(game.getOpponent(currentOwner), true, true);
            }
          }
        }
        else {
          // Unsettled attachments hand the piece to the owner's opponent with scoring on.
          changeOwner(game.getOpponent(currentOwner), true, true);
        }
      }
      // After a break the piece becomes unblockable only when it carries points, the attachments
      // have the keyword, and an 'r' slot is locked.
      if ((pointValue <= 0) || 
        (!attachments.hasKeyword(decodeString(12846, -17592))) || 
        (!hasManaSlotFor('r', 'l'))) {
        return;
      }
      unblockable = true;
      if (stop == 0) return;
    }
    // On the path where the roll does not exceed power, this line reports that the hold stood.
    game.showLine(decodeString(12823, -32026));
  }
  
  void addNode(Node node)
  {
    borders.add(node);
  }
  
  Node getNodeByName(String neighborName) { return (Node)findBorder(neighborName); }
  
  Node getNodeAt(int i)
  {
    return (Node)getBorder(i);
  }
  
  /**
   * Starts from the owner. An owned piece with zero power and opponent cards on it goes to the
   * opponent. Example: human-owned, AI cards present, power 0 gives the AI; with power 2 it stays
   * human.
   */
  BattlePanel getController() {
    BattlePanel player = currentOwner;
    if ((currentOwner != null) && 
      (hasCardsOf(game.getOpponent(currentOwner))) && (power == 0)) {
      player = game.getOpponent(currentOwner);
    }
    return player;
  }
  
  /**
   * A fixed text stands in for a piece with no controller, so the unit name is read only when a
   * controller exists.
   */
  String getControllerName()
  {
    if (getController() == null) return decodeString(12837, -19891);
    return getController().getUnitName();
  }
  
  /**
   * This and the next two scans ask whether any card in the player's view here is usable, playable
   * or enhanced, stopping at the first hit; an empty view gives false.
   */
  boolean hasUsable(BattlePanel player) {
    int guard = Constants.guard;
    boolean found = false;
    for (int k = 1; (k <= getCardsOf(player).size()) && (!found); k++) {
      if (getCardsOf(player).getEntry(k).isUsable()) {
        found = true;
      }
      if (guard != 0) {
        break;
      }
    }
    return found;
  }
  
  boolean hasPlayable(BattlePanel player) {
    int guard = Constants.guard;
    boolean found = false;
    int stop = guard;
    for (int k = 1; (k <= getCardsOf(player).size()) && (!found); k++) {
      if (getCardsOf(player).getEntry(k).isPlayable()) {
        found = true;
      }
      if (stop != 0) {
        break;
      }
    }
    return found;
  }
  
  boolean hasEnhancedFor(BattlePanel player) {
    int guard = Constants.guard;
    boolean found = false;
    int stop = guard;
    for (int k = 1; (k <= getCardsOf(player).size()) && (!found); k++) {
      if (getCardsOf(player).getEntry(k).isEnhanced()) {
        found = true;
      }
      if (stop != 0) {
        break;
      }
    }
    return found;
  }
  
  /**
   * Looks up cards in the view of the region's owner, so region must be non-null; a card counts
   * only if it is enhanced and lies in that region.
   */
  boolean hasCardInRegion(Region region) {
    boolean found = false;
    int guard = Constants.guard;
    for (int k = 1; (k <= getCardsOf(region.getOwner()).size()) && (!found); k++)
    {
      Card2 card = getCardsOf(region.getOwner()).getEntry(k);
      if ((card.isEnhanced()) && (card.inRegion(region))) {
        found = true;
      }
      if (guard != 0) {
        break;
      }
    }
    return found;
  }
  
  /**
   * A piece with no region never matches any name.
   */
  boolean isInRegionNamed(String regionName) {
    boolean found = false;
    if ((region != null) && (region.getName().equals(regionName))) {
      found = true;
    }
    return found;
  }
  
  /**
   * For cards whose region equals the argument, ready cards are printed by name and the rest are
   * counted as discarded or other. Two summary lines follow, with a count only when it exceeds
   * one.
   */
  void describeRegion(Region region)
  {
    int count = 0;int countDiscard = 0;
    int guard = Constants.guard;
    int k = 1;
    int stop = guard;
    while (k <= attachmentSize()) {
      entry:
      {
        // Comparison is by reference, so passing null selects the cards that have no region.
        if (getCardAt(k).getRegion() == region) {
          // With a null region every matching card is printed, so the counts stay at zero and the
          // summaries that read region.getName() are not reached.
          if ((getCardAt(k).isReady()) || (region == null)) {
            game.showLine(getCardAt(k).getName());
            if (stop == 0) break entry;
          }
          if (getCardAt(k).discarded) { countDiscard++;
            if (stop != 0) count++;
          } else
            count++;
        }
      }
      k++;if (stop != 0) {
        break;
      }
    }
    // Example: three non-ready, non-discarded cards log "3 " and then show the region summary; a
    // single card shows the summary without a count.
    if (count > 0) {
      if (count > 1) {
        game.logLine("" + count + " ");
      }
      game.showLine(region.getName() + decodeString(12847, -23966));
    }
    if (countDiscard > 0) {
      if (countDiscard > 1) {
        game.logLine("" + countDiscard);
      }
      game.showLine(decodeString(12890, 31572) + region.getName() + decodeString(12851, -2107));
    }
  }
  
  /**
   * Builds a new stack for the player from the player's cards here: unordered cards are always
   * kept, and ordered cards are kept only when some card in the given stack links to their slot
   * id.
   */
  CardStack getPlayableFor(BattlePanel player, CardStack cards)
  {
    int guard = Constants.guard;
    CardStack result = new CardStack(game, player);
    int stop = guard;
    if (hasCardsOf(player)) {
      int k = 1; do { if (k > getCardsOf(player).size())
          break;
        // Ordered cards need a link back from the argument stack, matched by identity against
        // getSlotId.
        if (getCardsOf(player).getEntry(k).isOrdered())
        {
          boolean found = false;
          int j = 1;
          while (j <= cards.size()) {
            if (cards.getEntry(j).getLinkedCard() == getCardsOf(player).getEntry(k).getSlotId())
              found = true;
            j++;if (stop != 0) {
              break;
            }
          }
          if (found) result.addSorted(getCardsOf(player).getEntry(k));
          if (stop != 0)
          {
            result.addSorted(getCardsOf(player).getEntry(k));
          }
        } else {
          // Cards without ordering pass straight through.
          result.addSorted(getCardsOf(player).getEntry(k));
        }
        k++;
      } while (stop == 0);
    }
    return result;
  }
  
  /**
   * Appends one tag per property that holds, in fixed order. Example: power 2 and kind 'm' give
   * the enhanced tag plus "2" followed by the minor tag.
   */
  String buildStatusLine() {
    String result = "";
    if (isEnhanced()) result = result + decodeString(12908, 15121) + power + "";
    if (isDiscardKind()) result = result + decodeString(13053, 24777);
    if (isMinorKind()) result = result + decodeString(12894, -4812);
    if (isSorcery()) result = result + decodeString(12854, -14042);
    if (isSpellKind()) result = result + decodeString(12870, 16133);
    if (hasCounters()) result = result + decodeString(12911, -21821) + damageCount;
    return result;
  }
  
  boolean isDiscardKind()
  {
    if (kind == 'd') return true;
    return false;
  }
  
  /**
   * Ends a hold: power drops to 0, and when the opponent has cards here, settled attachments give
   * a describeCast score change, otherwise control passes to the opponent with scoring.
   */
  void endPlay()
  {
    int guard = Constants.guard;
    
    game.showLine(decodeString(12866, -28269) + name + decodeString(12880, 23954));
    power = 0;
    int stop = guard;
    // With no opponent cards here, only the announcement and the power reset take effect.
    if (hasCardsOf(game.getOpponent(currentOwner))) {
      // describeCast moves the score through adjustPoints and adjustUnits rather than through
      // changeOwner.
      if (attachments.isSettled()) {
        describeCast(game.getOpponent(currentOwner));
        if (stop == 0) return;
      }
      changeOwner(game.getOpponent(currentOwner), true, true);
    }
  }
  
  void resetEnhance() { power = 0; }
  
  /**
   * The plain name is kept for names containing one marker; otherwise power, the attached card
   * names and the counter details are appended when present.
   */
  @Override
  String getLabel()
  {
    String result = name;
    if (name.indexOf(decodeString(12862, 9424)) < 0) {
      if (isEnhanced()) result = result + "" + power + "";
      if (!attachments.joinNames().equals("")) result = result + " " + attachments.joinNames();
      // The counter part reads reportTarget's title together with the current damageCount.
      if (hasCounters()) result = result + decodeString(12814, -23308) + reportTarget.getTitle() + decodeString(12834, 25189) + damageCount;
    }
    return result;
  }
  
  /**
   * True when getController has moved control away from the stored owner, including an owned piece
   * taken by opponent cards.
   */
  boolean isControllerChanged() { return currentOwner != getController(); }
  

  /**
   * Draws nothing in view modes 4 and above or for names containing one marker. Mode 3 skips
   * badges and labels, and mode 2 skips cards and the preview.
   */
  void paint(Graphics graphics)
  {
    int guard = Constants.guard;
    // Screen position is the grid position times the view scale; col and row themselves are passed
    // to the badge calls.
    if ((game.getViewMode() < 4) && (name.indexOf(decodeString(12828, -9751)) == -1)) {
      float scale = game.getView().getScale();
      float screenX = (col - 0) * scale;
      float screenY = (row - 0) * scale;
      
      if (game.getViewMode() != 3)
      {
        ownerBadge:
        {
          // The owner badge shows when the piece has changed hands or is unblockable; the human
          // side draws a badge that depends on unblockable, and the AI side draws a single badge.
          if (((currentOwner != initialOwner) || (unblockable)) && (isVisible())) {
            if (currentOwner == game.getHumanPlayer()) {
              if (unblockable) { game.getView().drawBadge(graphics, 1, col, row, 1625, 880);
                if (guard == 0) break ownerBadge; }
              game.getView().drawBadge(graphics, 1, col, row, 1875, 604);
              if (guard == 0) break ownerBadge;
            }
            if (currentOwner == game.getAiPlayer())
              game.getView().drawBadge(graphics, 2, col, row, 400, 1006);
          }
        }
        // isPowerBoosted and a single report each draw a marker offset 10 units up and left.
        if (isPowerBoosted()) game.getView().drawMarker(graphics, 1, col - 10, row - 10, 1126, 605);
        if (damageCount == 1) game.getView().drawMarker(graphics, 1, col - 10, row - 10, 1126, 54);
        if (attackOrder == 'a') { game.getView().drawBadge(graphics, 2, col + 8, row - 8, 400, 1280);
        }
        orderBadge:
        {
          // Order 'r' draws a badge picked by the piece name, with a default for other names.
          if (attackOrder == 'r') {
            if (name.equals(decodeString(12897, -22835))) {
              game.getView().drawBadge(graphics, 2, col + 8, row - 8, 25, 1280);
              if (guard == 0) break orderBadge;
            }
            if (name.equals(decodeString(12891, -10433))) {
              game.getView().drawBadge(graphics, 2, col + 8, row - 8, 150, 1280);
              if (guard != 0) {
                game.getView().drawBadge(graphics, 2, col + 8, row - 8, 275, 1280);
              }
            } else {
              game.getView().drawBadge(graphics, 2, col + 8, row - 8, 275, 1280);
            }
          }
        }
        if (attackOrder == 'p') game.getView().drawBadge(graphics, 1, col + 8, row - 8, 650, 1003);
      }
      // The preview sits 30 units right of the piece at 24 by 16 units. Example: scale 2 and col
      // 100 give screenX 200, the preview at x 260, 48 wide and 32 high.
      if (game.getViewMode() != 2) { attachments.paint(graphics, screenX, screenY, scale);
        if (preview != null) preview.paint(graphics, Math.round(screenX + 30 * scale), Math.round(screenY), Math.round(24 * scale), Math.round(16 * scale));
      }
      // Both labels are drawn only while the piece text is empty.
      if (game.getViewMode() != 3)
      {
        if (getText().equals("")) game.getView().drawLabel(graphics, 3, col - 10, row - 5, 224, 1406);
        if (getText().equals("")) { game.getView().drawLabel(graphics, 4, col - 10, row - 5, 1724, 1406);
        }
      }
    }
  }
  
  /**
   * Returns true here, so paint's owner badge depends only on ownership change and unblockable.
   */
  boolean isVisible() { return true; }
  
  /**
   * Looks at the stored owner, unlike isEnhancedAndControlledByOpponentOf, which uses the
   * controller.
   */
  boolean isEnhancedAndOwnedByOpponentOf(BattlePanel player)
  {
    return (isEnhanced()) && (currentOwner == game.getOpponent(player));
  }
  
  /**
   * True when the piece is enhanced and the owner's opponent has cards here.
   */
  boolean hasPowerWithCards() {
    return
    
      (power > 0) && (hasCardsOf(game.getOpponent(currentOwner)));
  }
  
  /**
   * The human side matches orders 'c', 'p' and 'r'; the other side matches 'a' and 'r'.
   */
  boolean matchesOrder(BattlePanel player) {
    int guard = Constants.guard;
    int stop = 0;
    int stop1 = guard;
    
    boolean result;
    if (player == game.getHumanPlayer()) {
      result = (attackOrder == 'c') || (attackOrder == 'p') || (attackOrder == 'r');
      if (stop1 == 0) return result; }
    result = (attackOrder == 'a') || (attackOrder == 'r');
    return result;
  }
  
  /**
   * Uses getCounterValue, so a piece blocked in the current attack counts as having counters even
   * with damageCount 0.
   */
  boolean hasCounters()
  {
    return getCounterValue() > 0;
  }
  
  /**
   * Increments up to a cap of 2 and then records the target. Example: 0 to 1 to 2, and a third
   * call leaves 2 but still updates the target.
   */
  void recordReport(BattlePanel target) { if (damageCount < 2) damageCount += 1;
    reportTarget = target;
  }
  
  /**
   * True only for four fixed names.
   */
  boolean isNamedSpecial() {
    return
    
      (name.equals(decodeString(12859, 15924))) || (name.equals(decodeString(12901, -28830))) || (name.equals(decodeString(12864, 15980))) || (name.equals(decodeString(12896, 17181)));
  }
  
  /**
   * Cards pointing at some piece are reattached here and lose their holder; cards with no piece
   * are left alone.
   */
  void clearCombat() {
    int guard = Constants.guard;
    int k = 1;
    int stop = guard;
    while (k <= attachmentSize()) {
      if (getCardAt(k).getPiece() != null) {
        getCardAt(k).attachTo(this);
        getCardAt(k).setHolder(null);
      }
      k++;if (stop != 0) {
        break;
      }
    }
  }
  
  /**
   * Moves the piece to the owner's opponent and lets the two-argument form decide whether to
   * score.
   */
  void changeOwnerToOpponent() { changeOwner(game.getOpponent(currentOwner), true);
  }
  
  /**
   * Scoring is decided from the controller state before the owner changes: it is on only when
   * control currently equals ownership.
   */
  void changeOwner(BattlePanel player, boolean silent) {
    changeOwner(player, silent, !isControllerChanged());
  }
  
  /**
   * Sets the new owner, then, when scoring, adds points and an enchanted unit if the AI now
   * controls, or removes them if the human does; a neutral controller scores nothing.
   */
  void changeOwner(BattlePanel newOwner, boolean silent, boolean adjustScore)
  {
    int guard = Constants.guard;
    currentOwner = newOwner;
    int stop = guard;
    if (adjustScore) {
      // Reads the controller after the change, so opponent cards on an unpowered piece decide
      // which side scores.
      if (getController() == game.getAiPlayer()) {
        if (pointValue > 0) game.addPoints(pointValue, silent);
        if (!isEnchanted) return;
        game.addUnits(1, silent, true, false, null);
        if (stop == 0) return;
      }
      
      if (getController() == game.getHumanPlayer()) {
        if (pointValue > 0) game.addPoints(-pointValue, silent);
        if (isEnchanted)
          game.addUnits(-1, silent, true, false, null);
      }
    }
  }
  
  /**
   * Takes ownership for the board's owner with scoring decided by changeOwner, records the entry
   * on the board, and runs leaveFrom when the piece carries reports.
   */
  void enterFrom(CardGameBoard board) {
    changeOwner(board.getOwner(), false);
    if (board != null) board.getEnteredPieces().add(this);
    if (damageCount > 0) leaveFrom(board);
  }
  
  /**
   * Runs leaveFrom with no board, so reports step down without a blocker check or a queued
   * Trigger.
   */
  void clearSpell() { leaveFrom(null); }
  
  /**
   * Reduces reports when no board is given or the board does not list this piece as a blocker: one
   * report is cleared, and two or more drop to one aimed at the other side.
   */
  void leaveFrom(CardGameBoard board)
  {
    int guard = Constants.guard;
    if ((damageCount > 0) && ((board == null) || (!board.isBlockerOf(this))))
    {
      // With a board a Trigger is queued each time reports step down; with a null board none is
      // queued.
      if (board != null) board.getExtras().add(new Trigger(game, this));
      if (damageCount == 1) {
        reportTarget = null;
        damageCount = 0;
        if (guard == 0) return;
      }
      // Example: damageCount 2 with the human as target becomes 1 with the AI as target.
      damageCount = 1;
      reportTarget = game.getOpponent(reportTarget);
    }
  }
  
  boolean isSorcery() {
    return kind == 'f';
  }
  
  /**
   * Positive power is the sole test; negative values count as not enhanced.
   */
  boolean isEnhanced() { return power > 0; }
  
  /**
   * True for a piece built with power whose power is now zero.
   */
  boolean isPowerBoosted()
  {
    return (hasEnterEffect) && (power == 0);
  }
  
  /**
   * One option zeroes the power for pieces in one fixed region; otherwise the stored power is
   * returned.
   */
  int getEffectivePower() { int power = this.power;
    if ((game.hasOption(decodeString(12882, 3323))) && 
      (isInRegionNamed(decodeString(13043, 31948)))) power = 0;
    return power;
  }
  
  /**
   * Checks the card against the keyword set for this piece's cost colour; a blank colour or a
   * letter not listed gives false.
   */
  boolean matchesCost(Card2 card) {
    int guard = Constants.guard;
    boolean found = false;
    int stop = guard;
    if (costColor != ' ') {
      if (costColor == 'g') {
        if (!card.hasKeyword(decodeString(13034, -3258))) return found;
        found = true;
        if (stop == 0) return found; }
      if (costColor == 's') {
        if (!card.hasKeyword(decodeString(13047, 26538))) return found;
        found = true;
        if (stop == 0) return found; }
      if (costColor == 't') {
        if (!card.hasKeyword(decodeString(12850, -6425))) return found;
        found = true;
        if (stop == 0) return found; }
      if (costColor == 'E') {
        if (!card.hasKeyword(decodeString(12895, 16521))) return found;
        found = true;
        if (stop == 0) return found; }
      if (costColor == 'r') {
        if ((!card.hasKeyword(decodeString(12888, 7888))) && 
          (!card.hasKeyword(decodeString(12910, -25908))) && 
          (!card.hasKeyword(decodeString(12885, 18162)))) return found;
        found = true;
        if (stop == 0) return found; }
      // Colour 'b' accepts costly cards or either of two keywords.
      if ((costColor == 'b') && (
        (card.isCostly()) || 
        (card.hasKeyword(decodeString(12853, 21239))) || 
        (card.hasKeyword(decodeString(12836, 21079)))))
        found = true;
    }
    return found;
  }
  
  boolean isAttachedTo()
  {
    return attachments.isAttachedTo(this);
  }
  
  /**
   * Awards this piece's points and one enchanted unit to the given player and logs the award; a
   * piece with neither gives nothing.
   */
  void triggerEffect(BattlePanel player)
  {
    if ((pointValue > 0) || (isEnchanted)) {
      game.logLine(decodeString(12868, 31791) + name + decodeString(13046, 20770));
      if (pointValue > 0) game.addPoints(player, pointValue, true);
      if (isEnchanted) game.addUnits(player, 1, true, true, false, this);
    }
  }
  
  /**
   * Matches three fixed region names or one fixed piece name.
   */
  boolean isMinionCard() {
    return
    
      (isInRegionNamed(decodeString(12856, 29709))) || (isInRegionNamed(decodeString(12838, 3736))) || (isInRegionNamed(decodeString(12927, -9957))) || (name.equals(decodeString(12863, 27002)));
  }
  
  /**
   * True when the player's view here has at least one card; for a side not on the piece the view
   * is empty.
   */
  boolean hasCardsOf(BattlePanel player)
  {
    return getCardsOf(player).size() > 0;
  }
  
  /**
   * The same string is used both as the region name to look up and as the keyword to find, so the
   * region must exist.
   */
  boolean hasCardNamed(String s) { return getCardsOf(game.findRegion(s).getOwner()).hasKeyword(s); }
  
  boolean hasNamedOther(String s) {
    return getCardsOf(game.findRegion(s).getOwner()).hasOther(s);
  }
  
  /**
   * True when the piece has counters aimed at the AI and the last card owner here is the AI.
   */
  boolean isFullyActive() {
    return
    
      (hasCounters()) && (reportTarget == game.getAiPlayer()) && (getLastPlayer() == game.getAiPlayer());
  }
  
  /**
   * Requires the keyword check of hasCardNamed plus a type match on the same string.
   */
  boolean hasCardNamedAndType(String s) {
    return
    
      (hasCardNamed(s)) && (getCardsOf(game.findRegion(s).getOwner()).containsType(s));
  }
  
  /**
   * Two fixed regions each allow an attack for one side: the first for the human when the rule set
   * is not empty, the second for the journal's owner.
   */
  boolean isAllowedAttack(BattlePanel player) {
    boolean result = false;
    if (
      (isInRegionNamed(decodeString(12905, 20566))) && (!game.getRuleSet().isEmpty()) && 
      (player == game.getHumanPlayer())) {
      result = true;
    }
    if (
      (isInRegionNamed(decodeString(13045, -18980))) && (player == game.getJournal().getOwner())) {
      result = true;
    }
    return result;
  }
  
  /**
   * True through either of two region keywords matching this piece's region, or through an
   * extra-cost card on a target-spell piece.
   */
  boolean matchesFilter(Card2 card) {
    boolean result = false;
    if (
      (card.hasKeyword(decodeString(12905, 20566))) && (isInRegionNamed(decodeString(12905, 20566)))) {
      if (!game.findRegion(decodeString(12905, 20566)).isEmpty()) result = true; }
    if (
      (card.hasKeyword(decodeString(13045, -18980))) && (isInRegionNamed(decodeString(13045, -18980)))) {
      result = true;
    }
    // This route ignores region keywords entirely.
    if ((card.hasExtraCost()) && (isTargetSpell()))
      result = true;
    return result;
  }
  
  boolean canJoin(CardStack cards, Piece a, Piece b) {
    return canJoinWith(cards, a, b, false);
  }
  
  /**
   * Checks whether the player's cards can join this piece between pieces a and b. A free
   * unenhanced piece is allowed only when no piece on the board qualifies as controlled or
   * overwhelmed.
   */
  boolean canJoinWith(CardStack cards, Piece a, Piece b, boolean flag)
  {
    boolean result = false;
    
    int guard = Constants.guard;
    BattlePanel player = cards.getOwner();
    
    int stop = guard;
    // Needs adjacency to both ends, no opponent cards here, the piece unenhanced or held or
    // overwhelmed, and permission from both named nodes.
    if (
          (isAdjacentToBoth(a, b)) && 
          (!hasCardsOf(game.getOpponent(player))) && 
          ((!isEnhanced()) || (getController() == player) || (isOverwhelmed())) && 
          (getNodeByName(a.getName()).permits(cards, this)) && (getNodeByName(b.getName()).permits(cards, b))) {
      // A controlled or overwhelmed piece qualifies at once.
      if ((getController() == player) || (isOverwhelmed())) {
        result = true;
        if (stop == 0) return result; }
      // With flag true a recursive call can only pass through the controlled or overwhelmed
      // branch, which keeps this search one level deep.
      if ((!flag) && (!isEnhanced())) {
        boolean noneJoins = true;
        // The scan may include this piece itself, and the result is true only when no board piece
        // qualifies.
        for (int k = 1; (k <= game.getBoard().size()) && (noneJoins); k++) {
          if (game.getPiece(k).canJoinWith(cards, a, b, true))
            noneJoins = false;
          if (stop != 0) break;
        }
        return noneJoins;
      }
    }
    return result;
  }
  
  /**
   * Looks for the card name in both sides' views here, then in each neighbour's views, stopping at
   * the first find.
   */
  boolean hasNamedCard(String cardName) {
    int guard = Constants.guard;
    boolean found = false;
    int stop = guard;
    if (
      (getCardsOf(game.getHumanPlayer()).findByName(cardName) != null) || (getCardsOf(game.getAiPlayer()).findByName(cardName) != null)) {
      found = true;
      if (stop == 0) return found;
    }
    // The neighbour scan runs only while nothing has been found here.
    for (int k = 1; (k <= borders.size()) && (!found); k++)
    {
      if (
        (getPieceAt(k).getCardsOf(game.getHumanPlayer()).findByName(cardName) != null) || 
        (getPieceAt(k).getCardsOf(game.getAiPlayer()).findByName(cardName) != null))
        found = true;
      if (stop != 0) break;
    }
    return found;
  }
  
  /**
   * Armed means any slot for 'r', 'a', 'b', 'm' or 'k' flagged at position 'l' or 'd'.
   */
  boolean isArmedAll() {
    return
    
      (hasManaSlotFor('r', 'l')) || (hasManaSlotFor('a', 'l')) || (hasManaSlotFor('b', 'l')) || (hasManaSlotFor('m', 'l')) || (hasManaSlotFor('k', 'l')) || (hasManaSlotFor('r', 'd')) || (hasManaSlotFor('a', 'd')) || (hasManaSlotFor('b', 'd')) || (hasManaSlotFor('m', 'd')) || (hasManaSlotFor('k', 'd'));
  }
  
  /**
   * Lane-only form of isArmedAll: position 'l' alone.
   */
  boolean isArmedLane() {
    return
    
      (hasManaSlotFor('r', 'l')) || (hasManaSlotFor('a', 'l')) || (hasManaSlotFor('b', 'l')) || (hasManaSlotFor('m', 'l')) || (hasManaSlotFor('k', 'l'));
  }
  
  /**
   * Support means any slot for 'g', 's', 't', 'c', 'e' or 'E' flagged at 'l' or 'd'.
   */
  boolean isSupportAll() {
    return
    
      (hasManaSlotFor('g', 'l')) || (hasManaSlotFor('s', 'l')) || (hasManaSlotFor('t', 'l')) || (hasManaSlotFor('c', 'l')) || (hasManaSlotFor('e', 'l')) || (hasManaSlotFor('E', 'l')) || (hasManaSlotFor('g', 'd')) || (hasManaSlotFor('s', 'd')) || (hasManaSlotFor('t', 'd')) || (hasManaSlotFor('c', 'd')) || (hasManaSlotFor('e', 'd')) || (hasManaSlotFor('E', 'd'));
  }
  
  /**
   * Lane-only form of isSupportAll.
   */
  boolean isSupportLane() {
    return
    
      (hasManaSlotFor('g', 'l')) || (hasManaSlotFor('s', 'l')) || (hasManaSlotFor('t', 'l')) || (hasManaSlotFor('c', 'l')) || (hasManaSlotFor('e', 'l')) || (hasManaSlotFor('E', 'l'));
  }
  
  /**
   * && binds tighter than ||, so three cases qualify: 'a' at 'l' without 'k', 'r' or 'b' there;
   * the same pattern at 'd'; or a name with one prefix.
   */
  boolean isAuraStyle() {
    return (hasManaSlotFor('a', 'l')) && 
      (!hasManaSlotFor('k', 'l')) && 
      (!hasManaSlotFor('r', 'l')) && 
      (!hasManaSlotFor('b', 'l')) || 
    
      ((hasManaSlotFor('a', 'd')) && 
      (!hasManaSlotFor('k', 'd')) && 
      (!hasManaSlotFor('r', 'd')) && 
      (!hasManaSlotFor('b', 'd'))) || 
      (name.startsWith(decodeString(12883, -12368)));
  }
  
  /**
   * Mirrors isAuraStyle with 'k' as the sole letter, without a name case.
   */
  boolean isControlStyle() {
    return (hasManaSlotFor('k', 'l')) && 
      (!hasManaSlotFor('r', 'l')) && 
      (!hasManaSlotFor('a', 'l')) && 
      (!hasManaSlotFor('b', 'l')) || 
    
      ((hasManaSlotFor('k', 'd')) && 
      (!hasManaSlotFor('r', 'd')) && 
      (!hasManaSlotFor('a', 'd')) && 
      (!hasManaSlotFor('b', 'd')));
  }
  
  /**
   * True when this piece or a neighbour gives the player a bonus; a Commander neighbour counts
   * only while the player controls it.
   */
  boolean hasBonusOn(BattlePanel player) {
    int guard = Constants.guard;
    boolean result = hasBonusOwner(player);
    int stop = guard;
    if (!result) {
      for (int k = 1; k <= getBorderCount(); k++) {
        if (
          ((!(getPieceAt(k) instanceof Commander)) || (getPieceAt(k).getController() == player)) && 
          (getPieceAt(k).hasBonusOwner(player)))
          result = true;
        if (stop != 0) {
          break;
        }
      }
    }
    return result;
  }
  
  boolean hasLane(char code) {
    return hasSlot(code, 'l') || hasSlot(code, 'd');
  }
  
  /**
   * The AI side is checked with isSupportAll and the human side with isArmedAll; any other side
   * gets false.
   */
  boolean hasBonusOwner(BattlePanel player) {
    int guard = Constants.guard;
    boolean result = false;
    int stop = guard;
    if (player == game.getAiPlayer()) {
      result = isSupportAll();
      if (stop == 0) return result;
    }
    if (player == game.getHumanPlayer())
      result = isArmedAll();
    return result;
  }
  
  /**
   * Position 'f' reads fresh, 'd' drained, 'l' locked and 'r' reserved; a missing slot or another
   * letter gives false.
   */
  boolean hasSlot(char code, char where) {
    int guard = Constants.guard;
    boolean result = false;
    int stop = guard;
    if (getManaSlot(code) != null) {
      if (where == 'f') { result = getManaSlot(code).isFresh();
        if (stop == 0) return result; }
      if (where == 'd') { result = getManaSlot(code).isDrained();
        if (stop == 0) return result; }
      if (where == 'l') { result = getManaSlot(code).isLocked();
        if (stop == 0) return result; }
      if (where == 'r')
        result = getManaSlot(code).isReserved();
    }
    return result;
  }
  
  /**
   * Returns false here.
   */
  boolean isFixed() {
    return false;
  }
  
  /**
   * Prints the name with status tags, two flag lines, a control line, the neighbour names, the
   * order line and the attachments summary.
   */
  void showDetails() {
    game.showLine("");
    int guard = Constants.guard;
    game.logLine(name + buildStatusLine());
    int stop = guard;
    if (flagB) game.logLine(decodeString(12857, -1499));
    if (flagA) game.logLine(decodeString(12900, 15279));
    control:
    {
      // The control line is skipped for unavailable pieces, pieces without a controller and Token
      // instances.
      if ((available) && (getController() != null) && (!(this instanceof Token)))
      {
        if (
          (currentOwner == getController())) {
          if (unblockable) { game.showLine(decodeString(12812, -2711) + getController().getTitle() + decodeString(13055, -20104));
            if (stop == 0) break control; }
          game.showLine(decodeString(12892, -19129) + getController().getTitle() + decodeString(12805, -19476));
          if (stop == 0) break control; }
        // A neutral piece with a controller gets its own wording; the general line below covers a
        // controller that differs from the owner.
        if (currentOwner == null) {
          game.showLine(decodeString(12892, -19129) + getController().getTitle() + decodeString(12842, -4657));
          if (stop == 0) break control; }
        // This line reads currentOwner.getTitle(), which the earlier owner checks leave non-null.
        game.showLine(decodeString(12908, 15121) + getController().getTitle() + decodeString(12835, -1056) + currentOwner.getTitle() + decodeString(12860, 24941));
      }
    }
    int k = 1;
    // The first neighbour gets a different lead-in text from the rest.
    while (k <= getBorderCount()) {
      neighbor:
      {
        if (k == 1) { game.logLine(decodeString(12874, 17900) + getPieceAt(k).getName());
          if (stop == 0) break neighbor; }
        game.logLine(decodeString(12808, 10640) + getPieceAt(k).getName());
      }
      k++;
      if (stop != 0) {
        break;
      }
    }
    // Each of 'a', 'r' and 'p' prints its own order message.
    if (attackOrder == 'a') { game.showLine(decodeString(13050, 23705));
    }
    if (attackOrder == 'r') game.showLine(decodeString(12841, -10637) + name + decodeString(12898, -13211));
    if (attackOrder == 'p') { game.showLine(decodeString(12884, 4347));
    }
    game.showLine("");
    attachments.showSummary();
  }
  
  /**
   * Hit test on a 54-unit square scaled like the drawing. Example: col 100 and scale 1.5 accept x
   * from 150 to 231.
   */
  boolean containsPoint(int px, int py, float scale)
  {
    return (px >= col * scale) && (px <= (col + 54) * scale) && (py >= row * scale) && (py <= (row + 54) * scale);
  }
  
  /**
   * True when the piece is enhanced and opponent cards are present but are not enough to overwhelm
   * it.
   */
  boolean isLockedSlot()
  {
    return (power > 0) && (hasCardsOf(game.getOpponent(currentOwner))) && (!isOverwhelmed());
  }
  
  /**
   * Needs one option on and a region that is not linked special, so region must be non-null; then
   * any of three name or region cases with its own option qualifies.
   */
  boolean canUseAbility() {
    boolean result = false;
    if ((game.hasOption(decodeString(12903, 10497))) && 
      (!region.isLinkedSpecial()))
    {
      if (
        (name.equals(decodeString(13040, 16979))) && 
        (game.hasOption(decodeString(12829, 11946)))) {
        result = true;
      }
      if (
        (name.equals(decodeString(12861, 15609))) || (name.equals(decodeString(12833, 4511))))
      {
        if (game.hasOption(decodeString(12832, -13427))) {
          result = true;
        }
      }
      if ((isInRegionNamed(decodeString(12809, -24562))) && 
        (game.hasOption(decodeString(12887, -26370)))) {
        result = true;
      }
    }
    return result;
  }
  
  /**
   * Does not stop at a match, so with several ready cards of the region and type the last one in
   * stack order is returned; null when none match.
   */
  Card2 findCard(String regionName, String type)
  {
    Card2 card = null;
    int guard = Constants.guard;
    int k = 1;
    int stop = guard;
    while (k <= attachmentSize()) {
      if (
        (getCardAt(k).isReady()) && (getCardAt(k).getRegion() == game.findRegion(regionName)) && 
        (getCardAt(k).getType().equals(type))) {
        card = getCardAt(k);
      }
      k++;if (stop != 0) {
        break;
      }
    }
    return card;
  }
  
  /**
   * Stops at the first attached card whose linked card is the argument, compared by reference.
   */
  Card2 findLinked(Card2 card) {
    int guard = Constants.guard;
    
    Card2 found = null;
    
    int stop = guard;for (int k = 1; (k <= attachmentSize()) && (found == null); k++) {
      if (getCardAt(k).getLinkedCard() == card) {
        found = getCardAt(k);
      }
      if (stop != 0) {
        break;
      }
    }
    return found;
  }
  
  /**
   * Overwhelmed pieces count as belonging to the controller's opponent.
   */
  BattlePanel getEffectiveOwner() {
    BattlePanel player = getController();
    if (isOverwhelmed()) player = game.getOpponent(getController());
    return player;
  }
  
  /**
   * Returns null while the player has any active card here. Otherwise it tries inactive cards in
   * ordered position first, then inactive cards by stack position.
   */
  Card2 firstSlotCard(BattlePanel player)
  {
    int guard = Constants.guard;
    
    Card2 card = null;
    
    int stop = guard;
    if (getCardsOf(player).activeCount() == 0) {
      for (int k = 1; (k <= getCardsOf(player).orderedCount()) && (card == null); k++) {
        card = getCardsOf(player).orderedInactiveAt(k);
        if (stop != 0) {
          break;
        }
      }
      // The fallback runs only if the ordered pass found nothing, returning the first non-null
      // inactiveAt result.
      int j = 1;
      do {
        if ((j > getCardsOf(player).size()) || (card != null)) return card;
        card = getCardsOf(player).inactiveAt(j);
        j++;
      } while (stop == 0);
      return card;
    }
    return card;
  }
  
  /**
   * Marks enhanced cards whose stack has not been used this turn and that are not in their owner's
   * queue; positionOf returning 0 is treated as absent.
   */
  void refreshSlots() {
    int guard = Constants.guard;
    attachments.clearMarks();
    int stop = guard;
    for (int k = 1; k <= attachmentSize(); k++) {
      if ((getCardAt(k).isEnhanced()) && 
        (!game.getTurnState().getUsedStacks().contains(game.getStackOf(getCardAt(k)))) && 
        (getCardAt(k).getOwner().getQueued().positionOf(getCardAt(k)) == 0)) {
        attachments.mark(k);
      }
      if (stop != 0) {
        break;
      }
    }
  }
  
  /**
   * Removes cards from the group owner's view that canMatch accepts, with loose passed through.
   */
  void removeMatchingCards(CardGroup group, boolean loose) {
    int guard = Constants.guard;
    BattlePanel player = group.getOwner();
    int stop = guard;
    getCardsOf(player).clearMarks();
    for (int k = 1; k <= getCardsOf(player).size(); k++) {
      if (getCardsOf(player).getEntry(k).canMatch(group, loose)) {
        getCardsOf(player).removeEntry(getCardsOf(player).getEntry(k));
      }
      if (stop != 0) {
        break;
      }
    }
  }
  
  /**
   * Marks rather than removes: eligible cards whose stack cost is at most the limit are marked,
   * except when this name holds a marker and the card's region has pieces.
   */
  void removeExpired(BattlePanel player, int limit) {
    getCardsOf(player).clearMarks();
    int guard = Constants.guard;
    int k = 1;
    int stop = guard;
    while (k <= getCardsOf(player).size()) {
      Card2 card = getCardsOf(player).getEntry(k);
      if ((card.isEligible()) && (game.getStackOf(card).getCost() <= limit))
      {
        boolean remove = true;
        if (
          (name.indexOf(decodeString(12872, -26493)) >= 0) && (card.getRegion().hasPieces())) {
          remove = false;
        }
        if (remove) getCardsOf(player).mark(k);
      }
      k++;if (stop != 0) {
        break;
      }
    }
  }
  
  /**
   * Adds this piece and attacked, non-sick neighbours to the board scan; countCombatSteps brackets
   * it with beginScan and endScan.
   */
  void checkBlockers() { int guard = Constants.guard;
    if ((isAttackedBy(this)) && (!sick)) { game.getBoard().addToScan(this);
    }
    for (int k = 1; k <= getBorderCount(); k++) {
      if (
        (isAttackedBy(getPieceAt(k))) && (!getPieceAt(k).isSick())) game.getBoard().addToScan(getPieceAt(k));
      if (guard != 0) {
        break;
      }
    }
  }
  
  boolean isMinorKind()
  {
    return kind == 'm';
  }
  
  /**
   * True when more than one ordered card exists in the player's view.
   */
  boolean hasMultiple(BattlePanel player) {
    return getCardsOf(player).orderedCount() > 1;
  }
  
  @Override
  String getName() { return name; }
  
  /**
   * True once a neighbour has any support slot; this piece's own slots are ignored.
   */
  boolean hasAttackers()
  {
    boolean result = false;
    int guard = Constants.guard;
    for (int k = 1; (k <= getBorderCount()) && (!result); k++) {
      if (getPieceAt(k).isSupportAll()) result = true;
      if (guard != 0) {
        break;
      }
    }
    return result;
  }
  
  /**
   * Counts attached cards that currently point at some piece.
   */
  int countTargeted() {
    int count = 0;
    int guard = Constants.guard;
    int k = 1;
    int stop = guard;
    while (k <= attachmentSize()) {
      if (getCardAt(k).getPiece() != null) count++;
      k++;if (stop != 0) {
        break;
      }
    }
    return count;
  }
  
  /**
   * An empty piece falls back to the owner; otherwise the attachments' owner is returned.
   */
  BattlePanel getLastDeclared() {
    if (attachments.size() == 0) { return currentOwner;
    }
    return attachments.getOwner(); }
  
  /**
   * Pieces created before the board's sequence count counts up to are early, including one equal
   * to it.
   */
  boolean isEarlyPlay() {
    return
    
      (sequence <= game.getBoard().getSequenceCount());
  }
  
  /**
   * Scores groups held by this piece: 1 when two cards match exactly, 2 when three match exactly
   * or two match exactly plus one loosely. Once 2 is reached a later group cannot lower it.
   */
  int countOfKind(CardStack cards) {
    int guard = Constants.guard;
    int count = 0;
    int stop = guard;
    BattlePanel player = cards.getOwner();
    int k = 1;
    while (k <= cards.size()) {
      if (cards.getGroupAt(k).isHeldBy(this))
      {
        int exact = 0; int loose = 0;
        int j = 1;
        while (j <= getCardsOf(player).size()) {
          pattern:
          {
            // A card that matches exactly is not also counted as a loose match.
            if (getCardsOf(player).getEntry(j).canMatch(cards.getGroupAt(k), false)) { exact++;
              if (stop == 0) break pattern; }
            if (getCardsOf(player).getEntry(j).canMatch(cards.getGroupAt(k), true)) {
              loose++;
            }
          }
          j++;if (stop != 0) {
            break;
          }
        }
        // Example: exact 2, loose 0 gives 1; exact 2, loose 1 gives 2.
        if ((exact == 2) && (count != 2)) {
          count = 1;
        }
        if ((exact == 3) || ((exact == 2) && (loose > 0))) {
          count = 2;
        }
      }
      k++;if (stop != 0) {
        break;
      }
    }
    return count;
  }
  
  /**
   * True once some group held by this piece has at least two exact matches in the owner's view.
   */
  boolean hasEnoughCards(CardStack cards) {
    boolean result = false;
    int guard = Constants.guard;
    BattlePanel player = cards.getOwner();
    
    int stop = guard;
    int k = 1; while ((k <= cards.size()) && (!result)) {
      if (cards.getGroupAt(k).isHeldBy(this)) {
        int count = 0;
        for (int j = 1; j <= getCardsOf(player).size(); j++) {
          if (getCardsOf(player).getEntry(j).canMatch(cards.getGroupAt(k), false))
            count++;
          if (stop != 0) {
            break;
          }
        }
        if (count >= 2) result = true;
      }
      k++;if (stop != 0) {
        break;
      }
    }
    return result;
  }
  
  boolean isCreatureSpell() {
    return
    
      (isInRegionNamed(decodeString(12803, 31274))) || (isInRegionNamed(decodeString(12876, 22858))) || (isInRegionNamed(decodeString(12921, 10929))) || (isInRegionNamed(decodeString(12806, 12702)));
  }
  
  /**
   * Only unenhanced pieces qualify; the controlling side also needs no armed or support slots, no
   * enhanced cards and no region-based attack allowance.
   */
  boolean canAttackNow() {
    boolean result = false;
    if (!isEnhanced()) {
      if (
        (getController() == game.getHumanPlayer()) && (!isArmedAll()) && 
        (!hasEnhancedFor(game.getHumanPlayer())) && 
        (!isAllowedAttack(game.getHumanPlayer()))) {
        result = true;
      }
      if (
        (getController() == game.getAiPlayer()) && (!isSupportAll()) && 
        (!hasEnhancedFor(game.getAiPlayer())) && 
        (!isAllowedAttack(game.getAiPlayer()))) {
        result = true;
      }
    }
    return result;
  }
  
  /**
   * Needs counters plus one of two pairings: enhanced and controlled by the report target, or
   * unenhanced and controlled by someone else; side rules like canAttackNow follow.
   */
  boolean canBlockNow() {
    boolean result = false;
    if (
    
      (hasCounters()) && (
      ((isEnhanced()) && (getController() == reportTarget)) || (
      (!isEnhanced()) && (getController() != reportTarget)))) {
      if (
        (getController() == game.getHumanPlayer()) && (!isArmedAll()) && (!hasEnhancedFor(game.getHumanPlayer())))
        result = true;
      if (
        (getController() == game.getAiPlayer()) && (!isSupportAll()) && (!hasEnhancedFor(game.getAiPlayer())))
        result = true;
    }
    return result;
  }
  
  /**
   * True for a non-active piece with an inactive card on it. With one option on and empty text the
   * phase decides: one fixed phase gives true, any other false.
   */
  boolean isRecentlyCast() {
    int guard = Constants.guard;
    boolean result = false;
    int stop = guard;
    if ((this != game.getActivePiece()) && (attachments.hasInactiveOn(this))) {
      // Without the option, or with text set, the result stays true.
      if ((game.hasOption(decodeString(12881, 19769))) && (text.equals("")))
      {
        if (game.getPhase().equals(decodeString(12889, 15162))) { result = true;
          if (stop == 0) return result; }
        result = false;
        if (stop == 0) return result;
      }
      result = true;
    }
    return result;
  }
  
  /**
   * Returns the controller only when it differs from the owner, otherwise null.
   */
  BattlePanel getPendingOwnerOrNull() { BattlePanel player = null;
    if (currentOwner != getController()) player = getController();
    return player;
  }
  
  boolean isTargetSpell() {
    return
    
      (isInRegionNamed(decodeString(12867, -14145))) || (isInRegionNamed(decodeString(12840, 32453))) || (isInRegionNamed(decodeString(12818, -19637))) || (isInRegionNamed(decodeString(12923, 19138)));
  }
  
  /**
   * Starts from whether a colour code is set, then two named pieces override that answer based on
   * who controls other named pieces; findPiece must find them.
   */
  boolean hasPlayableCost() {
    int guard = Constants.guard;
    boolean result = colorCode != ' ';
    if (name.equals(decodeString(12845, 31400))) {
      if ((getController() == game.getHumanPlayer()) && 
        (game.findPiece(decodeString(13052, -6617)).getController() == game.getHumanPlayer()))
      {
        result = true; if (guard != 0) result = false;
      } else {
        result = false;
      }
    }
    // This override can only turn the result off.
    if (
      (name.equals(decodeString(12918, -3836))) && 
      (game.findPiece(decodeString(12811, -10144)).getController() == game.getAiPlayer()) && 
      (game.findPiece(decodeString(12909, 29335)).getController() == game.getAiPlayer()))
      result = false;
    return result;
  }
  
  /**
   * True when a playable colour equals the code, or for one named human-controlled piece under two
   * code-specific board conditions.
   */
  boolean matchesColor(char code) {
    int guard = Constants.guard;
    boolean result = false;
    int stop = guard;
    if ((hasPlayableCost()) && (colorCode == code)) {
      result = true;
      if (stop == 0) return result; }
    if (
      (name.equals(decodeString(13048, 14285))) && (getController() == game.getHumanPlayer()))
    {
      if ((code == 'a') && (game.getBoard().hasPieceOf(game.getHumanPlayer()))) result = true;
      if (
        (code == 'b') && (
        (game.findPiece(decodeString(13032, -13064)).getController() == game.getHumanPlayer()))) {
        result = true;
      }
    }
    return result;
  }
  
  void setPower(int power) { this.power = power; }
  
  boolean isCommander() {
    return this instanceof Commander;
  }
  
  /**
   * Returns 99 unless the player has enhanced cards here. Otherwise it counts marked regions of
   * pending cards, adjusts the count by the cards' links, and applies named-card and option
   * overrides.
   */
  int computeCost(BattlePanel player) {
    int guard = Constants.guard;
    int min = 99;
    int stop = guard;
    if (hasEnhancedFor(player)) {
      // Works on a copy, so removing the timed card below leaves the real attachments untouched.
      CardStack cards = attachments.copy();
      
      boolean found = false;
      // Only the first TimedCard is dropped; setting found ends the loop, so the k-- never leads
      // to a skipped entry.
      for (int k = 1; (k <= cards.size()) && (!found); k++) {
        if ((cards.getEntry(k) instanceof TimedCard)) {
          found = true;
          cards.removeAt(k--);
        }
        if (stop != 0) {
          break;
        }
      }
      // Region marks are shared game state, so they are cleared before marking and again after
      // use.
      game.getRegionList().clearMarks();
      int j = 1;
      while (j <= cards.size())
      {
        // Pending cards with either of two keywords mark one fixed region in place of their own.
        if (cards.getEntry(j).isPending()) {
          if ((cards.getEntry(j).hasKeyword(decodeString(12821, 19966))) || 
            (cards.getEntry(j).hasKeyword(decodeString(13042, -10784)))) {
            game.getRegionList().mark(game.findRegion(decodeString(12879, -28045)));
            if (stop != 0) {
              game.getRegionList().mark(cards.getEntry(j).getRegion());
            }
          } else {
            game.getRegionList().mark(cards.getEntry(j).getRegion());
          }
        }
        j++;
        if (stop != 0) {
          break;
        }
      }
      // Example: pending cards in 2 distinct regions give 2; with no marks the floor of 1 applies.
      min = Math.max(1, game.getRegionList().markedCount());
      linkCheck:
      {
        // One link touching a marked region lowers the result by 1. Example: 2 marked, link
        // touches one gives 1.
        if (cards.distinctCount() == 1) {
          Link link = cards.getLink(1);
          
          if ((game.getRegionList().isMarked(link.getFirstRegion())) || 
            (game.getRegionList().isMarked(link.getSecondRegion())))
            min--;
        }
        else if (cards.distinctCount() == 2) {
          // Two links sharing a marked region lower it by 2; otherwise each link touching a marked
          // region lowers it by 1. Example: 3 marked with a shared marked region gives 1.
          Link firstLink = cards.getLink(1);
          Link secondLink = cards.getLink(2);
          
          Region region = firstLink.sharedRegion(secondLink);
          if ((region != null) && (game.getRegionList().isMarked(region)))
          {
            min -= 2;
          } else {
            if ((game.getRegionList().isMarked(firstLink.getFirstRegion())) || 
              (game.getRegionList().isMarked(firstLink.getSecondRegion()))) {
              min--;
            }
            if ((game.getRegionList().isMarked(secondLink.getFirstRegion())) || 
              (game.getRegionList().isMarked(secondLink.getSecondRegion()))) {
              min--;
              if (stop != 0) min -= 2;
            }
          }
        } else if (cards.distinctCount() == 3) {
          // Three links replace the count: 3 when no pair shares a region, 2 when only some pairs
          // share, and 1 when links 1 and 3 share the region links 1 and 2 share.
          Link firstLink = cards.getLink(1);
          Link secondLink = cards.getLink(2);
          Link thirdLink = cards.getLink(3);
          
          Region region = firstLink.sharedRegion(secondLink);
          if (region == null)
          {
            if ((firstLink.sharedRegion(thirdLink) == null) && (secondLink.sharedRegion(thirdLink) == null))
            { min = 3; if (stop == 0) break linkCheck;
            }
            min = 2; if (stop == 0) break linkCheck; }
          if (firstLink.sharedRegion(thirdLink) == region) { min = 1;
            if (stop != 0) min = 2;
          } else {
            min = 2;
          }
        }
      }
      
      game.getRegionList().clearMarks();
      // Named cards near an AI player force the result to 1.
      if (
        (player == game.getAiPlayer()) && (
        (hasNamedCard(decodeString(13033, 20035))) || (hasNamedCard(decodeString(12904, -2385))))) {
        min = 1;
      }
      // The human override also needs the named card's piece to sit in one fixed region;
      // getCardByName must find it.
      if (
        (player == game.getHumanPlayer()) && (hasNamedCard(decodeString(12827, 24017))) && 
        (player.getCardByName(decodeString(12902, -27846)).getPiece().isInRegionNamed(decodeString(12843, -13540))))
      {
        min = 1;
      }
      // An option with either region keyword adds 1, and a usable card adds another 1 on top.
      if (
        (game.hasOption(decodeString(13038, 14551))) && 
        ((attachments.hasKeyword(decodeString(12879, -28045))) || 
        (attachments.hasKeyword(decodeString(12821, 19966))))) {
        min++;
      }
      if (hasUsable(player)) {
        min++;
      }
      return min;
    }
    return min;
  }
  
  /**
   * Decides whether this piece accepts the card at slot position code. AI cards have their own
   * slot rules, and several keyword and type routes below apply to either side.
   */
  boolean canAcceptOne(Card2 card, char code)
  {
    int guard = Constants.guard;
    boolean result = false;
    int stop = guard;
    aiSide:
    {
      // For AI cards at position 'l' the support-lane test alone decides this block; the
      // per-letter checks below it are skipped.
      if (card.getOwner() == game.getAiPlayer()) {
        if (code == 'l') {
          if (!isSupportLane()) break aiSide;
          result = true;
          if (stop == 0) break aiSide; }
        if ((hasManaSlotFor('g', code)) || 
          (hasManaSlotFor('E', code)) || 
          (hasManaSlotFor('s', code)) || 
          (hasManaSlotFor('t', code))) {
          result = true;
          if (stop == 0) break aiSide; }
        // Position 'r' additionally accepts AI cards on a 'c' or 'm' slot.
        if ((code == 'r') && (
          (hasManaSlotFor('c', 'r')) || 
          (hasManaSlotFor('m', 'r'))))
          result = true;
      }
    }
    // Three keywords pass on an 'r' slot at the position.
    if (
      (card.hasKeyword(decodeString(12846, -17592))) || 
      (card.hasKeyword(decodeString(12905, 20566))) || 
      (card.hasKeyword(decodeString(13044, -17328))))
    {
      if (hasManaSlotFor('r', code)) {
        result = true;
      }
    }
    if ((card.hasKeyword(decodeString(12905, 20566))) && 
      (hasManaSlotFor('a', code))) {
      result = true;
    }
    // Costly cards, three keywords, SpellCard and AbilityCard pass on a 'b', 'k' or 'a' slot.
    if (
      ((card.isCostly()) || 
      (card.hasKeyword(decodeString(12843, -13540))) || 
      (card.hasKeyword(decodeString(13039, 7944))) || 
      (card.hasKeyword(decodeString(12905, 20566))) || 
      (card instanceof SpellCard)) || ((card instanceof AbilityCard)))
    {
      if ((hasManaSlotFor('b', code)) || 
        (hasManaSlotFor('k', code)) || 
        (hasManaSlotFor('a', code)))
        result = true;
    }
    // Human cards at position 'l' pass on any armed lane slot.
    if (
      (card.getOwner() == game.getHumanPlayer()) && (code == 'l')) {
      if (isArmedLane()) {
        result = true;
      }
    }
    // Spell cards and UnitCard instances pass on an 'm' slot.
    if ((card.isSpellCard()) || ((card instanceof UnitCard)))
    {
      if (hasManaSlotFor('m', code)) {
        result = true;
      }
    }
    return result;
  }
  
  /**
   * Looks up by the card's controller field and removes only when that view contains the card.
   */
  void removeFrom(Card2 card) {
    if (getCardsOf(card.controller).positionOf(card) != 0) removeCard(card);
  }
  
  /**
   * Removes from the owner's view; if the other side holds this piece that view is a throwaway
   * stack, so nothing changes here.
   */
  void removeCard(Card2 card) {
    getCardsOf(card.getOwner()).removeEntry(card);
  }
  
  /**
   * Also detaches the card and clears its holder, unlike removeCard.
   */
  void discardCard(Card2 card)
  {
    removeCard(card);
    card.attachTo(null);
    card.setHolder(null);
  }
  
  /**
   * Returns null without changes when findCard finds no match; otherwise the last match is removed
   * and returned.
   */
  Card2 takeCard(String regionName, String type) {
    Card2 card = findCard(regionName, type);
    if (card != null) {
      removeCard(card);
    }
    return card;
  }
  
  /**
   * For each seat, walks the cards from last to first. Unenhanced cards may request a refresh,
   * then are reported and given a holder piece whose name is the owner's unit name plus one of two
   * suffixes.
   */
  void checkTriggers() {
    int guard = Constants.guard;
    int k = 1;
    int stop = guard;
    while (k <= 2) {
      CardStack cards = getCardsOf(game.getSeat(k));
      int pos = cards.size();
      while (pos >= 1) {
        trigger:
        {
          if (!cards.getEntry(pos).isEnhanced())
          {
            // A refresh is requested for pending cards that are costly or carry the keyword,
            // unless this piece matches isBlockedTrigger.
            if (
              (cards.getEntry(pos).isPending()) && 
              ((cards.getEntry(pos).isCostly()) || (cards.getEntry(pos).hasKeyword(decodeString(12846, -17592)))) && 
              (!isBlockedTrigger()))
              game.requestRefresh(true);
            // Ready or stale cards get the first message and suffix; other unenhanced cards get
            // the second.
            if (
              (cards.getEntry(pos).isReady()) || (cards.getEntry(pos).isStale())) {
              game.showLine(decodeString(12848, -12586) + cards.getEntry(pos).getName() + decodeString(13035, 21181) + getName() + decodeString(12826, -24646));
              
              cards.getEntry(pos).setHolder(game.findPiece(cards.getEntry(pos).getOwner().getUnitName() + decodeString(13054, 18690)));
              if (stop == 0) break trigger;
            }
            game.showLine(decodeString(12907, -28669) + cards.getEntry(pos).getName() + decodeString(12915, -9747) + getName() + decodeString(12816, 15301));
            
            cards.getEntry(pos).setHolder(game.findPiece(cards.getEntry(pos).getOwner().getUnitName() + decodeString(12852, -19737)));
          }
        }
        pos--;if (stop != 0) {
          break;
        }
      }
      k++;if (stop != 0) {
        return;
      }
    }
  }
  
  /**
   * Picks the attached card that serves the given card: none gives null, one is taken directly,
   * several are marked for the card's owner to choose from. The card is then linked to the result.
   */
  Card2 pickCard(Card2 card)
  {
    int guard = Constants.guard;
    
    Card2 found = null;
    
    CardStack cards = getMatchesFor(card);
    int stop = guard;
    choose:
    {
      // Candidates come from getMatchesFor, which already holds no two cards that sameAs reports
      // as equal.
      if (cards.size() == 0) {
        found = null;
        if (stop == 0) break choose; }
      if (cards.size() != 1)
      {
        attachments.clearMarks();
        int k = 1;
        while (k <= cards.size()) {
          int j = 1;
          while (j <= attachments.size()) {
            if (cards.getEntry(k).sameAs(attachments.getEntry(j)))
              attachments.mark(j);
            j++;
            if (stop != 0) {
              break;
            }
          }
          k++;
          if (stop != 0) {
            break;
          }
        }
        attachments.chooseMarked(1, decodeString(12830, 6656) + card.getName(), card.getOwner(), false);
        
        // Under automatic input the choice is not read, so found stays null and the card is linked
        // to null.
        if (!game.isAutoInput()) { found = attachments.getLastCard();
        }
      } else {
        found = cards.getEntry(1);
      }
    }
    // The link is set even when found is null; the number is copied only to a real result.
    card.linkTo(found);
    if (found != null) found.setNumber(card.getNumber());
    return found;
  }
  
  /**
   * Every attached card is cast to CardTemplateC, so any other card type here throws
   * ClassCastException.
   */
  boolean isBlockedBy(Card2 card) {
    int guard = Constants.guard;
    boolean result = false;
    int stop = guard;
    for (int k = 1; k <= attachmentSize(); k++) {
      if (((CardTemplateC)getCardAt(k)).appliesTo(card, false)) {
        result = true;
      }
      if (stop != 0) {
        break;
      }
    }
    return result;
  }
  
  /**
   * Collects attached templates that apply to the card, trying the strict test (true) first and
   * the relaxed one only if the strict pass found nothing.
   */
  CardStack getMatchesFor(Card2 card) {
    int guard = Constants.guard;
    CardStack cards = new CardStack(game);
    int stop = guard;
    for (int k = 1; (k <= 2) && (cards.size() == 0); k++) {
      for (int j = 1; j <= attachmentSize(); j++) {
        if (((CardTemplateC)getCardAt(j)).appliesTo(card, k == 1))
        {
          // Skips candidates sameAs an already collected card, so duplicates collapse to one
          // entry.
          boolean add = true;
          for (int m = 1; m <= cards.size(); m++) {
            if (cards.getEntry(m).sameAs(getCardAt(j)))
              add = false;
            if (stop != 0) {
              break;
            }
          }
          if (add) { cards.addSorted(getCardAt(j));
          }
        }
        if (stop != 0) {
          break;
        }
      }
      if (stop != 0) {
        break;
      }
    }
    return cards;
  }
  
  /**
   * Same marker test that getLabel uses to keep the plain name.
   */
  boolean hasKindKeyword() { return name.indexOf(decodeString(12862, 9424)) >= 0; }
  
  void restoreOrder()
  {
    attackOrder = previousAttackOrder;
  }
  
  /**
   * Announces the piece, then while isRecentlyCast holds, has the opponent of the attachments'
   * owner choose an inactive card, which is then activated.
   */
  void showCastMessage() { int guard = Constants.guard;
    game.showLine(decodeString(12899, 109) + name + "");
    int stop = guard;
    while (isRecentlyCast()) {
      BattlePanel player = game.getOpponent(attachments.getOwner());
      attachments.markInactive();
      attachments.chooseMarked(1, decodeString(12817, -13243) + getName(), player, false);
      attachments.getLastCard().activate();
      if (stop != 0) break;
    }
  }
  
  /**
   * True for primary cards or a side that has a bonus here; otherwise a neighbour must qualify
   * through targeting, a blocking border, slot acceptance and the Commander control rule.
   */
  boolean canTarget(Card2 card) {
    int guard = Constants.guard;
    boolean result = false;
    int stop = guard;
    if ((card.isPrimary()) || (hasBonusOwner(card.getOwner()))) {
      result = true;
      if (stop == 0) return result; }
    for (int k = 1; k <= getBorderCount(); k++) {
      Piece other = getPieceAt(k);
      // The border test is negated: a neighbour counts only when the border between does not allow
      // the card.
      if (
        ((card.isTargetOf(other)) || (card.hasKeyword(decodeString(12858, 7473)))) && 
        (!game.getBoard().getBorderBetween(this, other).allows(card, this)) && 
        (other.canAcceptOne(card, 'l')) && 
        ((!(other instanceof Commander)) || (getController() == card.getOwner())))
        result = true;
      if (stop != 0) {
        break;
      }
    }
    return result;
  }
  
  /**
   * Checks the card's whole stack, not just the card.
   */
  boolean isCardOwned(Card2 card)
  {
    return isAllowedBy(game.getStackOf(card));
  }
  
  /**
   * False when this piece holds the other side's cards or when merging the given stack with the
   * attachments mixes sides here.
   */
  boolean isAllowedBy(CardStack cards) {
    int guard = Constants.guard;
    boolean result = true;
    int stop = guard;
    if ((attachments.size() > 0) && (attachments.getOwner() != cards.getOwner()))
    {
      result = false;
      if (stop == 0) return result; }
    if (game.merge(cards, attachments).mixesSides(this)) {
      result = false;
    }
    return result;
  }
  
  /**
   * Stores the text. An empty value logs a turn-end line and refreshes the view; every attached
   * card is then marked.
   */
  void setTextValue(String s) {
    int guard = Constants.guard;
    text = s;
    int stop = guard;
    announce:
    {
      if (s.equals("")) {
        game.logTurnEnd(game.getCurrentPlayer(), name + decodeString(13051, -25695));
        
        game.getView().refresh();
        if (stop == 0) break announce; }
      if (s.equals("")) {
        game.logTurnEnd(game.getCurrentPlayer(), name + decodeString(12807, -6630));
        game.getView().refresh();
      }
    }
    for (int k = 1; k <= attachments.size(); k++) {
      attachments.getEntry(k).setMarked(true);
      if (stop != 0) {
        break;
      }
    }
  }
  
  /**
   * Creates the slot on first use and then sets one flag: 'f' fresh, 'l' locked, 'r' reserved, any
   * other code drained. Flags from earlier calls stay set.
   */
  void addManaSlot(char code, char where) {
    int guard = Constants.guard;
    ManaSlot slot = getManaSlot(code);
    int stop = guard;
    if (slot == null) {
      slot = new ManaSlot(game, this, code);
      manaPool.add(slot);
    }
    if (where == 'f') { slot.setFresh(true);
      if (stop == 0) return;
    }
    if (where == 'l') { slot.setLocked(true);
      if (stop == 0) return;
    }
    if (where == 'r') { slot.setReserved(true);
      if (stop == 0) return;
    }
    slot.setDrained(true);
  }
  
  /**
   * A piece with no points gains one point and cannot attack, so unblockable pieces carry a score.
   */
  void makeUnblockable()
  {
    unblockable = true;
    if (pointValue == 0) { cantAttack = true;
      pointValue = 1;
    }
    game.showLine(decodeString(12841, -10637) + name + decodeString(12925, -16500));
  }
  
  /**
   * True for minor kinds outside one fixed region during the discard phase, or for kinds 'd' and
   * 's' during the end phase.
   */
  boolean isDiscardable() {
    return (game.isDiscardPhase()) && (isMinorKind()) && (!isInRegionNamed(decodeString(13036, -2940))) || 
      (game.isEndPhase()) && (
      (isDiscardKind()) || 
      (isSpellKind()));
  }
  
  /**
   * Lowest stack cost among eligible cards in the player's view; 99 when none are eligible.
   */
  int minSlotValue(BattlePanel player) {
    int guard = Constants.guard;
    int min = 99;
    int stop = guard;
    for (int k = 1; k <= getCardsOf(player).size(); k++) {
      if (getCardsOf(player).getEntry(k).isEligible())
        min = Math.min(min, game.getStackOf(getCardsOf(player).getEntry(k)).getCost());
      if (stop != 0) {
        break;
      }
    }
    return min;
  }
  
  /**
   * Central view lookup: returns the real attachments when they are empty or include the player,
   * and a fresh empty stack otherwise. Changes made through a fresh stack do not touch this piece.
   */
  CardStack getCardsOf(BattlePanel player) {
    // For null the attachments are returned only when they report containing a null owner.
    if (player == null)
    {
      if (attachments.containsOwner(player)) return attachments;
      return new CardStack(game);
    }
    // An empty attachments stack counts as belonging to whoever asks.
    if ((!attachments.containsOwner(player)) && (attachments.size() != 0)) return new CardStack(game);
    return attachments;
  }
  
  int getBasePriority() { return 3; }
  
  /**
   * Clears text, sickness and hexproof and drops the combat state, then saves order, owner and
   * controller for later restores and snapshots each attached card.
   */
  void snapshotState() {
    text = "";
    sick = false;
    hexproof = false;
    previousAttackOrder = attackOrder;
    previousOwner = currentOwner;
    combatState = null;
    previousController = getController();
    snapshotAttachments();
  }
  
  void snapshotAttachments() {
    int guard = Constants.guard;
    for (int k = 1; k <= attachments.size(); k++) {
      attachments.getEntry(k).snapshotState();
      if (guard != 0) {
        break;
      }
    }
  }
  
  void setOwnerToOpponent() { currentOwner = game.getOpponent(currentOwner); }
  
  /**
   * Lane instances are restricted whatever the flag; other pieces of kinds 'f', 'd', 'm' or 's'
   * are restricted when the flag is false.
   */
  boolean isRestrictedKind(boolean flag) {
    boolean result = false;
    
    if ((this instanceof Lane)) result = true;
    if ((!flag) && 
      (
      (isSorcery()) || (isDiscardKind()) || (isMinorKind()) || 
      (isSpellKind()))) {
      result = true;
    }
    return result;
  }
  
  /**
   * An empty stack gives true; one card failing cardMatches makes it false.
   */
  boolean allCardsMatch(CardStack cards, char code) {
    boolean result = true;
    int guard = Constants.guard;
    for (int k = 1; k <= cards.size(); k++) {
      if (!cardMatches(cards.getEntry(k), code))
        result = false;
      if (guard != 0) {
        break;
      }
    }
    return result;
  }
  
  /**
   * Accepts through slot rules or through matchesFilter.
   */
  boolean cardMatches(Card2 card, char code) {
    return canAcceptOne(card, code) || matchesFilter(card);
  }
  
  /**
   * The AI favours 'g', 's', 't', 'c', 'e' and 'E' cost colours; any other side favours 'r', 'a',
   * 'b', 'm' and 'k'.
   */
  boolean isFavoredFor(BattlePanel player) { if (player == game.getAiPlayer()) {
      return
      
        (costColor == 'g') || (costColor == 's') || (costColor == 't') || (costColor == 'c') || (costColor == 'e') || (costColor == 'E');
    }
    return
      (costColor == 'r') || (costColor == 'a') || (costColor == 'b') || (costColor == 'm') || (costColor == 'k');
  }
  
  ManaSlot getManaSlot(int i) {
    return (ManaSlot)manaPool.get(i);
  }
  
  /**
   * Does not stop early, so with two slots of one colour the later one is returned; null when none
   * match.
   */
  ManaSlot getManaSlot(char code) {
    int guard = Constants.guard;
    
    ManaSlot slot = null;
    
    int stop = guard;for (int k = 1; k <= manaPool.size(); k++) {
      if (getManaSlot(k).getColor() == code) {
        slot = getManaSlot(k);
      }
      if (stop != 0) {
        break;
      }
    }
    return slot;
  }
  
  /**
   * True only when a slot for the colour exists and has the position flag set.
   */
  boolean hasManaSlotFor(char code, char where) {
    boolean result = false;
    if ((getManaSlot(code) != null) && (getManaSlot(code).hasSlotFlag(where))) {
      result = true;
    }
    return result;
  }
  
  boolean isSpellKind() { return kind == 's'; }
  
  boolean isSpecialKeyword()
  {
    return (
      (name.equals(decodeString(12813, -21508))) || (name.equals(decodeString(12820, 30965))) || (name.equals(decodeString(12922, -9400))));
  }
  
  /**
   * Logs the event and moves the score directly: the AI gains points and an enchanted unit, while
   * any other side loses them.
   */
  void describeCast(BattlePanel player) {
    int guard = Constants.guard;
    if (player == game.getAiPlayer()) {
      game.logLine(player.getUnitName() + decodeString(12819, 1785) + name);
      if (pointValue > 0) game.adjustPoints(pointValue);
      if (!isEnchanted) return;
      game.adjustUnits(1);
      if (guard == 0) return;
    }
    game.logLine(player.getUnitName() + decodeString(12878, 26810) + name);
    if (pointValue > 0) game.adjustPoints(-pointValue);
    if (isEnchanted) game.adjustUnits(-1);
  }
  
  /**
   * Opens a board scan, lets checkBlockers add pieces, reads the count before closing, and returns
   * it.
   */
  int countCombatSteps()
  {
    game.getBoard().beginScan();
    checkBlockers();
    int count = game.getBoard().getScanCount();
    game.getBoard().endScan();
    return count;
  }
  
  int attachmentCount() { return attachments.size(); }
  
  /**
   * During a blocking attack on this piece the value reads 1 regardless of damageCount. Example:
   * damageCount 2 while blocked gives 1.
   */
  int getCounterValue() {
    int damage = damageCount;
    if ((game.getAttack() != null) && (game.getAttack().getBlockedPiece() == this) && 
      (game.getAttack().isBlocking())) {
      damage = 1;
    }
    return damage;
  }
  
  boolean hasCostColor() { return costColorAlt != ' '; }
  
  Piece getSelf() {
    return this;
  }
  
  /**
   * Puts back the snapshot owner. With scoring on and control matching ownership after the swap,
   * leaving the human gains points and units, and leaving the AI loses them.
   */
  void restoreOwner(boolean adjustScore) {
    int guard = Constants.guard;
    BattlePanel player = currentOwner;
    currentOwner = previousOwner;
    int stop = guard;
    if ((!isControllerChanged()) && (adjustScore))
    {
      if (player == game.getHumanPlayer()) {
        if (pointValue > 0) game.addPoints(pointValue, false);
        if (!isEnchanted) return;
        game.addUnits(1, false, false, false, null);
        if (stop == 0) return;
      }
      // For an enchanted piece leaving the AI, any stored combat state is cancelled before the
      // unit is removed.
      if (player == game.getAiPlayer()) {
        if (pointValue > 0) game.addPoints(-pointValue, false);
        if (isEnchanted) {
          if (combatState != null) combatState.cancel();
          game.addUnits(-1, false, false, false, null);
        }
      }
    }
  }
  
  /**
   * Unlike recordReport this has no cap, so repeated calls can push damageCount past 2.
   */
  void addReport(BattlePanel target) { reportTarget = target;
    damageCount += 1;
  }
  
  Card2 getCardAt(int i) { return attachments.getEntry(i); }
  
  Card2 getCardAtIn(BattlePanel player, int i) {
    return getCardsOf(player).getEntry(i); }
  
  BattlePanel getLastPlayer() { return attachments.getLastOwner(); }
  
  int attachmentSize()
  {
    return attachments.size();
  }
  
  int sizeFor(BattlePanel player) { return getCardsOf(player).size(); }
  
  void clearAttachments()
  {
    attachments.clear();
  }
  
  /**
   * An empty stack gives true; a single card that cannot attach makes it false.
   */
  boolean allCardsAvailable(CardStack cards) {
    int guard = Constants.guard;
    boolean result = true;
    int stop = guard;
    for (int k = 1; k <= cards.size(); k++) {
      if (!canAttachCard(cards.getEntry(k))) result = false;
      if (stop != 0) {
        break;
      }
    }
    return result;
  }
  
  /**
   * Needs a playable cost, the card targeting this piece, and attachments that are empty or owned
   * by the card's owner; then control or a human zone on an overwhelmed piece decides.
   */
  boolean canAttachCard(Card2 card) {
    int guard = Constants.guard;
    boolean result = false;
    int stop = guard;
    if ((hasPlayableCost()) && 
    
      (card.isTargetOf(this)) && ((attachments.getOwner() == card.getOwner()) || (attachmentsEmpty())))
    {
      if (getController() == card.getOwner()) {
        result = true;
        if (stop == 0) return result; }
      // The human route needs this piece to be the owner piece of the human zone and to be
      // overwhelmed.
      if ((card.getOwner() == game.getHumanPlayer()) && 
        (game.getHumanPlayer().getZone().getOwnerPiece() == this) && 
        (isOverwhelmed()))
        result = true;
    }
    return result;
  }
  
  boolean attachmentsEmpty()
  {
    return attachments.size() == 0;
  }
  
  /**
   * Neutral means no stored owner, even when cards are present.
   */
  boolean isNeutral() { return currentOwner == null; }
  
  /**
   * Neutral pieces go through getCardsOf's null branch.
   */
  boolean isGarrisoned() { return hasCardsOf(currentOwner); }
  
  void setBoosted(boolean boosted) { hasEnterEffect = boosted; }
  
  Piece getGuard() { return isEnhanced() ? this : null; }
  
  /**
   * The controller faces no power; any other side faces the effective power.
   */
  int getPowerFor(BattlePanel player) { return (player == getController()) ? 0 : getEffectivePower(); }
  
  /**
   * Hiding always clears the preview, whatever card is passed.
   */
  void setPreview(Card2 card, boolean shown) { preview = shown ? card : null; }
  
  /**
   * Lane lookup is based only on the colour code.
   */
  Lane getLane() { return game.laneFor(colorCode); }
  
  /**
   * Marks the player's cards whose energy cost fits within the given points; earlier marks are
   * cleared first.
   */
  void prepareMove(BattlePanel player, int points) {
    getCardsOf(player).clearMarks();
    for (int k = 1; k <= getCardsOf(player).size(); k++) {
      if (getCardsOf(player).getEntry(k).getEnergyCost() <= points) getCardsOf(player).mark(k);
    }
  }
  
  /**
   * Checked against the controller, so an unowned piece is tested for a null player.
   */
  boolean isSafe() { return !isNextToEnemyOf(getController()); }
  
  boolean isAlliedWith(BattlePanel player) { return (region != null) && (region.getOwner() == player); }
  
  boolean occupies(Piece location) { return location == this; }
  
  /**
   * Requires cards of the player here and any order mark other than a blank.
   */
  boolean needsSupply(BattlePanel player) { return hasCardsOf(player) && (attackOrder != ' '); }
  
  /**
   * Takes an int and keeps its low 16 bits as the order character.
   */
  void restore(int order) { attackOrder = (char)order; }
  
  void updateState() { attachments.markAll(); }
  
  boolean isSharedWith(BattlePanel player) { return (getEffectiveOwner() == player) || isAlliedWith(player); }
  
  boolean canReveal() { return !isAlliedWith(game.getCurrentPlayer()); }
  
  /**
   * Opponent cards here or next door stop the player.
   */
  boolean stopsMovementOf(BattlePanel player) { return hasCardsOf(game.getOpponent(player)) || isNextToEnemyOf(player); }
  
  boolean causesStall() { return isNextToEnemyOf(game.getCurrentPlayer()); }
  
  /**
   * An overwhelmed piece resolves a hold roll; any other piece rolls for a report.
   */
  void announceAttack() { if (isOverwhelmed()) resolveRoll(); else rollForReport(); }
  
  /**
   * Removes each card from its owner's view here; cards are not attached elsewhere by this call.
   */
  void startMove(CardStack cards) {
    for (int k = 1; k <= cards.size(); k++) removeCard(cards.getEntry(k));
  }
  
  @Override
  public String describe()
  {
    return getLabel();
  }
  
  /**
   * Returns text for an id, decoding it once and caching the result; the seed supplies the
   * starting keys.
   */
  private static String decodeString(int id, int seed) {
    // Example: id 12849 XOR 0x327D gives 76, the table slot.
    int index = (id ^ 0x327D) & 0xFFFF;
    // A missing or empty entry returns an empty string and nothing is cached.
    if ((encodedStrings[index] == null) || (encodedStrings[index].length() == 0)) return "";
    if (decodedStrings[index] == null)
    {
      char[] chars = encodedStrings[index].toCharArray();
      int key;
      // The first character's low byte picks a key from a 256-entry table.
      switch (chars[0] & 0xFF) {
      case 0: 
        key = 5;
        break;
      case 1: 
        key = 168;
        break;
      case 2: 
        key = 251;
        break;
      case 3: 
        key = 235;
        break;
      case 4: 
        key = 201;
        break;
      case 5: 
        key = 103;
        break;
      case 6: 
        key = 169;
        break;
      case 7: 
        key = 183;
        break;
      case 8: 
        key = 122;
        break;
      case 9: 
        key = 148;
        break;
      case 10: 
        key = 234;
        break;
      case 11: 
        key = 17;
        break;
      case 12: 
        key = 11;
        break;
      case 13: 
        key = 232;
        break;
      case 14: 
        key = 170;
        break;
      case 15: 
        key = 29;
        break;
      case 16: 
        key = 1;
        break;
      case 17: 
        key = 37;
        break;
      case 18: 
        key = 51;
        break;
      case 19: 
        key = 208;
        break;
      case 20: 
        key = 38;
        break;
      case 21: 
        key = 128;
        break;
      case 22: 
        key = 204;
        break;
      case 23: 
        key = 106;
        break;
      case 24: 
        key = 57;
        break;
      case 25: 
        key = 146;
        break;
      case 26: 
        key = 239;
        break;
      case 27: 
        key = 70;
        break;
      case 28: 
        key = 221;
        break;
      case 29: 
        key = 95;
        break;
      case 30: 
        key = 248;
        break;
      case 31: 
        key = 105;
        break;
      case 32: 
        key = 23;
        break;
      case 33: 
        key = 140;
        break;
      case 34: 
        key = 131;
        break;
      case 35: 
        key = 190;
        break;
      case 36: 
        key = 230;
        break;
      case 37: 
        key = 14;
        break;
      case 38: 
        key = 160;
        break;
      case 39: 
        key = 35;
        break;
      case 40: 
        key = 203;
        break;
      case 41: 
        key = 184;
        break;
      case 42: 
        key = 176;
        break;
      case 43: 
        key = 87;
        break;
      case 44: 
        key = 217;
        break;
      case 45: 
        key = 115;
        break;
      case 46: 
        key = 50;
        break;
      case 47: 
        key = 83;
        break;
      case 48: 
        key = 139;
        break;
      case 49: 
        key = 4;
        break;
      case 50: 
        key = 157;
        break;
      case 51: 
        key = 43;
        break;
      case 52: 
        key = 85;
        break;
      case 53: 
        key = 173;
        break;
      case 54: 
        key = 12;
        break;
      case 55: 
        key = 155;
        break;
      case 56: 
        key = 9;
        break;
      case 57: 
        key = 236;
        break;
      case 58: 
        key = 185;
        break;
      case 59: 
        key = 226;
        break;
      case 60: 
        key = 118;
        break;
      case 61: 
        key = 227;
        break;
      case 62: 
        key = 175;
        break;
      case 63: 
        key = 3;
        break;
      case 64: 
        key = 67;
        break;
      case 65: 
        key = 127;
        break;
      case 66: 
        key = 55;
        break;
      case 67: 
        key = 143;
        break;
      case 68: 
        key = 212;
        break;
      case 69: 
        key = 245;
        break;
      case 70: 
        key = 255;
        break;
      case 71: 
        key = 237;
        break;
      case 72: 
        key = 21;
        break;
      case 73: 
        key = 224;
        break;
      case 74: 
        key = 113;
        break;
      case 75: 
        key = 68;
        break;
      case 76: 
        key = 144;
        break;
      case 77: 
        key = 6;
        break;
      case 78: 
        key = 163;
        break;
      case 79: 
        key = 120;
        break;
      case 80: 
        key = 189;
        break;
      case 81: 
        key = 138;
        break;
      case 82: 
        key = 242;
        break;
      case 83: 
        key = 223;
        break;
      case 84: 
        key = 8;
        break;
      case 85: 
        key = 196;
        break;
      case 86: 
        key = 192;
        break;
      case 87: 
        key = 147;
        break;
      case 88: 
        key = 222;
        break;
      case 89: 
        key = 126;
        break;
      case 90: 
        key = 104;
        break;
      case 91: 
        key = 19;
        break;
      case 92: 
        key = 162;
        break;
      case 93: 
        key = 66;
        break;
      case 94: 
        key = 77;
        break;
      case 95: 
        key = 94;
        break;
      case 96: 
        key = 197;
        break;
      case 97: 
        key = 114;
        break;
      case 98: 
        key = 165;
        break;
      case 99: 
        key = 82;
        break;
      case 100: 
        key = 28;
        break;
      case 101: 
        key = 188;
        break;
      case 102: 
        key = 216;
        break;
      case 103: 
        key = 136;
        break;
      case 104: 
        key = 36;
        break;
      case 105: 
        key = 158;
        break;
      case 106: 
        key = 253;
        break;
      case 107: 
        key = 172;
        break;
      case 108: 
        key = 150;
        break;
      case 109: 
        key = 86;
        break;
      case 110: 
        key = 42;
        break;
      case 111: 
        key = 30;
        break;
      case 112: 
        key = 60;
        break;
      case 113: 
        key = 132;
        break;
      case 114: 
        key = 76;
        break;
      case 115: 
        key = 186;
        break;
      case 116: 
        key = 200;
        break;
      case 117: 
        key = 194;
        break;
      case 118: 
        key = 180;
        break;
      case 119: 
        key = 249;
        break;
      case 120: 
        key = 246;
        break;
      case 121: 
        key = 214;
        break;
      case 122: 
        key = 96;
        break;
      case 123: 
        key = 71;
        break;
      case 124: 
        key = 34;
        break;
      case 125: 
        key = 151;
        break;
      case 126: 
        key = 119;
        break;
      case 127: 
        key = 109;
        break;
      case 128: 
        key = 159;
        break;
      case 129: 
        key = 56;
        break;
      case 130: 
        key = 41;
        break;
      case 131: 
        key = 250;
        break;
      case 132: 
        key = 174;
        break;
      case 133: 
        key = 90;
        break;
      case 134: 
        key = 107;
        break;
      case 135: 
        key = 137;
        break;
      case 136: 
        key = 123;
        break;
      case 137: 
        key = 178;
        break;
      case 138: 
        key = 187;
        break;
      case 139: 
        key = 99;
        break;
      case 140: 
        key = 112;
        break;
      case 141: 
        key = 0;
        break;
      case 142: 
        key = 198;
        break;
      case 143: 
        key = 240;
        break;
      case 144: 
        key = 205;
        break;
      case 145: 
        key = 161;
        break;
      case 146: 
        key = 65;
        break;
      case 147: 
        key = 108;
        break;
      case 148: 
        key = 54;
        break;
      case 149: 
        key = 16;
        break;
      case 150: 
        key = 117;
        break;
      case 151: 
        key = 243;
        break;
      case 152: 
        key = 100;
        break;
      case 153: 
        key = 241;
        break;
      case 154: 
        key = 179;
        break;
      case 155: 
        key = 228;
        break;
      case 156: 
        key = 238;
        break;
      case 157: 
        key = 130;
        break;
      case 158: 
        key = 63;
        break;
      case 159: 
        key = 79;
        break;
      case 160: 
        key = 93;
        break;
      case 161: 
        key = 59;
        break;
      case 162: 
        key = 129;
        break;
      case 163: 
        key = 39;
        break;
      case 164: 
        key = 229;
        break;
      case 165: 
        key = 149;
        break;
      case 166: 
        key = 206;
        break;
      case 167: 
        key = 171;
        break;
      case 168: 
        key = 84;
        break;
      case 169: 
        key = 101;
        break;
      case 170: 
        key = 102;
        break;
      case 171: 
        key = 40;
        break;
      case 172: 
        key = 46;
        break;
      case 173: 
        key = 154;
        break;
      case 174: 
        key = 141;
        break;
      case 175: 
        key = 26;
        break;
      case 176: 
        key = 33;
        break;
      case 177: 
        key = 25;
        break;
      case 178: 
        key = 20;
        break;
      case 179: 
        key = 207;
        break;
      case 180: 
        key = 133;
        break;
      case 181: 
        key = 209;
        break;
      case 182: 
        key = 58;
        break;
      case 183: 
        key = 181;
        break;
      case 184: 
        key = 135;
        break;
      case 185: 
        key = 231;
        break;
      case 186: 
        key = 211;
        break;
      case 187: 
        key = 164;
        break;
      case 188: 
        key = 64;
        break;
      case 189: 
        key = 177;
        break;
      case 190: 
        key = 213;
        break;
      case 191: 
        key = 61;
        break;
      case 192: 
        key = 110;
        break;
      case 193: 
        key = 10;
        break;
      case 194: 
        key = 81;
        break;
      case 195: 
        key = 88;
        break;
      case 196: 
        key = 244;
        break;
      case 197: 
        key = 153;
        break;
      case 198: 
        key = 167;
        break;
      case 199: 
        key = 182;
        break;
      case 200: 
        key = 191;
        break;
      case 201: 
        key = 13;
        break;
      case 202: 
        key = 52;
        break;
      case 203: 
        key = 210;
        break;
      case 204: 
        key = 92;
        break;
      case 205: 
        key = 74;
        break;
      case 206: 
        key = 152;
        break;
      case 207: 
        key = 121;
        break;
      case 208: 
        key = 116;
        break;
      case 209: 
        key = 111;
        break;
      case 210: 
        key = 15;
        break;
      case 211: 
        key = 124;
        break;
      case 212: 
        key = 7;
        break;
      case 213: 
        key = 45;
        break;
      case 214: 
        key = 202;
        break;
      case 215: 
        key = 53;
        break;
      case 216: 
        key = 73;
        break;
      case 217: 
        key = 215;
        break;
      case 218: 
        key = 125;
        break;
      case 219: 
        key = 24;
        break;
      case 220: 
        key = 69;
        break;
      case 221: 
        key = 134;
        break;
      case 222: 
        key = 49;
        break;
      case 223: 
        key = 156;
        break;
      case 224: 
        key = 47;
        break;
      case 225: 
        key = 80;
        break;
      case 226: 
        key = 233;
        break;
      case 227: 
        key = 145;
        break;
      case 228: 
        key = 98;
        break;
      case 229: 
        key = 199;
        break;
      case 230: 
        key = 62;
        break;
      case 231: 
        key = 2;
        break;
      case 232: 
        key = 142;
        break;
      case 233: 
        key = 48;
        break;
      case 234: 
        key = 72;
        break;
      case 235: 
        key = 252;
        break;
      case 236: 
        key = 32;
        break;
      case 237: 
        key = 22;
        break;
      case 238: 
        key = 18;
        break;
      case 239: 
        key = 219;
        break;
      case 240: 
        key = 247;
        break;
      case 241: 
        key = 31;
        break;
      case 242: 
        key = 166;
        break;
      case 243: 
        key = 78;
        break;
      case 244: 
        key = 254;
        break;
      case 245: 
        key = 220;
        break;
      case 246: 
        key = 218;
        break;
      case 247: 
        key = 195;
        break;
      case 248: 
        key = 89;
        break;
      case 249: 
        key = 27;
        break;
      case 250: 
        key = 97;
        break;
      case 251: 
        key = 44;
        break;
      case 252: 
        key = 91;
        break;
      case 253: 
        key = 225;
        break;
      case 254: 
        key = 193;
        break;
      default: 
        key = 75;
      }
      
      int key1 = key;
      
      // Both rolling keys start from one seed byte minus the table key, wrapped into 0 to 255.
      // Example: seed 31274 has low byte 42 and high byte 122, so with key 50, keyA is 248 and
      // keyB is 72.
      int keyA = (seed & 0xFF) - key1;
      if (keyA < 0) {
        keyA += 256;
      }
      int keyB = ((seed & 0xFFFF) >>> 8) - key1;
      if (keyB < 0) {
        keyB += 256;
      }
      for (int k = 0; k < chars.length; k++)
      {
        int parity = k % 2;
        
        int idx = k;
        char ch = chars[idx];
        // Even positions use keyA and odd positions keyB. After each character, its key is rotated
        // right by 3 within 8 bits and XORed with the decoded character.
        if (parity == 0)
        {
          chars[idx] = ((char)(ch ^ keyA));
          keyA = ((keyA >>> 3 | keyA << 5) ^ chars[k]) & 0xFF;
        }
        else
        {
          chars[idx] = ((char)(ch ^ keyB));
          keyB = ((keyB >>> 3 | keyB << 5) ^ chars[k]) & 0xFF;
        }
      }
      // Interning the result shares one String instance with equal literals elsewhere, and later
      // calls read it from the cache.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
