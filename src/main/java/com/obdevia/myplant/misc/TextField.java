/*
 * An editable text field that uses the shared MainActivity.textInput as its editing buffer.
 * Tapping the field marks it selected, copies its text into that input and shows the keyboard.
 * Each tick, while selected, copies the input back into text. A down that misses the field
 * deselects it, clears the shared input and hides the keyboard. An abort icon shown while selected
 * empties both text and input. A non-empty error fades in a bubble under the text. With hide set,
 * the text is drawn as asterisks.
 */
package com.obdevia.myplant.misc;

import com.obdevia.myplant.MainActivity;
import com.obdevia.myplant.game.Position;
import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.texture.Color;
import com.obdevia.myplant.texture.Texture;

public class TextField extends Button {
    public String text = "";
    public String name;
    public String error;
    /**
     * Eased toward 1 while error is non-empty and toward 0 otherwise; it drives the text tint and
     * the bubble size.
     */
    public float errorProgress;
    private boolean selected;
    private float blinkState;
    private boolean hide;

    private Button abortButton;


    public TextField(Position position, String name, boolean hide) {
        super(position, 1, 1, false);

        this.name = name;
        this.error = "";
        this.errorProgress = 0;
        selected = false;
        blinkState = 0;
        this.hide = hide;

        // Shares the field's Position object until update() moves it to the right edge.
        abortButton = new Button(position, 1, 1, true) {
            @Override
            public void action() {
                text = "";
                MainActivity.textInput.setText("");
            }

            @Override
            public Texture getTexture() {
                return Texture.IC_BUTTON_ABORT;
            }
        };
    }

    @Override
    public void action() {
        selected = true;
        MainActivity.textInput.setText(this.text);
        // Places the cursor after the existing text so typing appends.
        MainActivity.textInput.setSelection(MainActivity.textInput.getText().length());
        Renderer.showKeyboard();
    }

    @Override
    public boolean handleDown(Position p) {
        // Any touch clears the error, so the bubble starts fading on the next down.
        error = "";
        // The abort icon is checked only while selected, and a down it takes does not reach the
        // field. Any other down either presses the field or counts as a miss that deselects it.
        if (!selected || !abortButton.handleDown(p)) {
            if(super.handleDown(p)) {
                return true;
            } else {
                selected = false;
                MainActivity.textInput.setText("");
                Renderer.hideKeyboard();
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public boolean handleUp(Position p) {
        boolean value = false;
        // Both handlers run even after one returns true, so both pressed flags are cleared.
        if (abortButton.handleUp(p)) value = true;
        if (super.handleUp(p)) value = true;
        return value;
    }

    @Override
    public boolean handleMove(Position p) {
        boolean value = false;
        if (abortButton.handleMove(p)) value = true;
        if (super.handleMove(p)) value = true;
        return value;
    }

    @Override
    public Texture getTexture() {
        return Texture.TEXTFIELD;
    }

    @Override
    public void draw() {

        super.draw();

        // The text turns from white toward dark red as errorProgress approaches 1.
        Color color = Color.WHITE.merge(Color.DARK_RED, errorProgress);

        String drawText;

        if (hide) {
            // One asterisk per character, so the length of the hidden text is still visible.
            char[] hiddenText = new char[text.length()];
            for (int i = 0; i < hiddenText.length; i++) {
                hiddenText[i] = '*';
            }
            drawText = String.valueOf(hiddenText);
        } else {
            drawText = text;
        }


        // When the field is empty and unselected, the name is drawn in gray as a placeholder.
        if (selected || text.length() > 0) {
            Renderer.drawCentered(Texture.FONT_STANDARD, drawText, position, 0, xScale * animation, yScale * animation, color);
        } else {
            Renderer.drawCentered(Texture.FONT_STANDARD, name, position, 0, xScale * animation, yScale * animation, Color.GRAY);
        }

        if (selected) {
            // Text is drawn centered, so half its length plus a small gap reaches just past its
            // right end. The caret alpha is 0.2 + 0.3 × sin(blinkState), ranging from −0.1 to 0.5.
            Renderer.drawCentered(Texture.FONT_STANDARD, "|", new Position(position.view, position.x + (Renderer.getLength(Texture.FONT_STANDARD, drawText) + 0.5f) / 2, position.y), 0, xScale * animation, yScale * animation, Color.WHITE.alpha(0.2f + ((float) Math.sin(Math.toRadians(blinkState)) * 0.3f)));
        }

        if (selected) {
            abortButton.draw();
        }

        drawBubble(new Position(position.view, position.x, position.y - getTexture().height / 2), error, errorProgress);
    }

    public void drawBubble(Position position, String text, float progress) {
        float length = Renderer.getLength(Texture.FONT_STANDARD, text);
        // Every bubble part grows in proportion to progress, so at 0 the bubble has zero size. The
        // fill's height matches the field's height at progress 1.
        float scale = ((float) Texture.TEXTFIELD.height / (float) Texture.BUBBLE_FILL.height) * progress;
        Position fillPosition = new Position(position.view, position.x, position.y - (float) Texture.BUBBLE_FILL.height * scale / 2 * progress);

        Renderer.draw(Texture.BUBBLE_TIP, position, 180, scale, scale);


        // The fill is stretched to the text's measured length, and the two corners cap its ends,
        // the left one turned 180 degrees.
        Renderer.draw(Texture.BUBBLE_FILL, fillPosition, 0, (length / (float) Texture.BUBBLE_FILL.width) * progress, scale);


        Renderer.draw(Texture.BUBBLE_CORNER, new Position(fillPosition.view, fillPosition.x - length / 2 * progress, fillPosition.y), 180, scale, scale);
        Renderer.draw(Texture.BUBBLE_CORNER, new Position(fillPosition.view, fillPosition.x + length / 2 * progress, fillPosition.y), 0, scale, scale);

        Renderer.drawCentered(Texture.FONT_STANDARD, text, fillPosition, 0, progress, progress, Color.WHITE);
    }


    @Override
    public void tick() {
        abortButton.tick();
        super.tick();

        // At 15 degrees per tick, the caret completes one blink cycle every 24 ticks.
        blinkState += 15f;
        if (blinkState >= 360) blinkState -= 360f;

        if (selected) {
            // The shared input is read once per tick, so text can lag the keyboard by one frame.
            String toText = String.valueOf(MainActivity.textInput.getText());
            if (!text.equals(toText)) {
                text = toText;
            }
        }


        if (error.length() > 0) {
            // Halves the remaining distance each tick: 0, 0.5, 0.75, 0.875 toward 1.
            errorProgress += (1f - errorProgress) / 2f;
        } else {
            errorProgress += (0f - errorProgress) / 2f;
        }
    }

    public void update(int windowWidth, int windowHeight) {
        // The field shrinks only when its texture is wider than the window and is never stretched
        // beyond scale 1.
        if (getTexture().width > windowWidth) {
            xScale = ((float) windowWidth / (float) getTexture().width);
        } else {
            xScale = 1f;
        }

        // Right-aligns the abort icon using its unscaled width; the icon's own update() is not
        // called.
        abortButton.position = new Position(position.view, position.x + getTexture().width * xScale / 2 - Texture.IC_BUTTON_ABORT.width / 2, position.y);
    }

}
