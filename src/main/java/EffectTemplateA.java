// An effect template of a side's catalogue, found by name.
class EffectTemplateA extends Card2 {
    int level;

    EffectTemplateA(Game game, BattlePanel owner, String type, String name, int strength, int defense, int movement,
            int level, int imageX, int imageY, int backX) {
        super(game, owner, type, name, strength, defense, movement, strength, defense, movement, ' ', true, false,
                ' ', imageX, imageY, backX);
        this.level = level;
    }

}
