/*
 * Suggests spellings by working on phonetic codes rather than on letters. The upper-cased word is
 * turned into one or more codes by the shared algorithm. Each code, and every string the inherited
 * insertion, deletion, replacement and transposition helpers produce from it, is looked up through
 * getBestCandidates, which adds finds to one shared set. If the upper-cased word itself ends up in
 * the set it is returned alone; otherwise the whole set goes to getTopResult with the caller's
 * limit. Base and variant lookups pass to the superclass unchanged.
 */
package com.eltelor.matchpack.lexicon.dictionary;

import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.client.SearchSpec;
import com.eltelor.matchpack.lexicon.WordEntry;
import com.eltelor.matchpack.spellcheck.SpellCheck;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Map;

/**
 * Provides a default implementation of <code>SpellCheck</code>.
 */
public class LexiconSpellCheckSoundSubs extends LexiconSpellCheckSoundCode implements SpellCheck{


	  /**                                                                   
	    * Max edit Distance.                                               
	    */                                                                  
	  protected static final int MAX_EDIT_DISTANCE = 2;                                                                    
                                                                               
	  /**                                                                   
	    * for suggestion                                                   
	    */                                                                  
	  protected static final int TOP_RESULT = 5;                             
                                                                               
	  /**
	   * Creates a default spellCheck object.
	   */
	  public LexiconSpellCheckSoundSubs () throws MatchPackException{
	  // All setup is left to the superclass constructor; this class adds no state of its own
	  // beyond constants.
	  super();
	}                                                          

	  /**                                                                   
	    * Getbase dictionary                                               
	    */                                                                  
	  private Map getDictionary() {                                      
	    return dictionary;                                                 
       }                                                                  
                                                                               
      /**                                                                   
        * Returns suggestions in category for the given word.              
        * One soundex code may have more than one base. This method will find all the       
        * suggestions based on the soundex code insertion/deletion/replace/transposition change                   
        *                                                                  
        * @param word the original word.                                   
        */                                                                 
       public String[] getSuggestions(String word,int suggestionLimit) throws MatchPackException{        
                                                                               
         // Upper-casing once here means the code lookup, the exact-match test and getTopResult all
         // see the same form, so input of smith and SMITH give the same result.
         String upperWord = word.toUpperCase();                                
         // One word can yield several codes, and every one is expanded; an empty array means no
         // lookups at all, so an empty set reaches getTopResult.
         String[] code = algorithm.getCodes(upperWord);                        
         // One set collects candidates for all codes and all changes, so a word reached through
         // several paths is kept once.
         HashSet set = new HashSet();                                          
                                                                               
         // get the suggestion from the suggestion dictionary                  
         for (int i = 0; i < code.length; i++) {                               
       //get the suggestions from the baseDictionary                        
           getBestCandidates(upperWord,code[i],MAX_EDIT_DISTANCE,set);        
                                                                               
       //insertion                                                          
           String[] codeChange = insertion(code[i],"ABKTEFHIJLMNOPRSTUXY");                              
           // Every string the insertion helper built from this code with the fixed letter string
           // is looked up, each passing MAX_EDIT_DISTANCE, 2, as the distance argument, just like
           // the unchanged code.
           for (int j = 0; j < codeChange.length; j++) {                      
             getBestCandidates(upperWord,codeChange[j],MAX_EDIT_DISTANCE,set);
	   }                                                                  
                                                                               
                                                                               
       //deletion                                                           
           codeChange = deletion(code[i]);                                      
           // Deletion and transposition take only the code, while insertion and replacement also
           // take the letter string, so changing that string alters only those two passes.
           for (int j = 0; j < codeChange.length; j++) {                      
             getBestCandidates(upperWord,codeChange[j],MAX_EDIT_DISTANCE,set);
	   }                                                                  
             
          //replacement                                                       
           codeChange = replacement(code[i],"ABKTEFHIJLMNOPRSTUXY");                     
           // Replacement draws on the same literal letter string as insertion, written out a
           // second time here.
           for (int j = 0; j < codeChange.length; j++) {                      
             getBestCandidates(upperWord,codeChange[j],MAX_EDIT_DISTANCE,set);
	  }                                                                  
       //transposition                                                     
           codeChange = transposition(code[i]);                                 
           // Transposition is the last of the four changes tried for each code before the loop
           // moves on to the next code.
           for (int j = 0; j < codeChange.length; j++) {                      
           getBestCandidates(upperWord,codeChange[j],MAX_EDIT_DISTANCE,set);  
          }                                                                  
       }                                                                     
       //put the exact word first                                           
       if (set.contains(upperWord)) {                                        
	 // An exact hit wins outright: the result is just the upper-cased word, whatever the limit and
	 // whatever else was collected. For input smith whose codes also lead to SMYTH, the answer is
	 // SMITH alone when SMITH was collected.
	 return new String[] {upperWord};                                 
       }                                                                    
       String []result = (String[])set.toArray(new String[0]);               
       // Without an exact hit the candidates, in arbitrary HashSet order, are handed to the
       // inherited getTopResult with the upper-cased word and the caller's limit.
       return getTopResult(result,upperWord,suggestionLimit);                           
     }                                                                         
    /**                                                                   
       * Returns suggestions in category for the given word.              
       * One soundex code may have more than one base. This method will find all the       
       * suggestions based on the soundex code insertion/deletion/replace/transposition change                   
       *                                                                  
       * @param word the original word.                                   
       */                                                                 
      public String[] getSuggestions(String word)
      throws MatchPackException {         
        // Uses the fixed limit 3 rather than any limit held in a search spec.
        return getSuggestions(word,3);                                                                                                                                           
     }                                                                         
                                                                               
   /**
    * Passes straight to the superclass lookup.
    */
   public WordEntry[] getBases(String word) throws MatchPackException{                   
        return super.getBases(word);                                                
    }                                                                            
                                                                               
    public WordEntry[] getVariants(String word) throws MatchPackException{                   
        return super.getVariants(word);                                             
    }
    public static void main (String args[]) throws Exception{                    
   // The variable is typed as the superclass, yet getSuggestions dispatches to this class's
   // overrides.
   LexiconSpellCheckSoundCode ldt = new LexiconSpellCheckSoundSubs();       
   SearchSpec spec = new SearchSpec();                                      
   spec.setSpellCorrection(true);                                           
   spec.setSpellLetterSubs(true);                                           
   spec.setSuggestionLimit(100);                                           
   // The spec is handed over through loadResource before any lookup.
   ldt.loadResource(spec);                                                  
   BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
   String input = null;                                                     
   while(true){                                                             
     System.out.println("Enter the word:");                               
     System.out.println("To exit: press enter");                           
     input = in.readLine();                                                
     // An empty line or end of input ends the session.
     if (input == null || input.length() == 0) break;                      
       // The one-argument overload is used, so each lookup runs with limit 3 even though the spec
       // was given 100.
       String suggestions[] = ldt.getSuggestions(input);                   
 for (int i = 0 ; i < suggestions.length; i++) {                  
   System.out.println("suggestions" + i + ": " + suggestions[i]);       
 }                                                                
     }                                                                     
 }                                                                        
}
