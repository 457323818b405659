// Stand-in for the commercial DynamicPDF library (com.cete.dynamicpdf), which is not served here:
// only the members that the app calls, written from its calls.
package com.cete.dynamicpdf;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A PDF document: its pages, and the creator, author and title of its information dictionary. */
public class Document {
    private final List<Page> pages = new ArrayList<>();
    private String creator = "", author = "", title = "";

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Page> getPages() {
        return pages;
    }

    /** Writes the document as a PDF file at the path. */
    public void draw(String path) throws IOException {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(6 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [ " + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Title " + literal(title) + " /Author " + literal(author) + " /Creator " + literal(creator) + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>");
        for (int i = 0; i < pages.size(); i++) {
            Page page = pages.get(i);
            String content = page.content();
            objects.add(String.format(Locale.US, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.0f %.0f]"
                    + " /Resources << /Font << /F1 4 0 R /F2 5 0 R >> >> /Contents %d 0 R >>", page.width, page.height, 7 + 2 * i));
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "endstream");
        }
        // Every character is one byte (ISO-8859-1), so string lengths are byte offsets.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info 3 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private static String literal(String text) {
        return "(" + text.replaceAll("[^\\x20-\\xff]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ")";
    }
}
