/*
 * Runs the project's programs as child JVMs and prepares the shared data the tests read. run gives
 * a program all its standard input at once and returns its merged output. lexicon fills
 * lex_dictionary and writes the dictionary file. silo calls lexicon first, then fills silo 1 and
 * builds its norm table. The two flags make each preparation happen once per test JVM.
 */
package com.eltelor.matchpack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the project's programs as a user does, from target/classes and target/lib, in the test
 * working directory, against the test database that run-tests.sh starts.
 */
public class Programs {
    /**
     * Read from MATCHPACK_DB_PORT when set; connect, CONN and SearchTest's batch properties all
     * use this one value.
     */
    public static final String PORT = System.getenv().getOrDefault("MATCHPACK_DB_PORT", "54329");
    /** The answers to the connection prompt. */
    public static final String CONN = "postgres\n127.0.0.1\n" + PORT + "\nmatchpack\nmatchpack\n\n";
    public static final File PROJECT = new File(System.getProperty("project.dir", ".")).getAbsoluteFile();
    public static final File WORK = new File("").getAbsoluteFile();
    /**
     * The same name LexiconSpellCheckSoundCode loads by default, so programs run in WORK find the
     * file that lexicon() writes.
     */
    public static final String DICTIONARY = "lexicon.dictionary";

    private static boolean lexiconLoaded;
    private static boolean siloLoaded;

    public static Connection connect() throws Exception {
        return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:" + PORT + "/matchpack", "matchpack", "");
    }

    /** Runs the class's main in the working directory with the input on standard input. */
    public static String run(String input, String className, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + "/bin/java");
        command.add("-Djava.awt.headless=true");
        command.add("-cp");
        command.add(PROJECT + "/target/classes" + File.pathSeparator + PROJECT + "/target/lib/*");
        command.add(className);
        for (String arg : args)
            command.add(arg);
        // Standard error is merged in, so stack traces a program prints appear in the returned
        // text.
        ProcessBuilder builder = new ProcessBuilder(command).directory(WORK).redirectErrorStream(true);
        builder.environment().put("LC_ALL", "C.UTF-8");
        Process process = builder.start();
        OutputStream stdin = process.getOutputStream();
        stdin.write(input.getBytes(StandardCharsets.UTF_8));
        // Closing stdin gives end of input once the answers run out, which ends MenuTest's menu
        // loop.
        stdin.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream stdout = process.getInputStream();
        // The output is drained before waitFor so a program writing more than the pipe holds
        // cannot block; it is returned whatever the exit code.
        stdout.transferTo(out);
        if (!process.waitFor(120, TimeUnit.SECONDS))
            process.destroyForcibly();
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Loads the test lexicon into lex_dictionary with CreateLexiconTable, then makes the
     * dictionary file with LexiconMenuTest's Generate File; once, before any test loads the
     * dictionary.
     */
    public static synchronized void lexicon() throws Exception {
        if (lexiconLoaded)
            return;
        try (Connection conn = connect(); Statement stmt = conn.createStatement()) {
            stmt.executeUpdate("DELETE FROM lex_dictionary");
        }
        run(CONN, "com.eltelor.matchpack.lexicon.dictionary.CreateLexiconTable",
            new File(PROJECT, "src/test/resources/lexicon.txt").getPath());
        new File(WORK, DICTIONARY).delete();
        // 9 chooses Generate File, the next line names the file, and the empty line leaves the
        // menu.
        run(CONN + "9\n" + DICTIONARY + "\n\n", "com.eltelor.matchpack.test.LexiconMenuTest");
        // run does not throw when a program fails, so only a database or launch error leaves this
        // false for a later retry.
        lexiconLoaded = true;
    }

    /**
     * Silo 1 ("Test Diseases") in DTS_MATCH, and its DTS_MATCH_NORM1 built by MatchNormTable.
     */
    public static synchronized void silo() throws Exception {
        lexicon();
        if (siloLoaded)
            return;
        try (Connection conn = connect(); Statement stmt = conn.createStatement()) {
            stmt.executeUpdate("DELETE FROM dts_match");
            stmt.executeUpdate("DELETE FROM dts_match_spec");
            stmt.executeUpdate("INSERT INTO dts_match_spec VALUES (1, 'Test Diseases')");
            // Columns run key, spec_id, concept, term, namespace, match id, match type and one
            // more; key 1 gives concept 1001, match id 501, type C and namespace 7.
            stmt.executeUpdate("INSERT INTO dts_match VALUES"
                + " (1, 1, 1001, 'Heart attacks', 7, 501, 'C', 'Heart attack'),"
                + " (2, 1, 1002, 'Chest pain', 7, 502, 'C', 'Chest pain'),"
                + " (3, 1, 1003, 'Acute chest pain', 8, 503, 'T', 'Chest pain, acute'),"
                + " (4, 1, 1004, 'Treatment of the children', 9, 504, 'C', 'Pediatric treatment')");
        }
        run(CONN + "1\n1\n", "com.eltelor.matchpack.db.table.MatchNormTable");
        siloLoaded = true;
    }
}
