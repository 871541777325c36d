/*
 * Simulates and draws the main scene from Save.GAME: pot, plant, entities, current tool and
 * particles. Each frame tick advances everything one step. Once more than 200 ms of wall time have
 * passed since Save.GAME.lastTime, refresh also feeds the elapsed milliseconds through tickMillis,
 * which advances the pot and entities and rolls for new snails. minPosition extends the scroll
 * range up the plant. draw makes a one-off render into the PLANT_WORKING target before the usual
 * scene.
 */
package com.obdevia.myplant.views;

import android.content.Context;

import com.obdevia.myplant.entities.Entity;
import com.obdevia.myplant.entities.EntitySnail;
import com.obdevia.myplant.game.Plant;
import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.particles.Particle;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.tool.Tool;

public class ViewGame extends ViewWindow {
	/**
	 * Static, so shared by every instance; times starting at 1 makes the framebuffer pass in draw
	 * run once per process.
	 */
	private static int ticks = 0, times = 1;
	
	@Override
	public Pot getPot() {
		return Save.GAME.pot;
	}
	
	@Override
	public Plant getPlant() {
		return Save.GAME.plant;
	}
	
	@Override
	public void load(Context context) {
		super.load(context);
	}
	
	@Override
	public Position minPosition() {
		// When the pot top and the plant's height differ by more than one view height, the minimum
		// y becomes pot top minus plant height, letting the view scroll along the whole plant.
		if ((float) Math.abs(Save.GAME.pot.getTopPosition().y - Save.GAME.plant.height) > height)
			return new Position(this, super.minPosition().x, (float) (Save.GAME.pot.getTopPosition().y - Save.GAME.plant.height));
		return super.minPosition();
	}
	
	@Override
	public void tick(Context context) {
		super.tick(context);
		
		// lastTime is reset inside refresh, so the time-based update runs at most about every 200
		// ms.
		if (System.currentTimeMillis() - Save.GAME.lastTime > 200)
			refresh();
		
		if (Save.GAME.currentTool != null)
			Save.GAME.currentTool.tick();
		Save.GAME.pot.tick();
		Save.GAME.plant.tick();
		for (int i = 0; i < Save.GAME.entities.size(); i++)
			Save.GAME.entities.get(i).tick();
		for (int i = 0; i < Particle.byId.length; i++)
			if (Particle.byId[i] != null && Particle.byId[i].active)
				Particle.byId[i].tick();
	}
	
	public void refresh() {
		// The delta is measured before lastTime moves, so time spent in tickMillis counts toward
		// the next refresh.
		long delta = System.currentTimeMillis() - Save.GAME.lastTime;
		tickMillis(delta);
		Save.GAME.lastTime = System.currentTimeMillis();
	}
	
	@Override
	public void tickMillis(long milliseconds) {
		Save.GAME.pot.tickMillis(milliseconds);
		
		int count = 0;
		// Snails that spawn below are already advanced by their share of the time.
		int existing = Save.GAME.entities.size();
		for (Entity entity : Save.GAME.entities)
			if (entity instanceof EntitySnail)
				count++;
		// Snails may appear once the plant is tall enough, rolled once per elapsed millisecond
		if (Save.GAME.plant.meters > 0.3f)
			for (int i = 0; i < milliseconds && count <= 5; i++)
				if (Math.random()*1000 < 0.01f) {
					EntitySnail entity = new EntitySnail(Save.GAME.plant.object);
					entity.tickMillis(milliseconds - i);
					Save.GAME.entities.add(entity);
					count += 1;
				}
		
		// The bound of existing leaves out the snails appended above.
		for (int i = 0; i < existing; i++)
			Save.GAME.entities.get(i).tickMillis(milliseconds);
	}
	
	@Override
	public void update(int screenWidth, int screenHeight) {
		super.update(screenWidth, screenHeight);
		
		Save.GAME.pot.update(this, screenWidth, screenHeight);
		Save.GAME.plant.update(this, screenWidth, screenHeight);
		for (Tool tool : Save.GAME.tools)
			if (tool != null)
				tool.update(screenWidth, screenHeight);
	}
	
	@Override
	public void sleep(Context context, long milliseconds) {
		long start = System.currentTimeMillis();
		// Measured right after start, so delta is essentially the full budget, clamped to at least
		// 1 ms.
		long delta = milliseconds - (System.currentTimeMillis() - start);
		if (delta < 1)
			delta = 1;
		
		// The plant renderer's loading gets that time budget; super.sleep then gets whatever part
		// of the budget the load left over.
		Save.GAME.plant.renderer.load(delta);
		
		super.sleep(context, milliseconds - (System.currentTimeMillis() - start));
	}
	
	@Override
	public void draw() {
		// On the first call only, renders into the PLANT_WORKING target, checks for GL errors and
		// unbinds before the normal scene is drawn.
		if (ticks == 0 && times > 0) {
			Renderer.bind(Texture.PLANT_WORKING, new Position(this, 0, 0));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Renderer.clear();
			Renderer.draw(Texture.FONT_STANDARD, "test", new Position(this, 0, 0));
			Renderer.checkGLError("Error drawing to framebuffer");
			Renderer.unbind();
			
			ticks = 0;
			times--;
		}
		else {
			ticks--;
		}
		
		Save.GAME.pot.draw();
		
		Save.GAME.plant.draw();
		
		drawEntities();
		
		drawTools();
		
		drawParticles();
	}
	
	private void drawEntities() {
		for (int i = 0; i < Save.GAME.entities.size(); i++)
			Save.GAME.entities.get(i).draw();
	}
	
	private void drawTools() {
		Save.GAME.currentTool.draw();
	}
	
	@Override
	public boolean handleDown(Position position) {
		// Entities come first, and the first one to claim the press stops the search; then the
		// pot, then the base behaviour.
		for (int i = 0; i < Save.GAME.entities.size(); i++)
			if (Save.GAME.entities.get(i).handleDown(position))
				return true;
		if (Save.GAME.pot.handleDown(position))
			return true;
		return super.handleDown(position);
	}
	
	@Override
	public boolean handleUp(Position position) {
		// Every entity and the pot receive the release whatever they return, so none stays in a
		// pressed state.
		for (int i = 0; i < Save.GAME.entities.size(); i++)
			Save.GAME.entities.get(i).handleUp(position);
		Save.GAME.pot.handleUp(position);
		return super.handleUp(position);
	}
	
	@Override
	public boolean handleMove(Position position) {
		for (int i = 0; i < Save.GAME.entities.size(); i++)
			Save.GAME.entities.get(i).handleMove(position);
		if (Save.GAME.pot.handleMove(position))
			return true;
		return super.handleMove(position);
	}
	
	@Override
	public void handleEnter(Layer layer) {
		super.handleEnter(layer);
		// The plant renderer is unloaded each time the view is entered; sleep loads it again.
		Save.GAME.plant.renderer.unload();
	}
	
	@Override
	public void handleLeave(Layer layer) { }
	
	@Override
	public Texture getIcon() {
		return Texture.IC_HOME;
	}
}
