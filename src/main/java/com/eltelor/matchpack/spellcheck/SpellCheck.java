package com.eltelor.matchpack.spellcheck;

import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.lexicon.WordEntry;

/**
 *This interface is implemented by a class responsible for spell check functionality 
 *
 **/
public interface SpellCheck{
	
	/**
	 * This is to load a resource like dictonary or url using which the
	 * spellcheck software can be initialized
	 *@param resource the resource holding the dictionary
	 */    
	public void loadResource(Object resource) throws MatchPackException;
	
	/**
	 * Returns an array of suggestions for the word 
	 *@param word the word for which suggestions need to be generated
	 */ 
	public String[] getSuggestions(String word) throws MatchPackException;
	
	/**
	 * Returns an suggestions based on suggestionLimit
	 *@param word the word for which suggestions need to be generated
	 *@param suggestionLimit the number of suggestions wanted
	 */
	public String[] getSuggestions(String word, int suggestionLimit) throws MatchPackException;

	/**
	 * return the bases for the word.
         *@param word the word for which the base words are returned
         */
	public WordEntry[] getBases(String word) throws MatchPackException;

	/**
	 * Returns the variant forms of the word or phrase. An implementation may return an empty
	 * array.
	 */
	public WordEntry[] getVariants(String word) throws MatchPackException;
}
