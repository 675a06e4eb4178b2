package com.eltelor.matchpack.lexicon.dictionary;

import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.client.SearchSpec;
import com.eltelor.matchpack.lexicon.WordEntry;
import com.eltelor.matchpack.spellcheck.SpellCheck;
import com.eltelor.matchpack.spellcheck.algorithm.EditDistance;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Provides a default implementation of <code>SpellCheck</code>.
 */

public class LexiconSpellCheckLetterSubs extends LexiconSpellCheckSoundCode implements SpellCheck{        

  /** 
    * letters used for insertion and replacement
    */
  protected static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";    

/**
    * for suggestion 
    */
  protected static final int TOP_RESULT = 5;  

  protected Set keySet;

                        
  /**
   * Creates a default spellCheck object.
   */

 public LexiconSpellCheckLetterSubs ()
   throws MatchPackException {          
   super();
  }                                           

  /**
   * Returns suggestions in category for the given word.
   * This method will find all the suggestions
   * based on the letter insertion/deletion/replace/transposition change of the word
   *
   * @param word the original word.
   */
  public String[] getSuggestions(String word)
    throws MatchPackException{
    // The limit defaults to 3 when none is given.
    return getSuggestions(word,3);
  } 

  /**
    * getSuggestions
    * @param word
    * @param suggestionLimit
    * @return String[]
    * @throws MatchPackException
    */
  public String[] getSuggestions(String word, int suggestionLimit)
      throws MatchPackException{
    // The word itself is looked up first, then every single-letter insertion, deletion,
    // replacement and transposition of it. For CAT, CART (an insertion) or CAR (a replacement)
    // would be kept if stored.
    String upperWord = word.toUpperCase();
    algorithm.getCodes(upperWord);
    HashSet set = new HashSet();
       
    //get the suggestions from the baseDictionary
    getBestCandidates(upperWord,upperWord,100,set);

    //insertion
    String[] wordChange = insertion(word,LETTERS);       
    for (int j = 0; j < wordChange.length; j++) {
      getBestCandidates(upperWord,wordChange[j].toUpperCase(),100,set);
    }

    //deletion
    wordChange = deletion(word);
    for (int j = 0; j < wordChange.length; j++) {
      getBestCandidates(upperWord,wordChange[j].toUpperCase(),100,set);
    }
    //replacement
    wordChange = replacement(word,LETTERS);
    for (int j = 0; j < wordChange.length; j++) {
      getBestCandidates(upperWord,wordChange[j].toUpperCase(),100,set);
    }      
    //transposition        
    wordChange = transposition(word);                                          
    for (int j = 0; j < wordChange.length; j++) {
      getBestCandidates(upperWord,wordChange[j].toUpperCase(),100,set);
    }
    //put the exact word first
    if (set.contains(upperWord)) {
      return new String [] {upperWord};
    }
    String []result = (String[])set.toArray(new String[0]);
    return getTopResult(result,upperWord,suggestionLimit);
}

    /**
    * get the best candidates
    * @param word
    * @param code
    * @param editdistance
    * @param set
    */
  protected void getBestCandidates(String word, String code, int editdistance, Set set) {                   
    // A candidate is added only if it is a dictionary key for which isBaseNormal holds, and an
    // exact match with word replaces the whole set with that one entry. The editdistance argument
    // is not used here.
    if (dictionary.containsKey(code)&&isBaseNormal(code)) {                                                                
      // if it is an exact match, we are done since no further tests
      int distance = EditDistance.computeDistance(word,code); 

      if (distance == 0) {
        set.clear();
        set.add(code);
        return;                                                              
      }                                                                   
      set.add(code);
    }
    return;
  }

   public WordEntry[] getBases(String word) throws MatchPackException{
     return super.getBases(word);
   }
                                                         
   public WordEntry[] getVariants(String word) throws MatchPackException{
     return super.getVariants(word);
   }

  public static void main (String args[]) throws Exception{
    LexiconSpellCheckSoundCode ldt = new LexiconSpellCheckLetterSubs();
    SearchSpec spec = new SearchSpec();
    spec.setSpellCorrection(true);
    spec.setSpellLetterSubs(true);
    spec.setSuggestionLimit(100);
    ldt.loadResource(spec);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String input = null;
    while(true){
      System.out.println("Enter the word:");
      System.out.println("To exit: press enter");
      input = in.readLine();
      if (input == null || input.length() == 0) break;             
        String suggestions[] = ldt.getSuggestions(input);
	for (int i = 0 ; i < suggestions.length; i++) {
          System.out.println("suggestions" + i + ": " + suggestions[i]);
	}
      }  
  }   
}
