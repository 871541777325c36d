/*
 * Login form made of two text fields and two buttons laid out on a form texture. The constructor
 * builds a login button whose action does nothing; load replaces it with one that checks lengths,
 * posts the credentials and, on success, stores them with the returned data in Save.GAME and shows
 * WELCOME. The register button opens REGISTER in the dialogue layer. Touch events and ticks go to
 * all four controls, and update positions them on each resize.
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

public class ViewLogin extends View {
    private TextField textField;
    private TextField passwordField;
    private TextButton loginButton;
    private TextButton registerButton;

    public ViewLogin() {
        super(0.5F, 0.5F);

        textField = new TextField(
                new Position(this, 0, 0),
                "Username",
                false
        );
        passwordField = new TextField(
                new Position(this, 0, 0),
                "Password",
                true
        );
        // Placeholder until load swaps in the working button.
        loginButton = new TextButton(
                new Position(this, 0, 0),
                "Login",
                0.5F
        ) {
            @Override
            public void action() {

            }
        };
        registerButton = new TextButton(
                new Position(this, 0, 0),
                "New plant",
                0.5F
        ) {
            @Override
            public void action() {
                Layer.DIALOGUE.gotoView(REGISTER, 1);
            }
        };
    }

    @Override
    public boolean handleDown(Position positionOnScreen) {
        // Every control receives every event, even after an earlier one has handled it.
        boolean handled = false;

        if (textField.handleDown(positionOnScreen))
            handled = true;
        if (passwordField.handleDown(positionOnScreen))
            handled = true;
        if (loginButton.handleDown(positionOnScreen))
            handled = true;
        if (registerButton.handleDown(positionOnScreen))
            handled = true;

        return handled;
    }

    @Override
    public boolean handleMove(Position positionOnScreen) {
        boolean handled = false;

        if (textField.handleMove(positionOnScreen))
            handled = true;
        if (passwordField.handleMove(positionOnScreen))
            handled = true;
        if (loginButton.handleMove(positionOnScreen))
            handled = true;
        if (registerButton.handleMove(positionOnScreen))
            handled = true;

        return handled;
    }

    @Override
    public boolean handleUp(Position positionOnScreen) {
        boolean handled = false;

        if (textField.handleUp(positionOnScreen))
            handled = true;
        if (passwordField.handleUp(positionOnScreen))
            handled = true;
        if (loginButton.handleUp(positionOnScreen))
            handled = true;
        if (registerButton.handleUp(positionOnScreen))
            handled = true;

        return handled;
    }

    @Override
    public void tick(Context context) {
        // The controls tick before the base view.
        textField.tick();
        passwordField.tick();
        loginButton.tick();
        registerButton.tick();

        super.tick(context);
    }

    @Override
    protected void drawBackground() {

    }

    @Override
    protected void drawForeground() {

    }

    @Override
    public void draw() {
        Renderer.draw(Texture.FORM, new Position(this, 0, 0));

        // The title sits 2.5 field heights from the centre and the subtitle 1.5, above the fields
        // placed in update.
        Renderer.drawCentered(Texture.FONT_TITLE,
                "Login to your plant!",
                new Position(this, 0, -passwordField.getTexture().height * 2.5F)
        );
        Renderer.drawCentered(Texture.FONT_STANDARD,
                "Online backup all for free!",
                new Position(this, 0, -passwordField.getTexture().height * 1.5F)
        );

        textField.draw();
        passwordField.draw();
        loginButton.draw();
        registerButton.draw();
    }

    @Override
    public void load(Context context) {
        // The replacement starts at (0, 0) and gets its position only from the next update call.
        loginButton = new TextButton(
                new Position(this, 0, 0),
                "Login",
                0.5F
        ) {
            @Override
            public void action() {
                // Checks the username first and reports one error per press; a four-letter
                // username sets only the username error.
                if (textField.text.length() < 5) {
                    textField.error = "Length must be at least 5";
                    Sound.BAD.play();
                } else if (passwordField.text.length() < 5) {
                    passwordField.error = "Length must be at least 5";
                    Sound.BAD.play();
                } else {
                    // Posts the username and the password.
                    new TaskPost(textField.text, passwordField.text) {
                        @Override
                        protected void onPostExecute(JSONObject result) {
                            try {
                                // An error key that is present and empty, together with data,
                                // counts as success. A non-empty error or missing data shows the
                                // error under the password field, and a missing error key does
                                // nothing.
                                if (!result.isNull("error")) {
                                    if (result.getString("error").length() == 0 && !result.isNull("data")) {
                                        // Credentials are stored before the returned data is
                                        // applied to the save.
                                        Save.GAME.username = textField.text;
                                        Save.GAME.password = passwordField.text;
                                        Save.GAME.setJSONObject(result.getJSONObject("data"));

                                        Layer.DIALOGUE.gotoView(View.WELCOME, 1);
                                    } else {
                                        passwordField.error = result.getString("error");
                                        Sound.BAD.play();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }.execute("https://www.plantgame.example/myplant/load.php");
                }
            }
        };
    }

    @Override
    public void tickMillis(long dt) {

    }

    @Override
    public void update(int width, int height) {
        super.update(width, height);

        float formWidth;
        // formWidth is the smaller of the field width and the view width: an 800-wide field in a
        // 600-wide view gives 600, putting the buttons at ±150.
        if (passwordField.getTexture().width > width)
            formWidth = width;
        else
            formWidth = passwordField.getTexture().width;

        // The fields sit half a field height either side of the centre, and the buttons one and a
        // half heights out, split left and right.
        textField.position = new Position(this, 0, -passwordField.getTexture().height * 0.5F);
        passwordField.position = new Position(this, 0, passwordField.getTexture().height * 0.5F);
        loginButton.position = new Position(this, formWidth / 4.0F, passwordField.getTexture().height * 1.5F);
        registerButton.position = new Position(this, -formWidth / 4.0F, passwordField.getTexture().height * 1.5F);

        // Controls update after repositioning so they lay out from their new positions.
        textField.update(width, height);
        passwordField.update(width, height);
        loginButton.update(width, height);
        registerButton.update(width, height);
    }

    @Override
    public void handleEnter(Layer layer) {

    }

    @Override
    public void handleLeave(Layer layer) {

    }

    @Override
    public Texture getIcon() {
        return null;
    }
}
