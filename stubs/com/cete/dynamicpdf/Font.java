// Stand-in for the commercial DynamicPDF library (com.cete.dynamicpdf), which is not served here:
// only the members that the app calls, written from its calls.
package com.cete.dynamicpdf;

/** One of the two standard Type1 fonts that Document writes into every file. */
public class Font {
    private static final Font HELVETICA = new Font("F1", false);
    private static final Font HELVETICA_BOLD = new Font("F2", true);

    private final String resourceName;
    private final boolean bold;

    private Font(String resourceName, boolean bold) {
        this.resourceName = resourceName;
        this.bold = bold;
    }

    public static Font getHelvetica() {
        return HELVETICA;
    }

    public static Font getHelveticaBold() {
        return HELVETICA_BOLD;
    }

    /** The name of this font in a page's resources. */
    public String resourceName() {
        return resourceName;
    }

    /** The width of the text in points, from approximate Helvetica advance widths. */
    public float measure(String text, float size) {
        float units = 0;
        for (char c : text.toCharArray()) {
            if ("ijl.,:;!|' ".indexOf(c) >= 0) {
                units += 260;
            } else if ("frt-()/[]I".indexOf(c) >= 0) {
                units += 320;
            } else if ("mwMW".indexOf(c) >= 0) {
                units += 850;
            } else if (Character.isUpperCase(c)) {
                units += 690;
            } else {
                units += 556;
            }
        }
        return units * (bold ? 1.05f : 1f) * size / 1000;
    }
}
