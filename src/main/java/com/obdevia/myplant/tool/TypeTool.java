/*
 * Base type for buyable tools: it adds a sound to Item and keeps every tool in a registry
 * searchable by id.
 */
package com.obdevia.myplant.tool;

import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;

public class TypeTool extends Item
{
	public TypeTool(String id, Texture icon, String name, String description, String[] abilities, int price, Sound sound)
	{
		super(id, icon, name, description, abilities, price);
		byId.add(this);
		this.sound = sound;
	}

	public static final ArrayList<TypeTool> byId = new ArrayList<TypeTool>();
	
	public Sound sound;
	
	public static TypeTool byId(String id)
	{
		for(TypeTool type : byId)
		{
			if(type.id.equals(id))
			{
				return type;
			}
		}
		return null;
	}
	
	@Override
	public void action()
	{
		// After Item's own action, equipAllBest runs on Save.GAME, so equipment is re-evaluated
		// each time a tool's action fires.
		super.action();
		Save.GAME.equipAllBest();
	}
}
