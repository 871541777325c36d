/*
 * Defines the goal model and every goal in the game: achievements that pay coins for plant height,
 * popped snails and registration, and a tutorial story played in a fixed order. Each goal reports
 * progress as current over maximum, clamped to 1. A goal is ready once that reaches 1 and it is
 * not yet in Save.GAME.completedGoals, and calling action records it there and pays its coins. All
 * goals are built while the two static arrays below initialise, and each constructor appends
 * itself to byId, so list order equals declaration order. Story goals chain through GoalStory,
 * which plays the next goal's intro when one completes.
 */
package com.obdevia.myplant.goal;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.George;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.tool.Tool;
import com.obdevia.myplant.tool.TypePourer;
import com.obdevia.myplant.views.Layer;
import com.obdevia.myplant.views.View;

import java.util.ArrayList;

/**
 * Completion state lives only in Save.GAME.completedGoals, so the goal objects serve as shared
 * static definitions.
 */
public abstract class Goal {
	/**
	 * Must stay declared above the goal arrays, because static fields initialise in textual order
	 * and every constructor appends to this list, so it has to exist before the first goal is
	 * built. It holds achievements and story goals together, in declaration order.
	 */
	public static final ArrayList<Goal> byId = new ArrayList<Goal>();
	
	public String id, name;
	/**
	 * Reward paid by action, where zero or less pays nothing; a positive value also keeps
	 * Goal.tick from completing the goal by itself.
	 */
	public int coins;

	public Goal(String id, String name, int coins) {
		// Registration happens on every construction, so a goal built anywhere else also joins
		// this list.
		byId.add(this);
		this.id = id;
		this.name = name;
		this.coins = coins;
	}
	
	/**
	 * Only goals without a reward complete themselves here. A goal with positive coins stays ready
	 * but waits for some other caller to invoke action, which is how rewarded achievements avoid
	 * being paid automatically. GoalStory overrides this without the coin check.
	 */
	public void tick() {
		if(canAction() && coins <= 0)
			action();
	}
	
	public boolean canAction() {
		// Read from the save on each call, so it turns false as soon as action has recorded the
		// goal; getProgress never exceeds 1, so reaching exactly 1 is enough.
		return !Save.GAME.completedGoals.contains(this) && getProgress() >= 1;
	}

	/**
	 * Does not test canAction itself; tick checks it first. The goal is recorded before the coins
	 * are added, so canAction is already false by the time the reward is paid.
	 */
	public void action() {
		Save.GAME.completedGoals.add(this);
		if(coins > 0)
			Save.GAME.addCoins(coins);
	}
	
	public float getProgress() {
		float ret = 0;
		// A maximum of 0 leaves the result at 0 instead of Infinity or NaN, so such a goal never
		// completes. Example: a plant of 0.45 m against GA_HEIGHT_30CM's 0.3 gives 1.5, clamped to
		// 1. A negative ratio is not clamped.
		if(getMaxProgress() != 0) {
			ret = (getCurrentProgress() / getMaxProgress());
			if(ret > 1)
				ret = 1;
		}
		return ret;
	}

	/**
	 * The defaults give 0 of 1, so a goal that overrides neither never completes; yes/no goals
	 * override only the current value and return 1 or 0 against this maximum.
	 */
	public float getCurrentProgress() { return 0; }
	public float getMaxProgress() { return 1; }

	/**
	 * Height goals read Save.GAME.plant.meters, so their thresholds are in metres, for example 30
	 * cm is 0.3. Every reward here is positive, so Goal.tick never completes these; each waits for
	 * an explicit action call. The GoalAchievement constructor also lists each one in
	 * GoalAchievement.byId.
	 */
	public static final Goal[] goalAchievement = new Goal[]{
			new GoalAchievement("GA_HEIGHT_30CM", "Reach a height of 30 cm", 5) {
				@Override public float getCurrentProgress() {
					return (float) Save.GAME.plant.meters;
				}
				@Override public float getMaxProgress() {
					return 0.3f;
				}
			},
			new GoalAchievement("GA_HEIGHT_50CM", "Reach a height of 50 cm", 10) {
				@Override public float getCurrentProgress() {
					return (float) Save.GAME.plant.meters;
				}
				@Override public float getMaxProgress() {
					return 0.5f;
				}
			},
			new GoalAchievement("GA_HEIGHT_100CM", "Reach a height of 1 m", 30) {
				@Override public float getCurrentProgress() {
					return (float) Save.GAME.plant.meters;
				}
				@Override public float getMaxProgress() {
					return 1f;
				}
			},
			new GoalAchievement("GA_HEIGHT_2M", "Reach a height of 2 m", 40) {
				@Override public float getCurrentProgress() {
					return (float) Save.GAME.plant.meters;
				}
				@Override public float getMaxProgress() {
					return 2f;
				}
			},
			new GoalAchievement("GA_HEIGHT_5M", "Reach a height of 5 m", 50) {
				@Override public float getCurrentProgress() {
					return (float) Save.GAME.plant.meters;
				}
				@Override public float getMaxProgress() {
					return 5f;
				}
			},
			new GoalAchievement("GA_HEIGHT_10M", "Reach a height of 10 m", 60) {
				@Override public float getCurrentProgress() {
					return (float) Save.GAME.plant.meters;
				}
				@Override public float getMaxProgress() {
					return 10f;
				}
			},
			new GoalAchievement("GA_HEIGHT_15M", "Reach a height of 15 m", 70) {
				@Override public float getCurrentProgress() {
					return (float) Save.GAME.plant.meters;
				}
				@Override public float getMaxProgress() {
					return 15f;
				}
			},
			new GoalAchievement("GA_HEIGHT_25M", "Reach a height of 25 m", 100) {
				@Override public float getCurrentProgress() {
					return (float) Save.GAME.plant.meters;
				}
				@Override public float getMaxProgress() {
					return 25f;
				}
			},
			new GoalAchievement("GA_HEIGHT_50M", "Reach a height of 50 m", 200) {
				@Override public float getCurrentProgress() {
					return (float) Save.GAME.plant.meters;
				}
				@Override public float getMaxProgress() {
					return 50f;
				}
			},
			new GoalAchievement("GA_HEIGHT_100M", "Reach a height of 100 m", 400) {
				@Override public float getCurrentProgress() {
					return (float) Save.GAME.plant.meters;
				}
				@Override public float getMaxProgress() {
					return 100f;
				}
			},
			new GoalAchievement("GA_SNAILS_5", "Pop 5 snails", 5) {
				// Snail goals compare the running snail count. For example, 7 popped gives 7 / 5 =
				// 1.4, clamped to 1 for GA_SNAILS_5, but only 7 / 50 = 0.14 for GA_SNAILS_50.
				@Override public float getCurrentProgress() {
					return Save.GAME.snails;
				}
				@Override public float getMaxProgress() {
					return 5;
				}
			},
			new GoalAchievement("GA_SNAILS_50", "Pop 50 snails", 30) {
				@Override public float getCurrentProgress() {
					return Save.GAME.snails;
				}
				@Override public float getMaxProgress() {
					return 50;
				}
			},
			new GoalAchievement("GA_SNAILS_200", "Pop 200 snails", 80) {
				@Override public float getCurrentProgress() {
					return Save.GAME.snails;
				}
				@Override public float getMaxProgress() {
					return 200;
				}
			},
			new GoalAchievement("GA_SNAILS_500", "Pop 500 snails", 200) {
				@Override public float getCurrentProgress() {
					return Save.GAME.snails;
				}
				@Override public float getMaxProgress() {
					return 500;
				}
			},
			new GoalAchievement("GA_REGISTER", "Register your plant", 20) {
				@Override public float getCurrentProgress() {
					// Counts as done only when both username and password are non-empty, measured
					// against the default maximum of 1.
					return Save.GAME.username.length() > 0 && Save.GAME.password.length() > 0 ? 1 : 0;
				}
			},
	};

	/**
	 * Array order is the story order. Each constructor appends to GoalStory.byId, which is used to
	 * find a goal's predecessor and successor, so inserting or moving an entry changes the
	 * sequence. Only GS_ENTER_SHOP2 carries a reward, and since GoalStory.tick skips the coin
	 * check, story goals complete as soon as they are ready.
	 */
	public static final GoalStory[] goalStory = new GoalStory[]{
			new GoalStory("GS_WELCOME", "Welcome!", 0) {
				// Empty because there is no earlier goal to call it; the welcome messages are
				// shown from action instead.
				@Override public void intro() {}
				
				@Override public float getCurrentProgress() {
					// Always 1, so the first story tick completes this goal and starts the
					// tutorial.
					return 1;
				}
				
				@Override public void action() {
					View.DIALOGUE.showMessage(new George.Message("Oh, hey there. Welcome to MyPlant!", 1, true, true));
					View.DIALOGUE.showMessage(new George.Message("Nice to finally meet a new face. Oh, I forgot to introduce myself! I am so sorry!", 6, true, true));
					View.DIALOGUE.showMessage(new George.Message("My name is George, and I work at the farm next door.", 1, true, true));
					View.DIALOGUE.showMessage(new George.Message("I just heard you bought a plant from the shop just today.", 2, true, true));
					View.DIALOGUE.showMessage(new George.Message("I was so excited, I couldn't stop myself from giving you a visit!", 6, true, true));
					View.DIALOGUE.showMessage(new George.Message("I own all sorts of plants myself. I can teach you everything you need to know.", 2, true, true));
					// Called after queuing this goal's messages so they come before the next
					// goal's intro, which super.action triggers.
					super.action();
				}
			},
			new GoalStory("GS_ENTER_SHOP", "Enter the shop", 0) {
				@Override public void intro() {
					View.DIALOGUE.showMessage(new George.Message("Taking care of a plant only requires the right tools... and some love of course!", 1, true, true));
					View.DIALOGUE.showMessage(new George.Message("I think I have some old equipment in my store for sale if you want.", 1, true, true));
					View.DIALOGUE.showMessage(new George.Message("To browse my shop, simply tap the home button and the store button afterwards.", 2, true, true));
				}
				
				@Override public float getCurrentProgress() {
					// Ready only while the shop is the base layer's current view.
					return Layer.BASE.view == View.SHOP ? 1 : 0;
				}
				
				@Override public void action() {
					View.DIALOGUE.showMessage(new George.Message("Welcome, welcome to George's shop!", 1, true, true));
					View.DIALOGUE.showMessage(new George.Message("Please take a look at all my stuff, and please buy! I don't have many visitors around here", 2, true, true));
					super.action();
				}
				
				@Override public View getHelpView() {
					return View.SHOP;
				}
			},
			new GoalStory("GS_BUY_WATERCAN", "Buy a watercan", 0) {
				@Override public void intro() {
					View.DIALOGUE.showMessage(new George.Message("Since you are about to be my favourite customer, I am giving you a watercan for free!", 1, true, true));
					View.DIALOGUE.showMessage(new George.Message("Just tap it from my shelves, and it is all yours!", 6, true, true));
				}
				
				@Override public float getCurrentProgress() {
					// Only the first watercan counts; owning a watercan at any other index does
					// not.
					return Save.GAME.inventory.contains(Item.WATERCANS[0]) ? 1 : 0;
				}
				
				@Override public Position getHelpPosition() {
					// Scans the shop shelf for the slot holding the first watercan so help can
					// point at it, and returns null when no slot holds it.
					for(int i = 0; i < View.SHOP.shelf.size(); i++) {
						if(View.SHOP.shelf.get(i).item != null && View.SHOP.shelf.get(i).item == Item.WATERCANS[0])
							return View.SHOP.shelf.get(i).position;
					}
					return null;
				}
				
				@Override public View getHelpView() {
					return View.SHOP;
				}
			},
			new GoalStory("GS_ENTER_GAME", "Leave shop", 0) {
				@Override public void intro() {
					View.DIALOGUE.showMessage(new George.Message("Now get out of my house! I can't handle watching your empty purse!", 5, true, true));
					View.DIALOGUE.showMessage(new George.Message("Get back here when and only if you can afford something more!", 5, true, true));
				}

				@Override public float getCurrentProgress() {
					return Layer.BASE.view == View.GAME ? 1 : 0;
				}

				@Override public View getHelpView() {
					return View.GAME;
				}
			},
			new GoalStory("GS_EQUIP_WATERCAN", "Equip watercan", 0) {
				@Override public void intro() {
					View.DIALOGUE.showMessage(new George.Message("Let's give your beautiful plant some love!", 1, true, true));
					View.DIALOGUE.showMessage(new George.Message("Make sure your equip the watercan I just gave you before do anything else.", 2, true, true));
					View.DIALOGUE.showMessage(new George.Message("To equip the watercan, simply tap the glove icon and then select the watercan.", 2, true, true));
				}
				
				@Override public float getCurrentProgress() {
					// Compares by identity the equipped tool with the save's own watercan object.
					return Save.GAME.currentTool == Save.GAME.watercan ? 1 : 0;
				}

				@Override public View getHelpView() {
					return View.GAME;
				}
				
				@Override public Tool getHelpTool() {
					return Save.GAME.watercan;
				}
			},
			new GoalStory("GS_ADD_WATER", "Add water to your pot", 0) {
				// Per-goal easing state for the help marker, kept between 0 and 1, updated in tick
				// and read by getHelpPosition.
				float drag = 0;
				@Override public void intro() {
					View.DIALOGUE.showMessage(new George.Message("Sweet! Now simply tap and hold on the pot to give your plant water. Simple as that!", 6, true, true));
				}
				@Override public float getCurrentProgress() {
					// Completes only when the pot holds its maximum energy; for example, 60 of 100
					// gives 0.6 and keeps waiting.
					return Save.GAME.pot.getEnergy();
				}
				@Override public float getMaxProgress() {
					return Save.GAME.pot.type.maxEnergy;
				}
				@Override public void action() {
					View.DIALOGUE.showMessage(new George.Message("And now your plant is satisfied for the next few minutes.", 2, true, true));
					View.DIALOGUE.showMessage(new George.Message("Let's watch it grow togheter!", 6, true, true));
					super.action();
				}
				@Override public boolean getHelpHold() {
					return Save.GAME.watercan.using;
				}
				@Override public void tick() {
					// The completion check runs first, then drag eases. Each held tick closes one
					// twentieth of the gap to 1 (0, 0.05, 0.0975, ...), and each released tick
					// closes one fifth of the gap to 0, so the marker settles back faster than it
					// travels.
					super.tick();
					// Ease the help marker down into the pot while the tool is held, back up when released
					if(getHelpHold())
						drag += (1 - drag) / 20;
					else
						drag += (0 - drag) / 5;
				}
				@Override public Position getHelpPosition() {
					// Offsets the pot top's y by drag times half the pot texture height: no offset
					// at rest, approaching half the height while the tool is held.
					return new Position(Save.GAME.pot.getTopPosition().view, Save.GAME.pot.getTopPosition().x, Save.GAME.pot.getTopPosition().y-(drag * Save.GAME.pot.type.texture.height / 2));
				}
				@Override public View getHelpView() {
					return View.GAME;
				}
				@Override public Tool getHelpTool() {
					return Save.GAME.watercan;
				}
			},
			new GoalStory("GS_ENTER_SHOP2", "Enter shop", Item.SHOVELS[0].price + Item.FERTILIZER.price) {
				@Override public void intro() {
					View.DIALOGUE.showMessage(new George.Message(".......", 3, true, true));
					View.DIALOGUE.showMessage(new George.Message("Okay, let's speed up this process!", 3, true, true));
					View.DIALOGUE.showMessage(new George.Message("I think I have something in my shop to speed things up a notch, hi-hi.", 1, true, true));
					View.DIALOGUE.showMessage(new George.Message("When you are done watching your plant grow slowly, please give me a visit again.", 1, true, true));
				}

				@Override public float getCurrentProgress() {
					return Layer.BASE.view == View.SHOP ? 1 : 0;
				}

				@Override public View getHelpView() {
					return View.SHOP;
				}
			},
			new GoalStory("GS_BUY_FERTILIZER_AND_SPADE", "Buy fertilizer and spade", 0) {
				@Override public void intro() {
					View.DIALOGUE.showMessage(new George.Message("Yesterday I was mixing together some super-secret ingredients.", 2, true, true));
					View.DIALOGUE.showMessage(new George.Message("I discovered a super-secret soil that actually makes your plant grow faster!", 6, true, true));
					View.DIALOGUE.showMessage(new George.Message("I personally call it 'Wunder-soil'. He-he", 1, true, true));
					View.DIALOGUE.showMessage(new George.Message("But you can refer to it as fertilizer, that's OK too.", 1, true, true));
					View.DIALOGUE.showMessage(new George.Message("I just gave you some coins. Now go buy that miracle!", 1, true, true));
					View.DIALOGUE.showMessage(new George.Message("Make sure you buy both the shovel and the bag of fertilizer. Meet me at your house afterwards!", 2, true, true));
				}

				@Override public float getCurrentProgress() {
					// Needs both purchases and a return to the game view, so buying alone does not
					// finish it.
					return Save.GAME.inventory.contains(Item.SHOVELS[0]) && Save.GAME.inventory.contains(Item.FERTILIZER) && Layer.BASE.view == View.GAME ? 1 : 0;
				}

				@Override public Position getHelpPosition() {
					// Points at the first shelf slot holding whichever of the two items is still
					// unowned, and returns null when both are owned or neither is shelved.
					for(int i = 0; i < View.SHOP.shelf.size(); i++) {
						if(View.SHOP.shelf.get(i).item != null && !Save.GAME.inventory.contains(View.SHOP.shelf.get(i).item) && (View.SHOP.shelf.get(i).item == Item.FERTILIZER || View.SHOP.shelf.get(i).item == Item.SHOVELS[0]))
							return View.SHOP.shelf.get(i).position;
					}
					return null;
				}

				@Override public View getHelpView() {
					// Sends help back to the game view once both items are owned, matching the
					// return that getCurrentProgress waits for.
					return Save.GAME.inventory.contains(Item.FERTILIZER) && Save.GAME.inventory.contains(Item.SHOVELS[0]) ? View.GAME : View.SHOP;
				}
			},
			new GoalStory("GS_EQUIP_SPADE", "Equip spade", 0) {
				@Override public void intro() {
					View.DIALOGUE.showMessage(new George.Message("To add fertilizer, just tap the watercan icon and then select your shovel.", 2, true, true));
				}

				@Override public float getCurrentProgress() {
					return Save.GAME.currentTool == Save.GAME.shovel ? 1 : 0;
				}

				@Override public View getHelpView() {
					return View.GAME;
				}

				@Override public Tool getHelpTool() {
					return Save.GAME.shovel;
				}
			},
			new GoalStory("GS_ADD_FERTILIZER", "Add fertilizer to your pot", 0) {
				float drag = 0;
				// Keeps its value between calls, which gives the refill marker hysteresis; drag
				// eases as in GS_ADD_WATER.
				boolean needRefill = false;
				@Override public void intro() {
					View.DIALOGUE.showMessage(new George.Message("As you did earlier, just tap and hold on your plant to add fertilizer.", 2, true, true));
					View.DIALOGUE.showMessage(new George.Message("Only this time you have to regularily refill your shovel with fertilizer when it's running low.", 2, true, true));
					View.DIALOGUE.showMessage(new George.Message("To do this, simply drag your shovel down to the bottom of the screen!", 2, true, true));
					View.DIALOGUE.showMessage(new George.Message("Add fertilizer to the very top of your pot. Don't save anything!", 1, true, true));
				}
				@Override public float getCurrentProgress() {
					// Completes only when the pot holds its maximum fertilizer.
					return Save.GAME.pot.getFertilizer();
				}
				@Override public float getMaxProgress() {
					return Save.GAME.pot.type.maxFertilizer;
				}
				@Override public boolean getHelpHold() {
					return Save.GAME.shovel.using;
				}
				@Override public void tick() {
					super.tick();
					// Ease the help marker down into the pot while the tool is held, back up when released
					if(getHelpHold())
						drag += (1 - drag) / 20;
					else
						drag += (0 - drag) / 5;
				}
				@Override public Position getHelpPosition() {
					// Refill handling applies only while the shovel is equipped; otherwise the
					// marker follows the pot top and needRefill keeps its last value.
					if(Save.GAME.currentTool == Save.GAME.shovel) {
						// Point to the refill spot once the shovel is nearly empty, until it is mostly full again
						if(Save.GAME.shovel.durability / ((TypePourer) Save.GAME.shovel.type).maxDurability < 0.1f) {
							// Set below 0.1 of the maximum durability and cleared only above 0.75,
							// so between those thresholds the choice holds: a fill fraction of
							// 0.05 sets it, 0.5 leaves it set, and 0.8 clears it. While it is set,
							// help points at the pot's position rather than its top. The cast
							// requires the shovel's type to be a TypePourer.
							needRefill = true;
						}
						else if(Save.GAME.shovel.durability / ((TypePourer) Save.GAME.shovel.type).maxDurability > 0.75f) {
							needRefill = false;
						}
						if(needRefill)
							return Save.GAME.pot.position;
					}
					return new Position(Save.GAME.pot.getTopPosition().view, Save.GAME.pot.getTopPosition().x, Save.GAME.pot.getTopPosition().y-(drag * Save.GAME.pot.type.texture.height / 2));
				}
				@Override public void action() {
					View.DIALOGUE.showMessage(new George.Message("Congratulations! This mixture will actually double the growing speed.", 6, true, true));
					View.DIALOGUE.showMessage(new George.Message("So make sure you give your plant plenty!", 6, true, true));
					View.DIALOGUE.showMessage(new George.Message("And if you are running low on fertilizer or anything else, you know who to contact. He-he", 1, true, true));
					super.action();
				}
				@Override public View getHelpView() {
					return View.GAME;
				}
				@Override public Tool getHelpTool() {
					return Save.GAME.shovel;
				}
			},
			new GoalStory("GS_ENTER_STATUS", "Enter the status tab to see achievements", 0) {
				@Override public void intro() {
					View.DIALOGUE.showMessage(new George.Message("Now, let's go and see if you have received any achievements.", 2, true, true));
					View.DIALOGUE.showMessage(new George.Message("Enter the achievement as you did earlier entering the shop, only this time hit the notepad button.", 2, true, true));
				}

				@Override public float getCurrentProgress() {
					return Layer.BASE.view == View.STATUS ? 1 : 0;
				}

				@Override public void action() {
					View.DIALOGUE.showMessage(new George.Message("This is an overview of your progress in MyPlant!", 2, true, true));
					View.DIALOGUE.showMessage(new George.Message("All the achievements listed will reward in coins! Yup, you heard right. Coins!", 1, true, true));
					View.DIALOGUE.showMessage(new George.Message("So, if you have completed an achievement, simply tap it off the list to collect it's reward.", 2, true, true));
					super.action();
				}

				@Override public View getHelpView() {
					return View.STATUS;
				}
			},
			new GoalStory("GS_HEIGHT_30CM", "Reach 30 cm", 0) {
				@Override public void intro() {
					View.DIALOGUE.showMessage(new George.Message("Your first achievement is to reach 30 cm, as you see.", 2, true, true));
					View.DIALOGUE.showMessage(new George.Message("When you have reached 30 cm and collected your reward, please let me know.", 2, true, true));
				}

				@Override public float getCurrentProgress() {
					// Checks for the GA_HEIGHT_30CM achievement by id, not the plant's height, so
					// this step finishes only after that reward is collected. Because that
					// achievement pays coins, Goal.tick never completes it on its own.
					for(Goal goal : Save.GAME.completedGoals)
						if(goal.id.equals("GA_HEIGHT_30CM"))
							return 1;
					return 0;
				}

				@Override public void action() {
					// Returns to the game view first, so the snail messages play there whichever
					// view was open when this completed.
					Layer.BASE.gotoView(View.GAME, 1);
					View.DIALOGUE.showMessage(new George.Message("Oh, your plant has become such a beauty already! And it's growing so fast!", 7, true, true));
					View.DIALOGUE.showMessage(new George.Message("As you may have noticed, your plant is starting to attract snails.", 2, true, true));
					View.DIALOGUE.showMessage(new George.Message("But don't worry! Simply snap them off by tapping them, and your problem is solved!", 1, true, true));
					View.DIALOGUE.showMessage(new George.Message("If you don't, they will eat your plant. And you wouldn't like that, would you?", 1, true, true));
					super.action();
				}
			},
			new GoalStory("GS_SNAILS_5", "Pop 5 snails", 0) {
				@Override public void intro() {
					View.DIALOGUE.showMessage(new George.Message("When you have popped your first 5 snails, come see me again!", 2, true, true));
				}

				@Override public float getCurrentProgress() {
					for(Goal goal : Save.GAME.completedGoals)
						if(goal.id.equals("GA_SNAILS_5"))
							return 1;
					return 0;
				}

				// As the last story goal, completing it leaves no next intro to play, and
				// GoalStory.current then returns null.
				@Override public void action() {
					View.DIALOGUE.showMessage(new George.Message("Good work! You really are a true gardener!", 7, true, true));
					View.DIALOGUE.showMessage(new George.Message("I think you know everything there is to know about plant-caring now!", 2, true, true));
					View.DIALOGUE.showMessage(new George.Message("But don't hesitate to visit my shop at any time. I think I have some new pots for sale, just for you!", 6, true, true));
					super.action();
				}
			},
	};
}
