// Stand-in for the commercial DynamicPDF library (com.cete.dynamicpdf), which is not served here:
// only the members that the app calls, written from its calls.
package com.cete.dynamicpdf.pageelements;

import com.cete.dynamicpdf.Color;
import com.cete.dynamicpdf.Font;
import com.cete.dynamicpdf.TextAlign;

import java.util.Locale;

/** One line of text in a box of the given width whose top is at y. */
public class Label {
    private final String text;
    private final float x, y, width, fontSize;
    private final Font font;
    private final TextAlign align;
    private final Color color;

    public Label(String text, float x, float y, float width, float height, Font font, float fontSize, TextAlign align) {
        this(text, x, y, width, height, font, fontSize, align, Color.a("black"));
    }

    public Label(String text, float x, float y, float width, float height, Font font, float fontSize, TextAlign align, Color color) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
        this.font = font;
        this.fontSize = fontSize;
        this.align = align;
        this.color = color;
    }

    /** The PDF operators that draw this label on a page whose content area starts at left, top (in PDF coordinates). */
    public String draw(float left, float top) {
        float offset = align == TextAlign.CENTER ? (width - font.measure(text, fontSize)) / 2 : 0;
        StringBuilder escaped = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                escaped.append('\\');
            }
            escaped.append(c > 255 ? '?' : c);
        }
        return String.format(Locale.US, "BT /%s %.2f Tf %s %.2f %.2f Td (%s) Tj ET\n", font.resourceName(), fontSize,
                color.fillOperator(), left + x + offset, top - y - fontSize * 0.8f, escaped);
    }
}
