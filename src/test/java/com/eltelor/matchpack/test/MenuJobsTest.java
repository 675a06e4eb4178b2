/*
 * Drives the LexiconMenuTest main with scripted answers that follow Programs.CONN, then checks its
 * printed output or the files it writes. Programs.silo() runs once before all tests. Each script
 * is a chain of menu numbers and their answers, one per line, ending with an empty line. The tests
 * look for fixed substrings in the output.
 */
package com.eltelor.matchpack.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelor.matchpack.Programs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * LexiconMenuTest's items, answered on standard input.
 */
public class MenuJobsTest {
    private static final String MENU = "com.eltelor.matchpack.test.LexiconMenuTest";

    @BeforeAll
    static void load() throws Exception {
        Programs.silo();
    }

    @Test
    void lexiconItemsGiveBasesVariantsSuggestionsCodesAndNorms() throws Exception {
        // One run covers several items: the base of children, the variants of child, suggestions
        // for hart atack, the norm of heart attacks and the code of knight.
        String out = Programs.run(Programs.CONN + "1\nchildren\n2\nchild\n3\nhart atack\n4\nheart attacks\n6\nknight\n\n", MENU);
        assertTrue(out.contains("Base: CHILD category: noun form: NORMAL"), out);
        assertTrue(out.contains("variants: children category: noun form: 1"), out);
        assertTrue(out.contains("suggestions0: HEART ATTACK"), out);
        // The norm label ends in a line break and the norm stands on its own line.
        assertTrue(out.contains("norm (For completematch): \nHEART ATTACK\n"), out);
        assertTrue(out.contains("code: NT"), out);
    }

    @Test
    void matchOptionsAnsweredYesAreShownOn() throws Exception {
        // spell correction on, then off with each correction type turned on alone
        String out = Programs.run(Programs.CONN + "7\n4\ny\n5\ny\n6\ny\n11\n6\nn\n7\ny\nn\nn\n11\n7\nn\ny\nn\n11\n"
            + "7\nn\nn\ny\n11\n0\n\n", MENU);
        assertTrue(out.contains("shortest match: true"), out);
        assertTrue(out.contains("best match only: true"), out);
        // Splitting on the phrase and subtracting one counts its occurrences as long as the output
        // does not end with it, because split drops trailing empty strings; four option listings
        // must show soundCode true.
        assertEquals(4, out.split("SpellCorrection soundCode: true").length - 1, out);
    }

    @Test
    void getMatchesUsesTheChosenSiloAndMatch() throws Exception {
        // The answers choose a silo and a match before item 5 searches for pain; two results are
        // expected, with key 2 being Chest pain.
        String out = Programs.run(Programs.CONN + "7\n1\n1\n3\n2\n0\n5\npain\n\n", MENU);
        assertTrue(out.contains("silo becomes test diseases"), out);
        assertTrue(out.contains("keyNum: 2 str: Chest pain concept_gid: 1002 matchType: C"), out);
        assertTrue(out.contains("total number of results: 2"), out);
    }

    @Test
    void findFilesAndBatchNormalizeWriteTheirFiles() throws Exception {
        File dir = Files.createTempDirectory("menu").toFile();
        // The tree has an html file in a subdirectory besides other files. Exactly two files are
        // expected in the list, and the nested page.html must be among them by its absolute path,
        // so the search reaches into subdirectories.
        new File(dir, "sub").mkdir();
        new File(dir, "sub/page.html").createNewFile();
        new File(dir, "notes.txt").createNewFile();
        new File(dir, "image.png").createNewFile();
        File found = new File(dir, "found.lst");
        File input = new File(dir, "phrases.lst");
        File output = new File(dir, "norms.lst");
        Files.writeString(input.toPath(), "stopped bacteria\n");
        // Item 10 takes a directory and a list file, item 11 an input and an output file.
        Programs.run(Programs.CONN + "10\n" + dir + "\n" + found + "\n11\n" + input + "\n" + output + "\n\n", MENU);
        List<String> files = Files.readAllLines(found.toPath());
        assertEquals(2, files.size(), files.toString());
        assertTrue(files.contains(new File(dir, "sub/page.html").getAbsolutePath()), files.toString());
        // The phrase stopped bacteria is normalized to the bases STOP BACTERIUM.
        assertTrue(Files.readString(output.toPath()).contains("norm (For completematch): \nSTOP BACTERIUM\n"));
    }
}
