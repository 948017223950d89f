/**
 * An AbilityCard with empty name and text, 0 points, 1 move, range 1.
 */
class AbilityD4 extends AbilityCard
{
	AbilityD4(Game game, BattlePanel panel)
	{
		super(game,panel,"","",0,1,1);
	}
}
