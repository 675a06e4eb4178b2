/*
 * Turns a free-text query into dictionary match entries for one silo by normalizing it into word
 * sets and looking each set up with SQL against that silo's token table joined to dts_match.
 * Lookups run in stages: complete match first, then under match and partial under match when the
 * SearchSpec enables them, sharing a result list and a shrinking limit. With spell correction on,
 * the query is also expanded into combinations of per-word suggestions, and each combination is
 * searched the same way. Silo name/id maps are loaded from DTS_MATCH_SPEC when the object is built
 * and reloaded whenever a lookup misses. normalizedTokens carries completeMatch's output to
 * underMatch, so completeMatch must run first for the same query, as search does.
 */
package com.eltelor.matchpack.client;

import com.eltelor.common.log4j.Categories;
import com.eltelor.common.sql.ConnectionParams;
import com.eltelor.common.sql.SQL;
import com.eltelor.common.util.Timer;
import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.normalize.Normalize;
import com.eltelor.matchpack.normalize.NormalizeImpl;
import com.eltelor.matchpack.spellcheck.SpellCheck;
import com.eltelor.matchpack.spellcheck.SpellCheckEngine;
import com.eltelor.matchpack.util.MatchPackUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class MatchPackSearchImpl extends MatchPackSearch {

	private static final int UNIT_NUM = 4;
	private static final boolean PERFORMANCE_DEBUG = false;

	/**
	 * Match modes: each selects which SQL shape buildDataBaseQuery produces and which stage
	 * makeUnitSearch serves.
	 */
	private static final int COMPLETE_MATCH = 1;
	private static final int UNDER_MATCH = 2;
	private static final int PARTIAL_UNDER_MATCH = 3;

	/**
	 * Appended after the table name and the IN list so the generated SQL and its debug log stay
	 * readable.
	 */
	private static String newLine = System.getProperty("line.separator");

	private Connection conn;

	private Normalize norm;
	/**
	 * Keys are spec names lowercased by buildSiloSet and values are spec ids; siloNameMap holds
	 * the reverse pairs. Reloads add or overwrite pairs and never remove them.
	 */
	private HashMap siloIdMap = new HashMap();
	private HashMap siloNameMap = new HashMap();

	/**
	 * Each element is a List of words from one normalized form of the query, written by
	 * completeMatch and read by underMatch.
	 */
	private List normalizedTokens;

	private SpellCheck spellChecker;

	/**
	 * Only the exact value "oracle" adds the FIRST_ROWS hint to generated queries.
	 */
	private String sqlTarget;

	/**
	 * The database type is read from the connection itself, and a failure is rethrown as
	 * MatchPackException. The silo maps are loaded here, so a failing DTS_MATCH_SPEC query also
	 * makes construction fail.
	 */
	public MatchPackSearchImpl(Connection conn)
		throws MatchPackException {
		this.conn = conn;

		try {
			this.sqlTarget = SQL.getConnType(conn);
		} catch (SQLException e) {
			throw new MatchPackException(
				"could not get connectionType: " + e.getMessage());
		}

		spellChecker =
			SpellCheckEngine.getSpellCheck(
				"com.eltelor.matchpack.lexicon.dictionary.LexiconSpellCheck",
				null);
		norm = new NormalizeImpl(spellChecker);
		//For use in getting getSilos method
		buildSiloSet();
	}

	/**
	 * Same setup, but the caller supplies the database type instead of having it read from the
	 * connection.
	 */
	public MatchPackSearchImpl(Connection conn, String dbType)
		throws MatchPackException {
		this.conn = conn;
		this.sqlTarget = dbType;

		spellChecker =
			SpellCheckEngine.getSpellCheck(
				"com.eltelor.matchpack.lexicon.dictionary.LexiconSpellCheck",
				null);
		norm = new NormalizeImpl(spellChecker);
		//For use in getting getSilos method
		buildSiloSet();
	}

	/**
	 * Find a list of concept key that matches the query (and other criteria in
	 * SearchSpec)
	 * @param query query string
	 * @param spec search spec
	 * @return list of concept key
	 * @throws MatchPackException
	 */
	public int[] searchNormalize(String query, SearchSpec spec)
		throws MatchPackException {

		// Keys are copied in the order getMatch returns the entries, so ranking and de-duplication
		// come from getMatch.
		MatchEntry[] entries = getMatch(query, spec);
		int[] result = new int[entries.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = entries[i].getKey();
		}
		return result;
	}

	/**
	 * Builds the cross product of two phrase arrays, joined with a space, in sa1-major order. For
	 * example {"A","B"} with {"C","D"} gives {"A C","A D","B C","B D"}; if either array is empty,
	 * the result is empty.
	 */
	private static String[] mergeString(String[] sa1, String[] sa2) {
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
	 * Folds the per-word suggestion arrays left to right with mergeString, so the count is the
	 * product of their sizes. For example 2, 1 and 3 suggestions give 6 phrases, and no words
	 * gives an empty array.
	 */
	private static String[] buildCombination(List suggestions) {
		int size = suggestions.size();
		if (size == 0) {
			return new String[0];
		}
		String[] value = (String[]) suggestions.get(0);

		for (int i = 1; i < size; i++) {
			value = mergeString(value, (String[]) suggestions.get(i));

		}

		return value;
	}

	private String[] buildSuggestion(String query) throws MatchPackException {
		StringTokenizer st = new StringTokenizer(query);
		ArrayList tokens = new ArrayList();

		while (st.hasMoreTokens()) {
			String token = st.nextToken();

			//Get Suggestion from spellcheck here
			String[] suggestions = spellChecker.getSuggestions(token);
			// Keeping the original word when there are no suggestions stops one unknown word from
			// reducing the whole cross product to zero combinations.
			if (suggestions.length == 0) {
				suggestions = new String[] {
					token };
			}

			tokens.add(suggestions);

		}

		return buildCombination(tokens);

	}

	private String[] buildSuggestion(String query, SearchSpec spec)
		throws MatchPackException {
		StringTokenizer st = new StringTokenizer(query);
		ArrayList tokens = new ArrayList();

		// The spell checker is loaded with the spec's resources before any suggestion is
		// requested, which is how this overload differs from the one above.
		spellChecker.loadResource(spec);

		while (st.hasMoreTokens()) {
			String token = st.nextToken();

			//Get Suggestion from spellcheck here
			String[] suggestions = spellChecker.getSuggestions(token);
			if (suggestions.length == 0) {
				suggestions = new String[] {
					token };
			}

			tokens.add(suggestions);

		}

		return buildCombination(tokens);

	}

	/**
	 * Each word set is searched for records made of exactly those words. The remaining limit
	 * carries from one set to the next, and true means the limit is used up so the caller stops.
	 */
	private boolean completeMatch(
		String query,
		SearchSpec spec,
		List values,
		int searchLimit)
		throws MatchPackException {

		List tokens = normalizeQuery(query); // normalize the query string
		// Stored for the following underMatch call, which skips normalizing again.
		normalizedTokens = tokens;

		// the normalized input is reused by underMatch
		int size = tokens.size();
		int limit = searchLimit;
		/**
		* Each entry of tokens is one set of words that could be made from the input.
		* Every set is searched as a full match where the words need to be contained
		* within the same record.
		*/

		for (int i = 0; i < size; i++) {

			List wordList = (List) tokens.get(i);
	
			limit =
				makeUnitSearch(wordList, spec, limit, COMPLETE_MATCH, values);

			if (limit <= 0) {
				return true;
			}

		}

		return false; //continue searching
	}

	/**
	 * Normalizes with filter lists and then runs up to three passes: complete and under passes
	 * only when their flags are set, then a partial pass over every word set. search calls this
	 * with both flags false, so only the partial pass runs from there.
	 */
	private boolean partialUnderMatch(
		String query,
		SearchSpec spec,
		List values,
		int searchLimit,
		boolean isCompleteMatch,
		boolean isUnderMatch)
		throws MatchPackException {

		List filterList = new ArrayList();
		List strictFilterList = new ArrayList();
		List tokens = normalizeQuery(query, filterList, strictFilterList);

		boolean bestMatch = spec.getBestMatchOnly();
		int limit = searchLimit;

		if (isCompleteMatch) { // Complete Match
			int size = tokens.size();
			for (int i = 0; i < size; i++) {

				List wordList = (List) tokens.get(i);
				
				limit =
					makeUnitSearch(
						wordList,
						spec,
						limit,
						COMPLETE_MATCH,
						values);
				if (limit <= 0) {
					return true;
				}
			}
			
			// With best-match-only, any hit from a stronger pass ends the search before the looser
			// passes.
			if (values.size() > 0 && bestMatch) {
				return true;
			}
		}

		if (isUnderMatch) { // Under Match
			int size = filterList.size();
			for (int i = 0; i < size; i++) {
				List wordList = (List) tokens.get(i);
				
				limit =
					makeUnitSearch(wordList, spec, limit, UNDER_MATCH, values);
				if (limit <= 0) {
					return true;
				}

			}
			if (values.size() > 0 && bestMatch) {
				return true;
			}

		}

		int size = tokens.size();
		for (int i = 0; i < size; i++) {

			List wordList = (List) tokens.get(i);
			limit =
				makeUnitSearch(
					wordList,
					spec,
					limit,
					PARTIAL_UNDER_MATCH,
					values);
			if (limit <= 0) {
				return true;
			}

		}

		return false; //continue searching
	}

	/**
	 * Removes duplicate words before building the query, so tokenCount in the SQL counts distinct
	 * words: "A A B" searches as {A, B} with count 2. The words are bound in inputList order,
	 * which matches the placeholder count. It returns the remaining limit, for example limit 10
	 * with 4 concepts found leaves 6, and 12 found leaves 0.
	 */
	private int makeUnitSearch(
		List wordList,
		SearchSpec spec,
		int searchLimit,
		int matchMode,
		List values)
		throws MatchPackException {
		
		String searchQuery = "";
	
		Set duplicateSet = new HashSet();
		for(int i=0; i<wordList.size(); i++){
			duplicateSet.add(wordList.get(i));
		}
		
		List inputList = new ArrayList();
		Iterator it = duplicateSet.iterator();
		while(it.hasNext()){
			String word = (String)it.next();
			inputList.add(word);
		}
		
		searchQuery = buildDataBaseQuery(inputList, spec, matchMode);
		
		int resultSize = getResult(searchQuery, inputList, searchLimit, spec.getCloseResult(), values, matchMode);
		
		// Clamped to 0 so callers can test limit <= 0 even when one query overshoots.
		return ((resultSize >= searchLimit) ? 0 : searchLimit - resultSize);

	}
	/**
	 * When isCompleteMatch is false, this reuses the word sets completeMatch stored for the same
	 * query. When it is true, it normalizes again and runs a complete pass first.
	 */
	private boolean underMatch(
		String query,
		SearchSpec spec,
		List values,
		int searchLimit,
		boolean isCompleteMatch)
		throws MatchPackException {

		List tokens = normalizedTokens; // reuse normalized input

		int limit = searchLimit;

		boolean bestMatch = spec.getBestMatchOnly();

		if (isCompleteMatch) {
			tokens = normalizeQuery(query); // normalize the query string

			int size = tokens.size();
			for (int i = 0; i < size; i++) {

				List wordList = (List) tokens.get(i);

				limit =
					makeUnitSearch(
						wordList,
						spec,
						limit,
						COMPLETE_MATCH,
						values);
				if (limit <= 0) {
					return true;
				}
			}
			if (values.size() > 0 && bestMatch) {
				return true;
			}

		}

		int size = tokens.size();
		for (int i = 0; i < size; i++) {

			List wordList = (List) tokens.get(i);

			limit =
				makeUnitSearch(wordList, spec, limit, UNDER_MATCH, values);
			if (limit <= 0) {
				return true;
			}

		}

		return false; //continue searching
	}

	/**
	 * Normalizes the query and splits each normalized string into a list of words.
	 **/
	private List normalizeQuery(String query) throws MatchPackException {
		Timer t = new Timer();
		
		t.start();
		String[] normedQuery = norm.normalize(query);
		t.stop();

		List tokens = new ArrayList();

		for (int i = 0; i < normedQuery.length; i++) {
			List value =
				MatchPackUtil.convertStringtoList(normedQuery[i], " ");
			tokens.add(value);
		}
		return tokens;
	}

	/**
	 * Normalizes the query and splits each normalized string into a list of words.
	 **/

	private List normalizeQuery(String query, List filteredList, List strictFilteredList)
		throws MatchPackException {

		String[] normedQuery = norm.normalize(query, filteredList, strictFilteredList);

		List tokens = new ArrayList();

		for (int i = 0; i < normedQuery.length; i++) {
			List value =
				MatchPackUtil.convertStringtoList(normedQuery[i], " ");
			tokens.add(value);
		}
		return tokens;
	}

	/**
	 * Each silo has its own token table, named by appending the spec id, for example id "12" gives
	 * dts_match_norm12. The id comes from siloIdMap, not from the query text.
	 */
	private static String getTable(String siloId) {

		return "dts_match_norm" + siloId;
	}

	/**
	 * Emits one ? placeholder per token, for example 3 tokens give "(?,?,?)". Callers reject an
	 * empty token list before calling, so the single trailing ? always has a value to bind.
	 */
	private static String buildWhereList(List tokens) {
		String query = " where token in (";
		int size = tokens.size();

		for (int i = 0; i < size - 1; i++) {
			// each token is bound as a statement parameter
			query += "?";
			query += ",";

		}

		query += "?)" + newLine;
		return query;

	}

	private String buildDataBaseQuery(
		List tokens,
		SearchSpec spec,
		int matchMode)
		throws MatchPackException {

		// The silo is resolved before the empty-token check, so an unknown silo name throws even
		// when there is nothing to search. It is lowercased to match the map keys.
		String silo_id = getSiloId(spec.getSilo().toLowerCase());

		if (tokens == null || tokens.size() == 0) {
			return "";
		}

		String query = "";

		int tokenCount = tokens.size();

		// Partial: records matching fewer than all query words, sorted in the inner query by most
		// words matched and then by record token_count. For example, a 3-word query picks up a
		// record that contains 2 of the words.
		if (matchMode == PARTIAL_UNDER_MATCH) {

			query = query + "select m.key_num, m.concept_gid, m.str, m.namespace_id, ";
			query = query	+ " m.match_id, m.match_id_type, m.pt ";

			if (sqlTarget.equals("oracle")) {
				query += " from ( select /*+ FIRST_ROWS */  key_num from ";
			} else {
				query += " from ( select  key_num from ";
			}
			query += getTable(silo_id) + newLine;
			query += buildWhereList(tokens);
			query += " group by key_num, token_count having count(key_num) < "
				+ tokenCount;
			query += " order by count(key_num) desc, token_count ) r, dts_match m ";
			query += " where m.key_num = r.key_num ";

		} else if (matchMode == COMPLETE_MATCH) {

			query = query + "select m.key_num,m.concept_gid, m.str, m.namespace_id, ";
			query = query + " m.match_id, m.match_id_type, m.pt from ( ";
			
			if (sqlTarget.equals("oracle")) {
				query += "select /*+ FIRST_ROWS */ key_num from ";
			} else {
				query += "select  key_num from ";
			}

			query += getTable(silo_id) + newLine;
			query += buildWhereList(tokens);
			query += " and token_count = " + tokenCount;
			query += " group by key_num having count(key_num)=" + tokenCount;
			query += " ) t, dts_match m ";
			query += " where t.key_num=m.key_num ";

		} else if (matchMode == UNDER_MATCH) {

			query = query + "select m.key_num, m.concept_gid, m.str, m.namespace_id, ";
			query = query + " m.match_id, m.match_id_type, m.pt from ( ";
			
			if (sqlTarget.equals("oracle")) {
				query += "select /*+ FIRST_ROWS */ key_num, token_count from ";
			} else {
				query += "select key_num, token_count from ";
			}

			query += getTable(silo_id) + newLine;
			query += buildWhereList(tokens);
			query += " and token_count > " + tokenCount;
			query += " group by key_num, token_count having count(key_num)=" + tokenCount;
			query += " ) t, dts_match m ";
			query += " where t.key_num=m.key_num order by token_count ";

		} else {
			// Any other mode yields an empty query, which getResult treats as zero results without
			// touching the database.
			return "";
		}
		
		return query;

	}

	/**
	 * Same as below with no bound parameters.
	 */
	private int getResult(
		String databaseQuery,
		int limit,
		boolean closeResult,
		List values,
		int matchMode)
		throws MatchPackException {

		return getResult(databaseQuery, new ArrayList(), limit, closeResult, values, matchMode);
	}

	private int getResult(
		String databaseQuery,
		List params,
		int limit,
		boolean closeResult,
		List values,
		int matchMode)
		throws MatchPackException {

		// Counts distinct concept GIDs returned by this one query, not the entries added to
		// values. A concept already in values still counts.
		int resultSize = 0;

		if ((databaseQuery == null) || (databaseQuery.length() == 0)) {
			return resultSize;
		}

		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {

			Categories.dataDb().debug(
				"databaseQuery: " + newLine + databaseQuery);

			stmt = conn.prepareStatement(databaseQuery);
			// Parameters are bound in list order onto placeholders 1..n.
			for (int p = 0; p < params.size(); p++) {
				stmt.setString(p + 1, (String) params.get(p));
			}

			Timer t = new Timer();
			t.start();

			rs = stmt.executeQuery();

			t.stop();
			Set codeSet = new HashSet();
			Set duplicateSet = new HashSet();
			// Seeded from values so entries found by earlier stages or suggestions, as judged by
			// MatchEntry's equals and hashCode, are not added twice.
			duplicateSet.addAll(values);

			int closeResultNum = 0;
			int minimum = 0;

			while (rs.next()) {

				int key = rs.getInt(1);
				long conceptGID = rs.getLong(2);
				String str = rs.getString(3);
				int namespace_id = rs.getInt(4);
				long matchId = rs.getLong(5);
				char matchType = rs.getString(6).charAt(0);
				String pt = rs.getString(7);

				// The check comes after the row is read but before it counts. For example, with
				// limit 2 and concepts 5, 5, 7, 9, rows for 5, 5 and 7 are kept and the loop stops
				// at 9.
				if (resultSize >= limit) {
					break;
				}

				codeSet.add(new Long(conceptGID));
				resultSize = codeSet.size();
				MatchEntry entry = new MatchEntry();
				entry.setKey(key);
				entry.setConcept(conceptGID);
				entry.setMatchId(matchId);
				entry.setMatchType(matchType);
				entry.setNamespaceId(namespace_id);
				entry.setPreferredTerm(pt);
				entry.setStr(str);
				if (!duplicateSet.contains(entry)) {
					values.add(entry);

				}
				duplicateSet.add(entry);

			}

			Categories.dataDb().debug(
				"Elasped time in Search: " + t.read() + " miliseconds");

		} catch (SQLException sqle) {
			throw new MatchPackException(
				"cannot get result: " + sqle.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}

				if (stmt != null)
					stmt.close();
			} catch (SQLException sqle) {
				throw new MatchPackException(
					"cannot close database resources: " + sqle.getMessage());
			}
		}
		return resultSize;

	}

	/**
	 * Loads every distinct spec name/id pair into both maps with names lowercased. A failing query
	 * or close is rethrown as MatchPackException.
	 */
	private void buildSiloSet() throws MatchPackException {
		PreparedStatement stmt = null;
		ResultSet res = null;

		try {

			StringBuffer query =
				new StringBuffer(
					"select DISTINCT SPEC_NAME, SPEC_ID from DTS_MATCH_SPEC");

			stmt = conn.prepareStatement(query.toString());

			Timer t = new Timer();
			t.start();

			res = stmt.executeQuery();

			t.stop();

			int i;
			int numResults = 0;

			while (res.next()) {
				i = 1;
				String spec_name = res.getString(i++).toLowerCase();
				String spec_id = res.getString(i++);

				siloNameMap.put(spec_id, spec_name);
				siloIdMap.put(spec_name, spec_id);

				numResults++;
			}
			res.close();
				Categories.dataDb().debug(
				"Elasped time: in searching" + t.read() + " miliseconds");
		} catch (SQLException sqle) {
			throw new MatchPackException(
				"cannot get result: " + sqle.getMessage());
		} finally {
			try {
				if (res != null) {
					res.close();
				}

				if (stmt != null)
					stmt.close();
			} catch (SQLException sqle) {
				throw new MatchPackException(
					"cannot close database resources: " + sqle.getMessage());
			}
		}

	}

	/**
	 * Copies into maps the caller owns, so the caller cannot change the cached maps through them.
	 */
	public void getSilos(Map siloIds, Map siloNames)
		throws MatchPackException {
		siloIds.putAll(siloIdMap);
		siloNames.putAll(siloNameMap);

	}

	/**
	 * Expects a lowercased name, as keys are stored that way. On a miss it reloads from the
	 * database once and throws if the name is still unknown.
	 */
	public String getSiloId(String name) throws MatchPackException {
		String id = null;
		if (siloIdMap.containsKey(name)) {
			id = siloIdMap.get(name).toString();
		} else {

			// In case new silos added to dts_match_spec after connection/silo
			// building originally performed.
			buildSiloSet();
			if (!siloIdMap.containsKey(name)) {
				String msg = "Silo Name does not exist: " + name;
				Categories.dataDb().error(msg);
				throw new MatchPackException(msg);
			}
			id = siloIdMap.get(name).toString();
		}
		return id;

	}

	/**
	 * The reverse lookup follows the same pattern: one reload on a miss, then an exception.
	 */
	public String getSiloName(String id) throws MatchPackException {
		String name = null;
		if (siloNameMap.containsKey(id)) {
			name = siloNameMap.get(id).toString();
		} else {

			// In case new silos added to dts_match_spec after connection/silo
			// building originally performed.
			buildSiloSet();
			if (!siloNameMap.containsKey(id)) {
				String msg = "Silo ID does not exist: " + id;
				Categories.dataDb().error(msg);
				throw new MatchPackException(msg);
			}
			name = siloNameMap.get(id).toString();
		}
		return name;

	}

	/**
	 * Runs the stages in order until the limit is filled, or, when best-match-only is set, until
	 * any stage has produced a result. Each stage is called with the same searchLimit, and under
	 * and partial under run only when the spec enables them.
	 */
	private void search(
		String query,
		SearchSpec spec,
		List values,
		int searchLimit)
		throws MatchPackException {
		
		boolean bestMatch = spec.getBestMatchOnly();
		boolean fullLimit = completeMatch(query, spec, values, searchLimit);
		if (fullLimit) {
			return;
		}
		if (values.size() != 0 && bestMatch) {
			return;
		}

		if (spec.getUnderMatch()) {
			// false makes underMatch reuse the word sets that completeMatch just stored.
			fullLimit = underMatch(query, spec, values, searchLimit, false);
			if (fullLimit) {
				return;
			}
			if (values.size() != 0 && bestMatch) {
				return;
			}
		}

		// partial under match

		if (spec.getPartialUnderMatch()) {
			fullLimit =
				partialUnderMatch(
					query,
					spec,
					values,
					searchLimit,
					false,
					false);
			if (fullLimit) {
				return;
			}
			if (values.size() != 0 && bestMatch) {
				return;
			}
		}

	}

	/**
		 * Test the class.
		 * @param args a String[] of the inputs.
		 */
	public static void main(String[] args) throws Exception {

		String[] strings = SQL.promptFullConnectionArgsMultiPlatform();
		ConnectionParams p = new ConnectionParams(strings);
		Connection conn = SQL.getConnection(p);
		int[] result = null;

		MatchPackSearch test = MatchPackSearch.createInstance(conn);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

		while (true) {
			System.out.println("Enter silo: hit enter to exit");
			String silo = getInputString(in);
			System.out.println("Enter query: hit enter to exit");
			String query = getInputString(in);
			System.out.println("Spell Correction Enable: y/n : hit enter to exit ");
			boolean spellCorrection = getInputBoolean(in);
			System.out.println("Match Type (complete, under, partial: hit enter to exit");
			String match = getInputString(in);

			SearchSpec spec = new SearchSpec();
			spec.setSilo(silo);
			spec.setSpellCorrection(spellCorrection);
			spec.setMatch(match);

			result = test.searchNormalize(query, spec);
			for (int i = 0; i < result.length; i++) {
				System.out.println(result[i]);
			}

		}
	}

	/**
	 * A null (end of input) or empty line exits the JVM. The return after System.exit is only
	 * there to satisfy the compiler.
	 */
	private static String getInputString(Reader in) throws IOException{
		if (in instanceof BufferedReader) {
			String query = ((BufferedReader) in).readLine();
			if (isExit(query)) {
				System.exit(0);
			}
			return query;

		} else {
			System.exit(0);
			return "";
		}

	}
	
		/**
		 * Any answer starting with Y or y means true, and any other non-empty answer means false.
		 */
		private static boolean getInputBoolean(Reader in) throws IOException{
			if (in instanceof BufferedReader) {
				String input = ((BufferedReader) in).readLine();
				if (isExit(input)) {
					System.exit(0);
				}
				boolean value = false;
				if (input.startsWith("Y") || input.startsWith("y")) {
					value = true;
				}
				return value;
	
			} else {
				System.exit(0);
				return false;
			}
	
		}
		

	/**
	 * With spell correction, the uppercased query is searched first with the full limit. Then at
	 * most patternLimit suggestions are tried in order, each adding only entries not already
	 * present and spending one unit of limit per added entry. For example, limit 10 with 4 entries
	 * from the query leaves 6. Then 3 new entries and 1 duplicate from a suggestion leave 3.
	 */
	public MatchEntry[] getMatch(String query, SearchSpec spec)
		throws MatchPackException {
		Timer t = new Timer();

		boolean spellCheck = spec.getSpellCorrection();

		List results = new ArrayList();

		if (spellCheck) {
			
			String[] suggestions = buildSuggestion(query, spec);
			
			if (suggestions.length != 0) {
				
				int limit = spec.getLimit();
				int patternLimit = spec.getPatternLimit();

				int length =
					suggestions.length > patternLimit
						? patternLimit
						: suggestions.length;

				List localResults = new ArrayList();
				
				
				// The suggestion loop below compares against this uppercased form to find where
				// suggestions reach the query itself.
				String toUpperQuery = query.toUpperCase(); // convert to the uppercase
				search(toUpperQuery, spec, localResults, limit);
				results.addAll(localResults);
				limit = limit - results.size();
				
				for (int i = 0; i < length; i++) {
					
					Categories.dataDb().debug(
						"suggestions["+i+"]: "+suggestions[i]+" limit: "+limit+" ");
		
					
					// Reaching a suggestion equal to the query ends the loop, so suggestions
					// listed after it are never searched.
					if (suggestions[i].equals(toUpperQuery)) {
						break;
					}
					
					if (limit <= 0) {//if limit is 0, quit searching, we reached the limit
						break;
					}

					Categories.dataDb().debug(
						"suggestions: "+suggestions[i]+" result: "+results.size());
		
					localResults = new ArrayList();
					search(suggestions[i], spec, localResults, limit);
					
				
					int size = localResults.size();
		
					
					 for (int k = 0; k < size; k++) {
						 Object o = localResults.get(k);
					 	if(!results.contains(o)){
					 		results.add(o);
							limit--;
							
					 	}
					   
					}

				}
			} else {
				// No suggestions means the query had no whitespace-separated words, so it is
				// searched as given with the spec's limit.
				search(query, spec, results, spec.getLimit());
			}
		} else {
				
			search(query, spec, results, spec.getLimit());
		}

		return (MatchEntry[]) results.toArray(new MatchEntry[0]);

	}

	/**
	 * Null covers end of input from readLine, and an empty line is the user's way to quit.
	 */
	private static boolean isExit(String input) {
		if ((input == null) || (input.length() == 0)) {
			return true;
		}
		return false;
	}

}
