package com.eltelor.matchpack.normalize;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Class to check if a given a string is a stop word.
 *  
 */
public class StopWord
{
	/**
	 * Keys and values are the same upper-cased line, and only the keys are looked up.
	 */
	HashMap	fStopWords;
	public static String DEFAULT_FILE_NAME = "stop_words.txt";

	/**
	 * Create an instance of the StopWord object using the default stop word file.
	 * 
	 * @exception Exception
	 */
	public StopWord() throws Exception
	{
		loadStopWords(DEFAULT_FILE_NAME);
	}
	/**
	 * Create an instance of the StopWord object for the given list of words.
	 * 
	 * @param fn
	 *            full path to file name containing stop words.
	 * @exception Exception
	 */
	public StopWord(String fn) throws Exception
	{
		loadStopWords(fn);
	}

	/**
	 * Check if the given word is a stop word or not.
	 * 
	 * @param word
	 *            to check.
	 */
	public boolean isStopWord(String word)
	{
		// Blank or whitespace-only strings count as stop words, which drops the empty pieces split
		// leaves between adjacent separators.
		return (word.trim().length() < 1 || fStopWords.containsKey(word.trim().toUpperCase()));
	}
	/**
	 * Load the stop word information. Falls back to the default
	 * resource when the file is not found.
	 * 
	 * @param fn
	 *            full path of file name containing the list of stop words.
	 * @exception Exception
	 */
	private void loadStopWords(String fn) throws Exception
	{
		BufferedReader in = null;
		try
		{
			fStopWords = new HashMap();
			// The default name is read as a classpath resource next to this class; any other name
			// is treated as a file path.
			if (fn.equals(DEFAULT_FILE_NAME)){
				in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(DEFAULT_FILE_NAME)));				
			}
			else{
                in = new BufferedReader(new InputStreamReader(new FileInputStream(fn)));
			}
 
			String b_word = in.readLine();

			while (b_word != null)
			{
				// Lines are only upper-cased, not trimmed, while lookups trim their argument, so
				// each line must hold the bare word.
				fStopWords.put(b_word.toUpperCase(), b_word.toUpperCase());
				b_word = in.readLine();
			}
			in.close();
		}
		catch (FileNotFoundException fe)
		{
			// A missing file falls back to the default resource. in is still null here because the
			// file never opened, so finally closes only the resource reader.
			try{
				in = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(
                    DEFAULT_FILE_NAME)));
	            String b_word = in.readLine();
	
				while (b_word != null)
				{
					fStopWords.put(b_word.toUpperCase(), b_word.toUpperCase());
					b_word = in.readLine();
				}
			}
			catch(Exception e){
				throw e;
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			if (in != null)
			{
				in.close();
			}
		}

	}

	/**
	 * Strip out the stop words from input string.
	 * 
	 * @param word
	 *            input string
	 * @return the remaining words separated by single spaces
	 */
	public String stripStopWords(String word)
	{
		String[] parsed;
		int sz = 0;
		if(word.trim().length()!=0){
			// \\W splits on every character other than ASCII letters, digits and underscore, so
			// punctuation and apostrophes vanish. Example: "THE HEART-ATTACK," gives "HEART
			// ATTACK" when THE is listed.
			parsed = word.split("\\W");
			sz  = parsed.length;
			StringBuffer buf = new StringBuffer();
			
			for (int k = 0; k < sz; ++k)
			{
				if (!isStopWord(parsed[k]))
				{
					buf.append(parsed[k].trim());
					buf.append(" ");
				}
			}
			return buf.toString().trim();
		}
		else{
			return word.trim();
		}
	}
}
