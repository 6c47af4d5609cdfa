package com.caltano.torlelia.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits and joins on a literal separator string: "<#>" is one three-character separator, not a
 * set of characters.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * Splits str at every occurrence of separator. Empty pieces are skipped, so a string without
     * the separator gives one piece and a null or empty string gives none; the result is never
     * null.
     */
    public static String[] split(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return new String[0];
        }
        if (separator == null || separator.isEmpty()) {
            return new String[]{str};
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index;
        while ((index = str.indexOf(separator, start)) >= 0) {
            // index == start means a leading separator or two separators in a row. That empty
            // piece is skipped: split("a<#><#>b", "<#>") gives ["a", "b"].
            if (index > start) {
                parts.add(str.substring(start, index));
            }
            // Searching continues after the whole separator, so overlapping matches are not
            // counted twice.
            start = index + separator.length();
        }
        // A trailing separator adds no empty piece.
        if (start < str.length()) {
            parts.add(str.substring(start));
        }
        return parts.toArray(new String[0]);
    }

    /**
     * Joins the items with separator between them; null items count as empty text and a null or
     * empty collection gives "".
     */
    public static String join(Iterable<?> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            // A null separator joins with nothing between items. join([a, null, b], ",") gives
            // "a,,b".
            if (!first && separator != null) {
                builder.append(separator);
            }
            if (item != null) {
                builder.append(item);
            }
            first = false;
        }
        return builder.toString();
    }
}
