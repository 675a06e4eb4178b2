/*
 * Runs the lexicon programs' mains and checks what they leave behind: their printed output, the
 * lex_dictionary table and the serialized dictionary file. Programs.lexicon() runs once before all
 * tests. Each Programs.run call passes the text its program reads, one answer per line and closing
 * with an empty line, plus any arguments. Assertions look for substrings, so extra output does not
 * fail a test, and each failure message carries the whole output.
 */
package com.eltelor.matchpack.lexicon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelor.matchpack.Programs;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The lexicon's jobs, run as their mains: load, inspect, generate, bases and variants,
 * suggestions and normalizing.
 */
public class LexiconJobsTest {
    /**
     * Package prefix for the class names that Programs.run starts, e.g. P +
     * "normalize.NormalizeImpl".
     */
    private static final String P = "com.eltelor.matchpack.";

    @BeforeAll
    static void load() throws Exception {
        Programs.lexicon();
    }

    @Test
    void createLexiconTableStoresEveryKindOfForm() throws Exception {
        // Each row is flattened to "word category base form" so that an expected row is one set
        // lookup; e.g. children, noun, CHILD, 1 becomes "children noun CHILD 1".
        Set<String> rows = new HashSet<>();
        try (Connection conn = Programs.connect(); Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT word, category, base, form FROM lex_dictionary")) {
            while (rs.next())
                rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getInt(4));
        }
        // The expected rows cover an irregular and a Greco-Latin plural, a doubled-consonant verb,
        // a comparative, spelling variants in both directions (colour to COLOR, colours to COLOUR)
        // and rows of forms 2, 3 and 4. Bases are upper case while words keep their lexicon case,
        // as AIDS shows.
        String[] expected = { "children noun CHILD 1", "bacteria noun BACTERIUM 1", "hearts noun HEART 1",
            "stopped verb STOP 1", "stopping verb STOP 1", "treated verb TREAT 1", "larger adj LARGE 1",
            "colour noun COLOR 1", "colours noun COLOUR 1", "tab noun TABLET 2",
            "AIDS noun ACQUIRED IMMUNODEFICIENCY SYNDROME 3", "treatment verb TREAT 4" };
        for (String row : expected)
            assertTrue(rows.contains(row), row + " in " + rows);
    }

    @Test
    void lexiconParserShowsEntryAndDerivedForms() throws Exception {
        String lexicon = new File(Programs.PROJECT, "src/test/resources/lexicon.txt").getPath();
        // The test lexicon holds tab and color but not nothing, so the not-found message is
        // checked as well.
        String out = Programs.run("tab\ncolor\nnothing\n\n", P + "lexicon.LexiconParser", lexicon);
        assertTrue(out.contains("variants: tabs"), out);
        assertTrue(out.contains("abbreviations: tablet"), out);
        assertTrue(out.contains("spellVariants: colour"), out);
        assertTrue(out.contains("nothing cannot be found"), out);
        // The adjective category runs on its own with the same lexicon, and big must yield both
        // bigger and biggest.
        out = Programs.run("big\n\n", P + "lexicon.category.AdjCat", lexicon);
        assertTrue(out.contains("variants: bigger") && out.contains("variants: biggest"), out);
    }

    @Test
    void generatedFileMapsUpperCaseWordsToTheirEntries() throws Exception {
        Map dictionary;
        // The file holds one serialized Map with upper-case words as keys and lists of WordEntry
        // as values; raw types are used because readObject returns Object.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(Programs.DICTIONARY))) {
            dictionary = (Map) in.readObject();
        }
        WordEntry entry = (WordEntry) ((List) dictionary.get("CHILDREN")).get(0);
        assertEquals("CHILD", entry.getBase());
        assertEquals("noun", entry.getCategory());
    }

    @Test
    void lexiconSpellCheckGivesBasesAndVariants() throws Exception {
        // The answers alternate a menu number and a word; the expected output pairs children with
        // its base and treat with its variants, including treatment at form 4.
        String out = Programs.run("1\nchildren\n2\ntreat\n\n", P + "lexicon.dictionary.LexiconSpellCheck");
        assertTrue(out.contains("Base: CHILD category: noun form: 1"), out);
        assertTrue(out.contains("variants: treating category: verb form: 1"), out);
        assertTrue(out.contains("variants: treatment category: verb form: 4"), out);
    }

    @Test
    void spellCheckersSuggestLexiconWords() throws Exception {
        // Each checker gets one misspelling: tretment lacks an a, childs is a plural that is not
        // in the lexicon, and bacterya has y in place of i.
        String out = Programs.run("tretment\n\n", P + "spellcheck.SpellCheckEngine");
        assertTrue(out.contains("suggestions: TREATMENT"), out);
        out = Programs.run("childs\n\n", P + "lexicon.dictionary.LexiconSpellCheckLetterSubs");
        assertTrue(out.contains("suggestions0: CHILD"), out);
        out = Programs.run("bacterya\n\n", P + "lexicon.dictionary.LexiconSpellCheckSoundSubs");
        assertTrue(out.contains("suggestions0: BACTERIA"), out);
    }

    @Test
    void normalizeGivesBaseFormsAndFilteredForms() throws Exception {
        String out = Programs.run("The larger tablets for children\n\n", P + "normalize.NormalizeImpl");
        // Splitting at the filtered label leaves the normal forms in parts[0] and the filtered
        // forms in parts[1]; the parentheses are escaped because split takes a regular expression.
        String[] parts = out.split("filtered\\(For undermatch\\): ");
        assertTrue(parts[0].contains("LARGE TABLET CHILD"), out);
        // the adjective is no alternative normal form for the filtered forms
        assertTrue(parts[1].contains("TABLET CHILD") && !parts[1].contains("LARGE"), out);
        // The plural pains is expected to be counted under its base PAIN.
        out = Programs.run("chest pains\n", P + "lexicon.db.CreateLexiconMatchNormTable");
        assertTrue(out.contains("CHEST count: 2") && out.contains("PAIN count: 2"), out);
    }
}
