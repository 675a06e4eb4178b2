/*
 * Tests the norm table that Programs.silo builds for silo 1 and the searches that read it, both in
 * process and through the console and batch programs as child JVMs. Setup runs once in load, and
 * one connection serves every test until close. Tests that add silos 2, 3 or 9 delete their rows
 * and tables in finally blocks. That way every other test, in whatever order JUnit runs them, sees
 * only silo 1.
 */
package com.eltelor.matchpack.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.Programs;
import com.eltelor.matchpack.db.table.MatchNormTable;
import com.eltelor.matchpack.lexicon.db.CreateLexiconMatchNormTable;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Building a silo's norm table and searching it.
 */
public class SearchTest {
    private static Connection conn;

    @BeforeAll
    static void load() throws Exception {
        Programs.silo();
        conn = Programs.connect();
    }

    @AfterAll
    static void close() throws Exception {
        conn.close();
    }

    private static SearchSpec spec(String match) {
        SearchSpec spec = new SearchSpec();
        // The name Programs.silo inserts for spec 1; searches find the silo by this name.
        spec.setSilo("Test Diseases");
        spec.setMatch(match);
        return spec;
    }

    /**
     * Keeps only the first column, so row order and duplicates do not affect the comparisons.
     */
    private static Set<String> rows(String query) throws Exception {
        Set<String> rows = new HashSet<>();
        try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(query)) {
            while (rs.next())
                rows.add(rs.getString(1));
        }
        return rows;
    }

    @Test
    void matchNormTableHoldsNormalizedTokensAndTheirCount() throws Exception {
        // building into the existing table again skips the rows already there
        MatchNormTable again = new MatchNormTable(conn, "postgres", "1");
        again.createTable();
        again.buildTable();
        again.close();
        Set<String> rows = new HashSet<>();
        try (Statement stmt = conn.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT key_num, token, token_count, namespace_id FROM dts_match_norm1")) {
            while (rs.next())
                rows.add(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getInt(3) + " " + rs.getInt(4));
        }
        // Words reduce to base forms and stop words are dropped, and token_count counts the kept
        // tokens. 'Treatment of the children' has four words but yields TREAT and CHILD with count
        // 2, while 'Acute chest pain' gives count 3. The last field is the namespace copied from
        // the match row.
        assertEquals(Set.of("1 HEART 2 7", "1 ATTACK 2 7", "2 CHEST 2 7", "2 PAIN 2 7", "3 ACUTE 3 8",
            "3 CHEST 3 8", "3 PAIN 3 8", "4 TREAT 2 9", "4 CHILD 2 9"), rows);
        // PostgreSQL folds unquoted names to lower case, so the metadata is looked up under the
        // lower-case table and index names.
        try (ResultSet rs = conn.getMetaData().getIndexInfo(null, null, "dts_match_norm1", false, false)) {
            Set<String> indexes = new HashSet<>();
            while (rs.next())
                indexes.add(rs.getString("INDEX_NAME"));
            assertTrue(indexes.contains("dts_match_norm1_token_idx"), indexes.toString());
        }
    }

    @Test
    void lexiconNormTablesAreBuiltIndexedAndDroppedUnderTheirOwnNames() throws Exception {
        try (Statement stmt = conn.createStatement()) {
            stmt.executeUpdate("INSERT INTO dts_match_spec VALUES (2, 'Second'), (3, 'Third')");
            stmt.executeUpdate("INSERT INTO dts_match VALUES (5, 2, 1005, 'Heart attacks', 7, 505, 'C', 'Heart attack'),"
                + " (6, 3, 1006, 'Chest pain', 7, 506, 'C', 'Chest pain')");
        }
        try {
            CreateLexiconMatchNormTable second = new CreateLexiconMatchNormTable(conn, "postgres", "2");
            CreateLexiconMatchNormTable third = new CreateLexiconMatchNormTable(conn, "postgres", "3");
            // Both tables are created before either is built. Each table then holding only its own
            // silo's tokens shows that each builder writes under its own name.
            second.createTable();
            third.createTable();
            second.buildTable();
            third.buildTable();
            // Only the second builder makes an index, so the index check below is on
            // dts_match_norm2 alone.
            second.createIndex(conn, false);
            assertEquals(Set.of("HEART", "ATTACK"), rows("SELECT token FROM dts_match_norm2"));
            assertEquals(Set.of("CHEST", "PAIN"), rows("SELECT token FROM dts_match_norm3"));
            assertTrue(rows("SELECT indexname FROM pg_indexes WHERE tablename = 'dts_match_norm2'")
                .contains("dts_match_norm2_token_idx"));
            second.dropTable();
            assertFalse(rows("SELECT tablename FROM pg_tables").contains("dts_match_norm2"));
        } finally {
            try (Statement stmt = conn.createStatement()) {
                // IF EXISTS covers dts_match_norm2, which dropTable already removed when the test
                // got that far.
                stmt.executeUpdate("DROP TABLE IF EXISTS dts_match_norm2, dts_match_norm3");
                // The match rows go before the spec rows they name, and spec_id > 1 spares silo 1
                // for the other tests.
                stmt.executeUpdate("DELETE FROM dts_match WHERE spec_id > 1");
                stmt.executeUpdate("DELETE FROM dts_match_spec WHERE spec_id > 1");
            }
        }
    }

    @Test
    void completeMatchFindsTheTermOfTheSameWords() throws Exception {
        // 'the' is dropped and 'attack' meets 'attacks' on the same token, so the query reduces to
        // HEART ATTACK, the tokens of key 1.
        MatchEntry[] entries = MatchPackSearch.createInstance(conn).getMatch("the heart attack", spec("complete"));
        assertEquals(1, entries.length);
        assertEquals("Heart attacks", entries[0].getStr());
        assertEquals(1001, entries[0].getConcept());
        assertEquals(501, entries[0].getMatchId());
        assertEquals('C', entries[0].getMatchType());
        assertEquals(7, entries[0].getNamespaceId());
    }

    @Test
    void underMatchFindsLongerTermsOnlyWhenAsked() throws Exception {
        MatchPackSearch search = MatchPackSearch.createInstance(conn);
        // 'pains' reduces to PAIN, and no term is that one token alone, so a complete match finds
        // nothing.
        assertEquals(0, search.getMatch("pains", spec("complete")).length);
        MatchEntry[] entries = search.getMatch("pains", spec("under"));
        Set<String> found = new HashSet<>();
        for (MatchEntry entry : entries)
            found.add(entry.getStr());
        // Under also takes terms with more tokens: keys 2 and 3 both hold PAIN.
        assertEquals(Set.of("Chest pain", "Acute chest pain"), found);
        // The two-token term comes before the three-token one.
        assertEquals("Chest pain", entries[0].getStr());
    }

    @Test
    void spellCorrectionFindsMisspelledTerms() throws Exception {
        SearchSpec spec = spec("complete");
        spec.setSpellCorrection(true);
        // HART and ATACK are each one edit from HEART and ATTACK; searchNormalize returns the
        // matching key numbers, here only key 1.
        int[] keys = MatchPackSearch.createInstance(conn).searchNormalize("hart atack", spec);
        assertEquals(1, keys.length);
        assertEquals(1, keys[0]);
    }

    @Test
    void unknownSiloIsRefused() throws Exception {
        SearchSpec spec = spec("complete");
        spec.setSilo("No Such Silo");
        MatchPackException e = assertThrows(MatchPackException.class,
            () -> MatchPackSearch.createInstance(conn).getMatch("chest pain", spec));
        assertTrue(e.getMessage().contains("no such silo"), e.getMessage());
        // a silo whose norm table was never built fails instead of finding nothing
        try (Statement stmt = conn.createStatement()) {
            // Spec 9 exists but has no dts_match_norm9, so the name lookup passes and reading the
            // results fails.
            stmt.executeUpdate("INSERT INTO dts_match_spec VALUES (9, 'Unbuilt')");
        }
        try {
            spec.setSilo("Unbuilt");
            e = assertThrows(MatchPackException.class,
                () -> MatchPackSearch.createInstance(conn).getMatch("chest pain", spec));
            assertTrue(e.getMessage().contains("cannot get result"), e.getMessage());
        } finally {
            try (Statement stmt = conn.createStatement()) {
                stmt.executeUpdate("DELETE FROM dts_match_spec WHERE spec_id = 9");
            }
        }
    }

    @Test
    void consoleSearchPrintsMatchedKeys() throws Exception {
        // After the connection answers come the silo name, the query, n and the match kind, and
        // the empty line ends the program; the first line after the match-kind prompt must be key
        // 2.
        String out = Programs.run(Programs.CONN + "test diseases\nchest pain\nn\nunder\n\n",
            "com.eltelor.matchpack.client.MatchPackSearchImpl");
        assertTrue(out.contains("complete, under, partial: hit enter to exit\n2\n"), out);
    }

    @Test
    void batchMatchWritesNormalizedFormsAndPrintsMatches() throws Exception {
        File dir = Files.createTempDirectory("batch").toFile();
        File input = new File(dir, "input.txt");
        File output = new File(dir, "output.txt");
        File props = new File(dir, "batch.properties");
        Files.writeString(input.toPath(), "chest pains\n");
        // The same database values as Programs.CONN, with under matching and no spell correction.
        Files.writeString(props.toPath(), "dbtype=postgres\ndbuser=matchpack\ndbpassword=\ndbhost=127.0.0.1\ndbport="
            + Programs.PORT + "\ndbinstance=matchpack\nsilo=Test Diseases\nsearchlimit=10\nmatch=under\n"
            + "spellcorrection=false\nshortestmatch=true\nbestmatchonly=false\n");
        String out = Programs.run("", "com.eltelor.matchpack.test.BatchMatchTest", input.getPath(), output.getPath(),
            props.getPath());
        // Each printed match gives key, match id, match type and namespace before the term, as
        // Programs.silo inserted them.
        assertTrue(out.contains("2   502   C   7 Chest pain") && out.contains("3   503   T   8 Acute chest pain"), out);
        // The output file repeats the input line, then 'norm: ' and the normalized form, CHEST
        // PAIN.
        assertTrue(Files.readString(output.toPath()).contains("chest pains\nnorm: \nCHEST PAIN\n"));
    }

    @Test
    void searchSpecReadsBackItsOwnXml() throws Exception {
        SearchSpec spec = spec("under");
        spec.setLimit(5);
        spec.setSpellCorrection(true);
        spec.setCloseResult(false);
        // Rebuilding from the XML that toString writes must give back the same text, so every
        // field set above survives the round trip.
        SearchSpec read = new SearchSpec(spec.toString());
        assertEquals(spec.toString(), read.toString());
        // SearchSpec's own main, run with no input, prints a limit of 100.
        assertTrue(Programs.run("", "com.eltelor.matchpack.client.SearchSpec").contains("Limit: 100"));
        // An element name the parser does not know is refused.
        assertThrows(MatchPackException.class, () -> new SearchSpec("<SearchSpec><Unknown intype=\"x\">1</Unknown></SearchSpec>"));
    }
}
