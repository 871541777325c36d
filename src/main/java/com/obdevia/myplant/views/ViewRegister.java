/*
 * Shows a registration form with a username field, two password fields and two buttons, all placed
 * around the view centre in steps of the password field's texture height. Touch events and ticks
 * go to every control, and update moves them again on each resize. load swaps in a register button
 * that checks the input and posts the username and password in a background task. On a reply whose
 * error is empty, it stores the credentials in the shared save, saves online and moves the
 * dialogue layer to the welcome view.
 */
package com.obdevia.myplant.views;

import android.content.Context;

import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.misc.TextButton;
import com.obdevia.myplant.misc.TextField;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.save.TaskPost;
import com.obdevia.myplant.sound.Sound;
import com.obdevia.myplant.texture.Texture;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewRegister extends View
{
	private TextField textField = new TextField(new Position(this, 0, 0), "Username", false);
	private TextField passwordField = new TextField(new Position(this, 0, 0), "Password", true);
	private TextField passwordField2 = new TextField(new Position(this, 0, 0), "Re-enter password", true);
	/**
	 * Placeholder with an empty action; load assigns the working register button, so a press
	 * before load does nothing.
	 */
	private TextButton registerButton = new TextButton(new Position(this, 0, 0), "Register", 0.5f)
	{
		@Override
		public void action() 
		{

		}
	};
	/**
	 * Switches the dialogue layer to the login view.
	 */
	private TextButton loginButton = new TextButton(new Position(this, 0, 0), "Existing user", 0.5f) 
	{
		@Override
		public void action() 
		{
			Layer.DIALOGUE.gotoView(LOGIN, 1);
		}	
	};

	public ViewRegister() 
	{
		super(0.5f, 0.5f);
	}
	
	@Override
	public boolean handleDown(Position position) 
	{
		// Each control is asked in turn with no early return, so every one receives the touch even
		// after another has claimed it; the result is true if any claimed it.
		boolean ret = false;
		
		if (this.textField.handleDown(position)) ret = true;
		if (this.passwordField.handleDown(position)) ret = true;
		if (this.passwordField2.handleDown(position)) ret = true;
		if (this.registerButton.handleDown(position)) ret = true;
		if (this.loginButton.handleDown(position)) ret = true;
		
		return ret;
	}

	@Override
	public boolean handleMove(Position position) 
	{
		// Same pattern as handleDown: every control sees the move.
		boolean ret = false;
		
		if (this.textField.handleMove(position)) ret = true;
		if (this.passwordField.handleMove(position)) ret = true;
		if (this.passwordField2.handleMove(position)) ret = true;
		if (this.registerButton.handleMove(position)) ret = true;
		if (this.loginButton.handleMove(position)) ret = true;
		
		return ret;
	}

	@Override
	public boolean handleUp(Position position) 
	{
		boolean ret = false;
		
		if (this.textField.handleUp(position)) ret = true;
		if (this.passwordField.handleUp(position)) ret = true;
		if (this.passwordField2.handleUp(position)) ret = true;
		if (this.registerButton.handleUp(position)) ret = true;
		if (this.loginButton.handleUp(position)) ret = true;
		
		return ret;
	}

	@Override
	public void tick(final Context context) 
	{
		this.textField.tick();
		this.passwordField.tick();
		this.passwordField2.tick();
		this.registerButton.tick();
		this.loginButton.tick();
		
		super.tick(context);
	}

	@Override
	public void draw() 
	{
		Renderer.draw(Texture.FORM, new Position(this, 0, 0));
		
		// The title and subtitle sit 2.5 and 1.5 field heights from centre, past the username
		// field that update places at -0.5 heights.
		Renderer.drawCentered(Texture.FONT_TITLE, "Register your plant!",
				new Position(this, 0, - this.passwordField.getTexture().height * 2.5f));
			
		Renderer.drawCentered(Texture.FONT_STANDARD, "Online backup all for free!",
			new Position(this, 0, - this.passwordField.getTexture().height * 1.5f));	
		this.textField.draw();
		this.passwordField.draw();
		this.passwordField2.draw();
		this.registerButton.draw();
		this.loginButton.draw();
	}

	@Override
	protected void drawBackground() 
	{
		
	}

	@Override
	protected void drawForeground() 
	{
		
	}

	@Override
	public void load(final Context context) 
	{
		this.registerButton =new TextButton(new Position(this, 0, 0), "Register", 0.5f)
		{

			@Override
			public void action() 
			{
				// Checks run in order: username length, then password length, then match. Only the
				// first failing check sets its field's error and plays the bad sound, and no
				// request is sent.
				if (ViewRegister.this.textField.text.length() < 5)
				{
					ViewRegister.this.textField.error = "Length must be at least 5";
					Sound.BAD.play();
				}
				else if (ViewRegister.this.passwordField.text.length() < 5)
				{
					ViewRegister.this.passwordField.error = "Length must be at least 5";
					Sound.BAD.play();
				}
				else if (!ViewRegister.this.passwordField.text.equals(ViewRegister.this.passwordField2.text))
				{
					ViewRegister.this.passwordField2.error = "Passwords don't match";
					Sound.BAD.play();
				}
				else
				{	
					// All checks passed, so the username and password are handed to the task,
					// which posts them to the address given to execute.
					final TaskPost postTask = new TaskPost(ViewRegister.this.textField.text,
							ViewRegister.this.passwordField.text)
					{
						@Override
						protected void onPostExecute(JSONObject result) 
						{
							try {
								// A missing or null error field leaves the form unchanged; only an
								// error string of length zero leads to the success branch.
								if (!result.isNull("error"))
								{
									if (result.getString("error").length() == 0)
									{
										// The credentials go into the shared save before saving
										// online, and the welcome view then reads the username
										// from that same save.
										Save.GAME.username = ViewRegister.this.textField.text;
										Save.GAME.password = ViewRegister.this.passwordField.text;

										Save.GAME.saveOnline(context);

										Layer.DIALOGUE.gotoView(View.WELCOME, 1);
									}
									else
									{
										// The server's message is always shown on the username
										// field, whichever input it concerns.
										ViewRegister.this.textField.error = result.getString("error");
										Sound.BAD.play();
									}
								}
							} 
							catch (JSONException e) 
							{
								// A malformed reply only prints the stack trace, and the form
								// stays as it was.
								e.printStackTrace();
							}	
						}
					};
					postTask.execute(new String[] { "https://www.plantgame.example/myplant/register.php" });
				}
			}
		};
	}

	@Override
	public void tickMillis(long millis) 
	{	
	}
	
	@Override
	public void update(int width, int height) 
	{
		super.update(width, height);
		
		// xItem is the field width capped at the screen width. For example, a 900-wide field on a
		// 720-wide screen gives 720, so the buttons sit 180 either side of centre.
		float xItem = this.passwordField.getTexture().width > width ? width
				: this.passwordField.getTexture().width;
		
		// With a field height of 100, the fields land at -50, 50 and 150 and both buttons at 250,
		// below the titles that draw puts at -250 and -150.
		this.textField.position = new Position(this, 0, - this.passwordField.getTexture().height * 0.5f);
		this.passwordField.position = new Position(this, 0, this.passwordField.getTexture().height * 0.5f);
		this.passwordField2.position = new Position(this, 0, this.passwordField.getTexture().height * 1.5f);
		this.registerButton.position = new Position(this, xItem / 4, this.passwordField.getTexture().height * 2.5f);
		this.loginButton.position = new Position(this, - xItem / 4, this.passwordField.getTexture().height * 2.5f);
		
		this.textField.update(width, height);
		this.passwordField.update(width, height);
		this.passwordField2.update(width, height);
		this.registerButton.update(width, height);
		this.loginButton.update(width, height);
	}

	@Override
	public void handleEnter(Layer fromLayer) 
	{
	}

	@Override
	public void handleLeave(Layer toLayer) 
	{	
	}

	@Override
	public Texture getIcon() 
	{
		return null;
	}
}
