/*
 * Defines the pourable shop tools, each adding a particle type, pour intensity, durability, spread
 * and a bag flag to TypeTool's data. Every pourer is registered in TypeTool.byId through super, in
 * TypePourer.byId, and for each nested kind also in that kind's own list. So a watering can sits
 * in three registries. The per-kind lists keep construction order and drive canBuy, which unlocks
 * each tier only once the one before it is owned.
 */
package com.obdevia.myplant.tool;

import com.obdevia.myplant.particles.Particle;
import com.obdevia.myplant.particles.ParticleType;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;

public class TypePourer extends TypeTool
{
	public static final ArrayList<TypePourer> byId = new ArrayList<TypePourer>();
	
	public TypePourer(String id, Texture icon, String name, String description, String[] abilities, int price, Sound sound, ParticleType particleType, float intensity, float maxDurability, float spread, boolean hasBag)
	{
		super(id, icon, name, description, abilities, price, sound);
		byId.add(this);
		this.particleType = particleType;
		this.intensity = intensity;
		this.maxDurability = maxDurability;
		this.spread = spread;
		this.hasBag = hasBag;
	}
	
	public ParticleType particleType;
	private float intensity;
	public float maxDurability, spread;
	public boolean hasBag;
	
	/**
	 * Linear search that returns the first pourer whose id matches, or null if none does. With
	 * duplicate ids, the earliest-built pourer wins.
	 */
	public static TypePourer byId(String id)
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
	
	/**
	 * Reading intensity through this getter lets Purse override it and cut the rate to zero.
	 */
	public float getIntensity()
	{
		return intensity;
	}
	
	public static class Watercan extends TypePourer
	{
		public static final ArrayList<TypePourer.Watercan> byId = new ArrayList<TypePourer.Watercan>();
		
		public Watercan(String id, Texture icon, String name, String description, int price, float intensity, float spread)
		{
			// The ability text is intensity times 1000 with a litres-per-second unit, so intensity
			// 0.5f gives "500.0L/s". Durability is fixed at 1 and there is no bag.
			super(id, icon, name, description, new String[] {String.valueOf(intensity * 1000f) + "L/s"}, price, Sound.WATER_SLOSH, ParticleType.WATERDROP, intensity, 1f, spread, false);
			byId.add(this);
		}
		
		@Override
		public boolean canBuy()
		{
			// Buyable only when Item's own check passes and this can is first in Watercan.byId or
			// the inventory already holds the can built just before it. For example, the can at
			// index 2 needs the one at index 1 owned.
			return super.canBuy() && (byId.indexOf(this) == 0 || Save.GAME.inventory.contains(byId.get(byId.indexOf(this)-1)));
		}
	}
	
	public static class Shovel extends TypePourer
	{
		public static final ArrayList<TypePourer.Shovel> byId = new ArrayList<TypePourer.Shovel>();
		
		public Shovel(String id, Texture icon, String name, String description, int price, float intensity, float maxPouring, float spread)
		{
			// maxPouring becomes maxDurability, and shovels are the only pourers shown here with
			// a bag.
			super(id, icon, name, description, new String[] {String.valueOf(intensity * 1000f) + "kg/s", String.valueOf(maxPouring) + "kg"}, price, Sound.DIGGING, ParticleType.FERTILIZER, intensity, maxPouring, spread, true);
			byId.add(this);
		}
		
		@Override
		public boolean canBuy()
		{
			// Same tier chain as Watercan, checked over Shovel.byId.
			return super.canBuy() && (byId.indexOf(this) == 0 || Save.GAME.inventory.contains(byId.get(byId.indexOf(this)-1)));
		}
	}
	
	public static class Purse extends TypePourer
	{
		public static final ArrayList<TypePourer.Purse> byId = new ArrayList<TypePourer.Purse>();
		
		public Purse(String id, Texture icon, String name, String description, int price, float intensity, float spread, int coins)
		{
			super(id, icon, name, description, new String[] {String.valueOf(intensity * 1000f) + "kg/s", String.valueOf(coins) + " coins"}, price, Sound.PURSE, ParticleType.COIN, intensity, 1f, spread, false);
			byId.add(this);
			this.coins = coins;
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
			// Pours at the stored rate only while Particle.count is below the coins in Save.GAME.
			// Once the count reaches that total, the intensity is 0.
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
