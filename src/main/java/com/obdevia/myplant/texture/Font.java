/*
 * Builds one text texture per character code from CHAR_START up to CHAR_END exclusive, so the
 * texture at index i draws character CHAR_START + i, e.g. 'A' (65) at index 33.
 */
package com.obdevia.myplant.texture;

import java.util.ArrayList;

public class Font
{
    public static final int CHAR_START = 32;
    public static final int CHAR_END = 126;
    public static final int CHAR_COUNT = 96;

    private String font;
    private int size;

    public ArrayList<Texture> texture = new ArrayList<>();

    public Font(String font, int size)
    {
        this.font = font;
        this.size = size;

        texture.clear();
        for (int c = CHAR_START; c < CHAR_END; c++)
        {
            texture.add(new TextureText(String.valueOf((char)c), font, size, 0f, 0.5f));
        }
    }
}
