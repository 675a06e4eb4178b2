package com.eltelor.matchpack.spellcheck.algorithm;

import com.eltelor.matchpack.MatchPackException;

/**
*This interface is implemeted by a Phonetic Algorithm that can generate codes 
*Various implementation could be based on soundex, double metaphone, metaphone etc.
*
**/
public interface PhoneticAlgorithm{
	/**
	 * Returns an array of codes for the word 
	 *@param word the word for which codes need to be generated
	 */
	public String[] getCodes(String word) throws MatchPackException;
}
