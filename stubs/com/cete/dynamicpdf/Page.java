// Stand-in for the commercial DynamicPDF library (com.cete.dynamicpdf), which is not served here:
// only the members that the app calls, written from its calls.
package com.cete.dynamicpdf;

import com.cete.dynamicpdf.pageelements.Label;

import java.util.ArrayList;
import java.util.List;

/** A page; its labels are placed from the top left corner inside the margin. */
public class Page {
    final float width, height;
    private final float margin;
    private final List<Label> elements = new ArrayList<>();

    public Page(PageSize size, PageOrientation orientation, float margin) {
        this.width = size.width;
        this.height = size.height;
        this.margin = margin;
    }

    public List<Label> getElements() {
        return elements;
    }

    /** The page's content stream. */
    String content() {
        StringBuilder content = new StringBuilder();
        for (Label label : elements) {
            content.append(label.draw(margin, height - margin));
        }
        return content.toString();
    }
}
