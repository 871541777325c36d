/*
 * Holds an RGBA colour with float channels, as used by the constants, from 0 to 1. array returns
 * it as 16 floats in four RGBA groups, one colour repeated, while ColorGradient overrides that
 * with distinct corners. merge interpolates linearly and add multiplies channels, each returning a
 * new object and leaving this one unchanged.
 */
package com.obdevia.myplant.texture;

public class Color
{
    /**
     * NONE and BLANK hold the same values: fully transparent black.
     */
    public static final Color NONE = new Color(0f, 0f, 0f, 0f);
    public static final Color BEIGE = new Color(1f, 0.8f, 0.7f);
    public static final Color WHITE = new Color(1f, 1f, 1f);
    public static final Color BLACK = new Color(0f, 0f, 0f);
    public static final Color GREEN = new Color(0f, 0.5f, 0f);
    public static final Color BLUE = new Color(0f, 0f, 1f);
    public static final Color CYAN = new Color(0f, 1f, 1f);
    public static final Color LIME = new Color(0f, 1f, 0f);
    public static final Color GRAY = new Color(0.5f, 0.5f, 0.5f);
    public static final Color BROWN = new Color(0.94f, 0.47f, 0.075f);
    public static final Color RED = new Color(1f, 0f, 0f);
    public static final Color DARK_RED = new Color(0.65f, 0f, 0f);
    public static final Color YELLOW = new Color(1f, 1f, 0f);
    public static final Color GOLD = new Color(1f, 0.84f, 0f);
    public static final Color SILVER = new Color(0.8f, 0.8f, 0.8f);
    public static final Color BRONZE = new Color(0.8f, 0.49f, 0.2f);
    public static final Color SAND = new Color(0.76f, 0.69f, 0.5f);
    public static final Color BLANK = new Color(0.0f, 0.0f, 0.0f, 0.0f);
    public static final Color UNAVAILABLE = new Color(0.3f, 0.3f, 0.3f, 1.0f);
    public static final Color WOOD = new Color(0.58f, 0.43f, 0.2f, 1.0f);

    /**
     * Public and mutable; the no-argument constructor leaves opaque white.
     */
    public float red = 1.0f, green = 1.0f, blue = 1.0f, alpha = 1.0f;

    public Color() { }
    public Color(float red, float green, float blue)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = 1.0f;
    }
    public Color(float red, float green, float blue, float alpha)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public Color alpha(float alpha) { return new Color(red, green, blue, alpha); }
    /**
     * Four copies in the corner order ColorGradient uses: bottom-left, bottom-right, top-right,
     * top-left.
     */
    public float[] array() { return new float[] { red, green, blue, alpha, red, green, blue, alpha, red, green, blue, alpha, red, green, blue, alpha }; }
    /**
     * Clamps by returning a copy of an end when gradient is outside 0..1; otherwise each channel
     * moves linearly, e.g. BLACK.merge(WHITE, 0.25f) gives 0.25 in red, green and blue with alpha
     * 1.
     */
    public Color merge(Color endColor, float gradient)
    {
        return gradient <= 0.0f ? this.clone() : gradient >= 1.0f ? endColor.clone() : new Color(this.red + (endColor.red - this.red) * gradient,
                this.green + (endColor.green - this.green) * gradient,
                this.blue + (endColor.blue - this.blue) * gradient,
                this.alpha + (endColor.alpha - this.alpha) * gradient);
    }
    /**
     * Combines by multiplying channel by channel, e.g. RED.add(GRAY) gives (0.5, 0, 0, 1). The
     * instanceof check routes a gradient held in a Color variable to the corner-wise overload,
     * because overloads are picked by static type.
     */
    public Color add(Color color)
    {
        if (color instanceof ColorGradient)
            return add((ColorGradient)color);
        else
            return new Color(red * color.red, green * color.green, blue * color.blue, alpha * color.alpha);
    }
    public ColorGradient add(ColorGradient color)
    {
        return new ColorGradient(new Color(red * color.color[0].red, green * color.color[0].green, blue * color.color[0].blue, alpha * color.color[0].alpha),
                new Color(red * color.color[1].red, green * color.color[1].green, blue * color.color[1].blue, alpha * color.color[1].alpha),
                new Color(red * color.color[2].red, green * color.color[2].green, blue * color.color[2].blue, alpha * color.color[2].alpha),
                new Color(red * color.color[3].red, green * color.color[3].green, blue * color.color[3].blue, alpha * color.color[3].alpha));
    }

    @Override public Color clone() { return new Color(red, green, blue, alpha); }
}
