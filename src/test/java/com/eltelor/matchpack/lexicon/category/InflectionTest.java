/*
 * Checks the forms that NounCat and VerbCat derive from a base word and a variant line such as
 * reg, glreg, regd or an irreg line with its forms between bars. Each case compares the whole
 * returned array, so both order and count matter. Lines that a category does not handle give an
 * empty array, not null.
 */
package com.eltelor.matchpack.lexicon.category;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/**
 * The forms that noun and verb variant lines stand for.
 */
public class InflectionTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own NounCat and VerbCat.
     */
    private final NounCat noun = new NounCat();
    private final VerbCat verb = new VerbCat();

    @Test
    void regularNounPlurals() {
        // Bases and plurals pair by index: -s by default, -es after x, ch and sh, -ies when y
        // follows a consonant (city), and a plain -s when y follows a vowel (day).
        String[] bases = { "cat", "box", "church", "bush", "city", "day" };
        String[] plurals = { "cats", "boxes", "churches", "bushes", "cities", "days" };
        for (int i = 0; i < bases.length; i++)
            assertArrayEquals(new String[] { plurals[i] }, noun.getVariantFromLine(bases[i], "reg"));
    }

    @Test
    void grecoLatinNounPlurals() {
        // Each ending maps to its plural: -us to -i, -um to -a, -a to -ae, -is to -es, -on to -a,
        // and both -ex and -ix to -ices.
        String[] bases = { "bacillus", "bacterium", "vertebra", "diagnosis", "criterion", "index", "matrix" };
        String[] plurals = { "bacilli", "bacteria", "vertebrae", "diagnoses", "criteria", "indices", "matrices" };
        for (int i = 0; i < bases.length; i++)
            assertArrayEquals(new String[] { plurals[i] }, noun.getVariantFromLine(bases[i], "glreg"));
    }

    @Test
    void otherNounLines() {
        // An irreg line returns the forms between its bars in order, base included; inv and
        // uncount give only the base, and metareg gives nothing.
        assertArrayEquals(new String[] { "child", "children" }, noun.getVariantFromLine("child", "irreg|child|children|"));
        assertArrayEquals(new String[] { "sheep" }, noun.getVariantFromLine("sheep", "inv"));
        assertArrayEquals(new String[] { "water" }, noun.getVariantFromLine("water", "uncount"));
        assertArrayEquals(new String[0], noun.getVariantFromLine("thing", "metareg"));
        // Only the text before the first bar of an abbreviation line is returned; the acronym line
        // here has no bar.
        assertArrayEquals(new String[] { "tablet" }, noun.getAbbreviationFromLine("tab", "tablet|E0014"));
        assertArrayEquals(new String[] { "tablet" }, noun.getAcronymFromLine("tab", "tablet"));
    }

    @Test
    void regularVerbForms() {
        // Each regular verb gives third person, past and present participle, in that order. Cause
        // drops its final e before -ed and -ing, carry turns y into ie for -s and -ed but keeps y
        // before -ing, die turns ie into y before -ing, and agree keeps ee before -ing.
        assertArrayEquals(new String[] { "treats", "treated", "treating" }, verb.getVariantFromLine("treat", "reg"));
        assertArrayEquals(new String[] { "causes", "caused", "causing" }, verb.getVariantFromLine("cause", "reg"));
        assertArrayEquals(new String[] { "carries", "carried", "carrying" }, verb.getVariantFromLine("carry", "reg"));
        assertArrayEquals(new String[] { "washes", "washed", "washing" }, verb.getVariantFromLine("wash", "reg"));
        assertArrayEquals(new String[] { "dies", "died", "dying" }, verb.getVariantFromLine("die", "reg"));
        assertArrayEquals(new String[] { "agrees", "agreed", "agreeing" }, verb.getVariantFromLine("agree", "reg"));
    }

    @Test
    void doubledAndIrregularVerbForms() {
        // regd doubles the final consonant for -ed and -ing but not for -s; an irreg line also
        // returns its base first, and an unrecognized line such as unknown yields nothing.
        assertArrayEquals(new String[] { "stops", "stopped", "stopping" }, verb.getVariantFromLine("stop", "regd"));
        assertArrayEquals(new String[] { "go", "goes", "went", "gone" },
            verb.getVariantFromLine("go", "irreg|go|goes|went|gone|"));
        assertArrayEquals(new String[0], verb.getVariantFromLine("be", "unknown"));
    }
}
