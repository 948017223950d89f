/**
 * An AbilityCard with empty name and text, 0 points, 1 move, range 1.
 */
class AbilityC7 extends AbilityCard
{
	AbilityC7(Game game, BattlePanel panel)
	{
		super(game,panel,"","",0,1,1);
	}
}
