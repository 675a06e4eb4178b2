/*
 * Builds one normalized-token table per spec id from the rows of the match table. For each source
 * row it normalizes the text, gathers the distinct non-empty tokens, and inserts one row per token
 * together with that row's distinct-token count. The DAO and the spell-check-backed normalizer are
 * static: the first constructor creates them and all later instances share them. The connection
 * and both prepared statements belong to each instance. main shows the intended order of calls:
 * dropTable, createTable, buildTable, close, then createIndex and enhancePerformance.
 */
package com.eltelor.matchpack.db.table;

import com.eltelor.common.sql.ConnectionParams;
import com.eltelor.common.sql.SQL;
import com.eltelor.common.util.Timer;
import com.eltelor.common.util.db.dao.DAOFactory;
import com.eltelor.common.util.db.dao.GeneralDAO;
import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.db.config.MatchLoadConfig;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.jdbc.OraclePreparedStatement;

public class MatchNormTable {
  /**
   * Section key passed to the DAO to look up each named SQL statement for this table.
   */
  private static final String TABLE_KEY = "DTS_MATCH_NORM";

  /**
   * Base name only; the spec id is appended to it, so spec "7" gives DTS_MATCH_NORM7.
   */
  private static final String LEXICON_MATCH_NORM_DB_TABLE = "DTS_MATCH_NORM";
  private static final String MATCH_DB_TABLE = "DTS_MATCH";
  /**
   * Prefix joined to the spec id, for example mn7, and substituted as the third placeholder of the
   * CREATE statement.
   */
  private static final String MATCH_NORM_INDEX = "mn";

  private static final int TOTAL_SPEC_ID = 13;
  //prepared statements
  private static NormalizeImpl normalizer;
  /**
   * Prepared lazily by getInsertLexiconStatPS and reused for every inserted row; close sets it
   * back to null so it can be prepared again.
   */
  private PreparedStatement insertLexiconStatPS = null;

  private static MatchLoadConfig config = new MatchLoadConfig();
  /**
   * Created by the first constructor only, so later instances reuse it whatever connectionType
   * they are given.
   */
  private static GeneralDAO dao;

  private Connection conn;

  /**
   * Starts as SELECT_MATCH; createTable(int) replaces it with the row-limited form.
   */
  private PreparedStatement selectMatchDbStat; //gets match data from the Match db table to build Lexicon Match from

  private String specId = "1";

  /**
   * Filled by loadKey; repeated key numbers collapse into one entry.
   */
  private Set keyNumSet = new HashSet();

  /**
   * Set at the start of buildTable; insertRow reads it to choose between a direct update and
   * addBatch.
   */
  private String sqlTarget;
  private final int BATCH_SIZE = 3000;

  /**
   * Prepares the source select on the given connection; on first use it also builds the shared
   * normalizer, whose spell checker is bound to this connection.
   */
  public MatchNormTable(Connection conn, String connectionType, String specId) throws MatchPackException, SQLException {
    this.conn = conn;
    this.specId = specId;

    if(dao==null)
      dao = DAOFactory.getDAOFactory(connectionType, config);

    String query = dao.getStatement(TABLE_KEY, "SELECT_MATCH");
    selectMatchDbStat = conn.prepareStatement(query);

    if(normalizer == null) {
      SpellCheck spellChecker =
          SpellCheckEngine.getSpellCheck("com.eltelor.matchpack.lexicon.dictionary.LexiconSpellCheck", conn);
      normalizer = new NormalizeImpl(spellChecker);
    }
  }
  /**
   * Returns the full name of table associated with this handle, so it can be
   * used in other SQL statements.
   */
  public String getTableName() {
    return new StringBuffer().append(LEXICON_MATCH_NORM_DB_TABLE).append(specId).toString();
  }

  /**
   * Substitutes the table name into placeholder 1 of INSERT_MATCH and prepares the statement once
   * per instance.
   */
  protected PreparedStatement getInsertLexiconStatPS() throws SQLException{
    if(insertLexiconStatPS == null) {
      String query = dao.getStatement(TABLE_KEY, "INSERT_MATCH");
      query = dao.getStatement(query, 1, getTableName());
      insertLexiconStatPS = conn.prepareStatement(query);
    }
    return insertLexiconStatPS;
  }

  /**
   * Does nothing when the table is absent; otherwise creates five indexes named after the table
   * plus a suffix, passing the drop flag through to SQL.createIndex on the given connection.
   */
  public void createIndex(Connection conn, boolean drop) throws SQLException {
    String tableName = getTableName();
    if(!SQL.checkTableExists(conn, tableName))
      return;

    SQL.createIndex(conn,
        new StringBuffer().append(tableName).append("_idx").toString(),
        new StringBuffer().append(tableName).append("(token, token_count)").toString(), drop );

    SQL.createIndex(conn,
        new StringBuffer().append(tableName).append("_token_idx").toString(),
        new StringBuffer().append(tableName).append("(token)").toString(), drop);

    SQL.createIndex(conn,
        new StringBuffer().append(tableName).append("_count_idx").toString(),
        new StringBuffer().append(tableName).append("(token_count)").toString(), drop);

    SQL.createIndex(conn,
        new StringBuffer().append(tableName).append("_key_idx").toString(),
        new StringBuffer().append(tableName).append("(key_num)").toString(), drop);

    SQL.createIndex(conn,
        new StringBuffer().append(tableName).append("_con_idx").toString(),
        new StringBuffer().append(tableName).append("(concept_gid)").toString(), drop);
  }

  /**
   * Drops the same five indexes through DAO statements, each with the table name in placeholder 1;
   * it returns early when the table does not exist.
   */
  public void dropIndex() throws SQLException {
    String tableName = getTableName();
    if(!SQL.checkTableExists(conn, tableName))
      return;

    String query = dao.getStatement(TABLE_KEY, "DROP_IDX");
    query = dao.getStatement(query, 1, tableName);
    dao.dropIndex(conn, query);

    query = dao.getStatement(TABLE_KEY, "DROP_TOKEN_IDX");
    query = dao.getStatement(query, 1, tableName);
    dao.dropIndex(conn, query);

    query = dao.getStatement(TABLE_KEY, "DROP_COUNT_IDX");
    query = dao.getStatement(query, 1, tableName);
    dao.dropIndex(conn, query);

    query = dao.getStatement(TABLE_KEY, "DROP_KEY_IDX");
    query = dao.getStatement(query, 1, tableName);
    dao.dropIndex(conn, query);

    query = dao.getStatement(TABLE_KEY, "DROP_CON_IDX");
    query = dao.getStatement(query, 1, tableName);
    dao.dropIndex(conn, query);

  }

  /**
   * Creation happens only when the table is missing; placeholders 1, 2 and 3 receive the table
   * name, the spec id and the index name.
   */
  public void createTable() throws SQLException {
    if(!SQL.checkTableExists(conn, LEXICON_MATCH_NORM_DB_TABLE + specId)) {
      String query = dao.getStatement(TABLE_KEY, "CREATE");
      query = dao.getStatement(query, 1, LEXICON_MATCH_NORM_DB_TABLE + specId);
      query = dao.getStatement(query, 2, specId);
      query = dao.getStatement(query, 3, MATCH_NORM_INDEX + specId);

      Statement stmt = conn.createStatement();
      stmt.executeUpdate(query);
      stmt.close();
    }
  }

  /**
   * The source select is replaced before creation, with max in its first placeholder, so only a
   * later buildTable on this instance sees the limit.
   */
  public void createTable(int max) throws SQLException {
    if(selectMatchDbStat != null)
      selectMatchDbStat.close();

    String query = dao.getStatement(TABLE_KEY, "SELECT_MATCH_WITH_MAX");
    query = dao.getStatement(query, 1, String.valueOf(max));
    selectMatchDbStat = conn.prepareStatement(query);
    createTable();
  }

  /**
   * The table name is appended after the DROP statement text rather than substituted into it.
   */
  public void dropTable() throws SQLException {
    String tableName = LEXICON_MATCH_NORM_DB_TABLE + specId;

    if(!SQL.checkTableExists(conn, tableName))
      return;

    String query = dao.getStatement(TABLE_KEY, "DROP");
    query = query + " " + tableName;
    dao.executeUpdate(conn, query);
  }

  /**
   * The table name fills placeholder 1 and the spec id is appended to the end of the query; the
   * first column of each result row is added to keyNumSet.
   */
  public void loadKey() throws SQLException {
    Statement stmt = conn.createStatement();

    String query = dao.getStatement(TABLE_KEY,"LOAD_KEY");
    query = dao.getStatement(query,1,LEXICON_MATCH_NORM_DB_TABLE + specId);
    query = query + specId;
    ResultSet rs = stmt.executeQuery(query);

    while (rs.next()){
      int key = rs.getInt(1);
      keyNumSet.add(new Integer(key));
    }
    rs.close();
    stmt.close();
  }

  /**
   * When the DAO's ANALYZE statement resolves to an empty string, nothing is run.
   */
  public void enhancePerformance() throws SQLException{
    String query = dao.getStatement(TABLE_KEY, "ANALYZE");
    query = dao.getStatement(query, 1, LEXICON_MATCH_NORM_DB_TABLE + specId);

    if(!query.equals("")) {
      System.out.println("anaylzing " + LEXICON_MATCH_NORM_DB_TABLE + specId + " ..... " );
      Statement stmt = conn.createStatement();
      ResultSet rs = stmt.executeQuery(query);
      rs.close();
      stmt.close();
    }
  }

  public void buildTable() throws SQLException, MatchPackException{
    // Counts down the source rows until the next progress dot and, on non-Oracle targets, the next
    // batch flush.
    int  count = BATCH_SIZE;
    sqlTarget = SQL.getConnType(conn);
    PreparedStatement stmt = getInsertLexiconStatPS();

    // On Oracle the driver holds up to BATCH_SIZE executeUpdate calls and sends them together, so
    // insertRow never calls addBatch there.
    if(sqlTarget.equals("oracle"))
      ((OraclePreparedStatement)stmt).setExecuteBatch(BATCH_SIZE);

    // Used only for the progress message.
    float size = SQL.getCountForTable(conn, MATCH_DB_TABLE + " where spec_id = " + specId);
    System.out.println("extracting data ..... : " + size + " from " + MATCH_DB_TABLE);

    Timer timer = new Timer();
    timer.start();

    selectMatchDbStat.setString(1, specId);
    ResultSet rs = selectMatchDbStat.executeQuery();

    System.out.println("creating " + getTableName() + ".......");

    try{
      // Auto-commit is turned off so the whole build commits once at the end, or rolls back
      // entirely on failure.
      conn.setAutoCommit( false);
      while (rs.next()){
        int key = rs.getInt( 1);
        long matchId = rs.getLong( 2);
        String match_id_type = rs.getString( 3);
        int namespaceId = rs.getInt( 4);
        long conceptGID = rs.getLong( 5);
        String text = rs.getString( 6);

        try{
          insertStringAsList( specId, key, matchId, match_id_type, namespaceId, conceptGID, text);
        }catch (SQLException e){
          // error code 1: row already present, skip it
          if( e.getErrorCode() == 1){
            continue;
          }
          throw e;
        }
        // The countdown runs per source row, not per token. For example, 3000 rows with 4 tokens
        // each add 12000 batched inserts before a flush.
        if(--count == 0){
          System.out.print(".");
          count = BATCH_SIZE;

          if(!sqlTarget.equals("oracle"))
            stmt.executeBatch();
        }
      }

      // Sends any rows still queued; resetting the batch value to 1 makes later Oracle
      // executeUpdate calls on this statement go out at once.
      if(sqlTarget.equals("oracle")) {
        ((OraclePreparedStatement)stmt).sendBatch();
        ((OraclePreparedStatement)stmt).setExecuteBatch(1);
      } else
        stmt.executeBatch();

      conn.commit();
      conn.setAutoCommit(true);
    } catch(SQLException e) {
      try{
        conn.rollback();
      } catch (Exception ex){
        System.out.println( "Rollback failed. " + ex.getMessage());
      }
      throw new SQLException(e.getMessage());
    } catch (MatchPackException e){
      try{
        conn.rollback();
      } catch (Exception ex){
        System.out.println( "Rollback failed. " + ex.getMessage());
      }
      throw new MatchPackException(e.getMessage());
    } finally {
      timer.stop();
      System.out.println();
      System.out.println( "Time to build: " + getTableName() + " is " + timer.read());
      // The result set is closed whether or not the build succeeded; the timer is read in both
      // cases.
      if( rs!=null)
        rs.close();
    }
  }

  /**
   * Only the insert statement is reset to null. The select statement stays closed and is not
   * prepared again.
   */
  public void close() throws SQLException {
    if(selectMatchDbStat != null)
      selectMatchDbStat.close();

    if(insertLexiconStatPS != null) {
      insertLexiconStatPS.close();
      insertLexiconStatPS = null;
    }
  }

  /**
   * The normalizer returns a list of lists of String arrays. For example, tokens red, car, red
   * collapse to {red, car}, giving two rows that each have token_count 2. The rows follow HashSet
   * iteration order.
   */
  private void insertStringAsList( String spec_id, int key, long matchId, String matchType, int namespaceId, long conceptGID, String text) throws SQLException, MatchPackException {
    List list = normalizer.normalizeToList(text);
    Set duplicateSet = new HashSet();
    for(int i = 0; i < list.size(); i++){
      List stringsList = (List) list.get(i);
      int count = stringsList.size();
      for( int j=0; j<count; j++){
        String[] strings = (String[]) stringsList.get(j);
        for(int k=0; k<strings.length; k++){
          if(strings[k].length()>0){
            duplicateSet.add(strings[k]);
          }
        }
      }
    }
    Iterator it = duplicateSet.iterator();
    int count = duplicateSet.size();
    while(it.hasNext()){
      String token = (String) it.next();
      insertRow( spec_id, key, matchId, matchType, namespaceId, conceptGID, token, count);
    }
  }

  private void insertRow( String spec_id, int key, long matchId, String matchType, int namespaceId, long conceptGID, String token, int token_count) throws SQLException{
    // spec_id must parse as an int; otherwise NumberFormatException is thrown before anything is
    // bound.
    int index = Integer.parseInt(spec_id);
    PreparedStatement insertLexiconMatchNormDbStat = getInsertLexiconStatPS();

    insertLexiconMatchNormDbStat.setInt(1, index);
    insertLexiconMatchNormDbStat.setInt(2, key);
    insertLexiconMatchNormDbStat.setString( 3, token);
    insertLexiconMatchNormDbStat.setInt( 4, token_count);
    insertLexiconMatchNormDbStat.setInt( 5, namespaceId);
    insertLexiconMatchNormDbStat.setLong( 6, conceptGID);

    // On Oracle, executeUpdate is queued by driver-side batching set up in buildTable; elsewhere
    // rows wait in the JDBC batch until executeBatch.
    if(sqlTarget.equals("oracle"))
      insertLexiconMatchNormDbStat.executeUpdate();
    else
      insertLexiconMatchNormDbStat.addBatch();
  }

  /**
   * Prompts for connection arguments and an inclusive range of spec ids, then rebuilds the table
   * for each id on one connection.
   */
  public static void main(String args[]) throws Exception{
    String strings[] = SQL.promptFullConnectionArgsMultiPlatform();
    ConnectionParams p = new ConnectionParams(strings);
    Connection conn = SQL.getConnection(p);

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    System.out.println("enter: start spec_id"); String input = in.readLine(); int startId = Integer.parseInt(input);
    System.out.println("enter: end spec_id"); input = in.readLine(); int endId = Integer.parseInt(input);

    // When the start is greater than the end, the loop body never runs.
    for(int i = startId; i<=endId; i++){
      MatchNormTable clm = new MatchNormTable(conn, p.getType(), Integer.toString(i));
      clm.dropTable();
      clm.createTable();
      clm.buildTable();
      clm.close();

      // Indexes are created only after the data is loaded, with drop set to false.
      clm.createIndex(conn,false);
      clm.enhancePerformance();
      System.out.println("Done: spec_id: " + i);
    }
  }
}
