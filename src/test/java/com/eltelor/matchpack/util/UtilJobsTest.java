/*
 * Runs the LatinMap and Permutation mains and calls both classes directly.
 */
package com.eltelor.matchpack.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eltelor.matchpack.Programs;

import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * LatinMap and Permutation, as their mains run them.
 */
public class UtilJobsTest {

    @Test
    void latinLettersAreReplacedByPlainOnes() throws Exception {
        assertEquals("Creme Brulee\n", Programs.run("", "com.eltelor.matchpack.util.LatinMap", "-s", "Crème Brûlée"));
        // With -2, each input line is printed as the original, a bar and the result; Æ stays as it
        // is while Ñ and ÿ become N and y.
        assertEquals("café ÆÑÿ|cafe ÆNy\n", Programs.run("café ÆÑÿ\n", "com.eltelor.matchpack.util.LatinMap", "-2"));
        assertEquals("AEIOUCNYaeioucny", LatinMap.replaceLatin1("ÀÉÎÕÜÇÑÝàéîõüçñý"));
    }

    @Test
    void permutationDropsElements() throws Exception {
        String out = Programs.run("4\n2\n\n", "com.eltelor.matchpack.util.Permutation");
        // One opening bracket per printed result; choosing 2 of 4 gives 6.
        assertEquals(6, out.split("\\[").length - 1, out);
        Permutation permutation = new Permutation(1);
        // Permutation(1) drops one of the three words, leaving each pair in its original order,
        // with a space after each word.
        assertEquals(Set.of("A B ", "A C ", "B C "), permutation.compute("A B C"));
    }
}
