/*
 * Animated character button that speaks queued messages in a bubble. showMessage appends to
 * nextMessages. tick takes the head of the queue once the bubble has faded or a fullscreen message
 * has ended, plays a random sound for its type, types slow text out one character at a time, then
 * counts the message's ticks down while easing messageAnimation. Expression animations jump to 1
 * when a message starts and decay each tick; draw turns them into offsets of head, yaw, eyebrows
 * and hat, and drawBubble draws the text at the mouth.
 */
package com.obdevia.myplant.shop;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.misc.Button;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;

import java.util.ArrayList;

public class George extends Button {

	/**
	 * Current eyebrow angles in degrees, eased toward the target angles that tick picks at random.
	 */
	public float eyebrow1Direction = 0;
	public float eyebrow2Direction = 0;
	public float eyebrow1TargetDirection = 0;
	public float eyebrow2TargetDirection = 0;
	
	/**
	 * First-in first-out queue; only tick removes from it, and hideMessage empties it.
	 */
	public ArrayList<Message> nextMessages = new ArrayList<Message>();
	public Message currentMessage = null;
	/**
	 * Ticks the message stays after its text is fully shown; -1 from the short Message constructor
	 * is never counted down, so such a message stays until skipped or hidden.
	 */
	public int messageTicks = 0;
	/**
	 * Bubble visibility from 0 to 1; below 0.05 the bubble counts as hidden and the next queued
	 * message may start.
	 */
	public float messageAnimation = 0;
	public String messageText = "";
	/**
	 * Pause left before the next character of a slow message is revealed.
	 */
	public int messageTextTicks = 0;
	
	/**
	 * Each runs from 1 at the start of a matching message down toward 0.
	 */
	public float laughtAnimation = 0;
	public float boredAnimation = 0;
	public float babbleAnimation = 0;
	public float angryAnimation = 0;
	public float surprisedAnimation = 0;
	
	public George(Position position, float xScale, float yScale) {
		super(position, xScale, yScale, false);

	}
	
	public void showMessage(Message message) {
		nextMessages.add(message);
	}
	
	public void skipMessage() {
		// A first press completes a message still being typed; a non-fullscreen one also starts
		// fading at once, while a fullscreen one stays until a second press.
		if(currentMessage != null && messageText.length() < currentMessage.text.length()) { //Show entire text
			messageText = currentMessage.text;
			if(!currentMessage.fullscreen)
				messageTicks = 0;
		} else {
			messageTicks = 0;
		}
	}
	
	public void nextMessage() {
		
	}
	
	public void hideMessage() {
		// The current bubble fades out, and tick clears currentMessage once it is below 0.05.
		nextMessages.clear();
		messageTicks = 0;
	}
	
	/**
	 * Returns true only while a fullscreen message is showing, so only such a message claims the
	 * press.
	 */
	@Override
	public boolean handleDown(Position other) {
		//Complete or end the current message
		skipMessage();
		
		//Ignore non-fullscreen messages
		return(currentMessage != null && currentMessage.fullscreen);
	}
	
	@Override
	public boolean canAction() {
		return false;
	}

	@Override
	public void action() {
		
	}
	
	@Override
	public void tick() {
		super.tick();
		
		//Handle message
		if(messageAnimation < 0.05f || (currentMessage != null && currentMessage.fullscreen && messageTicks == 0)) {
			// A fullscreen message ended by a press is replaced at once, without waiting for its
			// bubble to fade.
			if(nextMessages.size() > 0) {
				currentMessage = nextMessages.get(0);
				nextMessages.remove(0);
				messageTicks = currentMessage.ticks;
				// Slow messages start empty and are typed out; others show their whole text at
				// once.
				if(currentMessage.slow)
					messageText = "";
				else
					messageText = currentMessage.text;
				messageTextTicks = 0;
				
				// TYPE_EVIL reuses the laugh animation; TYPE_NONE and other values play no sound
				// and start no animation.
				switch(currentMessage.type) {
					case Message.TYPE_LAUGHT:
						// floor(length * random) picks an index from 0 to length-1 with equal
						// chance.
						Sound.GEORGE_LAUGHT[(int) Math.floor(Sound.GEORGE_LAUGHT.length * Math.random())].play();
						laughtAnimation = 1;
						break;
					case Message.TYPE_EVIL:
						Sound.GEORGE_EVIL[(int) Math.floor(Sound.GEORGE_EVIL.length * Math.random())].play();
						laughtAnimation = 1;
						break;
					case Message.TYPE_BORED:
						Sound.GEORGE_BORED[(int) Math.floor(Sound.GEORGE_BORED.length * Math.random())].play();
						boredAnimation = 1;
						break;
					case Message.TYPE_BABBLE:
						Sound.GEORGE_BABBLE[(int) Math.floor(Sound.GEORGE_BABBLE.length * Math.random())].play();
						babbleAnimation = 1;
						break;
					case Message.TYPE_ANGRY:
						Sound.GEORGE_ANGRY[(int) Math.floor(Sound.GEORGE_ANGRY.length * Math.random())].play();
						angryAnimation = 1;
						break;
					case Message.TYPE_SURPRISED:
						Sound.GEORGE_SURPRISED[(int) Math.floor(Sound.GEORGE_SURPRISED.length * Math.random())].play();
						surprisedAnimation = 1;
						break;
				    default:
				    	break;
				}
			} else {
				// With an empty queue, the message is only dropped once its bubble has faded.
				if(messageAnimation < 0.05f)
					currentMessage = null;
			}
		}

		if(currentMessage != null) {
			if(messageText.length() < currentMessage.text.length()) {
				// One character per tick, except that a punctuation mark sets a 10-tick pause, so
				// the character after it appears 11 ticks later.
				if(messageTextTicks <= 0) {
					String toAdd = String.valueOf(currentMessage.text.charAt(messageText.length()));
					messageText = messageText + toAdd;
					
					// The pattern tests the single added character against . , ? ! : ;
					if(toAdd.matches("^.*[.,?!:;].*$"))
						messageTextTicks = 10;
				} else {
					messageTextTicks--;
				}
			} else if(messageTicks > 0) {
				// The display countdown only starts once the whole text is shown.
				messageTicks--;
			}
			
			// Halving the gap each tick: from 1, the bubble drops below 0.05 after 5 ticks (0.5,
			// 0.25, 0.125, 0.0625, 0.03125).
			if(messageTicks == 0) {
				messageAnimation += (0 - messageAnimation) / 2;
			} else {
				messageAnimation += (1 - messageAnimation) / 2;
			}
		}
		
		//Handle eyebrow talk
		if(Math.random() < 0.005f) {
			// About one tick in 200 picks new eyebrow targets between -10 and 10 degrees.
			eyebrow1TargetDirection = (float) Math.random() * 20 - 10;
			eyebrow2TargetDirection = (float) Math.random() * 20 - 10;
		}
		
		//Handle expression talk
		laughtAnimation += (0 - laughtAnimation) / 15;
		// Each expression loses a fifteenth of its value per tick, so 1 becomes about 0.933 after
		// one tick; the eyebrows close a tenth of their gap.
		boredAnimation += (0 - boredAnimation) / 15;
		babbleAnimation += (0 - babbleAnimation) / 15;
		angryAnimation += (0 - angryAnimation) / 15;
		surprisedAnimation += (0 - surprisedAnimation) / 15;		
		eyebrow1Direction += (eyebrow1TargetDirection - eyebrow1Direction) / 10;
		eyebrow2Direction += (eyebrow2TargetDirection - eyebrow2Direction) / 10;
	}
	
	@Override
	public void draw() {
		
		// Each offset is 0.5 - 0.5cos(animation*360*k), which ranges from 0 to 1 and makes k bumps
		// as the animation decays from 1 to 0. Laugh bounces 5 times, babble 4 and 2 times, the
		// rest once, and every offset is 0 at both ends.
		float laughtOffset = 0.5f - 0.5f * (float)Math.cos(Math.toRadians(laughtAnimation * 360 * 5));
		float boredOffset = 0.5f - 0.5f * (float)Math.cos(Math.toRadians(boredAnimation * 360));
		float babbleOffset1 = 0.5f - 0.5f * (float)Math.cos(Math.toRadians(babbleAnimation * 360 * 4));
		float babbleOffset2 = 0.5f - 0.5f * (float)Math.cos(Math.toRadians(babbleAnimation * 360 * 2));
		float angryOffset = 0.5f - 0.5f * (float)Math.cos(Math.toRadians(angryAnimation * 360));
		float surprisedOffset = 0.5f - 0.5f * (float)Math.cos(Math.toRadians(surprisedAnimation * 360));
		
		// Each part sits at a distance from the head along an angle, with sin giving x and cos
		// giving y, scaled by xScale, yScale and scale. The yaw drops along direction itself, the
		// eyebrows sit at direction+190 and direction+163, and the hat at direction+182 plus up to
		// 2 degrees while babbling.
		Position headPosition = getHeadPosition();
		Position yawPosition = new Position(headPosition.view,
				headPosition.x + (Texture.GEORGE_HEAD.height * 0.03f + Texture.GEORGE_YAW.height * (0.15f*laughtOffset + 0.08f*babbleOffset1 + 0.3f*boredOffset + 0.05f*angryOffset + 0.25f*surprisedOffset)) * xScale * scale * (float)Math.sin(Math.toRadians(direction + 90 - 90)),
				headPosition.y + (Texture.GEORGE_HEAD.height * 0.03f + Texture.GEORGE_YAW.height * (0.15f*laughtOffset + 0.08f*babbleOffset1 + 0.3f*boredOffset + 0.05f*angryOffset + 0.25f*surprisedOffset)) * yScale * scale * (float)Math.cos(Math.toRadians(direction + 90 - 90)));
		Position eyebrow1Position = new Position(headPosition.view,
				headPosition.x + (Texture.GEORGE_HEAD.height * 0.46f + Texture.GEORGE_EYEBROW.height * (0.5f*boredOffset + 0.4f*surprisedOffset - 0.100f*babbleOffset2)) * xScale * scale * (float)Math.sin(Math.toRadians(direction + 90 + 90 + 10)),
				headPosition.y + (Texture.GEORGE_HEAD.height * 0.46f + Texture.GEORGE_EYEBROW.height * (0.5f*boredOffset + 0.4f*surprisedOffset - 0.100f*babbleOffset2)) * yScale * scale * (float)Math.cos(Math.toRadians(direction + 90 + 90 + 10)));
		Position eyebrow2Position = new Position(headPosition.view,
				headPosition.x + (Texture.GEORGE_HEAD.height * 0.46f + Texture.GEORGE_EYEBROW.height * (0.5f*boredOffset + 0.4f*surprisedOffset + 0.100f*babbleOffset2)) * xScale * scale * (float)Math.sin(Math.toRadians(direction + 90 + 90 - 17)),
				headPosition.y + (Texture.GEORGE_HEAD.height * 0.46f + Texture.GEORGE_EYEBROW.height * (0.5f*boredOffset + 0.4f*surprisedOffset + 0.100f*babbleOffset2)) * yScale * scale * (float)Math.cos(Math.toRadians(direction + 90 + 90 - 17)));
		Position hatPosition = new Position(headPosition.view,
				headPosition.x + (Texture.GEORGE_HEAD.height * 0.50f + Texture.GEORGE_HAT.height * (0.05f*boredOffset + 0.5f*surprisedOffset)) * xScale * scale * (float)Math.sin(Math.toRadians(direction + 90 + 90 + 2 + 2*babbleOffset2)),
				headPosition.y + (Texture.GEORGE_HEAD.height * 0.50f + Texture.GEORGE_HAT.height * (0.05f*boredOffset + 0.5f*surprisedOffset)) * yScale * scale * (float)Math.cos(Math.toRadians(direction + 90 + 90 + 2 + 2*babbleOffset2)));
		
		// Drawing order layers the body first and the hat last; head and yaw are tinted up to 40
		// percent toward red while angry.
		Renderer.draw(Texture.GEORGE_BODY, position, direction, xScale * scale, yScale * scale);
		Renderer.draw(Texture.GEORGE_HEAD, headPosition, direction, xScale * scale, yScale * scale, Color.WHITE.merge(Color.RED, 0.4f * angryOffset));
		Renderer.draw(Texture.GEORGE_YAW, yawPosition, direction, xScale * scale, yScale * scale, Color.WHITE.merge(Color.RED, 0.4f * angryOffset));
		Renderer.draw(Texture.GEORGE_EYEBROW, eyebrow1Position, direction + eyebrow1Direction - 10*angryOffset + 15*surprisedOffset, xScale * scale, yScale * scale);
		// Negative xScale mirrors the texture for the second eyebrow; anger and surprise tilt the
		// two eyebrows in opposite directions.
		Renderer.draw(Texture.GEORGE_EYEBROW, eyebrow2Position, direction + eyebrow2Direction + 10*angryOffset - 15*surprisedOffset, -xScale * scale, yScale * scale);
		Renderer.draw(Texture.GEORGE_HAT, hatPosition, direction + 5 * surprisedOffset, xScale * scale, yScale * scale);
	}
	
	/**
	 * Not called from draw, so the bubble needs its own call. Fullscreen messages use alignment 0
	 * and others 1, and messageAnimation is passed for two arguments.
	 */
	public void drawBubble() {
		if(currentMessage != null) {
			int align;
			if(currentMessage.fullscreen)
				align = 0;
			else
				align = 1;
			Renderer.drawBubble(getMouthPosition(), currentMessage.fullscreen, align, messageText, messageAnimation, messageAnimation);
		}
	}
	
	public Position getHeadPosition() {
		// Uses its own offsets: the angry shake runs 6 times here, not once as in draw, and tilts
		// the head by up to 1 degree; babble tilts it by up to 2 degrees.
		float laughtOffset = 0.5f - (float)Math.cos(Math.toRadians(laughtAnimation * 360 * 5)) * 0.5f;
		float babbleOffset = 0.5f - (float)Math.cos(Math.toRadians(babbleAnimation * 360 * 2)) * 0.5f;
		float surprisedOffset = 0.5f - (float)Math.cos(Math.toRadians(surprisedAnimation * 360)) * 0.5f;
		float angryOffset = 0.5f - (float)Math.cos(Math.toRadians(angryAnimation * 360 * 6)) * 0.5f;
		
		// The head sits 0.58 body heights from position toward direction+180, pulled in by up to
		// 0.02 head heights when laughing and 0.05 when surprised.
		return new Position(position.view,
				position.x + (Texture.GEORGE_BODY.height * 0.58f - Texture.GEORGE_HEAD.height * (0.020f*laughtOffset + 0.05f*surprisedOffset)) * xScale * scale * (float)Math.sin(Math.toRadians(direction + 90 + 90 + 2 * babbleOffset + angryOffset)),
				position.y + (Texture.GEORGE_BODY.height * 0.58f - Texture.GEORGE_HEAD.height * (0.020f*laughtOffset + 0.05f*surprisedOffset)) * yScale * scale * (float)Math.cos(Math.toRadians(direction + 90 + 90 + 2 * babbleOffset + angryOffset)));
	}
	
	public Position getMouthPosition() {
		// Fixed at 0.64 body heights toward direction+180 and unaffected by expressions, so the
		// bubble anchor does not bounce.
		return new Position(
				position.view,
				position.x + Texture.GEORGE_BODY.height * 0.64f * xScale * scale * (float)Math.sin(Math.toRadians(direction + 90 + 90)),
				position.y + Texture.GEORGE_BODY.height * 0.64f * yScale * scale * (float)Math.cos(Math.toRadians(direction + 90 + 90)));
	}
	
	@Override
	public Texture getTexture() {
		return Texture.GEORGE_BODY;
	}
		

	@Override
	public void update(int screenWidth, int screenHeight) {
		super.update(screenWidth, screenHeight);
	}
	
	/**
	 * A line George can say: its text, expression type, display ticks, whether it is fullscreen
	 * and whether it is typed out slowly.
	 */
	public static class Message {
		public static final int TYPE_NONE = 0;
		public static final int TYPE_LAUGHT = 1;
		public static final int TYPE_BABBLE = 2;
		public static final int TYPE_BORED = 3;
		public static final int TYPE_ANGRY = 5;
		public static final int TYPE_EVIL = 6;
		public static final int TYPE_SURPRISED = 7;
		
		/**
		 * Every pooled message lasts 100 ticks after typing, except MOTIVATIVE at 30, and all are
		 * non-fullscreen and slow.
		 */
		public static final Message[] FRIENDLY = new Message[] {
			new Message("See anything you like? hehe", TYPE_LAUGHT, 100, false, true),
			new Message("Go ahead!", TYPE_BORED, 100, false, true),
			new Message("Please, take a look!", TYPE_BABBLE, 100, false, true),
			new Message("Don't be shy!", TYPE_LAUGHT, 100, false, true),
			new Message("Remember, shop is always open for donations!", TYPE_LAUGHT, 100, false, true),
			new Message("Have I ever told you how nice you look today?", TYPE_EVIL, 100, false, true)
		};
		
		public static final Message[] PLEASED = new Message[] {
			new Message("Thank you!", TYPE_BORED, 100, false, true),
			new Message("Please, come again!", TYPE_LAUGHT, 100, false, true),
			new Message("Thats it!", TYPE_EVIL, 100, false, true),
			new Message("You won't regret it!", TYPE_LAUGHT, 100, false, true)
		};
		
		public static final Message[] UNFRIENDLY = new Message[] {
			new Message("What are you even doing here?", TYPE_ANGRY, 100, false, true),
			new Message("Get lost!", TYPE_ANGRY, 100, false, true),
			new Message("Return with coins next time!", TYPE_ANGRY, 100, false, true),
			new Message("Go home! Gain some coins first!", TYPE_ANGRY, 100, false, true),
			new Message("No money, no buying. Rules!", TYPE_ANGRY, 100, false, true)
		};
		
		public static final Message[] MOTIVATIVE = new Message[] {
			new Message("YES!", TYPE_LAUGHT, 30, false, true),
			new Message("Yes, yes, yes!", TYPE_EVIL, 30, false, true),
			new Message("We are getting there!", TYPE_SURPRISED, 30, false, true),
			new Message("Closer!", TYPE_LAUGHT, 30, false, true),
			new Message("So close!", TYPE_SURPRISED, 30, false, true),
			new Message("We need more!", TYPE_EVIL, 30, false, true),
			new Message("Just some more!", TYPE_EVIL, 30, false, true),
			new Message("AhHH!", TYPE_EVIL, 30, false, true),
			new Message("One more!?", TYPE_SURPRISED, 30, false, true),
			new Message("Keep going!", TYPE_EVIL, 30, false, true),
			new Message("Don't stop!", TYPE_EVIL, 30, false, true)
		};
		
		/**
		 * Each picker returns a uniformly chosen shared instance from its pool.
		 */
		public static Message random_friendly() {
			return(FRIENDLY[(int)Math.floor((Math.random() * FRIENDLY.length))]);
		}
		
		public static Message random_pleased() {
			return(PLEASED[(int)Math.floor((Math.random() * PLEASED.length))]);
		}
		
		public static Message random_unfriendly() {
			return(UNFRIENDLY[(int)Math.floor((Math.random() * UNFRIENDLY.length))]);
		}
		
		public static Message random_motivative() {
			return(MOTIVATIVE[(int)Math.floor((Math.random() * MOTIVATIVE.length))]);
		}
		
		public String text;
		public int type;
		public int ticks;
		public boolean fullscreen;
		public boolean slow;
		
		/**
		 * Uses ticks -1, which tick never counts down.
		 */
		public Message(String text, int type, boolean fullscreen, boolean slow) {
			this(text, type, -1, fullscreen, slow);
		}
		
		public Message(String text, int type, int ticks, boolean fullscreen, boolean slow) {
			this.text = text;
			this.type = type;
			this.ticks = ticks;
			this.fullscreen = fullscreen;
			this.slow = slow;
		}
	}
}
