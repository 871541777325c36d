/*
 * Story goals form one chain in byId, in construction order, and current returns the first one not
 * yet completed, or null once all are. Completing one records it, pays any coins and plays the
 * next goal's intro. Help getters default to none.
 */
package com.obdevia.myplant.goal;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.tool.Tool;
import com.obdevia.myplant.views.View;

import java.util.ArrayList;

public abstract class GoalStory extends Goal {
	public static final ArrayList<GoalStory> byId = new ArrayList<GoalStory>();
	
	public static GoalStory current() {
		for(GoalStory goal : byId)
			if(!Save.GAME.completedGoals.contains(goal))
				return goal;
		return null;
	}
	
	public GoalStory(String id, String name, int coins) {
		super(id, name, coins);
		byId.add(this);
	}
	
	public abstract void intro();
	
	public boolean getHelpHold() {
		return false;
	}
	public Position getHelpPosition() {
		return null;
	}
	public View getHelpView() {
		return null;
	}
	public Tool getHelpTool() {
		return null;
	}
	
	@Override
	public void tick() {
		// Unlike Goal.tick there is no coin check, so a story goal with a reward completes itself.
		if(canAction())
			action();
	}
	
	// A story goal can only complete after the one before it in the story
	@Override
	public boolean canAction() {
		return byId.indexOf(this) - 1 < 0 ? super.canAction() : super.canAction() && Save.GAME.completedGoals.contains(byId.get(byId.indexOf(this) - 1));
	}

	@Override
	public void action() {
		super.action();
		if(byId.indexOf(this) + 1 < byId.size())
			byId.get(byId.indexOf(this) + 1).intro();
	}
}
