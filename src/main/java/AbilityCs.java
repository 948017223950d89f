/**
 * An AbilityCard with empty name and text, 0 points, 1 move, range 1.
 */
class AbilityCs extends AbilityCard
{
	AbilityCs(Game game, BattlePanel panel)
	{
		super(game,panel,"","",0,1,1);
	}
}
