package com.obdevia.myplant.tool;

import com.obdevia.myplant.particles.Particle;
import com.obdevia.myplant.particles.ParticleType;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;

/**
 * A tool that pours particles. Each instance is registered in TypeTool.byId, TypePourer.byId and,
 * for subclasses, its own subclass list.
 */
public class TypePourer extends TypeTool
{
	public static final ArrayList<TypePourer> byId = new ArrayList<TypePourer>();
	
	public TypePourer(String id1, Texture icon1, String name1, String description1, String[] abilities2, int price2, Sound icon2, ParticleType type3, float intensity3, float max4, float spread5, boolean bag6)
	{
		super(id1, icon1, name1, description1, abilities2, price2, icon2);
		// Runs after the super constructor, so every pourer appears in both TypeTool.byId and
		// TypePourer.byId.
		byId.add(this);
		this.particleType = type3;
		this.intensity = intensity3;
		this.maxDurability = max4;
		this.spread = spread5;
		this.hasBag = bag6;
	}
	
	public ParticleType particleType;
	private float intensity;
	public float maxDurability, spread;
	public boolean hasBag;
	
	/**
	 * Hides TypeTool.byId(String) and searches pourers only. Returns null when no pourer has the
	 * id.
	 */
	public static TypeTool byId(String id)
	{
		return TypePourer.byId_2(id);
	}
	
	public static TypePourer byId_2(String id)
	{
		for(TypePourer type : TypePourer.byId)
		{
			if(type.id.equals(id))
			{
				return type;
			}
		}
		return null;
	}
	
	public float getIntensity()
	{
		return intensity;
	}
	
	public static class Watercan extends TypePourer
	{
		public static final ArrayList<TypePourer.Watercan> byId = new ArrayList<TypePourer.Watercan>();
		
		public Watercan(String id1, Texture icon1, String name1, String description1, int price2, float intensity3, float spread4)
		{
			// The ability label shows intensity times 1000, so 0.002 gives "2.0L/s". Max
			// durability is fixed at 1.
			super(id1, icon1, name1, description1, new String[] {String.valueOf(intensity3 * 1000f) + "L/s"}, price2, Sound.WATER_SLOSH, ParticleType.WATERDROP, intensity3, 1f, spread4, false);
			byId.add(this);
		}
		
		@Override
		public boolean canBuy()
		{
			// Creation order sets the upgrade chain. The first watercan needs only the base check,
			// and each later one needs the one created before it in the inventory.
			return super.canBuy() && (byId.indexOf(this) == 0 || Save.GAME.inventory.contains(byId.get(byId.indexOf(this)-1)));
		}
	}
	
	public static class Shovel extends TypePourer
	{
		public static final ArrayList<TypePourer.Shovel> byId = new ArrayList<TypePourer.Shovel>();
		
		public Shovel(String id1, Texture icon1, String name1, String description1, int price2, float intensity3, float maxPouring4, float spread5)
		{
			// maxPouring4 becomes maxDurability, and shovels are the only pourers shown here with
			// a bag.
			super(id1, icon1, name1, description1, new String[] {String.valueOf(intensity3 * 1000f) + "kg/s", String.valueOf(maxPouring4) + "kg"}, price2, Sound.DIGGING, ParticleType.FERTILIZER, intensity3, maxPouring4, spread5, true);
			byId.add(this);
		}
		
		@Override
		public boolean canBuy()
		{
			return super.canBuy() && (byId.indexOf(this) == 0 || Save.GAME.inventory.contains(byId.get(byId.indexOf(this)-1)));
		}
	}
	
	public static class Purse extends TypePourer
	{
		public static final ArrayList<TypePourer.Purse> byId = new ArrayList<TypePourer.Purse>();
		
		public Purse(String id1, Texture icon1, String name1, String description1, int price2, float intensity3, float spread4, int coins5)
		{
			super(id1, icon1, name1, description1, new String[] {String.valueOf(intensity3 * 1000f) + "kg/s", String.valueOf(coins5) + " coins"}, price2, Sound.PURSE, ParticleType.COIN, intensity3, 1f, spread4, false);
			byId.add(this);
			this.coins = coins5;
		}
		public int coins;
		
		@Override
		public boolean canBuy()
		{
			return super.canBuy() && (byId.indexOf(this) == 0 || Save.GAME.inventory.contains(byId.get(byId.indexOf(this)-1)));
		}
		
		@Override
		public float getIntensity()
		{
			// Pours only while Particle.count is below the saved coin count. Otherwise the
			// intensity is 0, so nothing comes out.
			if(Particle.count < Save.GAME.coins)
			{
				return super.getIntensity();
			}
			else
			{
				return 0f;
			}
		}
	}
}
