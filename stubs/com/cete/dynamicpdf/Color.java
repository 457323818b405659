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

    /** The colour of that name: blue, or black for any other name (the app names only these two). */
    public static Color a(String name) {
        return name.equalsIgnoreCase("blue") ? new Color(0, 0, 1) : new Color(0, 0, 0);
    }

    /** The PDF operator that makes this the fill (text) colour. */
    public String fillOperator() {
        return String.format(Locale.US, "%.2f %.2f %.2f rg", red, green, blue);
    }
}
