/*
 * A layer is one drawing slot that holds a current view and, during a switch, a pending next view.
 * It forwards ticks, drawing, resizing and touch input to the current view only. gotoView queues a
 * switch and fires the leave and enter hooks at once, while tick swaps the views once the current
 * one has settled, sliding them when asked.
 */
package com.obdevia.myplant.views;

import android.content.Context;

import com.obdevia.myplant.game.Position;

import java.util.ArrayList;

public class Layer
{
	public View view;
	
	public View nextView;
	
	public int animation;
	public static final int ANIMATION_NONE = 0;
	public static final int ANIMATION_RIGHT = 1;
	public static final int ANIMATION_LEFT = 2;
	
	/**
	 * Must stay above the static layers, because their constructors add to it during class
	 * initialisation. List order is declaration order.
	 */
	public static final ArrayList<Layer> byId = new ArrayList<Layer>();
	
	public Layer(View view)
	{
		byId.add(this);
		this.view = view;
	}
	public static final Layer BASE = new Layer(null);
	public static final Layer FOREGROUND = new Layer(null);
	public static final Layer DIALOGUE = new Layer(null);
	public static final Layer DEBUG = new Layer(null);
	
	/**
	 * Clears both slots directly, without calling handleLeave or handleEnter.
	 */
	public void hideView()
	{
		this.view = null;
		this.nextView = null;
	}
	
	/**
	 * Asking for the current view again does nothing. Passing null still calls handleLeave but
	 * leaves nextView null, so tick keeps showing the old view.
	 */
	public void gotoView(View view, int animation)
	{
		if(this.view != view)
		{
			nextView = view;
			this.animation = animation;
			
			if(this.view != null)
			{
				this.view.handleLeave(this);
			}
			if(this.nextView != null)
			{
				this.nextView.handleEnter(this);
			}
		}
	}
	
	public void tick(Context context)
	{
		if(view != null)
		{
			view.tick(context);
		}
		if(nextView != null)
		{
			// A switch waits until View.tick has snapped x onto its target, so a slide in progress
			// is not cut short.
			if(view == null || view.position.x == view.targetPosition.x)
			{
				switch(animation)
				{
					case ANIMATION_NONE:
						view = nextView;
						view.position.x = 0;
						view.targetPosition.x = 0;
						nextView = null;
						break;
					case ANIMATION_RIGHT:
					case ANIMATION_LEFT:
						// Two phases. A view still at x 0 first slides out to -1.5 widths (1000
						// wide gives -1500). Once it has settled there, the next view starts at x
						// = width and slides to 0. ANIMATION_LEFT mirrors both.
						if(view == null || view.position.x != 0)
						{
							view = nextView;
							nextView = null;
							view.position.x = animation == ANIMATION_LEFT ? -view.width : view.width;
							view.targetPosition.x = 0;
						}
						else
						{
							view.position.x = 0;
							// View.tick snaps x to its target once |x| exceeds the width. With
							// width 1000, the slide jumps to -1500 right after passing -1000.
							view.targetPosition.x = (animation == ANIMATION_LEFT ? 1.5f : -1.5f)*view.width;
						}
						break;
				}
			}
		}
	}
	
	public void tickMillis(int delta)
	{
		if(view != null)
		{
			view.tickMillis(delta);
		}
	}
	
	public void sleep(Context context, long sleep)
	{
		if(view != null)
		{
			view.sleep(context, sleep);
		}
	}
	
	public void draw()
	{
		if(view != null)
		{
			view.drawBackground();
			view.draw();
			view.drawForeground();
		}
	}
	
	public void update(int width, int height)
	{
		if(view != null)
		{
			view.update(width, height);
		}
	}
	
	public boolean handleDown(Position position)
	{
		if(view != null)
		{
			return view.handleDown(position);
		}
		return false;
	}
	
	public boolean handleUp(Position position)
	{
		if(view != null)
		{
			return view.handleUp(position);
		}
		return false;
	}
	
	public boolean handleMove(Position position)
	{
		if(view != null)
		{
			return view.handleMove(position);
		}
		return false;
	}
}
