/**
 * An AbilityCard with empty name and text, 0 points, 1 move, range 1.
 */
class AbilityDi extends AbilityCard
{
	AbilityDi(Game game, BattlePanel panel)
	{
		super(game,panel,"","",0,1,1);
	}
}
