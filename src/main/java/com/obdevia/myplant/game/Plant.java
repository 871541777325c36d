/*
 * Holds the state of one plant growing in a pot: energy, growth, a random seed and a height in
 * meters. Drawing is handed to a PlantRenderer built over the plant. The state round-trips through
 * a JSON object. Height and meters are filled in by the renderer when it rebuilds the stalk chain.
 * Before drawing, draw and update move the plant's position to the pot's top.
 */
package com.obdevia.myplant.game;

import com.obdevia.myplant.objects.ObjectStalk;
import com.obdevia.myplant.views.View;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Plant {
    public com.obdevia.myplant.objects.Object object;

    public Pot pot;
    public Position position;
    public double height;

    public float energy = 0;
    public float growth = 0;
    public double meters = 0;

    public long seed = 0;

    public PlantRenderer renderer = new PlantRenderer(this);

    public Plant(Pot pot) {
        this(pot, 0, 0, (new Random()).nextLong());
    }

    /**
     * clear() runs before the arguments are stored, so its random seed is always replaced by the
     * given one.
     */
    public Plant(Pot pot, float energy, float growth, long seed) {
        this.object = new ObjectStalk(pot.position.clone(), 0, 0, 0, 0, 0);
        this.height = 0;

        this.pot = pot;
        this.position = pot.position;

        this.clear();

        this.energy = energy;
        this.growth = growth;
        this.seed = seed;

        this.meters = 0;
    }

    public void clear() {
        this.energy = 0;
        this.growth = 0;

        this.seed = (new Random()).nextLong();
        this.meters = 0;
    }

    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("energy", this.energy);
        jsonObject.put("growth", this.growth);

        jsonObject.put("seed", this.seed);
        jsonObject.put("meters", this.meters);

        return jsonObject;
    }

    /**
     * Starts from clear(), so keys that are absent or null leave energy, growth and meters at zero
     * and keep a fresh random seed.
     */
    public void setJSONObject(JSONObject jsonObject) throws JSONException {
        this.clear();

        if(!jsonObject.isNull("energy")) this.energy = (float)jsonObject.getDouble("energy");
        if(!jsonObject.isNull("growth")) this.growth = (float)jsonObject.getDouble("growth");

        if(!jsonObject.isNull("seed")) this.seed = jsonObject.getLong("seed");
        if(!jsonObject.isNull("meters")) this.meters = jsonObject.getDouble("meters");
    }


    /**
     * Negative stored energy is reset to zero even when the addition is ignored. Only positive
     * amounts are added, and growth then copies the new energy, e.g. 2.5 plus 1 gives energy and
     * growth 3.5.
     */
    public void addEnergy(float energy) {
        if(this.energy < 0) this.energy = 0;
        if(energy > 0) {
            if(this.energy < 0) this.energy = 0;

            this.energy += energy;
            this.growth = this.energy;
        }
    }

    public void tick() {
        this.renderer.tick();
    }

    public void draw() {
        this.position = this.pot.getTopPosition();
        this.renderer.draw();
    }

    public void update(View view, int width, int height) {
        this.position = this.pot.getTopPosition();
    }
}
