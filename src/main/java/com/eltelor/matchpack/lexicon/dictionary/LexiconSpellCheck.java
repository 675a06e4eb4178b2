/*
 * Combines up to three spell checkers, loaded by class name through SpellCheckEngine, into one
 * suggestion source steered by a SearchSpec. Each checker whose flag the spec enables runs with
 * the same limit. Their results are merged into a set to drop duplicates, then ranked by
 * LexiconSpellCheckSoundCode.getTopResult against the upper-cased word. Base and variant lookups
 * go straight to the sound code checker whatever the spec says. The console main lets a user try
 * base and variant lookups by hand.
 */
package com.eltelor.matchpack.lexicon.dictionary;

import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.client.SearchSpec;
import com.eltelor.matchpack.lexicon.WordEntry;
import com.eltelor.matchpack.spellcheck.SpellCheck;
import com.eltelor.matchpack.spellcheck.SpellCheckEngine;
import com.eltelor.matchpack.spellcheck.algorithm.PhoneticAlgorithm;
import com.eltelor.matchpack.spellcheck.algorithm.PhoneticAlgorithmEngine;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.sql.PreparedStatement;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * SpellCheck that combines the sound code, sound substitution and letter
 * substitution spell checks according to the search spec.
 */ 

public class LexiconSpellCheck implements SpellCheck {
  protected static Map dictionary;
  protected static Map wordDictionary;
  /**
   * Static, so each constructor call reassigns it for every instance of this class.
   */
  protected static PhoneticAlgorithm algorithm;
  private static Map variantsDictionary;
  private PreparedStatement selectLexDictionaryStat;
  private BufferedWriter bw;
  
  protected static final String NEWLINE = System.getProperty("line.separator");

  private SpellCheck soundCode;
  private SpellCheck soundSubs;
  private SpellCheck letterSubs;
  
  /**
   * Starts as a fresh SearchSpec from the constructor and must stay non-null, since both
   * getSuggestions overloads read it without a check.
   */
  private SearchSpec spec;                                  
  
  /**
   * Creates a default SpellCheck object.
   */
  public LexiconSpellCheck() throws MatchPackException{
    // Any failure while loading the three checkers or the Metaphone algorithm is rethrown as
    // MatchPackException carrying only the message, so no half-built instance is returned.
    try {
      soundCode =
        SpellCheckEngine.getSpellCheck("com.eltelor.matchpack.lexicon.dictionary.LexiconSpellCheckSoundCode",null);
      soundSubs =
        SpellCheckEngine.getSpellCheck("com.eltelor.matchpack.lexicon.dictionary.LexiconSpellCheckSoundSubs",null);  
      letterSubs =
        SpellCheckEngine.getSpellCheck("com.eltelor.matchpack.lexicon.dictionary.LexiconSpellCheckLetterSubs",null);    
      PhoneticAlgorithmEngine pae = PhoneticAlgorithmEngine.getInstance();        
      String name = "com.eltelor.matchpack.spellcheck.algorithm.Metaphone";
      algorithm = pae.getPhoneticAlgorithm(name);  
      spec = new SearchSpec();
    } catch (Exception e) {
      throw new MatchPackException(e.getMessage());
    }
  }

  /**
   * Uses the given object as search spec if it is a SearchSpec.
   *
   */
  public synchronized void loadResource(Object obj) throws MatchPackException
  {    
   // Objects of any other type, null included, are ignored and the current spec is kept; main
   // relies on this when it passes null.
   if (obj instanceof SearchSpec){
    spec = (SearchSpec) obj;
   } 
  }
  
  /**
    set search spec for dictinary
  */
  public void setSearchSpec(SearchSpec spec){
    this.spec = spec;
  }

  /**
    get search spec from dictionary
  */
  public SearchSpec getSearchSpec(){
    return spec;
  } 
 
  /**
   * Returns the suggestions according to the spec setting.
   * @param word the word which the suggestions are based on.
   * @return String[] Suggestions found in the dictionary.
   */
  public String[] getSuggestions(String word) throws MatchPackException{
      // Delegates with the limit from the current spec, so changing the spec changes how many
      // suggestions are asked for.
      return getSuggestions(word,spec.getSuggestionLimit());
  }

  public String[] getSuggestions(String word, int suggestionLimit) throws MatchPackException{    
    String[] soundCodeSuggestions = new String[0];
    String[] soundSubsSuggestions = new String[0];    
    String[] letterSubsSuggestions = new String[0];    
    int resultLength = 0;
    if (spec.getSpellSoundCode()) {
      soundCodeSuggestions = soundCode.getSuggestions(word,suggestionLimit);
      resultLength += soundCodeSuggestions.length;
    }
    if(spec.getSpellSoundSubs()){
      soundSubsSuggestions = soundSubs.getSuggestions(word,suggestionLimit);      
      resultLength += soundSubsSuggestions.length;
    }
    if(spec.getSpellLetterSubs()){
      letterSubsSuggestions = letterSubs.getSuggestions(word,suggestionLimit);      
      resultLength += letterSubsSuggestions.length;
    }
    // Skips merging and ranking when nothing was found, which includes the case where no spell
    // check flag is on.
    if (resultLength == 0) {
      return new String [0];
    }
    // The set merges duplicates: if sound code returns SMITH and SMYTH and letter substitution
    // returns SMITH, two words reach ranking; HashSet order is arbitrary, so any order in the
    // result comes from getTopResult.
    Set set = new HashSet();
    for (int i=0;i<soundCodeSuggestions.length;i++) {
      set.add(soundCodeSuggestions[i]);
    }
    for (int i=0;i<soundSubsSuggestions.length;i++) {
      set.add(soundSubsSuggestions[i]);
    }
    for (int i=0;i<letterSubsSuggestions.length;i++) {
      set.add(letterSubsSuggestions[i]);
    }
    String[] result = (String[]) set.toArray(new String[0]);
    // Ranking compares against the upper-cased input and gets the same limit that was given to
    // each checker.
    return LexiconSpellCheckSoundCode.getTopResult(result,word.toUpperCase(),suggestionLimit);
  }

  /**
   * Ignores the spec flags and always asks the sound code checker.
   */
  public WordEntry[] getBases(String word) throws MatchPackException{
    return soundCode.getBases(word);
  } 

  public WordEntry[] getVariants(String word) throws MatchPackException{
    return soundCode.getVariants(word);
  }  

  public static void main (String args[]) throws Exception{
    LexiconSpellCheck ldt = new LexiconSpellCheck();
    ldt.loadResource(null);
    String input = null;
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    while(true){
      System.out.println("Enter the choice:");
      System.out.println("To exit: press enter");
      System.out.println("To get Base: 1");
      System.out.println("To get variants: 2");
      input = in.readLine();
      // An empty line or end of input ends the loop; a non-number reprompts.
      if (input == null || input.length() == 0) break;
      int choice = 0;
      try {
        choice = Integer.parseInt(input);
      } catch (Exception e) {
        System.out.println("invalid choice try again ....");
	continue;
      } 
      // Only 1 selects base lookup; any other number, such as 0 or 3, falls through to variant
      // lookup.
      if ( choice == 1) {
        System.out.println("Enter the variants");
        System.out.println("To exit: press enter");       
        input = in.readLine();
        if (input == null || input.length() == 0) break;
        WordEntry[] entries = ldt.getBases(input);
        for (int i=0;i<entries.length;i++) {
          System.out.println("Base: " +entries[i].getBase() + " category: " +  entries[i].getCategory() +
	    " form: " + entries[i].getForm());
        }
      } else {
        System.out.println("Enter the base");
        System.out.println("To exit: press enter");       
        input = in.readLine();
        if (input == null || input.length() == 0) break;
        WordEntry[] entries = ldt.getVariants(input);
        for (int i=0;i<entries.length;i++) {
          System.out.println("variants: " +entries[i].getWord() + " category: " +  entries[i].getCategory() + 
	    " form: " + entries[i].getForm());
        }
      }
    }
  }   
}
