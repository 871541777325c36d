/*
 * Moves, tilts and draws a held pouring tool, and turns its tilt into particles falling toward the
 * pot. Touch handlers set targetPosition, and each tick eases position and direction toward the
 * targets. The tick then picks the over-pot or under-pot rule by comparing the height with the pot
 * top, and updates an optional bag that refills durability while the tool is held in it. Pouring
 * subtracts durability, and draw shows the remaining fill as dirt in the bag. Every behavior
 * checks for TypePourer, so other types do nothing here, and only the type id is saved to JSON.
 */
package com.obdevia.myplant.tool;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.game.Pot;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.particles.Particle;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.shop.Item;
import com.obdevia.myplant.texture.Texture;
import com.obdevia.myplant.views.View;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Tool {

    public TypeTool type;
    public Item item;

    public Position position;
    public Position targetPosition;

    /**
     * Remaining fill, from 0 to the pourer's maxDurability; it is drained only for types with a
     * bag.
     */
    public float durability;

    /**
     * Angle in degrees; tick may shift it outside 0..360 by whole turns so it always turns the
     * short way round.
     */
    protected float direction;
    protected float targetDirection;

    private Position bagPosition;
    private float bagDirection;

    public float xScale;
    public float yScale;

    public boolean using;

    public Tool(TypeTool type) {
        this.type = type;
        targetPosition = new Position(View.GAME, 0, 0);
        position = targetPosition.clone();
        // Starts as the same object as position, so the bag moves with the tool until update or
        // handleDown assigns separate copies.
        bagPosition = position;
        bagDirection = 90f;
        direction = 0f;
        targetDirection = 0f;
        xScale = 1f;
        yScale = 1f;

        if (type instanceof TypePourer) durability = ((TypePourer) type).maxDurability;
        else durability = 1f;
        using = false;
        item = null;
        // clear() replaces the given type with TypeTool.EMPTY, so the argument only decides the
        // starting durability.
        clear();
    }

    public void tick() {// moves towards its target and ticks depending on its height relative to the pot
        if (type instanceof TypePourer) {
            // Picks the nearer equivalent of the current angle. From 350 toward a target of 10,
            // direction becomes -10 and then eases to 0 instead of swinging back through 180.
            if (Math.abs(targetDirection - (direction - 360f)) < Math.abs(targetDirection - direction)) {
                direction -= 360f;
            }
            if (Math.abs(targetDirection - (direction + 360f)) < Math.abs(targetDirection - direction)) {
                direction += 360f;
            }
            // Each tick halves the angle gap and closes a quarter of the position gap, so the tool
            // trails the finger smoothly.
            direction = direction + (targetDirection - direction) / 2f;
            position.x = position.x + (targetPosition.getX() - position.getX()) / 4f;
            position.y = position.y + (targetPosition.getY() - position.getY()) / 4f;

            // Flips the sprite vertically when it points into the left half so it is not drawn
            // upside down.
            if (Math.cos(Math.toRadians(direction)) > 0) {
                yScale = 1.0f;
            } else {
                yScale = -1.0f;
            }

            if (position.y <= Save.GAME.pot.getTopPosition().y) {
                tickOverPot(Save.GAME.pot);
            } else {
                tickUnderPot(Save.GAME.pot);
            }
            if (((TypePourer) type).hasBag) {
                // For positive y the bag follows the tool halfway each tick. Between 0 and the pot
                // top it eases to the target's x on y = 0 and leans with the tool. Past the pot
                // top it stands upright at 90.
                if (position.y > 0) {
                    bagPosition.x += (position.x - bagPosition.x) / 2f;
                    bagPosition.y += (position.y - bagPosition.y) / 2f;
                } else if (position.y > Save.GAME.pot.getTopPosition().y) {
                    bagPosition.x += (targetPosition.x - bagPosition.x) / 5f;
                    bagPosition.y += (0 - bagPosition.y) / 5f;
                    // The lean grows with the distance from the pot top: with the top at -200, y
                    // at -100 and yScale 1, this gives 90 + 0.5*45 = 112.5 degrees.
                    float dir = 90f + ((position.y - Save.GAME.pot.getTopPosition().y) / Math.abs(Save.GAME.pot.getTopPosition().y)) * 45f * yScale;
                    bagDirection += (dir - bagDirection) / 5f;
                } else {
                    bagPosition.x += (targetPosition.x - bagPosition.x) / 5f;
                    bagPosition.y += (0 - bagPosition.y) / 5f;
                    bagDirection += (90f - bagDirection) / 5f;
                }
            }
        }
    }

    public void tickUnderPot(Pot pot) {// ticks and moves while it is drawn under pot
        if (type instanceof TypePourer) {
            if (position.x < Save.GAME.pot.position.x) {
                float dir = -(pot.getTopPosition().y - position.y) / pot.getTopPosition().y * 45f;
                // The fill fraction blends the tilt from +dir when empty to -dir when full. With
                // the top at -200 and y at -100, dir is -22.5, so a full tool aims at 22.5 degrees
                // and a half-full one at 0.
                targetDirection = (1f - (durability / ((TypePourer) type).maxDurability) * 2f) * dir;
            } else {
                float dir = (pot.getTopPosition().y - position.y) / pot.getTopPosition().y * 45f;
                targetDirection = (1f - (durability / ((TypePourer) type).maxDurability) * 2) * dir + 180f;
            }
            if (((TypePourer) type).hasBag) {
                // The hit box is centred on the bag and extends a quarter of the texture size each
                // way.
                if (position.y > bagPosition.y - type.texture.height / 4 && position.y < bagPosition.y + type.texture.height / 4
                        && position.x > bagPosition.x - type.texture.width / 4 && position.x < bagPosition.x + type.texture.width / 4)
                    if (durability < ((TypePourer) type).maxDurability) {
                        // Refills by a fixed 0.1 plus a tenth of the gap: with max 10, an empty
                        // tool gains 1.1 and 9 rises to 9.2. The sound plays once, on the tick
                        // that clamps to full, because a full tool skips this branch.
                        durability = durability + 0.1f + ((((TypePourer) type).maxDurability - durability) / 10f);
                        if (durability >= ((TypePourer) type).maxDurability) {
                            durability = ((TypePourer) type).maxDurability;
                            type.sound.play();
                        }
                    }
            }
        }
    }

    public void tickOverPot(Pot pot) {// ticks and moves while it is drawn over pot
        if (type instanceof TypePourer) {
            if (position.x < Save.GAME.pot.position.x) {
                // Tilt grows with depth past the pot top, measured in pot-texture heights and
                // mirrored by side. Left of the pot it runs from 360 down to a limit of 280; on
                // the right it runs from 180 up to a limit of 260. Half a pot height deep gives
                // 335 or 205.
                targetDirection = 360f - (pot.getTopPosition().y - position.getY()) / pot.type.texture.height * 50f;
                if (targetDirection < 280f) {
                    targetDirection = 280f;
                }
            } else {
                targetDirection = 180f + (pot.getTopPosition().y - position.getY()) / pot.type.texture.height * 50f;
                if (targetDirection > 260f) {
                    targetDirection = 260f;
                }
            }
            if (durability > 0) {
                float intensity = 0;
                // Intensity is how far the spout points down from horizontal, from 0 to 1: 335
                // gives 25/90 (about 0.28), and the 280 limit gives about 0.89.
                if (direction > 270f && direction < 360f) {
                    intensity = (360f - direction) / 90f;
                } else if (direction > 180 && direction < 270f) {
                    intensity = (direction - 180f) / 90f;
                }
                dropParticle(intensity);
            }
        }
    }

    public void draw() {
        if (type instanceof TypePourer) {
            if (((TypePourer) type).hasBag) {
                Renderer.draw(Texture.TOOL_FERTILIZER_BACK, bagPosition, bagDirection - 90f, 1f, 1f);
            }
            Renderer.draw(type.texture, position, direction, xScale, yScale);
            if (((TypePourer) type).hasBag) {
                // A fixed seed makes the fill pattern identical every frame, and each grain
                // reseeds from the previous generator.
                Random rand = new Random(1230);
                // Rows run from the fill fraction down to 0 in steps of 0.05 divided by the type's
                // intensity, with three grains per row. Everything is scaled by fill, so an
                // emptier bag shows a smaller heap.
                for (float j = durability / ((TypePourer) type).maxDurability; j > 0; j -= (0.05f / ((TypePourer) type).getIntensity())) {
                    for (int i = 0; i < 3; i++) {
                        rand = new Random(rand.nextLong());

                        float x = (-j * type.texture.width / 3f) * (durability / ((TypePourer) type).maxDurability);
                        float y = (-((TypePourer) type).spread / 2f + rand.nextFloat() * ((TypePourer) type).spread) * type.texture.height * (durability / ((TypePourer) type).maxDurability);
                        float size = rand.nextFloat() * 0.75f;
                        // Rotates the local offset (x, y) by direction + 90 degrees around the
                        // tool position.
                        Position particlePos = new Position(position.view, position.getX() + x * (float) Math.sin(Math.toRadians(direction + 90f)) - y * (float) Math.cos(Math.toRadians(direction + 90f)),
                                position.getY() + x * (float) Math.cos(Math.toRadians(direction + 90f)) + y * (float) Math.sin(Math.toRadians(direction + 90f)));
                        Renderer.draw(Texture.DIRT, particlePos, 0.5f, size, size);
                    }
                }
                // The bag front is drawn after the dirt so the grains appear inside the bag.
                Renderer.draw(Texture.TOOL_FERTILIZER_FRONT, bagPosition, bagDirection - 90f, 1f, 1f);
            }
        }
    }

    public void update(int width, int height) {
        // Position and target become the same object, so the tool holds still until a new target
        // is assigned.
        Position pos = new Position(position.view, -type.texture.width, type.texture.height + height);
        position = pos;
        targetPosition = pos;
        bagPosition = position.clone();
    }

    public void dropParticle(float energy) {
        if (type instanceof TypePourer) {
            energy = energy * ((TypePourer) type).getIntensity();
            if (((TypePourer) type).hasBag) {
                // A bag tool pays the energy out of durability. If less is left, it pours only the
                // remainder and empties; an empty tool pours nothing. Types without a bag pour
                // without draining.
                if (energy < durability) {
                    durability -= energy;
                } else if (durability > 0) {
                    energy = durability;
                    durability = 0;
                } else {
                    return;
                }
            }
            int amount = 1;
            // Splits the energy so no particle exceeds maxEnergy: 2.5 with maxEnergy 1 gives 3
            // particles of about 0.83 each.
            while (energy / amount > ((TypePourer) type).particleType.maxEnergy) {
                amount++;
            }
            float probability = 1f;
            // When each particle would get too little energy, the code spawns it only by chance
            // but at minEnergy: 0.2 with minEnergy 0.5 spawns with probability 0.4, so the
            // expected energy stays 0.2.
            if (energy / amount < ((TypePourer) type).particleType.minEnergy) {
                probability = energy / amount / ((TypePourer) type).particleType.minEnergy;
                energy = amount * ((TypePourer) type).particleType.minEnergy;
            }
            for (int i = 0; i < amount; i++) {
                if ((float) Math.random() <= probability) {
                    // Scatters particles across the spout width; the spread narrows as the tool
                    // empties.
                    float y = (float) (-((TypePourer) type).spread / 2f + Math.random() * ((TypePourer) type).spread) * type.texture.height * (durability / ((TypePourer) type).maxDurability);
                    Position particlePos = new Position(position.view, position.x - y * (float) Math.cos(Math.toRadians(direction + 90f)),
                            position.y + y * (float) Math.sin(Math.toRadians(direction + 90f)));
                    Particle particle = new Particle(particlePos, 0, 0, energy / amount, ((TypePourer) type).particleType);
                    // The launch angle is within 20 degrees of the tool direction, and speed rises
                    // with each particle's energy.
                    particle.setSpeed(direction - 20f + (float) Math.random() * 40f,
                            0.1f + (float) Math.random() * 0.4f * energy / amount);
                    Particle.create(particle);
                }
            }
        }
    }

    public boolean handleDown(Position position) {
        if (type instanceof TypePourer) {
            type.sound.play();
            using = true;
            // The tool snaps to a resting spot just off the touched side before aiming at the
            // touch.
            if (position.x < 0) {
                this.position = new Position(position.view, -position.view.width * (position.view.xCenter) - type.texture.width, position.view.width * (position.view.yCenter - 1) + (type.texture.height));
            } else {
                this.position = new Position(position.view, -position.view.width * (position.view.xCenter - 1) + type.texture.width, position.view.width * (position.view.yCenter - 1) + (type.texture.height));
            }
            // Runs only after using is set, since handleMove ignores moves otherwise. The bag then
            // starts from a copy of the snapped position.
            handleMove(position);
            if (((TypePourer) type).hasBag)
                bagPosition = this.position.clone();
            return true;
        }
        return false;
    }

    public boolean handleMove(Position position) {
        if (type instanceof TypePourer) {
            if (using) {
                // On the side where y exceeds the pot top, a tool that is not full follows the
                // finger toward the bag, and a full one stops at the top line. Within half a
                // texture height on the other side, the target is pushed the same distance again
                // past the finger: with the top at -200, a finger at -220 gives -240. Further
                // away, the target sits half a texture height past the finger.
                if (position.y > Save.GAME.pot.getTopPosition().y && durability < ((TypePourer) type).maxDurability) {
                    targetPosition = position.clone();
                } else if (position.y > Save.GAME.pot.getTopPosition().y) {
                    targetPosition = new Position(position.view, position.x, Save.GAME.pot.getTopPosition().y);
                } else if (Math.abs(Save.GAME.pot.getTopPosition().y - position.y) < type.texture.height / 2) {
                    targetPosition = new Position(position.view, position.x, position.y - (Save.GAME.pot.getTopPosition().y - position.y));
                } else {
                    targetPosition = new Position(position.view, position.x, position.y - type.texture.height / 2);
                }
                return true;
            }
        }
        return false;
    }

    public boolean handleUp(Position position) {
        if (type instanceof TypePourer) {
            if (using) {
                using = false;
                // On release the target returns to the resting spot on the release side, and tick
                // eases the tool there.
                if (position.x < 0) {
                    targetPosition = new Position(position.view, -position.view.width * (position.view.xCenter) - type.texture.width, position.view.width * (position.view.yCenter - 1) + (type.texture.height));
                } else {
                    targetPosition = new Position(position.view, -position.view.width * (position.view.xCenter - 1) + type.texture.width, position.view.width * (position.view.yCenter - 1) + (type.texture.height));
                }
                return true;
            }
        }
        return false;
    }

    public void clear() {
        type = TypeTool.EMPTY;
    }

    public JSONObject getJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Only the type id is written; durability, positions and item are not saved.
        jsonObject.put("type", this.type.id);
        return jsonObject;
    }

    public void setJSONObject(JSONObject jsonObject) throws JSONException {
        // A missing or null type key leaves the current type unchanged.
        if (!jsonObject.isNull("type")) {
            this.type = TypeTool.byId(jsonObject.getString("type"));
        }
    }
}
