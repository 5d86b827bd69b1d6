/*
 * Greedy word wrap: wrapText adds words to a line until the next one would pass the width,
 * measured with the font given to the constructor, then starts a new line.
 */
package com.garlevel.gtantra;

import java.util.ArrayList;
import java.util.List;

/** Breaks a text into lines that fit a width in a font; '\n' always breaks. */
public class LineEnumeration {
    private final GFont font;

    public LineEnumeration(GFont font, String text, int width) {
        this.font = font;
    }

    public String[] wrapText(String text, int width) {
        List<String> lines = new ArrayList<>();
        // The -1 limit keeps trailing empty paragraphs, so "a\n" gives two lines, the second
        // empty.
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                // A lone word is never broken, so a word wider than the width gets its own
                // overlong line.
                if (line.length() > 0 && font.getStringWidth(candidate) > width) {
                    lines.add(line.toString());
                    line = new StringBuilder(word);
                } else {
                    line = new StringBuilder(candidate);
                }
            }
            lines.add(line.toString());
        }
        return lines.toArray(new String[0]);
    }
}
