// Stand-in for the commercial DynamicPDF library (com.cete.dynamicpdf), which is not served here:
// only the members that the app calls, written from its calls.
package com.cete.dynamicpdf;

import java.util.Locale;

/** A text colour. */
public class Color {
    private final float red, green, blue;

    private Color(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    /** The colour of that name (black, white, gray, red, green or blue); black for any other name. */
    public static Color a(String name) {
        switch (name.toLowerCase(Locale.US)) {
            case "white": return new Color(1, 1, 1);
            case "gray": return new Color(0.5f, 0.5f, 0.5f);
            case "red": return new Color(1, 0, 0);
            case "green": return new Color(0, 0.5f, 0);
            case "blue": return new Color(0, 0, 1);
            default: return new Color(0, 0, 0);
        }
    }

    /** The PDF operator that makes this the fill (text) colour. */
    public String fillOperator() {
        return String.format(Locale.US, "%.2f %.2f %.2f rg", red, green, blue);
    }
}
