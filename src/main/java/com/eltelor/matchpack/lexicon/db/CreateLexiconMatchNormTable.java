/*
 * Builds a per-spec table of normalized tokens from the DTS_MATCH rows of one spec id. The
 * constructor prepares the select and insert statements and creates the shared DAO and normalizer
 * on first use. createTable makes DTS_MATCH_NORM<specId> if it is absent, and buildTable streams
 * the source rows through insertStringAsList and insertRow in one transaction. Each source string
 * is normalized and its distinct non-empty tokens are collected, then one row per token is written
 * with the distinct-token count. Inserts are sent every 3000 source rows, by the Oracle driver's
 * own batching on Oracle and by addBatch/executeBatch elsewhere, and main is a console check of
 * the token extraction.
 */
package com.eltelor.matchpack.lexicon.db;

import com.eltelor.common.sql.SQL;
import com.eltelor.common.util.db.dao.DAOFactory;
import com.eltelor.common.util.db.dao.GeneralDAO;
import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.db.config.MatchLoadConfig;
import com.eltelor.matchpack.lexicon.LexiconParser;
import com.eltelor.matchpack.normalize.NormalizeImpl;
import com.eltelor.matchpack.spellcheck.SpellCheck;
import com.eltelor.matchpack.spellcheck.SpellCheckEngine;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.jdbc.OraclePreparedStatement;

/**
 * create a table of normalized tokens that is loaded from dts_match
 *
 */

public class CreateLexiconMatchNormTable {
	/**
	 * Connection used by the table, index-drop and load methods; createIndex takes its own
	 * connection argument instead.
	 */
	private Connection conn;
	private static final String TABLE_KEY = "DTS_MATCH_NORM";
	private static final String LEXICON_MATCH_NORM_DB_TABLE = "DTS_MATCH_NORM";
	private static final String MATCH_DB_TABLE = "DTS_MATCH";
	private static final int TOTAL_SPEC_ID = 13;
	private PreparedStatement insertLexiconMatchNormDbStat;
	private PreparedStatement selectMatchDbStat;
	private LexiconParser parser;
	/**
	 * Shared by all instances and built once, on first construction, with a spell checker obtained
	 * for that first connection.
	 */
	static private NormalizeImpl ni;
	/**
	 * Static, so it holds the insert statement prepared by the most recently constructed instance.
	 */
	static private PreparedStatement insertLexiconStat = null;
	private String specId = "1";
	/**
	 * Maps a spec id string to its prepared insert statement; buildTable and insertRow look the
	 * statement up here by spec id.
	 */
	private Map connectionMap = new HashMap();
	static private MatchLoadConfig config = new MatchLoadConfig();
	/**
	 * Created once per JVM by the first constructor call, so the connectionType passed to later
	 * instances does not change which DAO is used.
	 */
	static private GeneralDAO dao =  null;
	/**
	 * Connection type reported by SQL.getConnType; it is set by buildTable and read by insertRow,
	 * so insertRow relies on buildTable having set it first.
	 */
	private String sqlTarget;
	/**
	 * Counted in source rows, not inserted token rows: a source row that yields five tokens adds
	 * five inserts but lowers the countdown by one.
	 */
	private final int BATCH_SIZE = 3000;

	public CreateLexiconMatchNormTable(Connection conn, String connectionType, String specId)
		throws MatchPackException, SQLException {

		this.conn = conn;
		this.specId = specId;

		if ( dao == null ) {
			dao = DAOFactory.getDAOFactory(connectionType, config);
		}

		// The spec id is bound as parameter 1 of this select in buildTable, and its result columns
		// are read there by position.
		String query = dao.getStatement(TABLE_KEY, "SELECT_MATCH");
		selectMatchDbStat = conn.prepareStatement(query);

        query = dao.getStatement(TABLE_KEY, "INSERT_MATCH");
        // The second getStatement call puts the table name into the INSERT_MATCH text at position
        // 1, e.g. DTS_MATCH_NORM3 for spec id "3".
        query = dao.getStatement(query, 1, MATCH_DB_TABLE+"_NORM"+specId);
		insertLexiconStat = (PreparedStatement)connectionMap.get(specId);

		if ( insertLexiconStat == null ) {
			insertLexiconStat = conn.prepareStatement(query);
			connectionMap.put(specId, insertLexiconStat);
		}

		if ( ni == null ) {
			SpellCheck spellChecker = SpellCheckEngine.getSpellCheck("com.eltelor.matchpack.lexicon.dictionary.LexiconSpellCheck", conn);
			ni = new NormalizeImpl( spellChecker );
		}
	}

	/**
	 * Creates six indexes on DTS_MATCH_NORM<specId>, each named by the table name plus a suffix;
	 * the drop flag is passed through to SQL.createIndex for every one.
	 */
	public void createIndex(Connection conn, boolean drop) throws SQLException {
		String tableName = LEXICON_MATCH_NORM_DB_TABLE + specId;
		SQL.createIndex(conn, tableName + "_idx", tableName + "(token, token_count)", drop);
		SQL.createIndex(conn, tableName + "_token_idx", tableName + "(token)", drop);
		SQL.createIndex(conn, tableName + "_count_idx", tableName + "(token_count)", drop);
		SQL.createIndex(conn, tableName + "_key_idx", tableName + "(key_num)", drop);
		SQL.createIndex(conn, tableName + "_code_idx", tableName + "(code)", drop);
		SQL.createIndex(conn, tableName + "_con_idx", tableName + "(concept_gid)", drop);
	}

	/**
	 * Drops the same six index names that createIndex creates, using the instance connection.
	 */
	public void dropIndex() throws SQLException {
		String tableName = LEXICON_MATCH_NORM_DB_TABLE + specId;
		SQL.dropIndex(conn, tableName + "_idx");
		SQL.dropIndex(conn, tableName + "_token_idx");
		SQL.dropIndex(conn, tableName + "_count_idx");
		SQL.dropIndex(conn, tableName + "_key_idx");
		SQL.dropIndex(conn, tableName + "_code_idx");
		SQL.dropIndex(conn, tableName + "_con_idx");
	}

	/**
	 * The CREATE statement runs only when the table is missing, so a second call does nothing.
	 */
	public void createTable() throws SQLException {
		if ( !SQL.checkTableExists(conn, LEXICON_MATCH_NORM_DB_TABLE+specId) ) {
			String query = dao.getStatement(TABLE_KEY, "CREATE");
            query = dao.getStatement(query, 1, LEXICON_MATCH_NORM_DB_TABLE+specId);
			Statement stmt = conn.createStatement();
			stmt.executeUpdate(query);
			stmt.close();
		}
	}

	/**
	 * Unlike createTable, this appends the table name to the DROP text and does not first check
	 * that the table exists.
	 */
	public void dropTable() throws SQLException {
		String tableName = LEXICON_MATCH_NORM_DB_TABLE + specId;

		String query = dao.getStatement(TABLE_KEY, "DROP");
		query = query + " " + tableName;

		dao.executeUpdate(conn, query);
    }

	/**
	 * Loads all DTS_MATCH rows of this spec into the norm table in one transaction, committing
	 * only after every row is sent and rolling back on an SQL or normalization failure. The
	 * finally block closes the result set, the select and the insert statement, so an instance can
	 * run buildTable once.
	 */
	public void buildTable() throws  SQLException, MatchPackException {

		int count=BATCH_SIZE;
		sqlTarget = SQL.getConnType(conn);

		PreparedStatement stmt = (PreparedStatement)connectionMap.get(specId);
		// With setExecuteBatch the Oracle driver queues each executeUpdate and sends the queue
		// itself once 3000 are pending, so the loop sends nothing explicitly on Oracle.
		if ( sqlTarget.equals("oracle")) {
			((OraclePreparedStatement)stmt).setExecuteBatch(BATCH_SIZE);
		}

		System.out.println("Starting to create " + specId);
		// The count is used only for the progress message.
		float size = SQL.getCountForTable(conn, MATCH_DB_TABLE + " where spec_id = "+specId);
		System.out.println("extracting data ..... : " + size);
		selectMatchDbStat.setString(1, specId);
		ResultSet rs = selectMatchDbStat.executeQuery();

		System.out.println("creating "+LEXICON_MATCH_NORM_DB_TABLE+specId+"......."); 

		try {
			// Autocommit is turned off so that the whole load commits or rolls back as one unit.
			conn.setAutoCommit(false);				// start transaction

			while( rs.next() ) {

				// Result columns by position: key, match id, match id type, namespace id, concept
				// GID, source string.
				int key = rs.getInt(1);
				long matchId = rs.getLong(2);
				String match_id_type = rs.getString(3);
				int namespaceId = rs.getInt(4);
				long conceptGID = rs.getLong(5);
				String str = rs.getString(6);

				insertStringAsList(specId, key, matchId, match_id_type, namespaceId, conceptGID, str);

				count--;				
				// Every 3000 source rows a dot is printed and, on non-Oracle targets, the queued
				// inserts are sent; e.g. 7000 rows send at 3000 and 6000, and the executeBatch
				// after the loop sends the rest.
				if ( count == 0) {
					System.out.print(".");
					count=BATCH_SIZE;
					if ( !sqlTarget.equals("oracle") ) {
						stmt.executeBatch();
					}
				}

			}

			// sendBatch flushes the Oracle inserts still queued below the 3000 threshold, and the
			// batch size is then set back to 1.
			if(sqlTarget.equals("oracle")) {
				((OraclePreparedStatement)stmt).sendBatch();	// send the rest of the statements
				((OraclePreparedStatement)stmt).setExecuteBatch(1);	// reset the batch size
			}else {
				stmt.executeBatch();
			}

			conn.commit();

			conn.setAutoCommit(true);				// reset back to auto commit state
		} catch ( SQLException e ) {
			try {
				conn.rollback();
			}catch(Exception ex) {
				System.out.println("Rollback failed. " + ex.getMessage());
			}
			// The rethrown exception carries only the message of the caught one.
			throw new SQLException(e.getMessage());

		} catch ( MatchPackException e ) {
			try {
				conn.rollback();
			}catch(Exception ex) {
				System.out.println("Rollback failed. " + ex.getMessage());
			}
			throw new MatchPackException(e.getMessage());
		} finally {
			if ( rs != null ) {
				rs.close();
			}
			if ( selectMatchDbStat != null ) {
				selectMatchDbStat.close();
			}
			if ( stmt != null ) {
				stmt.close();
			}
		}
	}

	/**
	 * Collects the distinct non-empty tokens from the nested normalizer result, a list of lists of
	 * string arrays, and writes one row per token. Every row of one record carries the same
	 * token_count, the number of distinct tokens: tokens a, b, a give rows for a and b, each with
	 * count 2. Rows are written in HashSet iteration order.
	 */
	private void insertStringAsList(String spec_id, int key, long matchId, String matchType, int namespaceId,
          long conceptGID, String str) throws SQLException, MatchPackException {
      List list = ni.normalizeToList(str);
      Set duplicateSet = new HashSet();

      for ( int i = 0; i < list.size(); i++ ) {
         List stringsList = (List) list.get(i);
         int count = stringsList.size();
         for ( int j = 0; j < count; j++ ) {
            String[] strings = (String[]) stringsList.get(j);
            for ( int k = 0; k < strings.length; k++ ) {
               if ( strings[k].length() > 0 ) {
                  // remove duplicate tokens
                  duplicateSet.add(strings[k]);
               }

            }
         }
      }
      Iterator it = duplicateSet.iterator();
      int count = duplicateSet.size();
      while ( it.hasNext() ) {
         String token = (String) it.next();
         insertRow(spec_id, key, matchId, 
               matchType, namespaceId, conceptGID, token, count);
      }
   }	


	/**
	 * Binds spec id, key, token, token count, namespace id and concept GID as parameters 1 to 6 of
	 * the statement cached for spec_id. It then executes at once on Oracle, where driver batching
	 * holds the row, or adds the row to the JDBC batch elsewhere.
	 */
	private void insertRow(String spec_id, int key, long matchId, String matchType, int namespaceId,
	         long conceptGID, String token, int token_count) throws SQLException {
		
		int index = Integer.parseInt(spec_id)-1;		// spec_id is stored as "1" but needs to be converted to a 0
		PreparedStatement insertLexiconMatchNormDbStat = ((PreparedStatement)connectionMap.get(spec_id));

		insertLexiconMatchNormDbStat.setString(1, spec_id);
		insertLexiconMatchNormDbStat.setInt(2, key);
		insertLexiconMatchNormDbStat.setString(3, token);
		insertLexiconMatchNormDbStat.setInt(4, token_count);
	    insertLexiconMatchNormDbStat.setInt(5, namespaceId);
	    insertLexiconMatchNormDbStat.setLong(6, conceptGID);

		if ( sqlTarget.equals("oracle")) {
			insertLexiconMatchNormDbStat.executeUpdate();
		}else {
			insertLexiconMatchNormDbStat.addBatch();
		}
	}

	/**
	 * Console loop for checking tokenization: each line read is normalized, deduplicated with the
	 * same steps as insertStringAsList, and every distinct token is printed with the
	 * distinct-token count. The spell checker is requested with a null connection, and the loop
	 * has no exit condition.
	 */
	static public void main(String [] args) throws Exception {
		SpellCheck spellChecker = SpellCheckEngine.getSpellCheck("com.eltelor.matchpack.lexicon.dictionary.LexiconSpellCheck", null);
		NormalizeImpl ni = new NormalizeImpl( spellChecker );

		String input;
		BufferedReader in =
			new BufferedReader( new InputStreamReader(System.in) );

		while(true) {
			System.out.println("enter: start spec_id");
			input = in.readLine();

			List list = ni.normalizeToList(input);
			Set duplicateSet = new HashSet();

			for ( int i = 0; i < list.size(); i++ ) {
			  List stringsList = (List) list.get(i);
			  int count = stringsList.size();
			  for ( int j = 0; j < count; j++ ) {
			     String[] strings = (String[]) stringsList.get(j);
			     for ( int k = 0; k < strings.length; k++ ) {
			        if ( strings[k].length() > 0 ) {
			           // remove duplicate tokens
			           duplicateSet.add(strings[k]);
			        }

			     }
			  }
			}

			Iterator it = duplicateSet.iterator();
			int count = duplicateSet.size();
			while ( it.hasNext() ) {
	            String token = (String) it.next();
	            System.out.println(token + " count: " + count);
			}
		}
	}

}
