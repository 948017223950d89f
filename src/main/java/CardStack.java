/*
 * Keeps an ordered list of cards addressed from 1, plus three side lists over the same card
 * objects. The marked list narrows which cards are offered, chosen holds the current selection in
 * pick order, and taken holds selected cards already handed out. Marking methods fill marked; the
 * choose family turns the offered cards into chosen through numbered Dialog buttons, and
 * getSelectedEntry then drains chosen one card at a time into taken. Removing a card from the list
 * also drops it from all three side lists, while clearMarks and clearChosen empty taken so
 * handed-out cards can be offered again. The remaining methods are scans over the list that count,
 * sum or test its cards.
 */
import java.awt.Graphics;
import java.util.ArrayList;

// A 1-based list of Card2 with candidate marks and a chosen selection that a side picks through a Dialog.
class CardStack {
    Game game;
    BattlePanel owner;
    /**
     * Cards in stack order. Every index-taking method counts from 1, so index 1 is items.get(0),
     * and an index of 0 or past the end throws from ArrayList.
     */
    ArrayList<Card2> items = new ArrayList<Card2>();
    /**
     * Candidate marks. While this list is non-empty it limits what candidates offers, and mark
     * never adds a card twice.
     */
    ArrayList<Card2> marked = new ArrayList<Card2>();
    ArrayList<Card2> chosen = new ArrayList<Card2>();
    /**
     * Selected cards already handed out by getSelectedEntry. They are left out of every offer
     * until clearMarks, clearChosen or clear empties this list.
     */
    ArrayList<Card2> taken = new ArrayList<Card2>();
    /**
     * Last card picked by choose or chooseAt; it keeps its old value when a choice picks nothing.
     */
    Card2 lastCard;

    /**
     * Without an owner, getOwner falls back to the first card's owner.
     */
    CardStack(Game game) {
        this.game = game;
    }

    CardStack(Game game, BattlePanel owner) {
        this.game = game;
        this.owner = owner;
    }

    // list access

    int size() {
        return items.size();
    }

    Card2 getEntry(int index) {
        return items.get(index - 1);
    }

    Modifier markerAt(int index) {
        return (Modifier) typedAt(Modifier.class, index);
    }

    int markerCount() {
        return typedCount(Modifier.class);
    }

    Card2 peek(int index) {
        // Returns null past the end, but an index below 1 still throws.
        return index <= size() ? getEntry(index) : null;
    }

    Card2 inactiveAt(int index) {
        // Counts only inactive cards, so index 2 is the second inactive card in stack order
        // whatever lies between; null when there are fewer.
        int count = 0;
        for (Card2 card : items)
            if (!card.active && ++count == index)
                return card;
        return null;
    }

    boolean hasCards() {
        return size() > 0;
    }

    boolean isEmptyCards() {
        return size() == 0;
    }

    boolean isSingle() {
        // Counts what candidates would offer, so marks and taken cards change the answer: three
        // cards with one of them marked give true.
        return candidates(false).size() == 1;
    }

    CardStack asStack() {
        return this;
    }

    int positionOf(Object card) {
        // indexOf gives -1 for an absent card, so the result is 0 then.
        return items.indexOf(card) + 1;
    }

    // true when the stack could not stand on the piece together: it mixes the two sides' cards
    boolean mixesSides(Piece piece) {
        // Compares each entry from the second on with the first card's owner; an empty or one-card
        // stack gives false.
        for (int i = 2; i <= size(); i++) {
            if (getEntry(i).getOwner() != getEntry(1).getOwner()) {
                return true;
            }
        }
        return false;
    }

    void add(Card2 card) {
        items.add(card);
    }

    // inserts after the last entry of the same side and type (keeps a side's cards together)
    void addSorted(Card2 card) {
        // Scans back from the end for the last card of the same owner whose type sorts at or
        // before the new one, and inserts right after it. Example: [A:x, A:z, B:y] with A:y stops
        // at A:x and gives [A:x, A:y, A:z, B:y]. When no card qualifies, pos reaches 0 and the
        // card is appended instead.
        int pos = items.size();
        while (pos > 0 && !(items.get(pos - 1).owner == card.owner && items.get(pos - 1).type.compareTo(card.type) <= 0))
            pos--;
        if (pos == 0)
            pos = items.size();
        items.add(pos, card);
    }

    void sortItems() {
        // Rebuilds the list by feeding each card through addSorted in the old order; marked,
        // chosen and taken are left as they are.
        ArrayList<Card2> unsorted = items;
        items = new ArrayList<Card2>();
        for (Card2 card : unsorted)
            addSorted(card);
    }

    void removeAt(int index) {
        // Dropping the card from the side lists keeps candidates, chosen and taken from holding a
        // card that has left the stack.
        forget(items.remove(index - 1));
    }

    void removeEntry(Card2 card) {
        if (items.remove(card))
            forget(card);
    }

    void forget(Card2 card) {
        marked.remove(card);
        chosen.remove(card);
        taken.remove(card);
    }

    void clear() {
        items.clear();
        marked.clear();
        chosen.clear();
        taken.clear();
    }

    CardStack copy() {
        // Only the card list is copied, so marks and selection start empty, and both stacks hold
        // the same card objects.
        CardStack stack = new CardStack(game, owner);
        stack.items.addAll(items);
        return stack;
    }

    // owners

    BattlePanel getOwner() {
        // The owner field wins when set; otherwise the first card's owner is used, or null for an
        // empty stack with no owner.
        if (owner == null && size() > 0)
            return getEntry(1).getOwner();
        return owner;
    }

    BattlePanel getLastOwner() {
        // Unlike getOwner, this ignores the owner field whenever cards are present.
        if (size() == 0)
            return owner;
        return getEntry(size()).getOwner();
    }

    boolean containsOwner(BattlePanel player) {
        for (Card2 card : items)
            if (card.getOwner() == player)
                return true;
        return false;
    }

    boolean isShared() {
        // Compares against getOwner, so with an owner field set even a stack of one foreign card
        // counts as shared.
        for (Card2 card : items)
            if (card.getOwner() != getOwner())
                return true;
        return false;
    }

    boolean belongsTo(Piece piece) {
        // Any card on another piece makes it false; an empty stack gives true.
        for (Card2 card : items)
            if (card.getPiece() != piece)
                return false;
        return true;
    }

    boolean isAttachedTo(Piece piece) {
        for (Card2 card : items)
            if (card.isAttachedTo(piece))
                return true;
        return false;
    }

    // queries

    boolean containsName(String name) {
        return findByName(name) != null;
    }

    Card2 findByName(String name) {
        for (Card2 card : items)
            if (card.getName().equals(name))
                return card;
        return null;
    }

    boolean containsType(String type) {
        for (Card2 card : items)
            if (card.matches(type))
                return true;
        return false;
    }

    boolean hasOther(String type) {
        for (Card2 card : items)
            if (!card.matches(type))
                return true;
        return false;
    }

    boolean hasKeyword(String keyword) {
        for (Card2 card : items)
            if (card.hasKeyword(keyword))
                return true;
        return false;
    }

    String joinNames() {
        // Names are joined by single spaces; an empty stack gives an empty string.
        String text = "";
        for (Card2 card : items)
            text = text + (text.length() > 0 ? " " : "") + card.getName();
        return text;
    }

    String describeSize() {
        return "" + size();
    }

    int countFrom(Zone zone) {
        int count = 0;
        for (Card2 card : items)
            if (card.getPiece() != null && card.getPiece() == zone.getOwnerPiece())
                count++;
        return count;
    }

    int countUnits() {
        int count = 0;
        for (Card2 card : items)
            if (!card.isDestroyed())
                count += card.isDouble() ? 2 : 1;
        return count;
    }

    int activeCount() {
        int count = 0;
        for (Card2 card : items)
            if (card.isActive())
                count++;
        return count;
    }

    boolean isExhausted() {
        // An empty stack is not exhausted; it needs at least one card and no active ones.
        return size() > 0 && activeCount() == 0;
    }

    int getStrength() {
        int total = 0;
        for (Card2 card : items)
            if (card.isActive())
                total += card.getStrength();
        return total;
    }

    int totalWeight() {
        int total = 0;
        for (Card2 card : items)
            total += card.isDouble() ? 2 : 1;
        return total;
    }

    int totalCost() {
        int total = 0;
        // Counts one per card with movement left, not the movement amount itself.
        for (Card2 card : items)
            total += card.getMovement() > 0 ? 1 : 0;
        return total;
    }

    int getCost() {
        int total = 0;
        for (Card2 card : items)
            total += card.getCost();
        return total;
    }

    boolean isSettled() {
        for (Card2 card : items)
            if (!card.isSettled())
                return false;
        return true;
    }

    boolean anyInfo() {
        for (Card2 card : items)
            if (card.hasInfo())
                return true;
        return false;
    }

    boolean hasInactiveOn(Piece piece) {
        int count = 0;
        for (Card2 card : items)
            if (card.isAttachedTo(piece) && !card.active)
                count++;
        return count > 0;
    }

    int orderedCount() {
        int count = 0;
        for (Card2 card : items)
            if (card.isOrdered())
                count++;
        return count;
    }

    Card2 orderedInactiveAt(int index) {
        int count = 0;
        for (Card2 card : items)
            if (card.isOrdered() && !card.active && ++count == index)
                return card;
        return null;
    }

    ArrayList<Link> distinctLinks() {
        ArrayList<Link> links = new ArrayList<Link>();
        // Keeps the first card's link for each pair of regions: a card is skipped when an already
        // kept link touches both regions of its own link. Results keep the order of first
        // appearance.
        for (Card2 card : items) {
            boolean seen = false;
            for (Link link : links)
                if (link.touches(card.getLink().getFirstRegion()) && link.touches(card.getLink().getSecondRegion()))
                    seen = true;
            if (!seen)
                links.add(card.getLink());
        }
        return links;
    }

    int distinctCount() {
        return distinctLinks().size();
    }

    Link getLink(int index) {
        // Rebuilds the distinct list on each call; the index counts from 1 among the distinct
        // links.
        return distinctLinks().get(index - 1);
    }

    CardGroup getGroupAt(int index) {
        return new CardGroup(getEntry(index));
    }

    // typed views of a side's catalogue

    EffectTemplateA findTemplate(String name) {
        for (Card2 card : items)
            if (card instanceof EffectTemplateA && card.getName().equals(name))
                return (EffectTemplateA) card;
        return null;
    }

    Card2 typedAt(Class<?> kind, int index) {
        int count = 0;
        // Counts only instances of kind, so templateAt(2) is the second EffectTemplateA in stack
        // order even with other cards between; null when there are fewer.
        for (Card2 card : items)
            if (kind.isInstance(card) && ++count == index)
                return card;
        return null;
    }

    int typedCount(Class<?> kind) {
        int count = 0;
        for (Card2 card : items)
            if (kind.isInstance(card))
                count++;
        return count;
    }

    EffectTemplateA templateAt(int index) {
        return (EffectTemplateA) typedAt(EffectTemplateA.class, index);
    }

    int templateCount() {
        return typedCount(EffectTemplateA.class);
    }

    CardTemplateA cardTemplateAt(int index) {
        return (CardTemplateA) typedAt(CardTemplateA.class, index);
    }

    int cardTemplateCount() {
        return typedCount(CardTemplateA.class);
    }

    CardTemplateC spellAt(int index) {
        return (CardTemplateC) typedAt(CardTemplateC.class, index);
    }

    int spellCount() {
        return typedCount(CardTemplateC.class);
    }

    // groups that can still move (TurnController)

    int groupCount() {
        ArrayList<CardStack> groups = new ArrayList<CardStack>();
        int singles = 0;
        // Ungrouped cards count one each and grouped cards count once per distinct group, so two
        // ungrouped cards plus three of one group give 3.
        for (Card2 card : items)
            if (card.getGroup() == null)
                singles++;
            else if (!groups.contains(card.getGroup()))
                groups.add(card.getGroup());
        return singles + groups.size();
    }

    void unmarkIdle() {
        for (int i = size(); i >= 1; i--)
            if (getEntry(i).getMovement() <= 0 || !getEntry(i).isActive())
                marked.remove(getEntry(i));
    }

    void updateHintCount(Piece piece) {
        for (Card2 card : items)
            card.setNumber(card.isAttachedTo(piece) ? size() : 0);
    }

    void attackTarget(Piece target, boolean silent) {
        // Runs from the end because removeAt shifts later cards down; going backwards leaves the
        // indices still to visit unchanged.
        for (int i = size(); i >= 1; i--) {
            Card2 card = getEntry(i);
            if (card.canMoveTo(target)) {
                card.moveTo(target);
                removeAt(i);
            }
        }
    }

    // marks

    void mark(int index) {
        // Skips a card already marked, so marked holds no duplicates.
        if (!marked.contains(getEntry(index)))
            marked.add(getEntry(index));
    }

    void unmark(int index) {
        marked.remove(getEntry(index));
    }

    void clearMarks() {
        // Also empties taken, so cards handed out earlier are offered again; chosen is kept.
        marked.clear();
        taken.clear();
    }

    void markAll() {
        clearMarks();
        // Unlike clearMarks, this also drops the current selection.
        chosen.clear();
        for (int i = 1; i <= size(); i++)
            mark(i);
    }

    void markInactive() {
        // Marks everything first, which also clears chosen, then unmarks the active cards.
        markAll();
        for (int i = 1; i <= size(); i++)
            if (getEntry(i).active)
                unmark(i);
    }

    int markedCount() {
        return marked.size();
    }

    void filterByName(String name) {
        clearMarks();
        for (int i = 1; i <= size(); i++)
            if (getEntry(i).matches(name) || getEntry(i).getName().equals(name))
                mark(i);
    }

    void markPlayable() {
        clearMarks();
        for (int i = 1; i <= size(); i++)
            if (getEntry(i).isPlayable())
                mark(i);
    }

    // offers only the cards still in play that fit in limit points
    void markFitting(int limit) {
        clearMarks();
        for (int i = 1; i <= size(); i++)
            if (!getEntry(i).isDestroyed() && (getEntry(i).isDouble() ? 2 : 1) <= limit)
                mark(i);
    }

    // choosing

    ArrayList<Card2> candidates(boolean markedOnly) {
        ArrayList<Card2> offered = new ArrayList<Card2>();
        // Marks narrow the offer only when some exist, unless markedOnly demands them; with
        // markedOnly and no marks nothing is offered. Taken cards are always left out.
        boolean useMarks = markedOnly || marked.size() > 0;
        for (Card2 card : items)
            if ((!useMarks || marked.contains(card)) && !taken.contains(card))
                offered.add(card);
        return offered;
    }

    // lets player pick between min and max cards; the picks become the chosen selection
    void choose(int min, int max, String prompt, BattlePanel player, boolean cancellable, boolean markedOnly) {
        chosen.clear();
        ArrayList<Card2> offered = candidates(markedOnly);
        // Stops at max picks, when no card is left to offer, or once the game is marked cancelled,
        // including before the first question.
        while (chosen.size() < max && offered.size() > 0 && !game.isCancelled()) {
            // Without cancel, when the cards left are no more than the picks still needed, they
            // are all taken without asking: with min 2, none chosen and 2 offered, both are
            // chosen.
            if (chosen.size() < min && offered.size() <= min - chosen.size() && !cancellable) {
                chosen.addAll(offered);
                offered.clear();
                break;
            }
            Dialog dialog = new Dialog(game, player);
            dialog.setPrompt(prompt);
            for (int i = 1; i <= offered.size(); i++)
                dialog.addButton(offered.get(i - 1).getName(), "" + i);
            if (cancellable || chosen.size() >= min)
                dialog.addButton("", "");
            String answer = dialog.show();
            int pick = 0;
            try {
                pick = Integer.parseInt(answer.trim());
            } catch (NumberFormatException e) {
                pick = 0;
            }
            if (pick < 1 || pick > offered.size()) {
                // Stopping below min cancels the whole game action when cancelling is allowed.
                if (chosen.size() < min && cancellable)
                    game.setCancelled(true);
                if (chosen.size() >= min || cancellable)
                    break;
                // Below min without cancel, the question is asked again with the same cards.
                continue;
            }
            // The picked card leaves offered, so it cannot be chosen twice in one call; it is not
            // added to taken.
            chosen.add(offered.remove(pick - 1));
        }
        if (chosen.size() > 0)
            lastCard = chosen.get(chosen.size() - 1);
    }

    void chooseRequired(int count, String prompt, BattlePanel player) {
        choose(count, count, prompt, player, true, false);
    }

    void chooseMarkedRequired(int count, String prompt, BattlePanel player) {
        choose(count, count, prompt, player, true, true);
    }

    void chooseMarked(int count, String prompt, BattlePanel player, boolean cancellable) {
        // Without cancel the minimum drops to 0, so the player may stop at any point. With cancel,
        // exactly count picks are needed or the action is cancelled.
        choose(cancellable ? count : 0, count, prompt, player, cancellable, true);
    }

    void choose(int count, String prompt, BattlePanel player, boolean cancellable) {
        choose(count, count, prompt, player, cancellable, false);
    }

    void chooseUpTo(int min, int max, String prompt, BattlePanel player) {
        choose(min, max, prompt, player, true, false);
    }

    void chooseMany(int count, String prompt, BattlePanel player) {
        // Needs at least count picks from the marked cards, with no upper bound.
        choose(count, Integer.MAX_VALUE, prompt, player, true, true);
    }

    void chooseMoves(String prompt, BattlePanel player, boolean cancellable) {
        choose(1, Integer.MAX_VALUE, prompt, player, cancellable, false);
    }

    void chooseAt(int index) {
        chosen.clear();
        ArrayList<Card2> offered = candidates(false);
        // No dialog is shown: the index counts among the offered cards, and an index past them
        // chooses nothing.
        if (index <= offered.size())
            chosen.add(offered.get(index - 1));
        if (chosen.size() > 0)
            lastCard = chosen.get(0);
    }

    void selectAll() {
        chosen.clear();
        // Respects marks and taken cards, unlike selectRemaining, which ignores marks.
        chosen.addAll(candidates(false));
    }

    void selectRemaining() {
        chosen.clear();
        for (Card2 card : items)
            if (!taken.contains(card))
                chosen.add(card);
    }

    int selectedCount() {
        return chosen.size();
    }

    CardStack getChosen() {
        // Cards come in pick order, and the new stack has no marks.
        CardStack stack = new CardStack(game, owner);
        stack.items.addAll(chosen);
        return stack;
    }

    Card2 getLastCard() {
        return lastCard;
    }

    // hands out the next chosen card; it is not offered again until the marks are cleared
    Card2 getSelectedEntry() {
        if (chosen.size() == 0)
            return null;
        // Hands cards out in pick order, first chosen first.
        Card2 card = chosen.remove(0);
        taken.add(card);
        return card;
    }

    Object takeSelected() {
        Card2 card = getSelectedEntry();
        // removeEntry also drops the card from taken; with nothing chosen, the result is null.
        removeEntry(card);
        return card;
    }

    CardTemplateA getSelectedCard() {
        // The cast throws ClassCastException when the next chosen card is another kind.
        return (CardTemplateA) getSelectedEntry();
    }

    CardTemplateC getSelectedTemplate() {
        return (CardTemplateC) getSelectedEntry();
    }

    void removeTaken() {
        // Iterates over a copy because removeEntry removes from taken during the loop.
        for (Card2 card : new ArrayList<Card2>(taken))
            removeEntry(card);
    }

    void clearChosen() {
        // Marks stay, unlike clearMarks, which keeps chosen instead.
        chosen.clear();
        taken.clear();
    }

    // drawing and listing

    void paint(Graphics graphics, float x, float y, float scale) {
        // Each card is 24 by 16 units and shifted 3 units down and right per position; with scale
        // 2 the third card is drawn 48 by 32 at x+12, y+12.
        int width = Math.round(24 * scale);
        int height = Math.round(16 * scale);
        for (int i = 1; i <= size(); i++)
            getEntry(i).paint(graphics, Math.round(x + (i - 1) * 3 * scale), Math.round(y + (i - 1) * 3 * scale),
                    width, height);
    }

    void showSummary() {
        for (Card2 card : items)
            game.showLine(card.getName());
    }
}
