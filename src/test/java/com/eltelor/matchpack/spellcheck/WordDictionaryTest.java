/*
 * Builds word_dictionary from four word lists: plain text, gzip, and two zip archives, one with a
 * stored entry and one with a deflated entry. It checks that every word is stored upper case with
 * its phonetic code and that MatchPackSpellCheck suggests words from that table. A second test
 * runs the phonetic code mains and calls DoubleMetaphone directly.
 */
package com.eltelor.matchpack.spellcheck;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelor.matchpack.Programs;
import com.eltelor.matchpack.spellcheck.algorithm.DoubleMetaphone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Word lists loaded into word_dictionary, suggestions from it, and phonetic codes.
 */
public class WordDictionaryTest {

    @Test
    void wordTableFromPlainGzipAndZipFilesGivesSuggestions() throws Exception {
        // Each run gets a new temporary directory, so the fixed file names cannot clash.
        File dir = Files.createTempDirectory("words").toFile();
        File plain = new File(dir, "plain.txt");
        Files.writeString(plain.toPath(), "banana\napple\n");
        File gz = new File(dir, "words.gz");
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write("cherry\n".getBytes());
        }
        File zip = new File(dir, "words.zip");
        byte[] content = "lemon\nmelon\n".getBytes();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // a stored entry carries its size, as the zip tool writes it
            ZipEntry entry = new ZipEntry("list.txt");
            // ZipOutputStream needs a stored entry's size and CRC-32 before putNextEntry and
            // throws without them, so both are computed from the content.
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(content.length);
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(content);
            entry.setCrc(crc.getValue());
            out.putNextEntry(entry);
            out.write(content);
        }
        // The check below confirms that this archive has an entry whose size reads as -1 when
        // reading starts.
        File deflated = new File(dir, "deflated.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(deflated))) {
            out.putNextEntry(new ZipEntry("list.txt"));
            out.write("grape\n".getBytes());
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(deflated))) {
            assertEquals(-1, in.getNextEntry().getSize()); // a deflated entry's size follows its data
        }
        try (Connection conn = Programs.connect(); Statement stmt = conn.createStatement()) {
            // Emptying the table first means the set comparison below is exact: every row must
            // come from these four files.
            stmt.executeUpdate("DELETE FROM word_dictionary");
            // All four files are passed as arguments to a single run.
            Programs.run(Programs.CONN, "com.eltelor.matchpack.spellcheck.dictionary.CreateWordTable", plain.getPath(),
                gz.getPath(), zip.getPath(), deflated.getPath());
            Set<String> rows = new HashSet<>();
            try (ResultSet rs = stmt.executeQuery("SELECT word, code FROM word_dictionary")) {
                while (rs.next())
                    rows.add(rs.getString(1) + " " + rs.getString(2));
            }
            // Words are stored upper case whatever their case in the file, each with one code,
            // e.g. CHERRY XR.
            assertEquals(Set.of("APPLE APL", "BANANA PNN", "CHERRY XR", "GRAPE KRP", "LEMON LMN", "MELON MLN"), rows);

            SpellCheck spellCheck = SpellCheckEngine.getSpellCheck("com.eltelor.matchpack.spellcheck.MatchPackSpellCheck", conn);
            // banan lacks one letter of BANANA; melon matches exactly and returns only MELON, not
            // LEMON; bandana is expected to get no suggestion at all.
            assertArrayEquals(new String[] { "BANANA" }, spellCheck.getSuggestions("banan"));
            assertArrayEquals(new String[] { "MELON" }, spellCheck.getSuggestions("melon"));
            assertEquals(0, spellCheck.getSuggestions("bandana").length);
        }
    }

    @Test
    void phoneticCodes() throws Exception {
        // Thompson is expected to print the code TMPS.
        assertTrue(Programs.run("Thompson\n", "com.eltelor.matchpack.spellcheck.algorithm.PhoneticAlgorithmEngine")
            .contains("code: TMPS"));
        String metaphone = Programs.run("knight\n", "com.eltelor.matchpack.spellcheck.algorithm.Metaphone");
        // The output is also checked for the word Exception, so a printed stack trace fails the
        // test.
        assertTrue(metaphone.contains("Metaphone value is = NT") && !metaphone.contains("Exception"), metaphone);
        // Schmidt has two codes, XMT first and then SMT; an empty word gives an empty array.
        assertEquals(Arrays.asList("XMT", "SMT"), Arrays.asList(new DoubleMetaphone().getCodes("Schmidt")));
        assertEquals(0, new DoubleMetaphone().getCodes("").length);
    }
}
