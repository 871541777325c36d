/*
 * Colour with separate values at four corners, stored in color as bottom-left, bottom-right,
 * top-right, top-left, which array flattens into sixteen floats in that order. add multiplies a
 * plain colour into every corner, or two gradients corner by corner, and returns a new gradient
 * either way.
 */
package com.obdevia.myplant.texture;

public class ColorGradient extends Color
{
    /**
     * Corners are held by reference; the inherited red, green, blue and alpha fields keep their
     * default of 1 and are not read by this class's own methods.
     */
    public Color[] color = new Color[4];

    public ColorGradient(Color colorBL, Color colorBR, Color colorTR, Color colorTL)
    {
        this.color[0] = colorBL;
        this.color[1] = colorBR;
        this.color[2] = colorTR;
        this.color[3] = colorTL;
    }

    @Override public float[] array()
    {
        return new float[] { color[0].red, color[0].green, color[0].blue, color[0].alpha,
                color[1].red, color[1].green, color[1].blue, color[1].alpha,
                color[2].red, color[2].green, color[2].blue, color[2].alpha,
                color[3].red, color[3].green, color[3].blue, color[3].alpha };
    }
    /**
     * The new gradient holds the same corner objects, so changing a corner's channels affects
     * both.
     */
    @Override public Color clone() { return new ColorGradient(color[0], color[1], color[2], color[3]); }
    /**
     * The instanceof check sends gradients to the corner-wise overload; otherwise, e.g., a
     * gradient with white corners times GRAY gives 0.5 in each corner's red, green and blue.
     */
    @Override public ColorGradient add(Color color)
    {
        if (color instanceof ColorGradient)
            return add((ColorGradient)color);
        else
            return new ColorGradient(new Color(color.red * this.color[0].red, color.green * this.color[0].green, color.blue * this.color[0].blue, color.alpha * this.color[0].alpha),
                    new Color(color.red * this.color[1].red, color.green * this.color[1].green, color.blue * this.color[1].blue, color.alpha * this.color[1].alpha),
                    new Color(color.red * this.color[2].red, color.green * this.color[2].green, color.blue * this.color[2].blue, color.alpha * this.color[2].alpha),
                    new Color(color.red * this.color[3].red, color.green * this.color[3].green, color.blue * this.color[3].blue, color.alpha * this.color[3].alpha));
    }
    @Override public ColorGradient add(ColorGradient color)
    {
        return new ColorGradient(new Color(this.color[0].red * color.color[0].red, this.color[0].green * color.color[0].green, this.color[0].blue * color.color[0].blue, this.color[0].alpha * color.color[0].alpha),
                new Color(this.color[1].red * color.color[1].red, this.color[1].green * color.color[1].green, this.color[1].blue * color.color[1].blue, this.color[1].alpha * color.color[1].alpha),
                new Color(this.color[2].red * color.color[2].red, this.color[2].green * color.color[2].green, this.color[2].blue * color.color[2].blue, this.color[2].alpha * color.color[2].alpha),
                new Color(this.color[3].red * color.color[3].red, this.color[3].green * color.color[3].green, this.color[3].blue * color.color[3].blue, this.color[3].alpha * color.color[3].alpha));
    }
}
