// An ability card of a side's 55-card deck (the Ability* classes).
class AbilityCard extends Card
{
	AbilityCard(Game game, BattlePanel panel, String name, String text, int points, int moves, int range)
	{
		super(game,panel,name,text,points,moves,range);
	}
}
