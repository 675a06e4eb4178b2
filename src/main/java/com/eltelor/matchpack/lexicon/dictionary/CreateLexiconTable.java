/*
 * Loads one lexicon file into the lex_dictionary table used for spell checking. createTable parses
 * the file, and for each single-word base insertEntry writes rows linking spelling variants,
 * variants, nominalizations, abbreviations and acronyms to that base. It then repeats the variant,
 * abbreviation and acronym rows with each spelling variant as the base. Every write goes through
 * insertRow, which upper-cases the base, skips entries this instance has already recorded and
 * executes the insert immediately, and main builds one instance per file name on a shared
 * connection.
 */
package com.eltelor.matchpack.lexicon.dictionary;

import com.eltelor.common.sql.ConnectionParams;
import com.eltelor.common.sql.SQL;
import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.lexicon.LexiconEntry;
import com.eltelor.matchpack.lexicon.LexiconParser;
import com.eltelor.matchpack.lexicon.WordEntry;
import com.eltelor.matchpack.util.MatchPackUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * create a shared spell check table
 * 
 */

public class CreateLexiconTable {
  private Connection conn;
  private static final String LEXICON_DICTIONARY_TABLE = "lex_dictionary";
  private PreparedStatement insertLexiconDictionaryStat;
  /**
   * Entries recorded by insertRow, each built from word, category and upper-cased base without the
   * form; insertRow returns early when the set already contains the new entry.
   */
  private Set dictionaryTable = new HashSet();
  private LexiconParser parser;

  /**
   * If the parser cannot be created the constructor only prints a message, and createTable then
   * returns at once.
   */
  public CreateLexiconTable(Connection conn, String fileName)
      throws MatchPackException, SQLException {

    this.conn = conn;

    String query = "";

    query = query + "INSERT INTO "
        + LEXICON_DICTIONARY_TABLE;
    query = query + "(upperword, word, category, base, form) ";
    query = query + "VALUES(?,?,?,?,?) ";

    insertLexiconDictionaryStat = conn.prepareStatement(query);
    
    parser = LexiconParser.getInstance(fileName);
    if ( parser == null ) {
      System.out.println("cannot create parser");
      return;
    }
  }

  /**
   * Iterates the parsed entry map by base. A SQLException or MatchPackException ends the whole
   * load and prints its message, plus the base reached for SQL errors, and the parser is closed in
   * every case.
   */
  public void createTable() {
    if ( parser == null ) return;
    
    parser.parse();
    Map entriesMap = parser.getEntryMap();
    Set keySet = entriesMap.keySet();

    Iterator it = keySet.iterator();

    float size = keySet.size();

    int backSpaceCount = 0;

    int count = 0;
    String base = null;
    
    try {
      while ( it.hasNext() ) {

    	base = (String) it.next();
        base = base.trim();
        
        // After trimming, any remaining space marks a multi-word base such as "heart attack",
        // which is skipped and not counted in the progress.
        if ( base.indexOf(" ") > 0 ) continue;
        
        List list = (List) entriesMap.get(base);

        insertList(list, base);

        count++;
        // count / size is computed in float because size is a float, giving the fraction of map
        // keys reached; printStatus returns the backspace count to pass on the next call.
        backSpaceCount = MatchPackUtil.printStatus(count / size, count, backSpaceCount);
      }
      
    } catch ( SQLException sqle) {
      sqle.printStackTrace();
      System.out.println("cannot create a table " + sqle.getMessage());
      System.out.println("base " + base);
    } catch ( MatchPackException mpe ) {
      System.out.println("cannot create a table " + mpe.getMessage());
    } finally {
      if (parser != null ) {
        parser.close();
      }
    }
  }

  private void insertList(List list, String base) throws MatchPackException, SQLException {
    for ( Iterator it = list.iterator(); it.hasNext(); ) {
      LexiconEntry le = (LexiconEntry) it.next();
      insertEntry(le, base);
    }
  }

  /**
   * Writes the rows for one entry under its base. Spelling variants and variants map to the base
   * in normal form, while for abbreviations and acronyms the word column holds the base and the
   * base column holds the short form. Nominalizations equal to the base are skipped.
   */
  private void insertEntry(LexiconEntry le, String base) throws MatchPackException, SQLException {
    String category = le.getCategory();

    String[] spellingVariants = le.getSpellingVariants();
    for ( int i = 0; i < spellingVariants.length; i++ ) {
      insertRow(spellingVariants[i], category, base);
    }

    String[] variants = le.getVariants();
    for ( int i = 0; i < variants.length; i++ ) {
      insertRow(variants[i], category, base);
    }

    String[] abbreviations = le.getAbbreviations();
    for ( int i = 0; i < abbreviations.length; i++ ) {
      insertRow(base, category, abbreviations[i], WordEntry.ABBR_FORM);
    }

    String[] acronyms = le.getAcronyms();
    for ( int i = 0; i < acronyms.length; i++ ) {
      insertRow(base, category, acronyms[i], WordEntry.ACR_FORM);
    }

    String[] norminalizations = le.getNominalizations();
    for ( int i = 0; i < norminalizations.length; i++ ) {
    	if (!base.equals(norminalizations[i]))
    		insertRow(norminalizations[i], category, base, WordEntry.NOM_FORM);
    }

    // A base with no abbreviation or acronym is also stored as a word mapping to itself, so a
    // lookup of the base finds it.
    if ( acronyms.length == 0 && abbreviations.length == 0 ) {
      insertRow(base, category, base);
    }

    // Runs after the rows above because insertBase calls setBase on this same entry, changing its
    // base to each spelling variant in turn.
    insertBases(le, spellingVariants);
  }
  
  private void insertBases(LexiconEntry le, String[] base) throws MatchPackException, SQLException {
    for ( int i = 0; i < base.length; i++ ) {
      insertBase(le, base[i]);
    }
  }

  private void insertBase(LexiconEntry le, String base) throws MatchPackException, SQLException {
    le.setBase(base);
    String category = le.getCategory();

    String[] variants = le.getVariants();
    for ( int i = 0; i < variants.length; i++ ) {
      insertRow(variants[i], category, base);
    }

    String[] abbreviations = le.getAbbreviations();
    for ( int i = 0; i < abbreviations.length; i++ ) {
      insertRow(base, category, abbreviations[i], WordEntry.ABBR_FORM);
    }

    String[] acronyms = le.getAcronyms();
    for ( int i = 0; i < acronyms.length; i++ ) {
      insertRow(base, category, acronyms[i], WordEntry.ACR_FORM);
    }
    
    if ( acronyms.length == 0 && abbreviations.length == 0 ) {
      insertRow(base, category, base);
    }
  }

  private void insertRow(String word, String category, String base) throws SQLException {
  	insertRow(word, category, base, WordEntry.NORMAL_FORM);
  }
  
  /**
   * Only the word keeps its case; upperword and base are stored upper-cased, e.g. word "Colour"
   * gives upperword "COLOUR". Each row is executed on its own, with no batching or explicit commit
   * here.
   */
  private void insertRow(String word, String category, String base, int form) throws SQLException {
    String upperword = word.toUpperCase();
    base = base.toUpperCase();
    
    WordEntry entry = new WordEntry(word, category, base);
    if ( dictionaryTable.contains(entry) ) {
      return;
    }

    dictionaryTable.add(entry);

    insertLexiconDictionaryStat.setString(1, upperword);
    insertLexiconDictionaryStat.setString(2, word);
    insertLexiconDictionaryStat.setString(3, category);
    insertLexiconDictionaryStat.setString(4, base);
    insertLexiconDictionaryStat.setInt(5, form);
    insertLexiconDictionaryStat.executeUpdate();
  }

  /**
   * Each file gets a new instance, so the recorded-entry set starts empty for every file, while
   * the connection prompted for once is shared.
   */
  static public void main(String [] args) throws Exception {

    if ( args.length == 0 ) {
      System.out.println("Usage: java CreateLexiconTable <filename1> ...");
      System.out.println("The filenames can be standard zip or gzip or normal ascii");
      return;
    }

    String[] strings = SQL.promptFullConnectionArgsMultiPlatform();

    ConnectionParams p = new ConnectionParams(strings);
    Connection conn = SQL.getConnection(p);

    for ( int i = 0; i < args.length; i++ ) {
      CreateLexiconTable clt = new CreateLexiconTable(conn, args[i]);
      clt.createTable();
    }

  }

}
