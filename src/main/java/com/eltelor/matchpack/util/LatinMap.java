package com.eltelor.matchpack.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Contains logic to transform Java'd Latin-1 strings to normalized strings.
 * The map is indexed by the Latin-1 character minus 0xC0; a '\0' entry means
 * the character is left unchanged.
 */
public abstract class LatinMap {
    /**
     * Creates a static-only map
     */
    private LatinMap() {
    }

    private static char[] map = {
        'A', 'A', 'A', 'A', 'A', 'A', '\0', 'C', 'E', 'E', 'E', 'E', 'I', 'I', 'I', 'I',
        'D', 'N', 'O', 'O', 'O', 'O', 'O', '\0', 'O', 'U', 'U', 'U', 'U', 'Y', '\0', '\0',
        'a', 'a', 'a', 'a', 'a', 'a', '\0', 'c', 'e', 'e', 'e', 'e', 'i', 'i', 'i', 'i',
        'd', 'n', 'o', 'o', 'o', 'o', 'o', '\0', 'o', 'u', 'u', 'u', 'u', 'y', '\0', 'y' };

    /**
     * Replaces all Latin-1 characters in the supplied String.
     *
     * @param string Java'd string to replace
     * @return String replaced string
     */
    public static final String replaceLatin1(String string) {
        int l = string.length();
        for (int i = 0; i < l; i++) {
            if (string.charAt(i) >= 0x00C0
                && string.charAt(i) <= 0x00FF
                && map[string.charAt(i) - 0x00C0] != '\0') {
                // Found at least one char we can replace

                // We need a char array to make this efficient
                char[] array = string.toCharArray();

                // already verified that there's at least one char in the above array that can
                // be replaced in-place, so begin the replacement on this pass
                replaceLatin1(array, 0);

                // and done -- build the String from the array (don't trim it)
                return new String(array);
            }
        }

        // nothing to change, no replacements then
        return string;
    }

    /**
     * In-place Java'd string replacement.
     * <p>
     * Replaces all Latin-1 characters that have a mapping with their mapped values.
     * </p>
     * <p>
     * Will simply return if the char array is empty.
     * </p>
     *
     * @param array Java'd string to replace
     */
    public static final void replaceLatin1(char[] array) {
        replaceLatin1(array, 0);
    }

    private static final void replaceLatin1(char[] array, int i) {
        for (; i < array.length; i++) {
            if (array[i] >= 0x00C0 && array[i] <= 0x00FF) {
                char c = map[array[i] - 0x00C0];
                if (c != '\0') array[i] = c;
            }
        }
    }

    public static void main(String[] args) {
        String string = null;
        boolean twoColumn = false;
        int nextArg = 0;
        while (args.length > nextArg && args[nextArg].startsWith("-")) {
            if (args[nextArg].equals("")
                || args[nextArg].equals("-?")
                || args[nextArg].equals("--help")) {
                // Help
                System.out.println(
                    "Usage: java com.eltelor.LatinMap [-2] [-s <string>]");
                System.out.println(
                    "\t-2\tTwo-column output (<input string>|<replaced string>)");
                System.out.println(
                    "\t-s <string>\tRead <string> instead of System.in");
                return;
            }
            if (args.length > nextArg + 1 && args[nextArg].equals("-s")) {
                // String substitution mode
                nextArg++;
                string = args[nextArg];
            } else if (args[nextArg].equals("-2")) {
                twoColumn = true;
            } else {
                System.err.println(
                    "Unrecognized option '" + args[nextArg] + "'");
            }
            nextArg++;
        }
        if (string != null) {
            if (twoColumn) System.out.print(string + '|');
            System.out.println(replaceLatin1(string));
            return;
        }
        try {
            BufferedReader reader =
                new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = reader.readLine()) != null) {
                if (twoColumn) System.out.print(line + '|');
                System.out.println(replaceLatin1(line));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
