/*
 * Holds full and reduced stats, chosen by the flipped flag, plus the card's place on the map
 * (piece, holder, origin) and many state flags. Owner, controller and side all start as the
 * constructor's owner; setSide changes side and restoreToBoard resets it to owner. Moves go
 * through Piece.removeCard and addCard, discarding puts the card into game.getDiscards with the
 * current turn in stamp, and restoreToBoard returns it to the last non-null piece it was attached
 * to. resolve and absorb either flip a full card to its reduced face or destroy it and take it off
 * its piece.
 */
import java.awt.Color;
import java.awt.Graphics;

// A unit or marker card: sits on a Piece, belongs to a side, has a full and a reduced face.
class Card2 {
    Game game;
    BattlePanel owner;
    BattlePanel controller;
    BattlePanel side;
    String type = "";
    String name = "";
    int strength;
    int defense;
    int movement;
    int reducedStrength;
    int reducedDefense;
    int reducedMovement;
    char alignment = ' ';
    boolean primary;
    boolean extra;
    char marker = ' ';
    int imageX;
    int imageY;
    int backX;
    Piece piece;
    /**
     * While set, getHolder returns this instead of piece; isHeld tests it.
     */
    Piece holder;
    /**
     * Last non-null piece given to attachTo; restoreToBoard puts the card back there.
     */
    Piece origin;
    /**
     * When set, isTargetOf accepts only the piece this linked card sits on.
     */
    Card2 linked;
    /**
     * Cached by getLink and rebuilt when the current piece's region differs from the cached one.
     */
    Link link;
    CardStack group;
    Object orders;
    boolean faceUp = true;
    /**
     * While set, getStrength and getMovement return the reduced values.
     */
    boolean flipped;
    boolean revealed;
    boolean hidden;
    boolean marked;
    /**
     * Set by activate; isPending is true only while neither this nor played is set.
     */
    boolean active;
    boolean played;
    boolean exhausted;
    boolean destroyed;
    boolean discarded;
    /**
     * Copies of flipped and exhausted taken by snapshotState.
     */
    boolean savedFlipped;
    boolean savedExhausted;
    /**
     * Turn number recorded when the card is discarded.
     */
    int stamp;
    int number;
    int lane;

    Card2(Game game, BattlePanel owner, String type, String name, int strength, int defense, int movement,
            int reducedStrength, int reducedDefense, int reducedMovement, char alignment, boolean primary,
            boolean extra, char marker, int imageX, int imageY, int backX) {
        this.game = game;
        this.owner = owner;
        this.controller = owner;
        this.side = owner;
        this.type = type;
        this.name = name;
        this.strength = strength;
        this.defense = defense;
        this.movement = movement;
        this.reducedStrength = reducedStrength;
        this.reducedDefense = reducedDefense;
        this.reducedMovement = reducedMovement;
        this.alignment = alignment;
        this.primary = primary;
        this.extra = extra;
        this.marker = marker;
        this.imageX = imageX;
        this.imageY = imageY;
        this.backX = backX;
    }

    BattlePanel getOwner() {
        return owner;
    }

    BattlePanel getController() {
        return controller;
    }

    void setSide(BattlePanel side) {
        this.side = side;
    }

    BattlePanel getSide() {
        return side;
    }

    String getType() {
        return type;
    }

    String getName() {
        return name;
    }

    Region getRegion() {
        return game.findRegion(type);
    }

    // the connection between the card's region and the region of the piece it sits on
    Link getLink() {
        Region at = piece != null ? piece.getRegion() : null;
        // A new Link is built when none exists or the cached second region is not the current
        // piece's region (null when unattached), so moving the card gives a fresh link.
        if (link == null || link.getSecondRegion() != at)
            link = new Link(getRegion(), at);
        return link;
    }

    boolean inRegion(Region region) {
        return getRegion() == region;
    }

    boolean hasKeyword(String keyword) {
        return type.equals(keyword) || name.equals(keyword);
    }

    boolean hasTag(String tag) {
        return hasKeyword(tag);
    }

    boolean matches(String type) {
        return this.type.equals(type);
    }

    boolean matches(String type, Piece holder) {
        return matches(type) && holder != null;
    }

    boolean sameAs(Card2 card) {
        // Type and name are compared by value, owner by identity, and the faces must agree; a null
        // card never matches.
        return card != null && card.type.equals(type) && card.name.equals(name) && card.owner == owner
                && card.flipped == flipped;
    }

    /**
     * Loose matching compares only type with the group's card, strict matching uses sameAs; a
     * group holding no card matches neither way.
     */
    boolean canMatch(CardGroup group, boolean loose) {
        Card2 card = group.getCard();
        if (loose)
            return card != null && card.type.equals(type);
        return sameAs(card);
    }

    int getStrength() {
        return flipped ? reducedStrength : strength;
    }

    int getMovement() {
        return flipped ? reducedMovement : movement;
    }

    /**
     * The full strength, whichever face is up.
     */
    int getCost() {
        return strength;
    }

    /**
     * A pending card costs its current movement; once active or played it costs 0.
     */
    int getEnergyCost() {
        return isPending() ? getMovement() : 0;
    }

    char getAlignment() {
        return alignment;
    }

    char getMarker() {
        return marker;
    }

    int getStamp() {
        return stamp;
    }

    void setStamp(int stamp) {
        this.stamp = stamp;
    }

    int getNumber() {
        return number;
    }

    void setNumber(int number) {
        this.number = number;
    }

    int getLane() {
        return lane;
    }

    Card2 getLinkedCard() {
        return linked;
    }

    void linkTo(Card2 card) {
        linked = card;
    }

    Object getOrders() {
        return orders;
    }

    void setGroup(CardStack group) {
        this.group = group;
    }

    CardStack getGroup() {
        return group;
    }

    Object getSlotId() {
        return this;
    }

    // location on the map

    void attachTo(Piece piece) {
        // A null piece detaches the card but keeps origin, so restoreToBoard can still find its
        // last place.
        if (piece != null)
            origin = piece;
        this.piece = piece;
    }

    Piece getPiece() {
        return piece;
    }

    boolean isAttachedTo(Piece piece) {
        return this.piece == piece;
    }

    void setHolder(Piece holder) {
        this.holder = holder;
    }

    Piece getHolder() {
        return holder != null ? holder : piece;
    }

    void moveTo(Piece target) {
        // Removes the card only from a different piece, then adds it to the target even if
        // unchanged; target must not be null.
        if (piece != null && piece != target)
            piece.removeCard(this);
        target.addCard(this);
    }

    void discardFrom(CardStack stack) {
        // Leaves the stack, drops both map references, joins the discards, then stamps the current
        // turn.
        stack.removeEntry(this);
        piece = null;
        holder = null;
        game.getDiscards().add(this);
        stamp = game.getTurn();
    }

    void restoreToBoard() {
        // A card that was never attached is taken out of the discards but put on no piece.
        game.getDiscards().removeEntry(this);
        side = owner;
        if (origin != null)
            origin.addCard(this);
    }

    boolean canMoveTo(Piece target) {
        return target.canAttachCard(this);
    }

    boolean canReach(Piece target) {
        // False for an unattached card; true on its own piece with no range check, otherwise the
        // piece decides using the current movement.
        return piece != null && (piece == target || piece.canReach(target, getMovement()));
    }

    boolean isStoppedAt(Piece target, boolean offered) {
        // For an offered move the target's acceptance decides; otherwise only exhaustion stops the
        // card.
        return offered ? !canMoveTo(target) : exhausted;
    }

    boolean isTargetOf(Piece target) {
        return linked == null || linked.piece == target;
    }

    // state

    boolean isFaceUp() {
        return faceUp;
    }

    void setFaceUp(boolean faceUp) {
        this.faceUp = faceUp;
    }

    void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    void setRevealed(boolean revealed) {
        this.revealed = revealed;
        // Revealing turns the card face up, but clearing revealed leaves faceUp as it was.
        faceUp = revealed || faceUp;
    }

    void setHidden(boolean hidden) {
        this.hidden = hidden;
        // faceUp is set directly, so setHidden(false) shows the card even if it was face down for
        // another reason.
        faceUp = !hidden;
    }

    void setMarked(boolean marked) {
        this.marked = marked;
    }

    void setPlayed(boolean played) {
        this.played = played;
    }

    /**
     * Also clears exhaustion, so the card becomes active and, if face up and not destroyed, ready.
     */
    void activate() {
        active = true;
        exhausted = false;
    }

    /**
     * Ignores the active flag and needs only the card neither exhausted nor destroyed; isTriggered
     * is what reads active.
     */
    boolean isActive() {
        return !exhausted && !destroyed;
    }

    boolean isReady() {
        return faceUp && !exhausted && !destroyed;
    }

    boolean isStale() {
        return exhausted && !destroyed;
    }

    boolean isPending() {
        return !active && !played;
    }

    boolean isEnhanced() {
        return alignment == 'e';
    }

    boolean isCostly() {
        return marker == '*';
    }

    boolean hasExtraCost() {
        return extra;
    }

    boolean isSpecialPlay() {
        return alignment == 's';
    }

    boolean isUsable() {
        return !exhausted && !destroyed && !discarded;
    }

    boolean isPlayable() {
        return isUsable() && piece == null;
    }

    boolean isOrdered() {
        return orders != null;
    }

    boolean isEligible() {
        return isUsable() && !played;
    }

    boolean isPrimary() {
        return primary;
    }

    boolean isSpellCard() {
        return this instanceof SpellCard || this instanceof CardTemplateC;
    }

    boolean isTargetSpell() {
        return this instanceof TargetedCard;
    }

    boolean isGone() {
        return destroyed || discarded;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    boolean isExhausted() {
        return exhausted;
    }

    boolean isExpired() {
        return exhausted && played;
    }

    boolean isHeld() {
        return holder != null;
    }

    boolean isTriggered() {
        return active;
    }

    boolean isPermanent() {
        return alignment == 'z';
    }

    boolean isDouble() {
        // Uses the current face, so a strength-2 card flipped to reduced strength 1 stops counting
        // as double.
        return getStrength() > 1;
    }

    boolean isSettled() {
        return !isPending();
    }

    boolean hasInfo() {
        return alignment == 'i' && !revealed;
    }

    void snapshotState() {
        savedFlipped = flipped;
        savedExhausted = exhausted;
    }

    // takes a loss: a full card is reduced first, a reduced one is destroyed; 0 = done
    int resolve(boolean loss) {
        // No loss returns 1 and changes nothing; a full card of strength 1 flips, while a flipped
        // card or a full one of strength 2 or more is destroyed and leaves its piece, both
        // returning 0.
        if (!loss)
            return 1;
        if (!flipped && !isDouble()) {
            flipped = true;
            return 0;
        }
        destroyed = true;
        if (piece != null)
            piece.removeCard(this);
        return 0;
    }

    // absorbs up to points of damage, returns the points used
    int absorb(int points) {
        // A full card of strength 3 hit for 2 flips and uses 1; hit for 3 it counts as double, is
        // destroyed and uses min(3, 2) = 2; a flipped card with reduced strength 1 hit for 5 is
        // destroyed and uses 1; zero or negative points return 0.
        int used = 0;
        if (points > 0 && !flipped && points < getStrength()) {
            flipped = true;
            used = 1;
        } else if (points > 0) {
            used = Math.min(points, isDouble() ? 2 : 1);
            destroyed = true;
            if (piece != null)
                piece.removeCard(this);
        }
        return used;
    }

    /**
     * A face-down card is filled light grey and shows no name; a face-up card's name sits 2 pixels
     * in from the bottom-left corner.
     */
    void paint(Graphics graphics, int x, int y, int width, int height) {
        graphics.setColor(faceUp ? Color.white : Color.lightGray);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(Color.black);
        graphics.drawRect(x, y, width, height);
        if (faceUp)
            graphics.drawString(getName(), x + 2, y + height - 2);
    }
}
