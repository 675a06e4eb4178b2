package com.eltelor.matchpack.normalize;

import com.eltelor.matchpack.MatchPackException;

import java.util.List;

/**
 * 
 * provide canonical forms for noun phrases.
 *
 */
public interface Normalize
{
	
     /**
     * Return canonical forms for given phrase
     *
     * @param str source to normalize
     * @return canonical forms for given phrase
     **/
	public  String[] normalize(String str) throws MatchPackException;
	
	/**
	 * As normalize(String str), but also collects the filtered forms
	 * into outList and the strictly filtered forms into strictOutList (when not null).
	 */

	public  String[] normalize(String input, List outList, List strictOutList) throws MatchPackException;

    /**
     * Like normalize, but keeps each word's base forms as a separate String[] instead of combining
     * them into phrases; the result holds lists of those arrays.
     */
    public List normalizeToList(String input) throws MatchPackException;
}
