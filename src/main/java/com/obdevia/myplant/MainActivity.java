/*
 * Sets up the game screen: a Renderer view with an invisible text field layered on top, plus
 * lifecycle hooks for the music and saving. onCreate builds both views and stores them in static
 * fields so other code can reach them. onResume loads settings before it decides whether to play
 * the theme, and onPause writes settings and the game.
 */
package com.obdevia.myplant;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.obdevia.myplant.main.Renderer;
import com.obdevia.myplant.save.Save;
import com.obdevia.myplant.sound.Music;

public class MainActivity extends Activity {
	
	public static EditText textInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //Keep screen always ON!
        textInput = new EditText(this);
        // The first filter drops an inserted chunk whole, by returning "", unless every character
        // is a letter or digit. A deletion has an empty source, which also yields "" and so still
        // removes text. The length filter then caps the field at 20 characters.
        textInput.setFilters(new InputFilter[] { 
            	new InputFilter() {
            	    @Override
            	    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            	        if (!source.toString().matches("[a-zA-Z0-9]+")) {
            	            return "";
            	        }
            	        return source;
            	    }
            	},
            	new InputFilter.LengthFilter(20) 
            }
        );
        // A transparent background, zero text size and transparent text hide the field while
        // leaving it focusable over the game view.
        textInput.setBackgroundColor(Color.TRANSPARENT);
        textInput.setFocusable(true);
        textInput.setTextSize(0);
        textInput.setTextColor(Color.TRANSPARENT);
        textInput.setFocusableInTouchMode(true);
        textInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        textInput.setInputType(InputType.TYPE_NULL);
        // The renderer goes into a static field that onResume and onPause use, so both rely on
        // onCreate having run first.
        renderer = new Renderer(this);
        setContentView(renderer);
        // addContentView stacks the text field above the renderer rather than replacing it.
        this.addContentView(textInput, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Music.MAIN_THEME.stop();
		Music.MAIN_THEME.unload();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        renderer.onResume();
        // Settings load before the muted check, so the theme starts only when the saved settings
        // allow it.
        Save.SETTINGS.load(this); //Load settings
        if(!Save.SETTINGS.muted)
        	Music.MAIN_THEME.play();
    }
 
	@Override
    protected void onPause() {
        super.onPause();
        renderer.onPause();
        // Both settings and game state are written on every pause, which makes pause the point
        // where progress persists.
        Save.SETTINGS.save(this);
        Save.GAME.save(this);
        if(!Save.SETTINGS.muted)
        	Music.MAIN_THEME.pause();
    }
	
	public static Renderer renderer;
	
}
