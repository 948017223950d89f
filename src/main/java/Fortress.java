import java.awt.Graphics;

class Fortress extends BattlePanel
{

	int strikes;
	int points;
	int bonusPoints;

	boolean retreating;
	int chosenLevel;
	boolean inAttackPhase;

	CardStack deployed;
	java.util.Stack<Prompt> prompt = new java.util.Stack<Prompt>();

	private static final String[] encodedStrings;
	private static final String[] decodedStrings;

	// Unpacks the masked string table.
	static
	{
		String[] table = new String[289];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0002';
		int offset = -1;
		int mode = -1;
		if (packedLength == 0)
		{
			encodedStrings = table;
			decodedStrings = new String[289];
		}
		else
		while (true)
		{
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int position = 0;
			do
			{
				int key;
				switch (position % 7)
				{
					case 0:
						key = 84;
						break;
					case 1:
						key = 82;
						break;
					case 2:
						key = 25;
						break;
					case 3:
						key = 82;
						break;
					case 4:
						key = 25;
						break;
					case 5:
						key = 52;
						break;
					default:
						key = 16;
						break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			}
			while (position < chars.length);
			table[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < packedLength)
			{
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (mode == 0)
			{
				encodedStrings = table;
				decodedStrings = new String[289];
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0006';
			offset = -1;
			mode = 0;
		}
	}

	Fortress(Game game)
	{
		super(game);

		this.strikes = 0;
		this.points = 0;
		this.bonusPoints = 0;
		this.retreating = false;
		this.chosenLevel = 0;
		this.inAttackPhase = false;
		this.symbol = 'c';
		this.deployed = new CardStack(this.game, this);
	}

	int getStrikes()
	{
		return this.strikes;
	}

	int getBonusPoints()
	{
		return this.bonusPoints;
	}

	int getPoints()
	{
		return this.points;
	}

	boolean isRetreating()
	{
		return this.retreating;
	}

	int getChosenLevel()
	{
		return this.chosenLevel;
	}

	CardStack getDeployed()
	{
		return this.deployed;
	}

	void setRetreating(boolean retreating)
	{
		this.retreating = retreating;
	}

	void setChosenLevel(int level)
	{
		this.chosenLevel = level;
	}

	@Override
	String getTitle()
	{
		return decode(13929, 7793);
	}

	@Override
	void playTurn()
	{
		int flag = FlowGuard.state;
		if (this.retreating)
		{
			this.game.showLine(decode(13900, 5760));
			this.retreating = false;
			if (flag == 0)
			{
				return;
			}
		}

		super.playTurn();
	}

	@Override
	void onSelect(int choice)
	{
		int flag = FlowGuard.state;
		int gained;
		select:
		{
			if (choice == 2)
			{
				gained = 1;
				if (flag == 0)
				{
					break select;
				}
			}

			if (choice == 3)
			{
				this.bonusPoints++;
				gained = 2;
				if (flag == 0)
				{
					break select;
				}
			}

			if (choice == 4)
			{
				this.strikes++;
				this.bonusPoints += 2;
				gained = 3;
				if (flag != 0)
				{
					this.strikes += 2;
					this.bonusPoints += 3;
					gained = 4;
				}
			} else
			{
				this.strikes += 2;
				this.bonusPoints += 3;
				gained = 4;
			}
		}

		if (this.game.hasOption(decode(13869, -17500)))
		{
			gained = Math.min(gained, this.game.getBank().getAmount());
			this.game.getBank().setAmount(this.game.getBank().getAmount() - gained);
		}

		this.points += gained;
	}

	void addPoints(int amount)
	{
		this.points += amount;
	}

	void deployFromLane()
	{
		this.deployed = new CardStack(this.game);
		int flag = FlowGuard.state;
		this.game.getBoard().prepare();
		this.getLane().getCards().filterByName(decode(14064, -19863));

		int index = 1;
		while (index <= this.game.getBoard().size())
		{
			if (this.game.getPiece(index).getLabel().equals("") && this.game.getPiece(index).hasCardNamedIn(decode(14064, -19863)))
			{
				this.game.getBoard().mark(index);
			}

			index++;
			if (flag != 0)
			{
				break;
			}
		}

		boolean done = false;
		while (!done)
		{
			if (this.game.getBoard().markedCount() == 0 || this.game.getCurrentPlayer().getLane().getCards().selectedCount() == 0)
			{
				done = true;
				if (flag == 0)
				{
					continue;
				}
			}

			this.game.getBoard().choose(1, decode(13905, 23420), this.game.getCurrentPlayer());
			if (this.game.getBoard().selectionSize() > 0)
			{
				Piece piece = this.game.getBoard().getSelectedPiece();
				this.getLane().getCards().chooseMarkedRequired(1, decode(13979, 20788) + piece.getName(), this.game.getCurrentPlayer());
				copy:
				{
					if (this.game.isCancelled())
					{
						this.game.setCancelled(false);
						if (flag == 0)
						{
							break copy;
						}
					}

					Card2 card = (Card2) this.game.getCurrentPlayer().getLane().getCards().takeSelected();
					piece.addCard(card);
					this.deployed.addSorted(card);
					this.game.getBoard().unmark(piece);
					this.game.getView().refresh();
				}

				if (flag == 0)
				{
					continue;
				}
			}

			done = true;
			if (flag != 0)
			{
				break;
			}
		}

		if (this.game.isCancelled())
		{
			this.returnDeployed();
		}
	}

	@Override
	void onStart()
	{
		if (!this.game.hasOption(decode(13948, -8127)) && this.game.getBoard().getSelectedPiece().isInRegionNamed(decode(14018, -25657)))
		{
			this.locked = true;
		}
	}

	@Override
	void onEnd()
	{
		int flag = FlowGuard.state;
		Piece piece = this.game.getBoard().getSelectedPiece();
		if (piece.hasLane(this.game.keyFor(this)) && !this.game.isStopRequested())
		{
			CardStack stack = this.game.getBoard().selectedCards();
			if (stack.hasCards())
			{
				boolean stanceMet = false;
				boolean chosenLevelMet = false;

				for (int pass = 1; pass <= 2; ++pass)
				{
					String levelText = this.getDisplayText();
					if (pass == 2)
					{
						levelText = this.describe(this.chosenLevel);
					}

					check:
					{
						if (levelText.equals(decode(13854, 9100)))
						{
							if (!piece.hasCardNamedIn(decode(13854, 9100)))
							{
								break check;
							}

							if (pass == 1)
							{
								stanceMet = true;
								if (flag == 0)
								{
									break check;
								}
							}

							chosenLevelMet = true;
							if (flag == 0)
							{
								break check;
							}
						}

						if (levelText.equals(decode(13888, 10610)))
						{
							if (!piece.hasCardNamedIn(decode(14069, -20120)) && !piece.hasCardNamedIn(decode(13928, -5398)) && !piece.hasCardNamedIn(decode(14030, 20405)))
							{
								break check;
							}

							if (pass == 1)
							{
								stanceMet = true;
								if (flag == 0)
								{
									break check;
								}
							}

							chosenLevelMet = true;
							if (flag == 0)
							{
								break check;
							}
						}

						if (levelText.equals(decode(14064, -19863)) && stack.containsType(decode(14064, -19863)))
						{
							if (pass == 1)
							{
								stanceMet = true;
								if (flag != 0)
								{
									chosenLevelMet = true;
								}
							} else
							{
								chosenLevelMet = true;
							}
						}
					}

					if (flag != 0)
					{
						break;
					}
				}

				confirm:
				{
					if (stanceMet && chosenLevelMet)
					{
						if (this.getDisplayText().equals(this.describe(this.chosenLevel)))
						{
							stanceMet = false;
							if (flag == 0)
							{
								break confirm;
							}
						}

						Dialog dialog = new Dialog(this.game, this);
						dialog.setPrompt(decode(14053, -11167));
						dialog.addButton(decode(14056, -27257) + this.getDisplayText() + "", "");
						dialog.addButton(decode(13942, -23539) + this.describe(this.chosenLevel) + "", "");
						if (dialog.show().equals(""))
						{
							chosenLevelMet = false;
							if (flag != 0)
							{
								stanceMet = false;
							}
						} else
						{
							stanceMet = false;
						}
					}
				}

				if (stanceMet)
				{
					this.resetChoice(false);
					if (flag == 0)
					{
						return;
					}
				}

				if (chosenLevelMet)
				{
					this.resetChoice(true);
				}
			}
		}
	}

	@Override
	int countAllies()
	{
		int count = super.countAllies();
		if (this.game.findPiece(decode(14111, 28896)).getOwner() == null)
		{
			++count;
		}

		return count;
	}

	void beginAttack()
	{
		this.inAttackPhase = true;
		this.game.setStatus(decode(14043, -265));
		this.game.getCurrentPlayer().applyEffect(4, decode(14064, -19863));
		this.game.setStatus("");
		this.inAttackPhase = false;
	}

	@Override
	void draw(Graphics graphics)
	{
		if (this.game.getViewMode() < 3)
		{
			if (this.getDisplayText().equals(decode(13854, 9100)))
			{
				this.game.getView().drawImage(graphics, 1, 1065, 123, 650, 1156);
			}

			if (this.getDisplayText().equals(decode(14110, -32710)))
			{
				this.game.getView().drawImage(graphics, 1, 1119, 123, 650, 1156);
			}

			if (this.getDisplayText().equals(decode(14064, -19863)))
			{
				this.game.getView().drawImage(graphics, 1, 1178, 123, 650, 1156);
			}

			if (this.getDisplayText().equals(decode(13965, -24600)))
			{
				this.game.getView().drawImage(graphics, 1, 1289, 123, 650, 1156);
			}

			if (this.chosenLevel > 0)
			{
				if (this.describe(this.chosenLevel).equals(decode(13854, 9100)))
				{
					this.game.getView().drawImage(graphics, 1, 1075, 133, 901, 1430);
				}

				if (this.describe(this.chosenLevel).equals(decode(13888, 10610)))
				{
					this.game.getView().drawImage(graphics, 1, 1129, 133, 901, 1430);
				}

				if (this.describe(this.chosenLevel).equals(decode(14064, -19863)))
				{
					this.game.getView().drawImage(graphics, 1, 1188, 133, 901, 1430);
				}

				if (this.describe(this.chosenLevel).equals(decode(13902, -23350)))
				{
					this.game.getView().drawImage(graphics, 1, 1299, 133, 901, 1430);
				}
			}

			this.game.getView().drawOverlay(graphics, 3, 2062 + (this.getCostBonus() - 1) * 55, 1575, 25, 1281);
		}
	}

	@Override
	void prepareRound()
	{
		this.deployed = new CardStack(this.game);
	}

	void chooseLevel(BattlePanel chooser)
	{
		int flag = FlowGuard.state;
		Dialog dialog = new Dialog(this.game, chooser);
		if (this.chosenLevel == 0)
		{
			dialog.setPrompt(decode(13938, -30103));
			if (flag != 0)
			{
				dialog.setPrompt(decode(13849, -7900));
			}
		} else
		{
			dialog.setPrompt(decode(13849, -7900));
		}

		if (this.canPlayLevel(1))
		{
			dialog.addButton(decode(13854, 9100), "");
		}

		if (this.canPlayLevel(3))
		{
			dialog.addButton(decode(13888, 10610), "");
		}

		dialog.addButton(decode(14064, -19863), "");
		String answer = dialog.show();
		int level = this.game.levelOf(answer);
		this.game.showLine(decode(14083, 30140) + chooser.getUnitName() + decode(13939, 2288) + this.describe(level) + decode(13934, 5772));
		if (this.chosenLevel == 0)
		{
			this.chosenLevel = level;
			if (flag == 0)
			{
				return;
			}
		}

		this.stance = level;
	}

	@Override
	void collectMatching(CardStack stack, String type)
	{
		int flag = FlowGuard.state;
		if (this.inAttackPhase)
		{
			for (int index = 1; index <= this.game.getBoard().size() - this.game.getBoard().reservedCount() - 2; ++index)
			{
				if (this.game.getPiece(index).isInRegionNamed(decode(14066, 23426)) || this.game.getPiece(index).isInRegionNamed(decode(13854, 9100)) || this.game.getPiece(index).isInRegionNamed(decode(13871, 8839)))
				{
					for (int cardIndex = 1; cardIndex <= this.game.getPiece(index).sizeFor(this); ++cardIndex)
					{
						Card2 card = this.game.getPiece(index).getCardsOf(this).getEntry(cardIndex);
						if (card.matches(type, card.getPiece()) && card.isFaceUp() && card.isReady())
						{
							stack.addSorted(card);
						}

						if (flag != 0)
						{
							break;
						}
					}
				}

				if (flag != 0)
				{
					break;
				}
			}

			if (flag == 0)
			{
				return;
			}
		}

		super.collectMatching(stack, type);
	}

	boolean canUndo()
	{
		return false;
	}

	@Override
	boolean isPassive()
	{
		return this.retreating;
	}

	@Override
	void triggerBonus()
	{
		this.beginAttack();
	}

	@Override
	void restartTurn()
	{
		this.deployFromLane();
	}

	void createAbilities()
	{
		int flag = FlowGuard.state;
		this.abilityDeck = new AbilityList(this.game, this);
		this.abilityDeck.add(new AbilityCo(this.game, this));
		this.abilityDeck.add(new AbilityCz(this.game, this));
		this.abilityDeck.add(new AbilityC(this.game, this));
		this.abilityDeck.add(new AbilityDk(this.game, this));
		this.abilityDeck.add(new AbilityDw(this.game, this));
		this.abilityDeck.add(new AbilityD3(this.game, this));
		this.abilityDeck.add(new AbilityD4(this.game, this));
		this.abilityDeck.add(new AbilityD5(this.game, this));
		this.abilityDeck.add(new AbilityD6(this.game, this));
		this.abilityDeck.add(new AbilityCp(this.game, this));
		this.abilityDeck.add(new AbilityCq(this.game, this));
		this.abilityDeck.add(new AbilityCr(this.game, this));
		this.abilityDeck.add(new AbilityCs(this.game, this));
		this.abilityDeck.add(new AbilityCt(this.game, this));
		this.abilityDeck.add(new AbilityCu(this.game, this));
		this.abilityDeck.add(new AbilityCv(this.game, this));
		this.abilityDeck.add(new AbilityCw(this.game, this));
		this.abilityDeck.add(new AbilityCx(this.game, this));
		this.abilityDeck.add(new AbilityCy(this.game, this));
		this.abilityDeck.add(new AbilityC0(this.game, this));
		this.abilityDeck.add(new AbilityC1(this.game, this));
		this.abilityDeck.add(new AbilityC2(this.game, this));
		this.abilityDeck.add(new AbilityC3(this.game, this));
		this.abilityDeck.add(new AbilityC4(this.game, this));
		this.abilityDeck.add(new AbilityC5(this.game, this));
		this.abilityDeck.add(new AbilityC6(this.game, this));
		this.abilityDeck.add(new AbilityC7(this.game, this));
		this.abilityDeck.add(new AbilityC8(this.game, this));
		this.abilityDeck.add(new AbilityC9(this.game, this));
		this.abilityDeck.add(new AbilityDa(this.game, this));
		this.abilityDeck.add(new AbilityDb(this.game, this));
		this.abilityDeck.add(new AbilityDc(this.game, this));
		this.abilityDeck.add(new AbilityDd(this.game, this));
		this.abilityDeck.add(new AbilityDe(this.game, this));
		this.abilityDeck.add(new AbilityDf(this.game, this));
		this.abilityDeck.add(new AbilityDg(this.game, this));
		this.abilityDeck.add(new AbilityDh(this.game, this));
		this.abilityDeck.add(new AbilityDi(this.game, this));
		this.abilityDeck.add(new AbilityDj(this.game, this));
		this.abilityDeck.add(new AbilityDl(this.game, this));
		this.abilityDeck.add(new AbilityDm(this.game, this));
		this.abilityDeck.add(new AbilityDn(this.game, this));
		this.abilityDeck.add(new AbilityDp(this.game, this));
		this.abilityDeck.add(new AbilityDq(this.game, this));
		this.abilityDeck.add(new AbilityDr(this.game, this));
		this.abilityDeck.add(new AbilityDs(this.game, this));
		this.abilityDeck.add(new AbilityDt(this.game, this));
		this.abilityDeck.add(new AbilityDu(this.game, this));
		this.abilityDeck.add(new AbilityDv(this.game, this));
		this.abilityDeck.add(new AbilityDx(this.game, this));
		this.abilityDeck.add(new AbilityDy(this.game, this));
		this.abilityDeck.add(new AbilityDz(this.game, this));
		this.abilityDeck.add(new AbilityD0(this.game, this));
		this.abilityDeck.add(new AbilityD1(this.game, this));
		this.abilityDeck.add(new AbilityD2(this.game, this));
		tags:
		{
			if (this.game.isRestricted())
			{
				for (int index = 1; index <= 34; ++index)
				{
					if (!this.abilityDeck.cardAt(index).isUnlocked())
					{
						this.abilityDeck.cardAt(index).addTag(decode(13919, 2043));
						if (this.abilityDeck.cardAt(index).isNew())
						{
							this.game.register(this.abilityDeck.cardAt(index).getName());
						}
					}

					if (flag != 0)
					{
						break;
					}
				}

				this.game.updateDisplay();
				if (flag == 0)
				{
					break tags;
				}
			}

			for (int index = 15; index <= 34; ++index)
			{
				this.abilityDeck.cardAt(index).addTag(decode(14081, -3931));
				if (flag != 0)
				{
					break;
				}
			}

			for (int index = 35; index <= 55; ++index)
			{
				this.abilityDeck.cardAt(index).addTag(decode(14061, 6640));
				if (flag != 0)
				{
					break;
				}
			}
		}

		if (this.game.isClassicSetup() || this.game.isSecondVariant())
		{
			this.abilityDeck.find(decode(14099, -26212)).addTag(decode(13906, 4451));
		}

		this.buildDeck();
	}

	void addCoreCards()
	{
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13829, -20688), decode(14013, -23394), 4, 3, 4, 3, 3, 4, 'e', false, true, '*', 25, 55, 2000));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(13880, 1816), 3, 2, 3, 2, 2, 3, 'i', false, true, ' ', 150, 55, 1875));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(14078, 24469), 3, 2, 3, 2, 2, 3, 'i', false, false, ' ', 275, 55, 1750));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(13884, 17320), 3, 2, 3, 2, 2, 3, 'i', false, false, ' ', 400, 55, 1625));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(14022, 19901), 3, 2, 3, 2, 2, 3, 'i', false, false, ' ', 525, 55, 1500));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(13980, 12096), 3, 2, 3, 2, 2, 3, 'i', false, false, ' ', 650, 55, 1375));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(14062, -28716), 3, 2, 3, 2, 2, 3, 'i', false, false, ' ', 775, 55, 1250));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(13983, 1327), 3, 2, 3, 2, 2, 3, 'i', false, false, ' ', 900, 55, 1125));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(13825, 25008), 3, 2, 3, 2, 2, 3, 'i', false, false, ' ', 25, 179, 2000));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(14048, 12507), 3, 2, 3, 2, 2, 3, 'i', false, false, ' ', 150, 179, 1875));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(13977, 25169), 3, 3, 3, 2, 3, 3, 's', false, true, ' ', 275, 179, 1750));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(13990, 14936), 3, 3, 3, 2, 3, 3, 's', false, false, ' ', 400, 179, 1625));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(13935, 16876), 3, 3, 3, 2, 3, 3, 's', false, false, ' ', 525, 179, 1500));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(14031, 10444), 3, 3, 3, 2, 3, 3, 's', false, false, ' ', 650, 179, 1375));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(14001, 20683), 3, 3, 3, 2, 3, 3, 's', false, false, ' ', 775, 179, 1250));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14064, -19863), decode(13960, -13938), 3, 3, 3, 2, 3, 3, 's', false, false, ' ', 900, 179, 1125));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14085, 17278), decode(13824, 4739), 2, 2, 3, 1, 2, 3, 'i', false, true, ' ', 25, 330, 2000));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13861, 32108), decode(13864, -20553), 2, 2, 3, 1, 2, 3, 'i', false, false, ' ', 150, 330, 1875));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13861, 32108), decode(13920, 25627), 2, 2, 3, 1, 2, 3, 'i', false, false, ' ', 275, 330, 1750));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13861, 32108), decode(14076, -4461), 2, 2, 3, 1, 2, 3, 'i', false, false, ' ', 400, 330, 1625));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13861, 32108), decode(13923, -9395), 2, 2, 3, 1, 2, 3, 'i', false, false, ' ', 525, 330, 1500));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13861, 32108), decode(14093, -28584), 2, 2, 3, 1, 2, 3, 'i', false, false, ' ', 650, 330, 1375));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13828, 12798), decode(13855, 28943), 5, 3, 4, 4, 3, 4, 'e', true, true, ' ', 25, 453, 2000));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14074, -9342), decode(14025, 18598), 3, 3, 4, 2, 3, 4, 'i', true, true, ' ', 150, 453, 1875));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(14074, -9342), decode(14077, -25256), 3, 3, 6, 2, 3, 6, 'c', true, true, ' ', 275, 453, 1750));
		this.cards.addSorted(new CardTemplateB(this.game, this, decode(14029, 26069), 4, 3, 4, 3, 3, 4, 's', true, true, ' ', 25, 603, 2000));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13924, -4572), decode(13970, 4398), 3, 2, 3, 2, 2, 3, 'i', true, true, ' ', 150, 603, 1875));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13848, -2808), decode(14026, -13595), 3, 2, 3, 2, 2, 3, 'i', true, false, ' ', 275, 603, 1750));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13848, -2808), decode(14090, -11752), 3, 2, 3, 2, 2, 3, 'i', true, false, ' ', 400, 603, 1625));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13848, -2808), decode(13972, 23155), 3, 2, 3, 2, 2, 3, 'i', true, false, ' ', 525, 603, 1500));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13950, -25545), decode(14092, 3484), 3, 2, 3, 2, 2, 3, 'i', true, true, ' ', 275, 1003, 1750));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13941, -15802), decode(13841, 10181), 3, 2, 3, 2, 2, 3, 'i', true, false, ' ', 400, 1003, 1625));
		this.cards.addSorted(new CardTemplateA(this.game, this, decode(13941, -15802), decode(13852, 19738), 3, 2, 3, 2, 2, 3, 'i', true, false, ' ', 525, 1003, 1500));
	}

	void addExtraCards()
	{
		int flag = FlowGuard.state;
		this.cards.addSorted(new CardTemplateC(this.game, this, decode(14064, -19863), "", 2, 2, 4, 1, 2, 4, 'e', true, '*', 25, 55, 1125));

		for (int copy = 1; copy <= 9; ++copy)
		{
			this.cards.addSorted(new CardTemplateC(this.game, this, decode(14064, -19863), "", 2, 2, 4, 1, 2, 4, 'e', false, '*', 25, 55, 1125));
			if (flag != 0)
			{
				break;
			}
		}

		this.cards.addSorted(new CardTemplateC(this.game, this, decode(14064, -19863), "", 2, 1, 4, 1, 1, 4, 'i', true, ' ', 25, 155, 1125));

		for (int copy = 1; copy <= 17; ++copy)
		{
			this.cards.addSorted(new CardTemplateC(this.game, this, decode(14064, -19863), "", 2, 1, 4, 1, 1, 4, 'i', false, ' ', 25, 155, 1125));
			if (flag != 0)
			{
				break;
			}
		}

		this.cards.addSorted(new CardTemplateC(this.game, this, decode(13861, 32108), "", 2, 1, 4, 1, 1, 4, 'e', true, '*', 525, 280, 1625));
		this.cards.addSorted(new CardTemplateC(this.game, this, decode(13861, 32108), "", 2, 1, 4, 1, 1, 4, 'e', false, '*', 525, 280, 1625));
		this.cards.addSorted(new CardTemplateC(this.game, this, decode(13861, 32108), "", 1, 1, 4, 0, 1, 4, 'i', true, ' ', 625, 280, 1125));

		for (int copy = 1; copy <= 19; ++copy)
		{
			this.cards.addSorted(new CardTemplateC(this.game, this, decode(13861, 32108), "", 1, 1, 4, 0, 1, 4, 'i', false, ' ', 625, 280, 1125));
			if (flag != 0)
			{
				break;
			}
		}

		this.cards.addSorted(new CardTemplateC(this.game, this, decode(13861, 32108), "", 1, 1, 5, 0, 1, 5, 'c', true, '*', 25, 605, 2025));
		this.cards.addSorted(new CardTemplateC(this.game, this, decode(13861, 32108), decode(14060, 6850), 1, 1, 8, 0, 1, 8, 'z', true, '*', 125, 605, 1925));
		this.cards.addSorted(new CardTemplateC(this.game, this, decode(14064, -19863), "", 1, 1, 5, 0, 1, 5, 'c', true, '*', 325, 605, 1325));

		for (int copy = 1; copy <= 5; ++copy)
		{
			this.cards.addSorted(new CardTemplateC(this.game, this, decode(14064, -19863), "", 1, 1, 5, 0, 1, 5, 'c', false, '*', 325, 605, 1325));
			if (flag != 0)
			{
				break;
			}
		}

		this.cards.addSorted(new CardTemplateC(this.game, this, decode(14064, -19863), decode(13867, -3518), 2, 9, 4, 1, 1, 4, 's', true, 'R', 825, 605, 1225));
		this.cards.addSorted(new CardTemplateC(this.game, this, decode(14074, -9342), "", 3, 2, 4, 2, 2, 4, 'e', true, ' ', 25, 955, 1825));

		for (int copy = 1; copy <= 2; ++copy)
		{
			this.cards.addSorted(new CardTemplateC(this.game, this, decode(14074, -9342), "", 3, 2, 4, 2, 2, 4, 'e', false, ' ', 25, 955, 1825));
			if (flag != 0)
			{
				break;
			}
		}

		this.cards.addSorted(new CardTemplateD(this.game, this, decode(14004, 28273), 3, 2, 4, 2, 2, 4, 's', true, ' ', 325, 955, 1725));
		this.cards.addSorted(new TimedCard(this.game, this, decode(13943, 30399), 1, 1, 4, 0, 1, 4, 's', true, ' ', 25, 1055, 1825));

		for (int copy = 1; copy <= 2; ++copy)
		{
			this.cards.addSorted(new TimedCard(this.game, this, decode(13889, -20775), 1, 1, 4, 0, 1, 4, 's', false, ' ', 25, 1055, 1825));
			if (flag != 0)
			{
				break;
			}
		}

		this.cards.addSorted(new CardTemplateC(this.game, this, decode(13941, -15802), "", 1, 1, 3, 0, 1, 3, 'i', true, ' ', 225, 1180, 1925));

		for (int copy = 1; copy <= 3; ++copy)
		{
			this.cards.addSorted(new CardTemplateC(this.game, this, decode(13941, -15802), "", 1, 1, 3, 0, 1, 3, 'i', false, ' ', 225, 1180, 1925));
			if (flag != 0)
			{
				break;
			}
		}

		this.cards.addSorted(new TargetedCard(this.game, this, decode(13941, -15802), decode(13848, -2808), decode(13859, 22912), 2, 1, 3, 1, 1, 3, 'i', true, ' ', 425, 1180, 1625));
		this.cards.addSorted(new CardTemplateC(this.game, this, decode(13848, -2808), "", 2, 1, 3, 1, 1, 3, 'i', true, ' ', 525, 1180, 1425));

		for (int copy = 1; copy <= 6; ++copy)
		{
			this.cards.addSorted(new CardTemplateC(this.game, this, decode(13848, -2808), "", 2, 1, 3, 1, 1, 3, 'i', false, ' ', 525, 1180, 1425));
			if (flag != 0)
			{
				break;
			}
		}

		this.cards.addSorted(new Modifier(this.game, this, decode(13883, 10773), 2, 1, 3, 1, 1, 3, 'S', true, 25, 730, 2025));
		this.cards.addSorted(new Modifier(this.game, this, decode(14016, 21540), 1, 1, 3, 0, 1, 3, 'S', true, 125, 730, 1925));
		this.cards.addSorted(new Modifier(this.game, this, decode(13875, -21643), 1, 1, 4, 0, 1, 4, 'K', true, 225, 730, 1825));
		this.cards.addSorted(new Modifier(this.game, this, decode(13994, 8892), 1, 1, 4, 0, 1, 4, 'K', false, 225, 730, 1725));
		this.cards.addSorted(new Modifier(this.game, this, decode(13913, 9661), 2, 2, 1, 1, 2, 1, 'L', true, 425, 730, 1625));
		this.cards.addSorted(new Modifier(this.game, this, decode(13904, 27072), 1, 1, 1, 0, 1, 1, 'M', true, 525, 730, 1525));
		this.cards.addSorted(new Modifier(this.game, this, decode(14051, 17490), 1, 1, 1, 0, 1, 1, 'M', false, 525, 730, 1425));
		this.cards.addSorted(new Modifier(this.game, this, decode(13931, 7473), 1, 1, 0, 0, 1, 0, 'T', true, 25, 830, 2025));
		this.cards.addSorted(new Modifier(this.game, this, decode(14105, -9421), 3, 2, 0, 2, 2, 0, 'I', true, 125, 830, 1925));
		this.cards.addSorted(new Modifier(this.game, this, decode(14009, 25282), 1, 1, 0, 0, 1, 0, 'Q', true, 225, 830, 1825));
		this.cards.addSorted(new Modifier(this.game, this, decode(13866, 2582), 2, 2, 1, 1, 2, 1, 'J', true, 325, 830, 1725));
		this.cards.addSorted(new Modifier(this.game, this, decode(13930, 5056), 1, 2, 0, 0, 2, 0, 'N', true, 425, 830, 1625));
		this.cards.addSorted(new Modifier(this.game, this, decode(14034, 17461), 1, 1, 0, 0, 1, 0, 'Z', true, 525, 830, 1525));
		this.cards.addSorted(new Modifier(this.game, this, decode(13895, 21292), 1, 1, 0, 0, 1, 0, 'B', true, 625, 830, 1425));
		this.cards.addSorted(new EffectCard(this.game, this, decode(14007, -18924), 3, 2, 0, 2, 1, 0, true, ' ', 625, 955, 1525));

		for (int copy = 1; copy <= 2; ++copy)
		{
			this.cards.addSorted(new EffectCard(this.game, this, decode(14070, -17220), 3, 2, 0, 2, 1, 0, false, ' ', 625, 955, 1525));
			if (flag != 0)
			{
				break;
			}
		}

		this.cards.addSorted(new EffectCard(this.game, this, decode(14027, -18778), 1, 1, 3, 0, 1, 3, true, ' ', 625, 1055, 1425));

		for (int copy = 1; copy <= 2; ++copy)
		{
			this.cards.addSorted(new EffectCard(this.game, this, decode(13874, 15876), 1, 1, 3, 0, 1, 3, false, ' ', 625, 1055, 1425));
			if (flag != 0)
			{
				break;
			}
		}

		this.cards.addSorted(new EffectCard(this.game, this, decode(14068, -15761), 3, 2, 0, 2, 1, 0, true, ' ', 725, 955, 1325));

		for (int copy = 1; copy <= 2; ++copy)
		{
			this.cards.addSorted(new EffectCard(this.game, this, decode(14095, 10675), 3, 2, 0, 2, 1, 0, false, ' ', 725, 955, 1325));
			if (flag != 0)
			{
				break;
			}
		}

		this.cards.addSorted(new EffectCard(this.game, this, decode(14104, -6611), 2, 2, 0, 1, 2, 0, true, ' ', 925, 1055, 1125));
		this.cards.addSorted(new EffectCard(this.game, this, decode(13832, -22605), 1, 1, 6, 0, 1, 6, true, 'R', 2025, 380, 25));
		this.cards.addSorted(new EffectTemplateA(this.game, this, decode(14064, -19863), decode(13975, -10866), 1, 4, 0, 4, 925, 605, 1125));
		this.cards.addSorted(new EffectTemplateA(this.game, this, decode(14074, -9342), decode(13968, -19979), 1, 4, 0, 4, 325, 1055, 1725));
		this.cards.addSorted(new EffectTemplateA(this.game, this, decode(14074, -9342), decode(14101, -20329), 1, 4, 0, 4, 425, 1055, 1625));
		this.cards.addSorted(new EffectTemplateB(this.game, this, decode(14074, -9342), decode(13886, -4839), 0, 4, 0, 4, 425, 955, 1625));
	}

	@Override
	boolean canActivate()
	{
		return this.game.getRound() > 10 && !this.game.hasOption(decode(13925, 2347));
	}

	@Override
	String getUnitName()
	{
		return decode(13887, -12134);
	}

	@Override
	String describe(int level)
	{
		int flag = FlowGuard.state;
		String text;
		if (level == 0)
		{
			text = decode(13902, -23350);
			if (flag == 0)
			{
				return text;
			}
		}

		if (level <= 2)
		{
			text = decode(13854, 9100);
			if (flag == 0)
			{
				return text;
			}
		}

		if (level <= 3)
		{
			text = decode(13888, 10610);
			if (flag == 0)
			{
				return text;
			}
		}

		if (level <= 5)
		{
			text = decode(14064, -19863);
			if (flag == 0)
			{
				return text;
			}
		}

		text = decode(13831, 15298);
		return text;
	}

	String describeLevel(int level)
	{
		int flag = FlowGuard.state;
		String text = "";
		if (level == 0)
		{
			text = decode(14089, 16749);
			if (flag == 0)
			{
				return text;
			}
		}

		if (level <= 2)
		{
			text = decode(13863, -12013);
			if (flag == 0)
			{
				return text;
			}
		}

		if (level <= 3)
		{
			text = decode(14045, 8647);
			if (flag == 0)
			{
				return text;
			}
		}

		if (level <= 5)
		{
			text = decode(13851, 16149);
		}

		return text;
	}

	String describeChoice()
	{
		String text = this.getDisplayText();
		if (this.chosenLevel > 0)
		{
			text = text + decode(14012, 7311) + this.describe(this.chosenLevel) + "";
		}

		return text;
	}

	void rollLevel()
	{
		int flag = FlowGuard.state;
		if (this.game.turn == 1)
		{
			this.game.showLine(decode(13984, -1403));
			this.stance = 2;
			if (flag == 0)
			{
				return;
			}
		}

		if (this.game.hasOption(decode(14046, 31333)))
		{
			this.game.showLine(decode(13982, -25533));
			this.stance = 0;
			if (flag == 0)
			{
				return;
			}
		}

		boolean targeted = false;
		this.stance = this.game.rollDice(1, decode(13949, 11137));
		if (this.stance == 6)
		{
			this.game.showLine(decode(13912, 3020));
			this.chooseLevel(this.game.getOpponent());
			this.game.showLine(this.describeLevel(this.chosenLevel));
			this.stance = this.game.rollDice(1, decode(14098, 28760));
			if (this.stance == 6)
			{
				targeted = true;
				this.game.showLine(decode(14087, 11977));
				this.chooseLevel(this.game.getCurrentPlayer());
				this.game.showLine(this.describeLevel(this.stance));
			}
		}

		if (!targeted)
		{
			this.game.showLine(decode(13916, -26093) + this.getDisplayText());
			if (this.getDisplayText().equals(decode(13902, -23350)))
			{
				this.game.showLine(this.describeLevel(this.stance));
				if (flag == 0)
				{
					return;
				}
			}

			if (this.canPlayLevel(this.stance))
			{
				this.game.showLine(this.describeLevel(this.stance));
				if (flag == 0)
				{
					return;
				}
			}

			refuse:
			{
				if (this.game.stackCount() >= 4)
				{
					this.game.showLine(decode(14003, 24967) + this.game.stackCount() + decode(14017, -5093));
					if (flag == 0)
					{
						break refuse;
					}
				}

				this.game.showLine(decode(13940, -19170) + this.getDisplayText() + decode(13833, -15046));
			}

			this.stance = 0;
		}
	}

	boolean canPlayLevel(int level)
	{
		int flag = FlowGuard.state;
		boolean playable = false;
		if (level == 1 || level == 2)
		{
			playable = this.game.getBoard().containsName(decode(13969, 6908)) && this.game.stackCount() < 4;
			if (flag == 0)
			{
				return playable;
			}
		}

		if (level <= 3)
		{
			playable = this.game.getBoard().containsName(decode(13834, 12471)) || this.game.getBoard().containsName(decode(13853, 15684)) || this.game.getBoard().containsName(decode(14117, -16165));
			if (flag == 0)
			{
				return playable;
			}
		}

		if (level <= 5)
		{
			playable = true;
		}

		return playable;
	}

	@Override
	int getCostBonus()
	{
		if (this.game.hasOption(decode(13897, 24372)))
		{
			return 3;
		}

		if (!this.mode.equals(decode(14082, -12068)))
		{
			return 2;
		}

		return 1;
	}

	void playMarkers(int count, boolean silent, boolean cancellable, CombatListener listener)
	{
		int flag = FlowGuard.state;
		CardStack played = new CardStack(this.game);
		Effects claimed = new Effects(this.game);
		if (!cancellable && !this.game.isAutoInput() && this.game.getAction().equals(decode(13850, 26886)))
		{
			this.game.getBoard().clearMarks();
			silent = true;
			this.game.showLine(decode(13963, -17503) + this.game.getActiveCard());
		}

		this.game.logTurnEnd(this, decode(13978, -6709) + count + decode(14067, -10656) + this.game.pluralSuffix(count) + decode(14058, 31410));

		boolean done = false;
		while (!done)
		{
			this.game.getBoard().markPlayable();
			if (this.game.getBoard().markedCount() == 0)
			{
				done = true;
				this.game.logTurnEnd(this, decode(13892, -29115));
				if (flag == 0)
				{
					continue;
				}
			}

			this.game.getBoard().choose(1, decode(13952, -12588), this, cancellable || played.size() > 0);
			if (this.game.isCancelled())
			{
				if (played.size() > 0)
				{
					// Undo the cards placed so far before cancelling.
					while (played.size() > 0)
					{
						played.markerAt(1).restore();
						played.removeAt(1);
						if (flag != 0)
						{
							break;
						}
					}

					this.game.setCancelled(false);
					if (flag == 0)
					{
						continue;
					}
				}

				done = true;
				if (flag == 0)
				{
					continue;
				}
			}

			Piece piece = this.game.getBoard().getSelectedPiece();
			if (piece.getOwner() != this.game.getCurrentPlayer() && !piece.isNeutral() && piece.getCardsOf(this.game.getOpponent()).size() == 0)
			{
				claimed.add(piece);
			}

			Lane lane = this.game.laneFor(piece.getColorCode());
			lane.getCards().markPlayable();
			pick:
			{
				if (lane.getCards().isSingle())
				{
					lane.getCards().chooseAt(1);
					if (flag == 0)
					{
						break pick;
					}
				}

				lane.getCards().chooseMarkedRequired(1, decode(13909, -15259) + piece.getName(), this);
			}

			place:
			{
				if (this.game.isCancelled())
				{
					this.game.setCancelled(false);
					if (flag == 0)
					{
						break place;
					}
				}

				Modifier modifier = (Modifier) lane.getCards().takeSelected();
				played.addSorted(modifier);
				lane.remove(modifier);
				piece.addCard(modifier);
				modifier.setPlayed(true);
				if (listener != null)
				{
					listener.onPlaced(modifier);
				}

				if (played.size() == count)
				{
					done = true;
				}

				this.game.getView().refresh();
			}

			if (flag != 0)
			{
				break;
			}
		}

		if (!this.game.isCancelled())
		{
			int index = 1;
			do
			{
				if (index > played.size())
				{
					return;
				}

				Piece piece = played.getEntry(index).getPiece();
				this.game.report(decode(13868, 19559) + played.getEntry(index).getName() + decode(14097, -30981) + piece.getName(), silent);
				if (claimed.indexOf(piece) > 0)
				{
					if (piece.isCommander())
					{
						((Commander) piece).setController(this.game.getCurrentPlayer());
					}

					if (piece.getPointValue() > 0)
					{
						this.game.addPoints(piece.getPointValue(), silent);
					}

					if (piece.isEnchanted() && piece.getCombatState() == null)
					{
						if (listener == null)
						{
							this.game.addUnits(1, true, true, false, piece);
							if (flag != 0)
							{
								listener.onResolve(piece, silent, cancellable);
							}
						} else
						{
							listener.onResolve(piece, silent, cancellable);
						}
					}

					claimed.remove(piece);
				}

				index++;
			}
			while (flag == 0);
		}
	}

	void restorePendingMarkers()
	{
		int flag = FlowGuard.state;
		int index = 1;

		while (index <= this.cards.markerCount())
		{
			if (this.cards.markerAt(index).isPending())
			{
				this.cards.markerAt(index).restore();
			}

			index++;
			if (flag != 0)
			{
				break;
			}
		}
	}

	void withdrawMarkers(int count)
	{
		int flag = FlowGuard.state;
		this.game.showLine(decode(13860, 27096) + count + decode(14010, 18718) + this.game.pluralSuffix(count) + decode(13971, 16355));

		while (count > 0)
		{
			this.game.getBoard().markRetirable();
			if (this.game.getBoard().markedCount() == 0)
			{
				count = 0;
				this.game.logTurnEnd(this, decode(13836, -30497));
				if (flag == 0)
				{
					continue;
				}
			}

			this.game.getBoard().choose(1, decode(14063, -10112), this, false);
			Piece piece = this.game.getBoard().getSelectedPiece();
			pick:
			{
				if (piece.getCardsOf(this).asStack().isSingle())
				{
					piece.getCardsOf(this).chooseAt(1);
					if (flag == 0)
					{
						break pick;
					}
				}

				piece.getCardsOf(this).chooseMarkedRequired(1, decode(13876, -1511) + piece.getName(), this);
			}

			retire:
			{
				if (this.game.isCancelled())
				{
					this.game.setCancelled(false);
					if (flag == 0)
					{
						break retire;
					}
				}

				BattlePanel previousOwner = piece.getOwner();
				Modifier modifier = (Modifier) piece.getCardsOf(this).takeSelected();
				piece.discardCard(modifier);
				this.game.laneFor(modifier.laneKey()).add(modifier);
				this.game.getView().refresh();
				--count;
				this.game.showLine(decode(13915, -32328) + modifier.getName() + decode(13840, 15437) + piece.getName() + decode(14065, -30667));
				if (piece.getCardsOf(this.game.getCurrentPlayer()).size() == 0)
				{
					control:
					{
						if (piece.isCommander())
						{
							Commander commander = (Commander) piece;
							if (commander.getController() == this.game.getCurrentPlayer())
							{
								if (commander.getCardsOf(this.game.getOpponent()).size() > 0)
								{
									if (commander.getCardsOf(this.game.getOpponent()).isShared())
									{
										commander.setController(this.game.getOpponent());
										if (flag == 0)
										{
											break control;
										}
									}

									commander.setOwner(this.game.getOpponent());
									commander.setController(null);
									if (flag == 0)
									{
										break control;
									}
								}

								commander.setController(null);
								if (flag != 0)
								{
									commander.setController(null);
								}
							} else
							{
								commander.setController(null);
							}
						}
					}

					if (piece.isEnchanted() && previousOwner != this.game.getOpponent() && piece.getOwner() != this.game.getCurrentPlayer())
					{
						this.game.adjustUnits(-1);
					}

					if (piece.getPointValue() > 0 && previousOwner != this.game.getOpponent() && piece.getOwner() != this.game.getCurrentPlayer())
					{
						this.game.adjustPoints(-piece.getPointValue());
					}
				}
			}

			if (flag != 0)
			{
				break;
			}
		}
	}

	@Override
	void onCleanup()
	{
		this.strikes = 0;
		this.bonusPoints = 0;
		this.points = 0;
	}

	void performAttacks()
	{
		this.game.showLine(decode(13988, 8349));
		int flag = FlowGuard.state;
		this.game.showLine(decode(14100, 17152));
		if (this.game.hasOption(decode(13910, -4249)))
		{
			this.game.showLine(decode(13992, 24619));
			this.points -= 2;
		}

		this.bonus = 0;
		int limit;
		if (this.game.getSettings().isEnabled() && this.game.findPiece(decode(13997, 17142)).hasManaSlotFor('g', 'r'))
		{
			limit = this.bonusPoints;
			if (flag != 0)
			{
				limit = 1;
			}
		} else
		{
			limit = 1;
		}

		int empowered = Math.min(limit, this.bonusPoints);
		if (this.game.isEndPhase() || this.game.hasOption(decode(14050, 12487)) || this.game.isStrict())
		{
			empowered = 0;
		}

		if (empowered > 0)
		{
			this.game.showLine(decode(14021, -9643) + empowered + decode(14096, 10356) + this.game.pluralSuffix(empowered) + decode(14008, 17840));
		}

		if (this.game.getFlag(decode(13844, -28798)).isEnabled())
		{
			this.applyEffect(1, decode(14095, 10675));
		}

		if (this.game.getFlag(decode(13987, 28072)).isEnabled())
		{
			this.applyEffect(1, decode(13874, 15876));
		}

		if (this.game.getFlag(decode(13928, -5398)).isEnabled())
		{
			this.applyEffect(1, decode(14070, -17220));
		}

		if (this.game.getFlag(decode(13854, 9100)).isEnabled())
		{
			this.applyEffect(1, decode(13993, -14592));
		}

		this.applyEffect(this.strikes, decode(14005, -117));
		if (this.game.isEndPhase())
		{
			this.game.showLine(decode(13881, -13146));
			if (flag == 0)
			{
				this.applyEffect(this.points, decode(14064, -19863));
				this.game.getBoard().clearMarks();
				return;
			}
		}

		if (this.game.hasOption(decode(13937, -6120)))
		{
			this.game.showLine(decode(13945, 3274));
			if (flag != 0)
			{
				this.applyEffect(this.bonusPoints, decode(14074, -9342));
			}
		} else
		{
			this.applyEffect(this.bonusPoints, decode(14074, -9342));
		}

		this.applyEffect(this.points, decode(14064, -19863));
		this.game.getBoard().clearMarks();
	}

	StatusBar makeStatusRow()
	{
		StatusBar row = new StatusBar(this.game);
		if (this.strikes > 0)
		{
			row.addLine(decode(13989, 4370) + this.strikes);
		}

		if (this.bonusPoints > 0)
		{
			row.addLine(decode(13956, 12833) + this.bonusPoints);
		}

		if (this.points > 0)
		{
			row.addLine(decode(13835, -1434) + this.points);
		}

		return row;
	}

	void resetChoice(boolean clearLevel)
	{
		int flag = FlowGuard.state;
		if (clearLevel)
		{
			this.chosenLevel = 0;
			this.game.showLine(decode(13845, -4971));
			if (flag == 0)
			{
				return;
			}
		}

		if (this.stance != 0)
		{
			this.stance = 0;
			this.game.showLine(decode(13893, 4546));
		}
	}

	void initCards()
	{
		int flag = FlowGuard.state;
		setup:
		{
			if (this.game.isClassicSetup())
			{
				this.game.findPiece(decode(13996, -11536)).addCard(this.findCard(decode(14036, 2317)));
				this.game.findPiece(decode(13996, -11536)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
				this.game.findPiece(decode(13996, -11536)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
				this.game.findPiece(decode(13996, -11536)).setOwner(this);
				this.game.findPiece(decode(13896, 29501)).addAndMark(this.findCard(decode(14084, 30745)));
				this.game.findPiece(decode(14073, -11989)).setOwner(this);
				this.game.findPiece(decode(13964, -24366)).setOwner(this);
				this.game.findPiece(decode(13959, 20865)).addAndMark(this.findCard(decode(13962, 23826)));
				this.game.findPiece(decode(13830, -25615)).addAndMark(this.findNamedMatch(decode(14064, -19863), 'c'));
				this.game.findPiece(decode(14054, 30490)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
				this.game.findPiece(decode(14109, -19048)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
				this.game.findPiece(decode(14024, -18573)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
				this.game.findPiece(decode(14039, 12498)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
				this.game.findPiece(decode(14032, -19286)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
				this.game.findPiece(decode(13947, 19536)).addAndMark(this.findCard(decode(14102, 4261)));
				this.game.findPiece(decode(13976, -28495)).addAndMark(this.findFirstMatch('e'));
				this.game.findPiece(decode(14028, 27588)).addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
				this.game.findPiece(decode(13857, -21670)).setOwner(this);
				this.game.findPiece(decode(13903, -25975)).addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
				this.game.findPiece(decode(14108, 30840)).addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
				this.game.findPiece(decode(13858, -18824)).addCard(this.findCard(decode(14107, 9554)));
				this.game.findPiece(decode(14035, -11883)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
				this.game.findPiece(decode(13981, 27499)).addAndMark(this.findCard(decode(14079, 25693)));
				this.game.findPiece(decode(14047, 21114)).addCard(this.findNamedMatch(decode(14064, -19863), 'c'));
				this.game.findPiece(decode(14086, 3985)).addCard(this.findCard(decode(13985, 27255)));
				this.game.findPiece(decode(13946, 3630)).addAndMark(this.findNamedMatch(decode(14064, -19863), 'c'));
				this.game.findPiece(decode(14072, -16342)).addAndMark(this.findNamedMatch(decode(14064, -19863), 'c'));
				this.game.findPiece(decode(14057, -3903)).addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
				this.game.findPiece(decode(13973, -7631)).addCard(this.findFirstMatch('i'));
				this.game.findPiece(decode(13927, -21015)).addCard(this.findFirstMatch('i'));
				this.game.findPiece(decode(13998, 31347)).addCard(this.findFirstMatch('i'));
				this.game.findPiece(decode(13890, 31165)).addCard(this.findFirstMatch('e'));
				this.game.findPiece(decode(13999, 7415)).addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
				this.game.findPiece(decode(13954, -8899)).addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
				this.game.findPiece(decode(13991, -11641)).addCard(this.findFirstMatch('i'));
				this.game.findPiece(decode(14037, 3409)).addCard(this.findFirstMatch('i'));
				this.game.findPiece(decode(13826, 27779)).addCard(this.findCard(decode(14038, -20558)));
				this.game.findPiece(decode(14002, 9587)).addCard(this.findFirstMatch('i'));
				this.game.findPiece(decode(13917, 26432)).setOwner(this);
				this.game.findPiece(decode(13914, -29609)).addAndMark(this.findFirstMatch('i'));
				this.game.findPiece(decode(13922, -29486)).addAndMark(this.findFirstMatch('i'));
				this.game.findPiece(decode(13958, 32739)).addAndMark(this.findFirstMatch('c'));
				this.game.findPiece(decode(14041, -36)).addAndMark(this.findNamedMatch(decode(14064, -19863), 'i'));
				this.game.findPiece(decode(13891, -27415)).addAndMark(this.findFirstMatch('i'));
				this.getLane().add(this.findNamedMatch(decode(14064, -19863), 'e'));
				this.getLane().add(this.findNamedMatch(decode(14064, -19863), 'e'));
				this.getLane().add(this.findNamedMatch(decode(14064, -19863), 'i'));
				this.getLane().add(this.findNamedMatch(decode(14064, -19863), 'i'));
				this.getLane().add(this.findNamedMatch(decode(14064, -19863), 'i'));
				this.findRecycler().addCard(this.findCard(decode(13907, 11383)));
				this.findRecycler().addCard(this.findCard(decode(13878, 18062)));
				this.findRecycler().addCard(this.findCard(decode(13885, -12438)));
				this.findRecycler().addCard(this.findByNameAndType(decode(14064, -19863), decode(13841, 10181)));
				this.findRecycler().addCard(this.findCard(decode(13966, 20630)));
				this.findRecycler().addCard(this.findCard(decode(13847, -7043)));
				if (flag == 0)
				{
					break setup;
				}
			}

			this.game.findPiece(decode(13996, -11536)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
			this.game.findPiece(decode(13996, -11536)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
			this.game.findPiece(decode(13996, -11536)).setOwner(this);
			this.game.findPiece(decode(13837, -3726)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
			this.game.findPiece(decode(14073, -11989)).addCard(this.findCard(decode(13962, 23826)));
			this.game.findPiece(decode(14073, -11989)).addCard(this.findFirstMatch('e'));
			this.game.findPiece(decode(14073, -11989)).addCard(this.findNamedMatch(decode(14064, -19863), 'c'));
			this.game.findPiece(decode(14073, -11989)).setOwner(this);
			this.game.findPiece(decode(13827, -5141)).setOwner(this);
			this.game.findPiece(decode(13830, -25615)).addCard(this.findCard(decode(13933, 3035)));
			this.game.findPiece(decode(13901, 18521)).addCard(this.findCard(decode(13885, -12438)));
			this.game.findPiece(decode(13936, -13702)).addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
			this.game.findPiece(decode(13936, -13702)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
			this.game.findPiece(decode(13936, -13702)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
			this.game.findPiece(decode(14094, 32493)).addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
			this.game.findPiece(decode(14094, 32493)).addCard(this.findNamedMatch(decode(14064, -19863), 'c'));
			this.game.findPiece(decode(14014, 19150)).addAndMark(this.findCard(decode(14036, 2317)));
			this.game.findPiece(decode(14000, -1740)).setOwner(this);
			this.game.findPiece(decode(13838, -24883)).setOwner(this);
			this.game.findPiece(decode(13865, -13137)).setOwner(this);
			this.game.findPiece(decode(14019, 6409)).setOwner(this);
			this.game.findPiece(decode(13953, 31526)).addCard(this.findCard(decode(14102, 4261)));
			this.game.findPiece(decode(14020, -14187)).addAndMark(this.findFirstMatch('i'));
			this.game.findPiece(decode(13995, -16062)).addAndMark(this.findCard(decode(13985, 27255)));
			this.game.findPiece(decode(13951, -25790)).addAndMark(this.findCard(decode(14079, 25693)));
			this.game.findPiece(decode(13951, -25790)).addAndMark(this.findNamedMatch(decode(14064, -19863), 'i'));
			this.game.findPiece(decode(13957, 17955)).addCard(this.findCard(decode(13907, 11383)));
			this.game.findPiece(decode(13986, 18831)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
			this.game.findPiece(decode(13986, 18831)).addCard(this.findUpgrade('K'));
			this.game.findPiece(decode(13961, -6918)).addAndMark(this.findCard(decode(14084, 30745)));
			this.game.findPiece(decode(13877, 26237)).addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
			this.game.findPiece(decode(13877, 26237)).addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
			this.game.findPiece(decode(13870, -18989)).addAndMark(this.findNamedMatch(decode(14064, -19863), 'c'));
			this.game.findPiece(decode(13998, 31347)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
			this.game.findPiece(decode(13954, -8899)).addCard(this.findFirstMatch('i'));
			this.game.findPiece(decode(13954, -8899)).addCard(this.findFirstMatch('i'));
			this.game.findPiece(decode(13898, -3613)).addCard(this.findFirstMatch('i'));
			this.game.findPiece(decode(14037, 3409)).addCard(this.findFirstMatch('i'));
			this.game.findPiece(decode(14037, 3409)).setOwner(this);
			this.game.findPiece(decode(13839, -3010)).addCard(this.findByNameAndType(decode(14064, -19863), decode(13841, 10181)));
			this.game.findPiece(decode(13839, -3010)).setOwner(this);
			this.game.findPiece(decode(13856, -23071)).addCard(this.findFirstMatch('i'));
			this.game.findPiece(decode(14044, -28377)).addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
			this.game.findPiece(decode(13967, 6218)).addCard(this.findUpgrade('K'));
			this.game.findPiece(decode(14015, 18444)).addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
			this.game.findPiece(decode(13843, 26793)).addCard(this.findFirstMatch('i'));
			this.game.findPiece(decode(14023, -12958)).setOwner(this);
			this.game.findPiece(decode(14059, 1280)).addCard(this.findCard(decode(13873, -26355)));
			this.game.findPiece(decode(13921, -8047)).addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
			this.game.findPiece(decode(13921, -8047)).setOwner(this);
			this.game.findPiece(decode(13846, 29937)).addCard(this.findFirstMatch('c'));
			this.game.findPiece(decode(14075, -31230)).addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
			this.game.findPiece(decode(13918, 19658)).addCard(this.findFirstMatch('i'));
			this.game.findPiece(decode(13872, -30788)).addCard(this.findCard(decode(13847, -7043)));
			this.game.findPiece(decode(13908, 3555)).addCard(this.findUpgrade('J'));
			this.game.findPiece(decode(13944, -25932)).addCard(this.findUpgrade('T'));
			this.game.findPiece(decode(13842, 19681)).addCard(this.findUpgrade('Q'));
			this.game.findPiece(decode(14071, -24528)).addCard(this.findUpgrade('S'));
			this.game.findPiece(decode(13974, -22054)).addCard(this.findUpgrade('S'));

			for (int copy = 1; copy <= 5; ++copy)
			{
				this.getLane().add(this.findNamedMatch(decode(14064, -19863), 'i'));
				if (flag != 0)
				{
					break;
				}
			}

			this.getLane().add(this.findFirstMatch('i'));
			this.getLane().add(this.findFirstMatch('i'));
			this.getLane().add(this.findFirstMatch('e'));
			this.findRecycler().addCard(this.findCard(decode(13966, 20630)));
			this.findRecycler().addCard(this.findCard(decode(14080, 13851)));
			this.findRecycler().addCard(this.findCard(decode(14052, 14653)));
			this.findRecycler().addCard(this.findCard(decode(13955, -5460)));
			this.game.findPiece(decode(14088, -28813)).addCard(this.findByName(decode(13879, 1198)));
			this.game.findPiece(decode(13862, 27087)).addCard(this.cards.peek(1));
			this.game.findPiece(decode(14033, 11192)).addCard(this.findCard(decode(14055, 1743)));
			this.game.findPiece(decode(14006, 25311)).addCard(this.findNamedMatch(decode(14074, -9342), 'i'));
			this.game.findPiece(decode(13899, -8013)).addCard(this.findNamedMatch(decode(14074, -9342), 'i'));
			this.game.findPiece(decode(14091, -1087)).setOwner(this);
			this.game.findPiece(decode(14091, -1087)).setOwner(this);
			this.game.findPiece(decode(13894, -4431)).addCard(this.findNamedMatch(decode(13848, -2808), 'i'));
			this.game.findPiece(decode(14106, 6490)).addCard(this.findNamedMatch(decode(13848, -2808), 'i'));
			this.game.findPiece(decode(14049, -4073)).addCard(this.findNamedMatch(decode(13848, -2808), 'i'));
			this.game.findPiece(decode(14006, 25311)).addCard(this.findByNameAndType(decode(13848, -2808), decode(14042, -9150)));
			this.game.findPiece(decode(14006, 25311)).setOwner(this);
			this.game.findPiece(decode(14091, -1087)).addCard(this.findByNameAndType(decode(13848, -2808), decode(14040, 9651)));
			this.game.findPiece(decode(13882, -1684)).addCard(this.findByNameAndType(decode(13848, -2808), decode(14103, -8936)));
			this.game.findPiece(decode(14011, -16718)).addCard(this.findNamedMatch(decode(13848, -2808), 'i'));
			this.getLane().add(this.findNamedMatch(decode(13848, -2808), 'i'));
			this.getLane().add(this.findNamedMatch(decode(13848, -2808), 'i'));
			this.getLane().add(this.findNamedMatch(decode(13848, -2808), 'i'));
			this.findDiscardUnit().addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
			this.findDiscardUnit().addCard(this.findNamedMatch(decode(14064, -19863), 'e'));
			this.findDiscardUnit().addCard(this.findNamedMatch(decode(14064, -19863), 'c'));
			this.findDiscardUnit().addCard(this.findCard(decode(14107, 9554)));
			this.findDiscardUnit().addCard(this.findNamedMatch(decode(14064, -19863), 'c'));
			this.findDiscardUnit().addCard(this.findNamedMatch(decode(14064, -19863), 'c'));
			this.findDiscardUnit().addCard(this.findCard(decode(14038, -20558)));
			this.findDiscardUnit().addCard(this.findCard(decode(13932, 22274)));
			this.findBarrier().addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
			this.findBarrier().addCard(this.findNamedMatch(decode(14064, -19863), 'i'));
			this.findBarrier().addCard(this.findFirstMatch('i'));
			this.findBarrier().addCard(this.findUpgrade('L'));
			this.findBarrier().addCard(this.findUpgrade('B'));
			this.findBarrier().addCard(this.findUpgrade('M'));
			this.findBarrier().addCard(this.findUpgrade('Z'));
			this.energy = 14;
			this.mode = decode(13911, 778);
		}

		// Cards still without a holder go back to their lane.
		for (int index = 1; index <= this.battleCount(); ++index)
		{
			if (this.getBattleSpell(index).getPiece() == null && this.getBattleSpell(index) instanceof Modifier)
			{
				Modifier modifier = (Modifier) this.getBattleSpell(index);
				this.game.laneFor(modifier.laneKey()).add(modifier);
			}

			if (flag != 0)
			{
				break;
			}
		}
	}

	@Override
	void reset()
	{
		boolean showPrompt = false;
		if (this.game.isClassicSetup() && this.game.getRound() == 5)
		{
			showPrompt = true;
		}

		if (this.game.isSecondVariant() && this.game.getRound() == 5)
		{
			showPrompt = true;
		}

		if (this.game.isSecondVariant() && this.game.getRound() == 4 && this.game.countOf(2) == 1)
		{
			showPrompt = true;
			this.game.setBonusPending(false);
		}

		if (showPrompt)
		{
			this.prompt.push((Prompt) this.abilityDeck.find(decode(13926, -29285)));
		}

		super.reset();
		this.chosenLevel = 0;
	}

	void returnDeployed()
	{
		int flag = FlowGuard.state;
		int index = 1;

		while (index <= this.deployed.size())
		{
			this.deployed.getEntry(index).getPiece().removeCard(this.deployed.getEntry(index));
			this.getLane().add(this.deployed.getEntry(index));
			index++;
			if (flag != 0)
			{
				break;
			}
		}
	}

	// Looks up a string by its index, decoding it on first use.
	private static String decode(int a, int b) { int k = (a ^ 0x3605) & 0xFFFF;if (encodedStrings[k] == null || encodedStrings[k].length() == 0) return "";if (decodedStrings[k] == null) { char[] encoded = encodedStrings[k].toCharArray();int key = (int)encoded[0] & 0xFF;switch (key) { case 0:key = 37;break;case 1:key = 184;break;case 2:key = 225;break;case 3:key = 125;break;case 4:key = 194;break;case 5:key = 250;break;case 6:key = 72;break;case 7:key = 143;break;case 8:key = 174;break;case 9:key = 102;break;case 10:key = 67;break;case 11:key = 0;break;case 12:key = 156;break;case 13:key = 196;break;case 14:key = 243;break;case 15:key = 126;break;case 16:key = 127;break;case 17:key = 110;break;case 18:key = 164;break;case 19:key = 217;break;case 20:key = 39;break;case 21:key = 207;break;case 22:key = 16;break;case 23:key = 141;break;case 24:key = 242;break;case 25:key = 227;break;case 26:key = 120;break;case 27:key = 249;break;case 28:key = 116;break;case 29:key = 56;break;case 30:key = 71;break;case 31:key = 252;break;case 32:key = 70;break;case 33:key = 215;break;case 34:key = 224;break;case 35:key = 62;break;case 36:key = 46;break;case 37:key = 79;break;case 38:key = 159;break;case 39:key = 121;break;case 40:key = 108;break;case 41:key = 168;break;case 42:key = 24;break;case 43:key = 32;break;case 44:key = 43;break;case 45:key = 158;break;case 46:key = 232;break;case 47:key = 5;break;case 48:key = 205;break;case 49:key = 177;break;case 50:key = 209;break;case 51:key = 21;break;case 52:key = 106;break;case 53:key = 10;break;case 54:key = 8;break;case 55:key = 192;break;case 56:key = 237;break;case 57:key = 115;break;case 58:key = 244;break;case 59:key = 12;break;case 60:key = 59;break;case 61:key = 149;break;case 62:key = 167;break;case 63:key = 109;break;case 64:key = 57;break;case 65:key = 118;break;case 66:key = 163;break;case 67:key = 22;break;case 68:key = 65;break;case 69:key = 234;break;case 70:key = 61;break;case 71:key = 176;break;case 72:key = 51;break;case 73:key = 180;break;case 74:key = 41;break;case 75:key = 27;break;case 76:key = 100;break;case 77:key = 40;break;case 78:key = 111;break;case 79:key = 92;break;case 80:key = 246;break;case 81:key = 38;break;case 82:key = 114;break;case 83:key = 179;break;case 84:key = 68;break;case 85:key = 152;break;case 86:key = 77;break;case 87:key = 135;break;case 88:key = 185;break;case 89:key = 3;break;case 90:key = 31;break;case 91:key = 142;break;case 92:key = 14;break;case 93:key = 123;break;case 94:key = 18;break;case 95:key = 97;break;case 96:key = 94;break;case 97:key = 183;break;case 98:key = 73;break;case 99:key = 29;break;case 100:key = 213;break;case 101:key = 178;break;case 102:key = 181;break;case 103:key = 150;break;case 104:key = 137;break;case 105:key = 90;break;case 106:key = 171;break;case 107:key = 4;break;case 108:key = 82;break;case 109:key = 172;break;case 110:key = 162;break;case 111:key = 54;break;case 112:key = 93;break;case 113:key = 239;break;case 114:key = 63;break;case 115:key = 206;break;case 116:key = 231;break;case 117:key = 220;break;case 118:key = 66;break;case 119:key = 229;break;case 120:key = 34;break;case 121:key = 138;break;case 122:key = 170;break;case 123:key = 210;break;case 124:key = 191;break;case 125:key = 131;break;case 126:key = 87;break;case 127:key = 104;break;case 128:key = 45;break;case 129:key = 25;break;case 130:key = 189;break;case 131:key = 132;break;case 132:key = 219;break;case 133:key = 136;break;case 134:key = 187;break;case 135:key = 48;break;case 136:key = 23;break;case 137:key = 248;break;case 138:key = 129;break;case 139:key = 17;break;case 140:key = 255;break;case 141:key = 47;break;case 142:key = 223;break;case 143:key = 83;break;case 144:key = 165;break;case 145:key = 182;break;case 146:key = 64;break;case 147:key = 226;break;case 148:key = 211;break;case 149:key = 42;break;case 150:key = 193;break;case 151:key = 44;break;case 152:key = 216;break;case 153:key = 19;break;case 154:key = 155;break;case 155:key = 112;break;case 156:key = 145;break;case 157:key = 86;break;case 158:key = 33;break;case 159:key = 85;break;case 160:key = 28;break;case 161:key = 26;break;case 162:key = 218;break;case 163:key = 144;break;case 164:key = 235;break;case 165:key = 208;break;case 166:key = 50;break;case 167:key = 204;break;case 168:key = 146;break;case 169:key = 103;break;case 170:key = 128;break;case 171:key = 154;break;case 172:key = 200;break;case 173:key = 80;break;case 174:key = 230;break;case 175:key = 245;break;case 176:key = 76;break;case 177:key = 166;break;case 178:key = 60;break;case 179:key = 241;break;case 180:key = 53;break;case 181:key = 254;break;case 182:key = 201;break;case 183:key = 140;break;case 184:key = 251;break;case 185:key = 199;break;case 186:key = 195;break;case 187:key = 11;break;case 188:key = 153;break;case 189:key = 49;break;case 190:key = 197;break;case 191:key = 198;break;case 192:key = 20;break;case 193:key = 96;break;case 194:key = 88;break;case 195:key = 161;break;case 196:key = 214;break;case 197:key = 55;break;case 198:key = 169;break;case 199:key = 7;break;case 200:key = 212;break;case 201:key = 1;break;case 202:key = 148;break;case 203:key = 99;break;case 204:key = 13;break;case 205:key = 117;break;case 206:key = 134;break;case 207:key = 221;break;case 208:key = 173;break;case 209:key = 52;break;case 210:key = 78;break;case 211:key = 130;break;case 212:key = 36;break;case 213:key = 188;break;case 214:key = 122;break;case 215:key = 30;break;case 216:key = 107;break;case 217:key = 84;break;case 218:key = 75;break;case 219:key = 15;break;case 220:key = 151;break;case 221:key = 203;break;case 222:key = 253;break;case 223:key = 202;break;case 224:key = 238;break;case 225:key = 105;break;case 226:key = 74;break;case 227:key = 233;break;case 228:key = 147;break;case 229:key = 175;break;case 230:key = 247;break;case 231:key = 91;break;case 232:key = 228;break;case 233:key = 160;break;case 234:key = 119;break;case 235:key = 35;break;case 236:key = 101;break;case 237:key = 133;break;case 238:key = 98;break;case 239:key = 89;break;case 240:key = 113;break;case 241:key = 2;break;case 242:key = 69;break;case 243:key = 240;break;case 244:key = 186;break;case 245:key = 9;break;case 246:key = 157;break;case 247:key = 81;break;case 248:key = 190;break;case 249:key = 58;break;case 250:key = 139;break;case 251:key = 124;break;case 252:key = 95;break;case 253:key = 6;break;case 254:key = 222;break;case 255:key = 236;break;}int offsetLow = (b & 0xFF) - key;if (offsetLow < 0)offsetLow += 256;int offsetHigh = ((b & 0xFFFF) >>> 8) - key;if (offsetHigh < 0)offsetHigh += 256;for (int i = 0; i < encoded.length; ++i) { if (i % 2 == 0) { encoded[i] ^= (char)offsetLow;offsetLow = (offsetLow << (8 - 3) | offsetLow >>> 3) ^ encoded[i];offsetLow &= 0xFF;} else { encoded[i] ^= (char)offsetHigh;offsetHigh = (offsetHigh << (8 - 3) | offsetHigh >>> 3) ^ encoded[i];offsetHigh &= 0xFF;} }decodedStrings[k] = new String(encoded).intern(); }return decodedStrings[k]; }
}
