/*
 * Runs falling sprite particles from a shared pool of 100 slots: create fills a free slot, tick
 * moves a particle, spends it on or bounces it off a pot, and deletes it once it leaves its view,
 * and draw turns its speed into a heading.
 */
package com.obdevia.myplant.particles;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.views.View;

public class Particle {

    public static Particle[] byId = new Particle[100];
    public static int count = 0;

    public ParticleType type;
    protected Position position;
    protected float hSpeed, vSpeed;
    protected float energy;
    public boolean active;
    protected float animation = 0f;


    public static boolean create(Particle particle) {
        if (particle != null) {
            int i = 0;
            while (i < byId.length) {
                // The first empty or inactive slot is taken, so with slots 0–2 active and slot 3
                // inactive the particle lands in 3; with all 100 active it is dropped and false is
                // returned.
                if (byId[i] == null || !byId[i].active) {
                    byId[i] = particle;
                    byId[i].active = true;
                    byId[i].animation = 0f;
                    count++;
                    return true;
                }
                i++;
            }
        }
        return false;
    }

    public Particle(ParticleType type){
        this(new Position(View.GAME, 0f,0f), 0f, 0f,0f, type);
    }

    public Particle(Position position, float hSpeed, float vSpeed, float energy, ParticleType type) {
        this.position = position;
        this.hSpeed = hSpeed;
        this.vSpeed = vSpeed;
        this.energy = energy;
        active = false;
        this.type = type;
    }

    public void delete() {
        if (active)
            count--;
        active = false;
    }

    public void tickMillis(int time_delta) {
    }

    public void tick() {
        // The draw scale eases toward 1 by a third of the gap each tick: 0, 0.33, 0.56, 0.70.
        animation += (1f-animation)/3f ;
        fall();
        if (Save.GAME.pot.isCollision(position)) {
           hitPot(Save.GAME.pot);
        }
        if (View.SHOP.donatePot.isCollision(position)) {
            hitPot(View.SHOP.donatePot);
        }
        if (!position.view.isInside(position, type.texture.width*energy)) {
            delete();
        }
    }

    public void fall() {
        position.setX(position.x + hSpeed * type.texture.width);
        position.setY(position.y + vSpeed * type.texture.height);
        // Speeds count in texture sizes per tick. Gravity adds 0.03 each tick and the horizontal
        // speed loses a tenth, so 1.0 becomes 0.9 and then 0.81.
        vSpeed += 0.03f;
        hSpeed -= hSpeed/10f;
    }

    public void hitPot(Pot pot) {
        position.setY((float) (pot.position.y - pot.getHeight()-type.texture.height/2));
        if (type.jump) {
            // One hit in four bounces. A downward 0.4 turns into -0.1 and energy halves. A twin
            // with mirrored horizontal speed and the same halved energy is also spawned.
            if (Math.random() < 0.25) {
                vSpeed = -vSpeed / 4f;
                hSpeed = (float) (Math.random() * 0.2f);
                energy = energy*0.5f;
                create(new Particle(position.clone(), -hSpeed, vSpeed,energy, type));
            }
        }
        // Only a particle still moving down after the bounce step applies its type's effect and is
        // removed.
        if (vSpeed > 0) {
            type.hitPot(pot, energy);
            delete();
        }
    }

    public void draw() {
        Position position = new Position(this.position.view, this.position.x, this.position.y);
        // atan alone gives -90 to 90 degrees, so leftward motion gets 180 added; hSpeed -1 with
        // vSpeed 0 yields 180.
        float direction = (float)-Math.toDegrees(Math.atan(vSpeed/hSpeed));
        if (hSpeed < 0) {
            direction += 180f;
        }
        Renderer.draw(type.texture, position, direction, energy*animation, energy*animation);
    }

    public boolean isInside(Position position) {
        return (position.getX() > this.position.getX()-type.texture.width/2 &&
                position.getX() < this.position.getX()+type.texture.width/2 &&
                position.getY() > this.position.getY()-type.texture.height/2 &&
                position.getY() < this.position.getY()+type.texture.height/2);
    }

    /**
     * Direction is in degrees. The +90 makes hSpeed equal speed·cos(direction) and vSpeed equal
     * -speed·sin(direction), so 90 gives vSpeed -speed, a move against gravity.
     */
    public void setSpeed(float direction, float speed) {
        this.hSpeed = (float)Math.sin(Math.toRadians(direction+90f))*speed;
        this.vSpeed = (float)Math.cos(Math.toRadians(direction+90f))*speed;
    }
}
