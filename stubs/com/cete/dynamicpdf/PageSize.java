// Stand-in for the commercial DynamicPDF library (com.cete.dynamicpdf), which is not served here:
// only the members that the app calls, written from its calls.
package com.cete.dynamicpdf;

/** Paper sizes, in points. */
public enum PageSize {
    A4(595, 842);

    final float width, height;

    PageSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
