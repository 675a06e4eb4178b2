/*
 * An interactive console tool that exercises the lexicon spell checker, the normalizer, Metaphone
 * codes and match search against a database chosen at startup. It runs on the MenuTest base, where
 * testMainItems and mainItems line up by index so that each method name is paired with its label.
 * The constructor opens the connection and builds the spell checker and normalizer, which the menu
 * actions then share. Search options live in the OptionMenuTest held in optionMenu; getMatches and
 * spellCorrection read its SearchSpec, and setMatchOptions passes it the silo maps before running
 * it. printMatches is static and takes its own connection, so BatchMatchTest calls it as well.
 */
package com.eltelor.matchpack.test;

import com.eltelor.common.sql.ConnectionParams;
import com.eltelor.common.sql.SQL;
import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.client.MatchEntry;
import com.eltelor.matchpack.client.MatchPackSearch;
import com.eltelor.matchpack.client.MatchPackSearchImpl;
import com.eltelor.matchpack.client.SearchSpec;
import com.eltelor.matchpack.lexicon.WordEntry;
import com.eltelor.matchpack.normalize.NormalizeImpl;
import com.eltelor.matchpack.spellcheck.SpellCheck;
import com.eltelor.matchpack.spellcheck.SpellCheckEngine;
import com.eltelor.matchpack.spellcheck.algorithm.PhoneticAlgorithm;
import com.eltelor.matchpack.spellcheck.algorithm.PhoneticAlgorithmEngine;
import com.eltelor.matchpack.util.MatchPackUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class LexiconMenuTest extends MenuTest
{
	/**
	 * Method names of this class in the same order as the labels in mainItems. Both arrays hold
	 * eleven entries, so entry i of one belongs to entry i of the other. orgnormalize is not
	 * listed.
	 */
	private static String[] testMainItems = { "getBase",
				"getVariants",
                "spellCorrection",
                "normalize",
				"getMatches",
				"getSoundCode",

				"setMatchOptions",
				"getMatchOptions",
                "generateFile",
                "findFiles",
                "batchNormalize"

	};
	/**
	 * Table that printMatches reads, looked up by key_num.
	 */
	private static String matchDb = "dts_match";
	String[] mainItems =  {
				"Get Base",
				"Get Variants",
                "Spell Correction",
                "Normalize",
				"Get matches",
				"Get soundCode",

				"Set Match Options",
				"Show Match Options",
                "Generate File",
                "find files",
                "batch normalize"

	};
	private String dbName;
	SpellCheck spellChecker;
	NormalizeImpl ni;
    private int searchLimit = 1;
    private boolean underMatch = false;
    private boolean partialUnderMatch = false;
    private String silo = "1";
    private Connection conn;
    private MenuTest optionMenu;
	String newLine = System.getProperty("line.separator");

	/**
	 * Both maps are filled by buildSiloSet and handed to the option menu in setMatchOptions; they
	 * stay empty if that lookup fails.
	 */
	private HashMap siloIdMap = new HashMap();
	private HashMap siloNameMap = new HashMap();

	/**
	 * Prompts for the connection arguments, echoes each one, and connects before buildSiloSet,
	 * which needs conn. The spell checker is created with null in place of a connection.
	 */
	public LexiconMenuTest() throws Exception {

	    String[] strings = SQL.promptFullConnectionArgsMultiPlatform();
	    for (int i = 0; i < strings.length; i++) {
	        System.out.println("string[" + i + "]: " + strings[i]);
	    }
	    ConnectionParams p = new ConnectionParams(strings);

	    conn = SQL.getConnection(p);

	    buildSiloSet();
        spellChecker = SpellCheckEngine.getSpellCheck("com.eltelor.matchpack.lexicon.dictionary.LexiconSpellCheck", null);
		ni = new NormalizeImpl(spellChecker);
		optionMenu = new OptionMenuTest();
	}
	/**
	 * Any failure, including the cast to MatchPackSearchImpl, is printed and swallowed, so the
	 * menu still starts, with empty silo maps.
	 */
	private void buildSiloSet() throws MatchPackException {
		try {
			MatchPackSearch test = MatchPackSearch.createInstance(conn);
			((MatchPackSearchImpl)test).getSilos(siloIdMap, siloNameMap);
        }
        catch (Exception e) {
			e.printStackTrace();
        }

    }
    public String[] getMainItems() {
        return mainItems;
    }

    public String[] getTestMainItems() {
        return testMainItems;
    }

    /**
     * Read a variant from the user and print its bases.
     */
    public void getBase() {
        System.out.println("Enter the variants");
        try {
			String input = in.readLine();
			if (input == null || input.length() == 0)
			  return;
		    // Input that is empty or starts with '0' returns to the menu, so typing 0 cancels.
		    if (input.charAt(0) == '0')
			    return;

			WordEntry[] entries = spellChecker.getBases(input);
            for (int i = 0; i < entries.length; i++) {
                // The numeric form goes through WordEntry.getForm before printing here, while
                // getVariants prints the raw int.
                System.out.println("Base: " + entries[i].getBase() + " category: " + entries[i].getCategory() + " form: " + WordEntry.getForm(entries[i].getForm()));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void getVariants() {
        System.out.println("Enter the base");
        try {
            String input = in.readLine();
			if (input == null || input.length() == 0)
			  return;
		    if (input.charAt(0) == '0')
			    return;

			WordEntry[] entries = spellChecker.getVariants(input);
            for (int i = 0; i < entries.length; i++) {
                System.out.println("variants: " + entries[i].getWord() + " category: " + entries[i].getCategory() + " form: " + entries[i].getForm());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Reads every row of lex_dictionary and groups the single-word entries under their upper-cased
	 * word. The resulting map is written to the file the user names using Java serialization. The
	 * count query runs first so that the progress display has a total to divide by.
	 */
	public void generateFile() {
		String dictionaryFile = null;
        try{
			dictionaryFile = getInput("Enter dictioanry file");
			if (dictionaryFile == null)
			  return;

	    }
		catch(Exception e){
			e.printStackTrace();
		}

		long start = System.currentTimeMillis();

		try{
			String sizeQuery = "select count(*) from lex_dictionary";
			PreparedStatement getSizeofDictionaryStat = conn.prepareStatement(sizeQuery);
			ResultSet rsSize = getSizeofDictionaryStat.executeQuery();
			// Kept as a float so that count/size is a fraction: 250 rows out of 1000 give 0.25
			// instead of an integer 0.
			float size = 0;
			while (rsSize.next()) {
				size = rsSize.getInt(1);
			}
			rsSize.close();
			getSizeofDictionaryStat.close();

			String query = "";
			query += "select  * from lex_dictionary";

			  PreparedStatement selectLexDictionaryStat = conn.prepareStatement(query);
			ResultSet rs = selectLexDictionaryStat.executeQuery();

			Map dictionary = new HashMap(11111);
			Map variantsDictionary = new HashMap(11111);
			int backSpaceCount = 0;
			int count = 0;
	        while (rs.next()) {
				String  word = rs.getString(2);
				if (word.indexOf(" ") > 0)
				  continue;//skip multi-word entries
				String category = rs.getString(3);
				String base = rs.getString(4);
				int form = rs.getInt(5);
				// Columns are read by position (2 word, 3 category, 4 base, 5 form). The base is
				// upper-cased inside the entry, while the word keeps its case there and is
				// upper-cased only as the map key.
				WordEntry entry = new WordEntry(word, category, base.toUpperCase(), form);
				count++;

				storeDictionary(dictionary, word.toUpperCase(), entry);
				backSpaceCount =  MatchPackUtil.printStatus(count/size, count, backSpaceCount);
		    }
	        rs.close();
			selectLexDictionaryStat.close();

			long end = System.currentTimeMillis();
			System.out.println();
			System.out.println("loaded " + count + " entries " + (end - start) + "ms");
			System.out.println("dictionary size: " + dictionary.size());
			FileOutputStream fo = new FileOutputStream(dictionaryFile);
			// writeObject needs the map, its lists and every WordEntry to be Serializable;
			// otherwise it throws, and the catch prints cannot operate.
			ObjectOutputStream so = new ObjectOutputStream(fo);
			so.writeObject(dictionary);
			so.flush();
			so.close();
		}
	    catch(Exception e){
			e.printStackTrace();
			System.out.println("cannot operate");
		}


	}
	/**
	 * Each map value is a list, so words that upper-case to the same key, such as Rose and rose,
	 * share one list in row order. The put on an existing key stores the same list object again.
	 */
	private void storeDictionary(Map map, String key, WordEntry entry) {
		Object o = map.get(key);
		List l = null;
		if (o == null) {
			l = new ArrayList();
		}
		else {
			l = (List)o;
		}
		l.add(entry);
		map.put(key, l);
	}
	public void normalize() {
		ni = new NormalizeImpl(spellChecker);
		String input = null;
		String[] result = null;
		List filterList = new ArrayList();
		List strictFilterList = new ArrayList();
		try {
            input = getInput("Enter input");
			if (input == null)
			  return;
			// normalize returns the complete-match strings and is given the two lists, which are
			// printed afterwards as the filtered sections. On an exception the method returns
			// before printing anything.
			result = ni.normalize(input, filterList, strictFilterList);
		}
		catch (Exception e) {
			e.printStackTrace();
			return;
		}
		System.out.println("norm (For completematch): ");
		for (int i = 0; i < result.length; i++) {
			System.out.println(result[i]);
		}
		System.out.println();
		System.out.println("filtered(For undermatch): ");
		for (int i = 0; i < filterList.size(); i++) {
			System.out.println(filterList.get(i));
		}
		System.out.println();
		System.out.println("strict filtered: (For parital undermatch) ");
		for (int i = 0; i < strictFilterList.size(); i++) {
			System.out.println(strictFilterList.get(i));
		}
	}
	public void orgnormalize() {
        try {
			ni = new NormalizeImpl(spellChecker);
            String input = getInput("Enter input");
			if (input == null)
			  return;

			// Each element of the returned list is itself a list of String arrays. Its size is
			// printed as count, followed by every string of every array in it.
			List list = ni.normalizeToList(input);
            for (int i = 0; i < list.size(); i++) {
				List stringsList = (List)list.get(i);
				int count = stringsList.size();
				System.out.println("count: " + count);
				for (int j = 0; j < count; j++) {
	                String[] strings = (String[])stringsList.get(j);
					for (int k = 0; k < strings.length; k++) {
							System.out.println(strings[k]);
					}
				}

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

	}
	/**
	 * Walks depth first: a subdirectory is searched before its own path is tested against the
	 * suffixes. The suffix test is case-sensitive, so A.HTML is not collected. Results follow the
	 * order that listFiles returns, which is unspecified.
	 */
	public void findFile(File directory, List result) {
		if (directory.isDirectory()) {
			File[] files = directory.listFiles();
			// an unreadable directory lists nothing and is skipped
			if (files == null)
			  return;
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					findFile(files[i], result);
			    }
				String fileName = files[i].getAbsolutePath();
				if (fileName.endsWith(".html") || fileName.endsWith(".htm") || fileName.endsWith(".xml") || fileName.endsWith(".txt"))
				  result.add(files[i].getAbsolutePath());
			}
		}

	}
	/**
	 * Writes one absolute path per line, using the platform line separator, to the file the user
	 * names.
	 */
	public void findFiles() {
		try{
			String dir = getInput("Enter directory to find:");
			if (dir == null)
			  return;

			String outputFile = getInput("Enter the output file");
			if (outputFile == null)
			  return;

			FileOutputStream fos = new FileOutputStream(outputFile);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
			List list = new ArrayList();

			File directory = new File(dir);
			findFile(directory, list);
			for (int i = 0; i < list.size(); i++) {
				bw.write(list.get(i) + newLine);
			}

			bw.close();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}

	}
	/**
	 * Works like normalize, but for each line of a file, writing the line, its three sections and
	 * a blank line to the output file.
	 */
	public void batchNormalize() {
        try{
			String inputFile = getInput("Enter normalize input file:");
			if (inputFile == null)
			  return;

			String outputFile = getInput("Enter the output file");
			if (outputFile == null)
			  return;

			FileInputStream fis = new FileInputStream(inputFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			FileOutputStream fos = new FileOutputStream(outputFile);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
			String line = null;
			ni = new NormalizeImpl(spellChecker);
			String[] result = null;
			List filterList = new ArrayList();
			List strictFilterList = new ArrayList();
			while ((line = br.readLine()) != null) {
				bw.write(line);
				bw.write(newLine);

				result = ni.normalize(line, filterList, strictFilterList);
				bw.write("norm (For completematch): " + newLine);
				for (int i = 0; i < result.length; i++) {
					bw.write(result[i] + newLine);
				}
				bw.write("filtered(For undermatch): " + newLine);
				for (int i = 0; i < filterList.size(); i++) {
					bw.write(filterList.get(i) + newLine);
				}
				bw.write("strict filtered: (For parital undermatch) " + newLine);
				for (int i = 0; i < strictFilterList.size(); i++) {
					bw.write(strictFilterList.get(i) + newLine);
				}
				bw.write(newLine);

				// The same two lists are reused for every line, so they are cleared here to keep
				// this line's entries from appearing again under the next line.
				filterList.clear();
				strictFilterList.clear();
		    }
			bw.close();
			br.close();
        }
		catch(Exception ex) {
			ex.printStackTrace();
		}

	}
	/**
	 * Search with the current match options.
	 */
	public void getMatches() {
		try {
			MatchPackSearch test = MatchPackSearch.createInstance(conn);
            String query = getInput("Enter query:");
			if (query == null)
			  return;

			// Both getMatch and searchNormalize run with the same query and spec. Entry i is
			// printed beside result[i].
			SearchSpec spec = ((OptionMenuTest)optionMenu).getSearchSpec();
			MatchEntry[] entries = test.getMatch(query, spec);
            int[] result = test.searchNormalize(query, spec);
			for (int i = 0; i < entries.length; i++){
				System.out.println(" keyNum: " + result[i] + " str: " + entries[i].getStr() + " concept_gid: " + entries[i].getConcept() + " matchType: " + entries[i].getMatchType());
			}
			System.out.println("total number of results: " + entries.length);
       }
        catch (Exception e) {
            e.printStackTrace();
        }
	}
	/**
	 * For {5, 9, 12}, the loop appends "5," and "9," and stops with i at 2, so the last key closes
	 * the list as (5,9,12). A single key gives (5). The early return is needed because an empty
	 * array would make result[0] throw.
	 */
	public static void printMatches(int[] result, Connection conn) throws SQLException{
		if (result.length == 0)
		  return;

		String dbQuery = "";
		dbQuery += "select key_num, match_id, match_id_type, namespace_id, str from ";
		dbQuery += matchDb;
		dbQuery += " where key_num in ";
		String keys = "(";
		int i = 0;
		for (i = 0; i < result.length - 1; i++){
			keys += result[i] + "," ;
		}
		keys += result[i] + ")";
		dbQuery += keys;
		PreparedStatement getMatchDbStat = conn.prepareStatement(dbQuery);

	    ResultSet rs = getMatchDbStat.executeQuery();
		System.out.println();
	    System.out.println("Key_NUM match_id match_type namespaceId STR");
	    while (rs.next()) {
			String key = rs.getString(1);
			long match_id = rs.getLong(2);
			String matchType = rs.getString(3);
			int namespaceId = rs.getInt(4);
			String str = rs.getString(5);

			// Rows print in the order the database returns them, which need not match the order of
			// result.
			System.out.println(key + "   " + match_id + "   " + matchType + "   " + namespaceId + " " + str);
	    }
	    rs.close();
	    getMatchDbStat.close();
    }
	/**
	 * The Metaphone algorithm is looked up by class name on every call. Any failure, including
	 * that lookup, prints only invalid input.
	 */
	public void getSoundCode() {
		String input = "";
		try{
			PhoneticAlgorithmEngine engine = PhoneticAlgorithmEngine.getInstance();
			PhoneticAlgorithm algorithm = engine.getPhoneticAlgorithm("com.eltelor.matchpack.spellcheck.algorithm.Metaphone");
			input = getInput("Enter the input: ");
			if (input == null || input.length() == 0)
			  return;

			String[] result = algorithm.getCodes(input);
			System.out.println();
			for (int i = 0; i < result.length; i++) {
				System.out.println("code: " + result[i]);
			}
		}
		catch (Exception e) {
			System.out.println("invalid input");
		}
	}
	public void spellCorrection() {
		String[] result = null;
		String input = "";
		SearchSpec orgSpec = null;
		// spec is the shared option object, so spell correction is switched on just for this call.
		// The saved flag is restored on every path: blank input, success, or a caught exception.
		SearchSpec spec = ((OptionMenuTest)optionMenu).getSearchSpec();
		boolean save = spec.getSpellCorrection();
		try {
			spec.setSpellCorrection(true);
			input = getInput("Enter the input: ");
			// trim also drops control characters, so any input that survives holds a character
			// StringTokenizer keeps. buildSuggestion therefore always gets at least one token.
			if (input == null || input.trim().length() == 0) {
			  spec.setSpellCorrection(save);
			  return;
			}
			result = buildSuggestion(input, spec, spellChecker);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		spec.setSpellCorrection(save);
		if (result == null)
		  return;
		System.out.println();
		for (int i = 0; i < result.length; i++) {
			System.out.println("suggestions" + i + ": " + result[i]);
		}

	}
    /**
     * Merge string in 2 array .
     *
     * @param  sa1 String array.
     * @param  sa2 String array.
     * @return String array.
     */
    private static String[] mergeString(String[] sa1, String[] sa2) {

        // The result size is the product of the two lengths: {"A","B"} with {"X","Y","Z"} gives A
        // X, A Y, A Z, B X, B Y, B Z. An empty array on either side gives an empty result.
        String[] temp = new String[sa1.length * sa2.length];
        int k = 0;
        for (int i = 0; i < sa1.length; i++) {
            for (int j = 0; j < sa2.length; j++) {
                temp[k++] = sa1[i] + " " + sa2[j];
            }
        }
        return temp;
    }
    /**
     * From many group of string, build many combinations of tokens
     *
     * @param  suggestions Groups of string.
     * @return Combination of string.
     */
    private static String[] buildCombination(List suggestions) {
        int size = suggestions.size();
        // Folds from left to right: three tokens with 2, 1 and 3 suggestions give 2*1*3 = 6
        // strings. An empty list makes get(0) throw IndexOutOfBoundsException.
        String[] value = (String[])suggestions.get(0);
        for (int i = 1; i < size; i++) {
            value = mergeString(value, (String[])suggestions.get(i));
        }
        return value;
    }
    /**
     * Get spelling suggestions for each token of the query and build
     * all combinations of them.
     *
     * @param  query query input.
     * @param  spec search option info
     * @param  engine Spell checker engine.
     * @return Combination of string.
     */
     private String[] buildSuggestion(String query, SearchSpec spec, SpellCheck engine) throws MatchPackException {
			StringTokenizer st = new StringTokenizer(query);
			ArrayList tokens = new ArrayList();
			engine.loadResource(spec);
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				String[] suggestions = engine.getSuggestions(token);
				// A token with no suggestions stands for itself. This keeps every group non-empty,
				// so the product of combinations never drops to zero.
				if (suggestions.length == 0)
				  suggestions = new String[]{token};

				tokens.add(suggestions);
			}
			return buildCombination(tokens);
     }
	/**
	 * The silo maps are passed in just before the option menu runs, so it sees whatever
	 * buildSiloSet found at startup.
	 */
	public void setMatchOptions() {
		((OptionMenuTest)optionMenu).setSiloIdMap(siloIdMap);
		((OptionMenuTest)optionMenu).setSiloNameMap(siloNameMap);
		optionMenu.askChoice();
	}
    public void getMatchOptions() {
    	((OptionMenuTest)optionMenu).getMatchOptions();
    }

	/**
	 * Building the menu prompts for the connection first, so askChoice starts only after a
	 * connection is made.
	 */
	public static void main(String[] args) throws Exception {
		new LexiconMenuTest().askChoice();
	}
}
