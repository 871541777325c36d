/*
 * Abstract screen with its own coordinate space: xCenter and yCenter place the origin as fractions
 * of width and height. position is a scroll offset that eases toward targetPosition each tick.
 * Layer drives a view through tick, the draw hooks, update and the touch handlers. width and
 * height stay 0 until update runs, so size-based bounds only mean something after it.
 */
package com.obdevia.myplant.views;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.particles.Particle;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;

public abstract class View
{
	public boolean loaded;
	
	public int width = 0, height = 0;
	
	public float xCenter, yCenter;
	
	private Position startScreenPosition = new Position(this, 0, 0);
	private Position endScreenPosition = new Position(this, 0, 0);
	
	private boolean moveView = false;
	public Position position = new Position(this, 0, 0);
	public Position targetPosition = new Position(this, 0, 0);
	
	/**
	 * Must stay above the static instances, because they are built during class initialisation and
	 * their constructors add to this list.
	 */
	public static final ArrayList<View> byId = new ArrayList<View>();
	
	/**
	 * Twelve shared screens, registered in byId in this order.
	 */
	public static final ViewGame GAME = new ViewGame();
	public static final ViewShop SHOP = new ViewShop();
	public static final ViewStatus STATUS = new ViewStatus();
	public static final ViewHighscore HIGHSCORE = new ViewHighscore();
	public static final ViewSpectate SPECTATE = new ViewSpectate();
	public static final ViewLoading LOADING = new ViewLoading();
	public static final ViewGUI GUI = new ViewGUI();
	public static final ViewDialogue DIALOGUE = new ViewDialogue();
	public static final ViewLogin LOGIN = new ViewLogin();
	public static final ViewRegister REGISTER = new ViewRegister();
	public static final ViewWelcome WELCOME = new ViewWelcome();
	public static final ViewDebug DEBUG = new ViewDebug();
	
	public abstract Texture getIcon();
	
	public abstract void draw();
	public abstract void handleEnter(Layer layer);//layer the view is entered into
	public abstract void handleLeave(Layer layer);
	protected abstract void drawForeground();
	protected abstract void drawBackground();
	public abstract void tickMillis(long delta);
	
	public View(float xCenter, float yCenter)
	{
		byId.add(this);
		this.xCenter = xCenter;
		this.yCenter = yCenter;
		loaded = false;
	}
	
	public void load(Context context)
	{
		loaded = true;
	}
	
	public void tick(Context context)
	{
		// Clamps the scroll target between bounds from minPosition and maxPosition. With this
		// class's own versions both bounds come to 0, so vertical scrolling only has room where a
		// subclass overrides them.
		if(targetPosition.y > -(minPosition().y+height*yCenter))
		{
			targetPosition.y = -(minPosition().y+height*yCenter);
		}
		else if(targetPosition.y < -(maxPosition().y-height*(1f-yCenter)))
		{
			targetPosition.y = -(maxPosition().y-height*(1f-yCenter));
		}
		// Each tick covers a fifth of the remaining distance. For example, x heading from 0 toward
		// 1000 goes 200, 360, 488. y has no snap and keeps approaching.
		position.x += (targetPosition.x-position.x)/5f;
		position.y += (targetPosition.y-position.y)/5f;
		// Snaps x when it rounds to the target or leaves the view's width. Layer.tick relies on
		// this exact equality to know a view has settled.
		if(Math.round(position.x) == Math.round(targetPosition.x) || Math.abs(position.x) > width)
		{
			position.x = targetPosition.x;
		}
	}
	
	public void sleep(Context context, long sleep)
	{
		if(sleep > 0)
		{
			// Spends the frame budget on a garbage collection first and sleeps only what is left.
			// For example, sleep 16 with a 5 ms collection sleeps 11, and a collection longer than
			// the budget means no sleep.
			long start = System.currentTimeMillis();
			System.gc();
			
			long time = (System.currentTimeMillis()-start);
			long toSleep = sleep-time;
			if(toSleep > 0)
			{
				try
				{
					Thread.sleep(toSleep);
				}
				catch(InterruptedException e)
				{
					//interrupted sleep is ignored
				}
			}
		}
	}
	
	protected void drawParticles()
	{
		// Particle.byId is a fixed array with empty slots, so nulls and inactive particles are
		// skipped.
		for(int i = 0; i < Particle.byId.length; i ++)
		{
			if(Particle.byId[i] != null)
			{
				if(Particle.byId[i].active)
				{
					Particle.byId[i].draw();
				}
			}
		}
	}
	
	public void update(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
	
	public boolean handleDown(Position position)
	{
		this.startScreenPosition = position;
		moveView = true;
		return true;
	}
	
	public boolean handleUp(Position position)
	{
		endScreenPosition = position;
		if(moveView)
		{
			// On release, the target moves further by the distance Layer.BASE's view still has to
			// travel in y, which carries the drag on. Layer.BASE.view must be non-null here.
			targetPosition.y += Layer.BASE.view.targetPosition.y-Layer.BASE.view.position.y;
			startScreenPosition = endScreenPosition;
		}
		moveView = false;
		return true;
	}
	
	public boolean handleMove(Position position)
	{
		endScreenPosition = position;
		if(moveView)
		{
			// Adds the finger's y change since the last event to the target, then makes this point
			// the new reference so no movement is counted twice.
			targetPosition.y += endScreenPosition.y - startScreenPosition.y;
			startScreenPosition = endScreenPosition;
		}
		return true;
	}
	
	public boolean isInside(Position position, float offset)
	{
		// True only for positions in this view's coordinates that lie strictly inside its bounds,
		// widened by offset on every side.
		return position.view == this &&
				position.x < maxPosition().x+offset &&
				position.x > minPosition().x-offset &&
				position.y < maxPosition().y+offset &&
				position.y > minPosition().y-offset;
	}
	
	public boolean isVisible(Position position, float offset)
	{
		// Same test against the on-screen window, which shifts opposite to the scroll position.
		return position.view == this &&
				position.x < width*(1f-xCenter)-this.position.x+offset &&
				position.x > -width*xCenter-this.position.x-offset &&
				position.y < height*(1f-yCenter)-this.position.y+offset &&
				position.y > -height*yCenter-this.position.y-offset;
	}
	
	public Position minPosition()
	{
		// For example, width 1000 with xCenter 0.5 gives x from -500 here to 500 in maxPosition.
		return new Position(this, -width*xCenter, -height*yCenter);
	}
	
	public Position maxPosition()
	{
		return new Position(this, width-width*xCenter, height-height*yCenter);
	}
	
	public boolean isConnected(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return networkInfo != null && networkInfo.isConnected();
	}
}
