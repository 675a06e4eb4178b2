/*
 * Runs a batch job over a file of queries, with settings taken from a properties file named on the
 * command line. Those settings configure both the database connection and the SearchSpec.
 * batchTest builds the connection, spell checker, normalizer and searcher once, and every input
 * line shares them. For each line, the line and its norm, filtered and strict filtered sections go
 * to the output file. The line is then searched, and the matching rows go to standard output
 * through LexiconMenuTest.printMatches. loadProps has to run before makeDBConnection and
 * buildSearchSpec, which read the properties it fills.
 */
package com.eltelor.matchpack.test;

import com.eltelor.common.sql.ConnectionParams;
import com.eltelor.common.sql.SQL;
import com.eltelor.matchpack.client.MatchPackSearch;
import com.eltelor.matchpack.client.SearchSpec;
import com.eltelor.matchpack.normalize.Normalize;
import com.eltelor.matchpack.normalize.NormalizeImpl;
import com.eltelor.matchpack.spellcheck.SpellCheck;
import com.eltelor.matchpack.spellcheck.SpellCheckEngine;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * This class will test the whole process.
 * It will read queries from an Input file, do normalizing and matching,
 * save the normalized results in the output file and print the matches.
 */
public class BatchMatchTest
{
	/**
	 * Filled only by loadProps, so every getProperty call returns null until loadProps has run.
	 */
	private Properties props;
	private static final String DATABASE_TYPE = "dbtype";
	private static final String DATABASE_USER = "dbuser";
	private static final String DATABASE_PASSWORD = "dbpassword";
	private static final String DATABASE_HOST = "dbhost";
	private static final String DATABASE_PORT = "dbport";
	private static final String DATABASE_INSTANCE = "dbinstance";
	private static final String DATABASE_DRIVER = "dbdriver";
	private static final String DATABASE_URLTEMPLATE = "dburltemplate";
	private static final String SILO = "silo";
	private static final String SEARCHLIMIT = "searchlimit";
	private static final String MATCH = "match";
	private static final String SPELLCORRECTION = "spellcorrection";
	private static final String SHORTESTMATCH = "shortestmatch";
	private static final String BESTMATCHONLY = "bestmatchonly";

	private static final String OUTPUTFILE = "result.txt";
	private MatchPackSearch mps;
	private Normalize ni;
	private Connection conn;
	private SearchSpec ss;
	private String outputFile = OUTPUTFILE;
	private static final String ENDLINE = System.getProperty("line.separator");
	/**
	 * Static and overwritten by main from the third argument before the instance is built, so
	 * loadProps opens the path given on the command line.
	 */
	private static String batchFile = "batchmatch.properties";
	/**
	 * A null output keeps the default name result.txt.
	 */
	public BatchMatchTest(String output) {
		props = new Properties();
		if (output != null)
			outputFile = output;
	}
	/**
	 * Order matters: the properties must be loaded before the connection and the spec are built
	 * from them. The connection must exist before the spell checker and the searcher, which both
	 * receive it. The finally block closes the reader, the writer and the connection even when a
	 * line throws, and bw.close() flushes whatever was written so far.
	 */
	private void batchTest(String inputFile) throws Exception {
		loadProps();
		conn = makeDBConnection();
		ss = buildSearchSpec();
		SpellCheck spellChecker = SpellCheckEngine.getSpellCheck("com.eltelor.matchpack.lexicon.dictionary.LexiconSpellCheck", conn);
		ni = new NormalizeImpl(spellChecker );
		mps = MatchPackSearch.createInstance(conn);
		FileInputStream fi = new FileInputStream(inputFile);
		BufferedReader br = new BufferedReader(new InputStreamReader(fi));
		String line = null;
		FileOutputStream fo = new FileOutputStream(outputFile);
		PrintWriter bw = new PrintWriter(fo);
		try {
			// Each line yields one block in the file: the query, its three normalization sections,
			// then a blank line.
			while ((line = br.readLine()) != null) {
				getNormalize(line, bw);
				getMatches(line, bw);
				bw.println();
			}
		} finally {
			br.close();
			bw.close();
			conn.close();
		}
	}
	/**
	 * Any argument count other than three prints the usage text and exits with status 0.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.out.println("usage: com.eltelor.matchpack.test.BatchMatchTest  <input file> <outputfile> <batchfile>");
			System.exit(0);
		}
		String output = args[1];
		batchFile = args[2];
		BatchMatchTest bmt = new BatchMatchTest(output);
		bmt.batchTest(args[0]);
	}

	/**
	 * Properties.load on a byte stream decodes ISO 8859-1, and a missing file throws here before
	 * any database work starts.
	 */
	private void loadProps() throws IOException {
		FileInputStream in = new FileInputStream(batchFile);
		props.load(in);
		in.close();
	}
	private Connection makeDBConnection() throws Exception {
		String dbType = props.getProperty(DATABASE_TYPE);
		String dbUser = props.getProperty(DATABASE_USER);
		String dbPass = props.getProperty(DATABASE_PASSWORD);
		String dbHost = props.getProperty(DATABASE_HOST);
		String dbPort = props.getProperty(DATABASE_PORT);
		String dbInstance = props.getProperty(DATABASE_INSTANCE);
		String dbDriver = props.getProperty(DATABASE_DRIVER);
		String dbURL = props.getProperty(DATABASE_URLTEMPLATE);

		ConnectionParams params = new ConnectionParams();
		params.setType(dbType);
		params.setUserName(dbUser);
		params.setPassword(dbPass);
		params.setHostName(dbHost);
		params.setPort(dbPort);
		params.setInstance(dbInstance);
		params.setJDBCDriver(dbDriver);
		params.setUrlTemplate(dbURL);
		return SQL.getConnection(params);
    }
	/**
	 * Integer.parseInt throws NumberFormatException when searchlimit is absent (null) or not a
	 * number. Boolean.valueOf gives true only for "true" in any letter case, so a missing flag or
	 * a value such as "yes" becomes false.
	 */
	private SearchSpec buildSearchSpec() {
		String silo = props.getProperty(SILO);
		String searchlimit = props.getProperty(SEARCHLIMIT);
		String match = props.getProperty(MATCH);
		String spellcorrection = props.getProperty(SPELLCORRECTION);
		String shortestmatch = props.getProperty(SHORTESTMATCH);
		String bestmatchonly = props.getProperty(BESTMATCHONLY);

		SearchSpec ss = new SearchSpec();
		ss.setSilo(silo);
		ss.setLimit(Integer.parseInt(searchlimit));
		ss.setMatch(match);
		ss.setSpellCorrection(Boolean.valueOf(spellcorrection));
		ss.setCloseResult(Boolean.valueOf(shortestmatch));
		ss.setBestMatchOnly(Boolean.valueOf(bestmatchonly));
		return ss;
	}
	/**
	 * Fresh filter lists are made on every call, so a line's block lists only what normalize put
	 * in them for that line.
	 */
	private void getNormalize(String input, PrintWriter bw) throws Exception {
		String[] result = null;
		List filterList = new ArrayList();
		List strictFilterList = new ArrayList();

		result = ni.normalize(input, filterList, strictFilterList);

		bw.println(input);
		bw.println("norm: ");
		for (int i = 0; i < result.length; i++) {
			bw.println(result[i]);
		}
		bw.println("filtered: ");
		for (int i = 0; i < filterList.size(); i++) {
			bw.println(filterList.get(i));
		}
		bw.println("strict filtered: ");
		for (int i = 0; i < strictFilterList.size(); i++) {
			bw.println(strictFilterList.get(i));
		}
	}
	/**
	 * The writer is not used here; the key numbers found are looked up and printed on standard
	 * output, not in the output file.
	 */
	private void getMatches(String input, PrintWriter bw) throws Exception {
		int[] result = mps.searchNormalize(input, ss);
		LexiconMenuTest.printMatches(result, conn);
	}

}
