/*
 * Loads the lexicon once and then tests LexiconSpellCheckSoundCode directly: the bases and
 * variants of an unknown word, suggestions, ranking by edit distance, and the one-step edits that
 * produce candidates. It also tests the add, remove and save calls reached through
 * LexiconManagement. The management test rewrites the file at Programs.DICTIONARY and removes its
 * own addition before saving a second time, so the saved file again lacks KIDS.
 */
package com.eltelor.matchpack.lexicon.dictionary;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelor.matchpack.Programs;
import com.eltelor.matchpack.lexicon.WordEntry;
import com.eltelor.matchpack.spellcheck.algorithm.EditDistance;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rules the lexicon dictionary rests on, and LexiconManagement's additions.
 */
public class SpellCheckRulesTest {
    /**
     * Shared by every test and loaded once in load(), after Programs.lexicon().
     */
    private static LexiconSpellCheckSoundCode lexicon;

    @BeforeAll
    static void load() throws Exception {
        Programs.lexicon();
        lexicon = new LexiconSpellCheckSoundCode();
        lexicon.loadResource(null);
    }

    @Test
    void unknownWordIsItsOwnNotexistBase() throws Exception {
        // A word that is not in the dictionary still gets one entry, its own upper-cased form with
        // the category notexist, and it has no variants.
        WordEntry[] entries = lexicon.getBases("zebra");
        assertEquals(1, entries.length);
        assertEquals("notexist", entries[0].getCategory());
        assertEquals("ZEBRA", entries[0].getBase());
        assertEquals(0, lexicon.getVariants("zebra").length);
    }

    @Test
    void exactWordIsTheOnlySuggestion() throws Exception {
        // An exact hit returns only itself, a misspelling has the word among its suggestions, and
        // a word with no near match gives an empty array.
        assertArrayEquals(new String[] { "TREATMENT" }, lexicon.getSuggestions("treatment"));
        assertTrue(Arrays.asList(lexicon.getSuggestions("tretment")).contains("TREATMENT"));
        assertEquals(0, lexicon.getSuggestions("xylophone").length);
    }

    @Test
    void topResultIsNearestFirstAndLimited() {
        // Distances to CAT are CAT 0, BAT 1, CART 1 and CARTS 2, and the limit of 3 cuts CARTS.
        // BAT comes before CART although CART is earlier in the input, so equal distances do not
        // keep their input order.
        String[] top = LexiconSpellCheckSoundCode.getTopResult(new String[] { "CARTS", "CAT", "CART", "BAT" }, "CAT", 3);
        assertArrayEquals(new String[] { "CAT", "BAT", "CART" }, top);
    }

    @Test
    void editDistanceCountsInsertionsDeletionsAndReplacements() {
        // KITTEN to SITTING replaces K and E and inserts G, giving 3; an empty word costs one
        // insertion per letter; AB to BA counts as two replacements, so a swap is not a single
        // step.
        assertEquals(3, EditDistance.computeDistance("KITTEN", "SITTING"));
        assertEquals(3, EditDistance.computeDistance("", "ABC"));
        assertEquals(0, EditDistance.computeDistance("ABC", "ABC"));
        assertEquals(2, EditDistance.computeDistance("AB", "BA"));
    }

    @Test
    void editsAreOneStepAway() {
        // insertion puts the letter at every position from 0 to the length and deletion removes
        // each position in turn. replacement puts each given letter at each position but skips the
        // letter already there, so AB with the letters AB gives BB and AA. Swapping two equal
        // letters makes no new word.
        assertEquals(Arrays.asList("XAB", "AXB", "ABX"), Arrays.asList(lexicon.insertion("AB", "X")));
        assertEquals(Arrays.asList("B", "A"), Arrays.asList(lexicon.deletion("AB")));
        assertEquals(Arrays.asList("BB", "AA"), Arrays.asList(lexicon.replacement("AB", "AB")));
        assertEquals(Arrays.asList("BA"), Arrays.asList(lexicon.transposition("AB")));
        assertEquals(0, lexicon.transposition("AA").length);
    }

    @Test
    void managementAddsRemovesAndSavesBases() throws Exception {
        LexiconManagement management = new LexiconManagement();
        LexiconSpellCheckSoundCode fLexicon = management.fLexicon;
        // A second identical add returns false, so duplicates are refused; the new entry takes its
        // category from the base word, noun for child.
        assertTrue(fLexicon.addNewBaseForWord("kids", "child"));
        assertFalse(fLexicon.addNewBaseForWord("kids", "child"));
        WordEntry added = fLexicon.getBases("kids")[0];
        assertEquals("CHILD", added.getBase());
        assertEquals("noun", added.getCategory());
        // Removing the pair children and child returns false, while the pair added here can be
        // removed later.
        assertFalse(fLexicon.removeBaseForWord("children", "child"));

        // serializeLexicon returns the path it wrote, which must be Programs.DICTIONARY.
        assertEquals(Programs.DICTIONARY, fLexicon.serializeLexicon());
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(Programs.DICTIONARY))) {
            assertTrue(((Map) in.readObject()).containsKey("KIDS"));
        }
        assertTrue(fLexicon.removeBaseForWord("kids", "child"));
        assertEquals("notexist", fLexicon.getBases("kids")[0].getCategory());
        fLexicon.serializeLexicon();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(Programs.DICTIONARY))) {
            Map saved = (Map) in.readObject();
            assertFalse(saved.containsKey("KIDS"));
            // CHILDREN and CHILD still hold two entries in total after kids is added and removed.
            assertEquals(2, ((List) saved.get("CHILDREN")).size() + ((List) saved.get("CHILD")).size());
        }
    }
}
