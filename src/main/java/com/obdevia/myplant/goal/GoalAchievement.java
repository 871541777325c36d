/*
 * Adds each achievement to its own ordered list besides the shared list of goals.
 */
package com.obdevia.myplant.goal;

import java.util.ArrayList;

public class GoalAchievement extends Goal {
	public static final ArrayList<GoalAchievement> byId = new ArrayList<GoalAchievement>();
	public GoalAchievement(String id, String name, int coins) {
		super(id, name, coins);
		byId.add(this);
	}
}
