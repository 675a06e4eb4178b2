/*
 * Console helpers: printStatus draws a spinning progress line that erases its previous output,
 * mergeString and buildCombination expand per-word alternative lists into every full phrase, and
 * convertStringtoList splits a string into a List.
 */
package com.eltelor.matchpack.util;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class MatchPackUtil {
    /**
     * Backspaces over backSpaceCount characters, then prints a spinner frame chosen by count % 4
     * plus the percent; the caller passes the previous return value back in. Example: 0.5f with
     * count 5 prints "\ 50%" and returns 5, with the percent text following the default locale.
     */
    static public int printStatus(float input, int count, int backSpaceCount) {
        Double percent = new Double(input);
        NumberFormat percentFormatter = NumberFormat.getPercentInstance();
        String percentOut = percentFormatter.format(percent);

        //first, delete the old status
        for (int i = 0; i < backSpaceCount; i++)
            System.out.print("\b");

        //second, print the status
        String status = null;
        if (count % 4 == 0)
            status = "- ";
        else if (count % 4 == 1)
            status = "\\ ";
        else if (count % 4 == 2)
            status = "| ";
        else
            status = "/ ";

        status = status + percentOut;
        System.out.print(status);

        return status.length();

    }

    /**
     * merge two string arrays
     * @param sa1 
     * @param sa2
     * @return string: sa1.x sa2.y
     */
    static public String[] mergeString(String[] sa1, String[] sa2) {
        //if sa1 is an empty array, return sa2
        if (sa1.length == 0 && sa2.length > 0)
            return sa2;
        else if (sa2.length == 0 && sa1.length > 0)
            return sa1;

        // Cross product in sa1-major order: {"a","b"} with {"c"} gives {"a c","b c"}; two empty
        // arrays give an empty result.
        String[] temp = new String[sa1.length * sa2.length];
        int k = 0;
        for (int i = 0; i < sa1.length; i++)
            for (int j = 0; j < sa2.length; j++) {
                temp[k++] = sa1[i] + " " + sa2[j];
            }
        return temp;
    }

    /**
     *
     * @param suggestions alternate misspelled tokens
     * @return combinations of alternate words 
     */
    static public String[] buildCombination(List suggestions) {
        int size = suggestions.size();
        if (size == 0)
            return new String[0];
        // Folds from left to right: [{"cat","car"},{"sat"}] yields {"cat sat","car sat"}. Each
        // element must be a String array.
        String[] value = (String[]) suggestions.get(0);
        for (int i = 1; i < size; i++) {
            value = mergeString(value, (String[]) suggestions.get(i));
        }
        return value;
    }

    /**
     * Each char of delimit is a separator, and empty tokens between adjacent separators are
     * skipped.
     */
    static public List convertStringtoList(String input, String delimit) {
        StringTokenizer st = new StringTokenizer(input, delimit);
        List tokens = new ArrayList();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            tokens.add(token);
        }
        return tokens;
    }
}
