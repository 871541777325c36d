/*
 * Lists the achievements not yet completed, highest progress first, each with its coin reward and
 * a live percentage. The list is rebuilt every time the view is entered. Claimable goals show a
 * check mark and are collected by tapping them. The view's scroll limit grows with the list
 * height, and touch events go to the base view and then to the list.
 */
package com.obdevia.myplant.views;

import android.content.Context;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.goal.Goal;
import com.obdevia.myplant.goal.GoalAchievement;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.misc.List;
import com.obdevia.myplant.misc.ListItem;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;

public class ViewStatus extends ViewIndoor 
{
	/**
	 * Placeholder with an empty refresh; load replaces it with the working list.
	 */
	private List listAchievements = new List("Achievements", new Position(this, 0, 0), false) 
	{
		@Override
		public void refresh() 
		{
		}

	};

	public ViewStatus()
	{
		super(0.5f, 0.0f);
	}
	
	@Override
	public Position maxPosition() 
	{
		// Extends the maximum y to one item height plus the list height when that total exceeds
		// the view height.
		return Texture.LIST_ITEM.height + this.listAchievements.getHeight() > this.height ? 
			new Position(this, super.maxPosition().x, (float) (Texture.LIST_ITEM.height + this.listAchievements.getHeight())) : super.maxPosition();
	}

	@Override
	public void load(Context context) 
	{
		this.listAchievements = new List("Achievements", new Position(this, 0, 0), false) 
		{
			@Override
			public void refresh()
			{
				this.listItems.clear();

				final ArrayList<Goal> goals = new ArrayList<Goal>();

				// Unfinished achievements, sorted by descending progress
				for (final Goal goal : Goal.byId) 
				{
					if (goal instanceof GoalAchievement)
					{
						if (!Save.GAME.completedGoals.contains(goal))
						{	
							boolean used = false;

							// Insertion places the goal before the first entry with lower
							// progress, so goals with equal progress keep their Goal.byId order.
							// For example, 0.2, then 0.5, then 0.3 yields 0.5, 0.3, 0.2.
							for (int i = 0; i < goals.size(); i ++) 
							{
								if (goal.getProgress() > goals.get(i).getProgress()) 
								{
									goals.add(i, goal);
									used = true;
									break;
								}
							}

							if (!used) goals.add(goal);
						}
					}
				}

				for (final Goal goal : goals) 
				{		
					// The first sub-text shows the coin reward; the second is left empty here and
					// filled by tick.
					this.add(new ListItem(this.position, goal.name, Texture.LIST_POINT, 
						new String[] { String.valueOf(goal.coins), "" }, new Texture[] { Texture.COIN, null }, false) 
					{
						@Override
						public void action()
						{
							// A tap pays out, with the purchase sound, only when the goal can act.
							if (goal.canAction()) 
							{
								Sound.PURCHASE.play();
								goal.action();
							}
						}

						@Override
						public void tick() 
						{
							super.tick();

							// Progress is truncated to a whole percent, so 0.427 shows 42 %.
							this.subText[1] = new StringBuilder(String.valueOf(String.valueOf(
								String.valueOf((int) (goal.getProgress() * 100)))))
									.append(" %").toString();
						}				

						@Override
						public boolean canAction() 
						{
							return goal.canAction();
						}

						@Override
						public boolean isEnabled() 
						{
							// An item is greyed out only when it is completed and no longer
							// claimable. A goal completed while the view is open stays listed,
							// greyed, until the next refresh drops it.
							return goal.canAction() || !Save.GAME.completedGoals.contains(goal);
						}

						@Override
						public void draw() 
						{
							super.draw();

							final Color color = this.isEnabled() ? Color.WHITE : Color.UNAVAILABLE;

							// The check mark goes over the left icon for a claimable or completed
							// goal and is tinted to match the enabled state.
							if (goal.canAction() || Save.GAME.completedGoals.contains(goal)) 
							{
								Renderer.draw(Texture.LIST_POINT_CHECKED, new Position(this.position.view, this.position.x - 
									this.getTexture().width * this.xScale / 2 + this.icon.width / 2, this.position.y), 0, 1, 1, color);
							}
						}
					}, this.listItems);
				}
			}
		};
	}
	
	@Override
	public void tick(Context context)
	{
		super.tick(context);

		this.listAchievements.tick();
	}

	@Override
	public void draw() 
	{
		this.listAchievements.draw();
	}

	@Override
	public void tickMillis(long millis) 
	{
	}

	@Override
	public void update(int width, int height) 
	{
		super.update(width, height);
		
		this.listAchievements.position = new Position(this, 0, this.listAchievements.getTexture().height * 1.5f);
		this.listAchievements.update(width, height);
	}

	@Override
	public boolean handleDown(Position position) 
	{
		// The base handler runs first, and the list call sits left of ||, so both always see the
		// event.
		final boolean ret = super.handleDown(position);

		return this.listAchievements.handleDown(position) || ret;
	}
	
	@Override
	public boolean handleUp(Position position) 
	{
		final boolean ret = super.handleUp(position);

		return this.listAchievements.handleUp(position) || ret;
	}
	
	@Override
	public boolean handleMove(Position position) 
	{
		final boolean ret = super.handleMove(position);

		return this.listAchievements.handleMove(position) || ret;
	}

	@Override
	public void handleEnter(Layer fromLayer) 
	{
		this.listAchievements.refresh();
	}
	
	@Override
	public void handleLeave(Layer toLayer) 
	{
		
	}

	@Override
	public Texture getIcon() 
	{
		return Texture.IC_STATUS;
	}
}
