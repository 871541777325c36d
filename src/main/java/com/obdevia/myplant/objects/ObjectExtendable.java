/*
 * Composite plant part whose energy and growth budgets are split at load between itself and up to
 * three children. Slot 0 continues the stalk, and slots 1 and 2 branch right and left. load runs
 * toSpread on each budget and keeps share 0. Then, for each slot given a positive share, it builds
 * or reuses a stalk, leaf or flower at the top point. Angles and child seeds come from a Random
 * seeded by the part's seed and the slot, so repeated loads give the same layout. set only changes
 * the totals and keeps existing children; unload drops them, so the next load builds new ones.
 */
package com.obdevia.myplant.objects;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;
import java.util.Random;

public abstract class ObjectExtendable extends Object {
	public float energyTotal;
	public float growthTotal;
	public Object[] object;
	public ObjectExtendable(Position position, float direction, float pitch, long seed, float energy, float growth) {
		super(position, direction, pitch, seed, energy, growth);
		// The passed values become totals; own energy and growth stay zero until load takes share
		// 0.
		this.energyTotal = energy;
		this.growthTotal = growth;
		this.energy = 0.0f;
		this.growth = 0.0f;
		this.object = new Object[0];
	}
	@Override
	public void set(Position position, float direction, float pitch, long seed, float energy, float growth) {
		this.position = position;
		this.direction = direction;
		this.pitch = pitch;
		this.seed = seed;
		this.energyTotal = energy;
		this.growthTotal = growth;
	}
	/**
	 * Returns four shares: self, continuing child, first side child, second side child. Each tier
	 * takes what remains, up to its cap, so the shares always sum to the input, and input of zero
	 * or less gives all zeros. Example with 2.0: 0.5 goes to slot 1, 1.1 splits into
	 * 0.044/0/0.528/0.528, and the last 0.4 adds 0.0004/0.32/0.0398/0.0398, giving
	 * 0.0444/0.82/0.5678/0.5678.
	 */
	private float[] toSpread(float energy) {
    	float[] toSpread = new float[4];
    	float max;
    	for (int i=0;i<4;i++) {
    		toSpread[i] = 0.0f;
    	}
    	// the first portion goes entirely to the continuing child
    	if (energy>0.0f) {
    		if (energy<0.5f) {
    			max = energy;
    			energy = 0.0f;
    		} else {
    			max = 0.5f;
    			energy-=max;
    		}
			toSpread[1]+=max;
    	}
    	if (energy>0.0f) {
    		if (energy<1.1f) {
    			max = energy;
    			energy = 0.0f;
    		} else {
    			max = 1.1f;
    			energy-=max;
    		}
    		toSpread[0]+=0.04f*max; // parent gets 4%
    		toSpread[2]+=0.48f*max; // first side child gets 48%
    		toSpread[3]+=0.48f*max; // second side child gets 48%
    	}
    	if (energy>0.0f) {
    		if (energy<999.99994f) {
    			max = energy;
    			energy = 0.0f;
    		} else {
    			max = 999.99994f;
    			energy-=max;
    		}
    		toSpread[0]+=0.001f*max; // parent gets to keep 0.1%
    		toSpread[1]+=0.800f*max; // continuing child gets 80%
    		toSpread[2]+=0.199f*max/2; // first side child gets 9.95%
    		toSpread[3]+=0.199f*max/2; // second side child gets 9.95%
    	}
    	if (energy>0.0f) {
    		max = energy;
    		toSpread[1]+=max; // the rest goes to the continuing child
    	}
    	return toSpread;
    }
	@Override
	public ArrayList<Object> getObjects() {
		ArrayList<Object> objects = super.getObjects();
		// Depth-first, with the parent before its children; empty slots are skipped.
		for (Object object:this.object) {
			if (object!=null) {
				objects.addAll(object.getObjects());
			}
		}
		return objects;
	}
	public void unload() {
		super.unload();
		this.object = null;
	}
	public void load() {
		super.load();
		if (object==null || object.length==0) {
			object = new Object[3];
		}
		float[] energySpread = toSpread(energyTotal);
		float[] growthSpread = toSpread(growthTotal);
		// Index 0 is this part's own share; child slot i uses index i+1.
		this.energy = energySpread[0];
		this.growth = growthSpread[0];
		for (int i=0;i<object.length;i++) {
			// A slot with no energy or growth share is left untouched, keeping any existing child
			// or null.
			if (energySpread[i+1]>0.0f || growthSpread[i+1]>0.0f) {
				// Called after own growth is set, so children attach to the end of the newly grown
				// segment.
				Position topPosition = getTopPosition();
		    	// Seeding with seed*(i+5) gives each slot a fixed value for a given seed, and the
		    	// same seed also yields the child's seed below.
		    	float random = new Random(seed*(i+5)).nextFloat();
		    	float newPitch = -5.0f+10.0f*random;
		    	if (i==0) { // added to stalk, so add curve
		    		Position nextTopPosition = new Position(topPosition.view,topPosition.x+(float)(Texture.STALK[0].width*Math.sin(Math.toRadians(direction+pitch+90))),topPosition.y+(float)(Texture.STALK[0].width*Math.cos(Math.toRadians(direction+pitch+90))));
		    		newPitch+=(nextTopPosition.x-topPosition.x)*growth/getTexture().width*90.0f;
		    	} else if (i==1) { // right side, so go right
		    		// Combined with the base pitch, a right branch lands between 15 and 85
		    		// degrees, and a left branch between -25 and -75.
		    		newPitch+=20.0f+60.0f*random;
		    	} else if (i==2) { // left side, so go left
		    		newPitch-=20.0f+60.0f*random;
		    	}
		    	if (i>0) {
			    	// Side children are moved out from the top along their own angle by a quarter
			    	// of the part's scaled texture height.
			    	topPosition = new Position(topPosition.view,topPosition.x+(float)(Math.sin(Math.toRadians(direction+pitch+newPitch+90))*this.getTexture().height*this.growth/4.0),topPosition.y+(float)(Math.cos(Math.toRadians(direction+pitch+newPitch+90))*this.getTexture().height*this.growth/4.0));
		    	}
	    		if (object[i]!=null) {
	    			boolean flower = false;
	    			// A fixed 5% of slot seeds produce a flower.
	    			if (random<0.05f) {
	    				flower = true;
	    			}
					// With flower false this reads: share above 0.5, or the existing child is a
					// leaf; with flower true: share above 0.5, or the existing child is a flower.
					// Otherwise, including an existing stalk with a share of 0.5 or less, the
					// child is replaced below.
					if ((growthSpread[i+1]>0.5f || (object[i] instanceof ObjectLeaf || flower) && (object[i] instanceof ObjectFlower || !flower))) {
						// A share above 0.5 turns a leaf or flower into a new stalk; a matching
						// child is reconfigured in place with set.
						if (growthSpread[i+1]>0.5f && !(object[i] instanceof ObjectStalk)) {
		    				object[i] = new ObjectStalk(topPosition,direction+pitch,newPitch,new Random(seed*(i+5)).nextLong(),energySpread[i+1],growthSpread[i+1]);
		    			} else { // update because object hierarchy the same
		    				object[i].set(topPosition,direction+pitch,newPitch,new Random(seed*(i+5)).nextLong(),energySpread[i+1],growthSpread[i+1]);
		    			}
		    		} else if (flower) {
		    			object[i] = new ObjectFlower(topPosition,direction+pitch,newPitch,new Random(seed*(i+5)).nextLong(),energySpread[i+1],growthSpread[i+1]);
		    		} else { // different object hierarchy, so add leaf
		    			object[i] = new ObjectLeaf(topPosition,direction+pitch,newPitch,new Random(seed*(i+5)).nextLong(),energySpread[i+1],growthSpread[i+1]);
		    		}
	    		} else if (growthSpread[i+1]<=0.5f) { // add leaf or flower if growth at most 0.5
	    			if (random<0.05f) {
	    				object[i] = new ObjectFlower(topPosition,direction+pitch,newPitch,new Random(seed*(i+5)).nextLong(),energySpread[i+1],growthSpread[i+1]);
	    			} else {
	    				object[i] = new ObjectLeaf(topPosition,direction+pitch,newPitch,new Random(seed*(i+5)).nextLong(),energySpread[i+1],growthSpread[i+1]);
	    			}
	    		} else {
	    			object[i] = new ObjectStalk(topPosition,direction+pitch,newPitch,new Random(seed*(i+5)).nextLong(),energySpread[i+1],growthSpread[i+1]);
	    		}
			}
    	}
	}
	public Position getTopPosition() {
		// Before load sets growth, this length is zero and the top equals the base position.
		float stalkLength = this.growth*Texture.STALK[0].width;
		float stalkDirection = this.direction+this.pitch;
		// The segment points along direction+pitch+90 degrees; with direction+pitch 0, x grows by
		// the full length and y is unchanged.
		return new Position(position.view,position.getX()+(float)(stalkLength*Math.sin(Math.toRadians(stalkDirection+90))), position.getY()+(float)(stalkLength*Math.cos(Math.toRadians(stalkDirection+90))));
	}
}
