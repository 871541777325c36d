/*
 * Describes each kind of particle: its texture, the sound played on reaching a pot, whether it can
 * bounce and an energy range, with the shared kinds held as constants.
 */
package com.obdevia.myplant.particles;

import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Texture;

public class ParticleType {

    public static final ParticleType EMPTY = new ParticleType(Texture.EMPTY, Sound.EMPTY, false, 0f, 0f);

    /**
     * Each override calls super first so the sound plays, then credits the pot: water drops and
     * coins add energy, and fertilizer adds fertilizer.
     */
    public static final ParticleType WATERDROP = new ParticleType(Texture.WATERDROP, Sound.EMPTY, true, 0.1f, 1f) {
        public void hitPot(Pot pot, float energy) {
            super.hitPot(pot, energy);
            pot.addEnergy(energy);
        }
    };

    public static final ParticleType FERTILIZER = new ParticleType(Texture.DIRT, Sound.EMPTY, true, 0.1f, 1f) {
        public void hitPot(Pot pot, float energy) {
            super.hitPot(pot, energy);
            pot.addFertilizer(energy);
        }
    };

    public static final ParticleType COIN = new ParticleType(Texture.COIN, Sound.COIN_ENTER, false, 1f, 1f) {
        public void hitPot(Pot pot, float energy) {
            super.hitPot(pot, energy);
            pot.addEnergy(energy);
        }
    };

    public Texture texture;
    public Sound sound;
    /**
     * jump decides whether Particle.hitPot may split the particle; of the constants, only the
     * water drop and fertilizer set it.
     */
    public boolean jump;
    public float minEnergy, maxEnergy;

    public ParticleType(Texture texture, Sound sound, boolean jump, float minEnergy, float maxEnergy){
        this.texture = texture;
        this.sound = sound;
        this.jump = jump;
        this.minEnergy = minEnergy;
        this.maxEnergy = maxEnergy;
    }

    public void hitPot(Pot pot, float energy) {
        sound.play();
    }

}
