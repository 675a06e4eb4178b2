package com.eltelor.matchpack.spellcheck;

import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.lexicon.WordEntry;
import com.eltelor.matchpack.spellcheck.algorithm.EditDistance;
import com.eltelor.matchpack.spellcheck.algorithm.PhoneticAlgorithm;
import com.eltelor.matchpack.spellcheck.algorithm.PhoneticAlgorithmEngine;
import com.eltelor.matchpack.util.MatchPackUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
*This spell checks handles lower level spell check logic.
*It uses Phonetic to compute codes for candidate words and ones for the input
*text. The implementation here also does dictionary lookups and computes
*edit distance between the words in the dictionary and the input string.
***/

public class MatchPackSpellCheck implements SpellCheck{
	/**
	 * Maps each phonetic code to the list of dictionary words that share it. The map is static, so
	 * every instance uses the one dictionary.
	 */
	private static Hashtable dictionary; 
	/**
	 * Static and reassigned by every constructor call, so all instances use the algorithm created
	 * last.
	 */
	private static PhoneticAlgorithm algorithm;	
	private PreparedStatement selectWordDictionaryStat;
	/**
	 * Candidates more than one edit away from the uppercased input are dropped.
	 */
	private static final int MAX_EDIT_DISTANCE = 1;  

	/**
	 * Sets up the phonetic algorithm (DoubleMetaphone) used to compute
	 * the codes of the input words.
	 */

	public MatchPackSpellCheck() throws MatchPackException{
		//setup algorithm first
		PhoneticAlgorithmEngine pae = PhoneticAlgorithmEngine.getInstance();
		String name = "com.eltelor.matchpack.spellcheck.algorithm.DoubleMetaphone";
		algorithm = pae.getPhoneticAlgorithm(name);  
	}
	

	/**
	 * loads the dictionary from the word_dictionary table; the dictionary
	 * is shared and loaded only once
	 *@param resource the database connection holding the dictionary  
	 */

	public synchronized void loadResource(Object resource) throws MatchPackException{
                // Once any instance has loaded the map, later calls return at once, even when
                // given a different connection.
                if(dictionary != null){ return;}
		long start = System.currentTimeMillis();
		System.out.println("loading dictionary....");
		try{
		  Connection conn = (Connection)resource;
	      
                  //for counting		    
                  String sizeQuery = "select count(*) from word_dictionary";
		  PreparedStatement getSizeofDictionaryStat = conn.prepareStatement(sizeQuery);
                  ResultSet rsSize = getSizeofDictionaryStat.executeQuery();
                  // Kept as a float so that count/size is a progress fraction. For example, 250 of
                  // 1000 rows gives 0.25. With an empty table the row loop never runs, so this
                  // division is never reached.
                  float size = 0;
                  while(rsSize.next()){
                        size =  rsSize.getInt(1);
                  }
                  rsSize.close();
                  getSizeofDictionaryStat.close();




		  String query = "";
		  query += "select * from word_dictionary";
		  selectWordDictionaryStat = conn.prepareStatement(query);
		  ResultSet rs = selectWordDictionaryStat.executeQuery();
       	  	  // The map is filled first and assigned only when all rows are read, so a failure
       	  	  // leaves no dictionary and a later load reads it again.
       	  	  Hashtable table = new Hashtable(11111);
		  int backSpaceCount = 0;
		  int count = 0;
		  while(rs.next()){
			// Columns are read by position: column 1 is the word and column 2 is its code.
			String word = rs.getString(1);
			String code = rs.getString(2);
			count++;
			// Rows with no code still count toward progress but are never stored.
			if(code == null) continue;
			Object o = table.get(code);
			List l = null;
    	      		if(o == null){
               	                l = new ArrayList();
       	      		}else{
                                l = (List)o;
                        } 
			// Words sharing a code accumulate in one list. A duplicated row adds the same word
			// twice.
			l.add(word);
			table.put(code,l);
			backSpaceCount = MatchPackUtil.printStatus(count/size, count, backSpaceCount);
		  }
        	  rs.close();
		  selectWordDictionaryStat.close();
		  dictionary = table;

		}catch(SQLException e){
			throw new MatchPackException("SQL error: " +e.getMessage());		
		}
		long end = System.currentTimeMillis();
		System.out.println();	
		System.out.println("loaded dictionary.... " +(end-start)+ "ms");
	}
	
	/**
	 *returns suggestions
	 *this will be looking simply at codes and editing distances. 
	 *get codes for the word; to look into the cache for words that match.
	 *keeps the words within the maximum edit distance; a perfect match
	 *replaces the words found so far.
	 */	

	public String[] getSuggestions(String word)throws MatchPackException{
		// Both the codes and the edit distance use the uppercased form. A null word throws
		// NullPointerException.
		String upperWord = word.toUpperCase(); 
		String[] code = algorithm.getCodes(upperWord);  //codes for the unknown word
		// A set, so a word found under both codes is returned once.
		Set set = new HashSet();
		// Each code is looked up on its own. An exact match clears the set only at that moment, so
		// words found under a later code are still added.
		for(int i=0; i<code.length;i++){
			getBestCandidates(upperWord, code[i], MAX_EDIT_DISTANCE, set);
		}
		return (String[])set.toArray(new String[0]);
	}
	
	/**
	 *neglect the suggestionLimit right now.
	 */

	public String[] getSuggestions(String word, int suggestionLimit) throws MatchPackException{
		//for now its getSuggestions(word)
		return getSuggestions(word);
	}
	
	/**
	 * Adds the words listed under this code that are at most editdistance edits from word.
	 */
	private void getBestCandidates(String word, String code, int editdistance, Set set){
		List wordList = (List)dictionary.get(code);
		if(wordList == null){ return; }
		int size = wordList.size();
		for(int i= 0; i < size; i++){
			//for every candidate, calculate editdistance 			
			String candidate = (String)wordList.get(i);
			int distance = EditDistance.computeDistance(word,candidate);	
			if(editdistance >= distance){
				if(distance == 0){
					//there is a perfect match..remove everything and put there			
					set.clear();
					set.add(candidate);
					// The words after the exact match in this list are not examined.
					return;	
				}
				set.add(candidate);
			}
		}	
	}
	

	/** 
	 *returns base forms for the word; this implementation returns none.
	 */

	public WordEntry[] getBases(String word) throws MatchPackException{
		return new WordEntry[0];	
	}

	/**
	 * returns variant forms for this word or phrase; this implementation returns none.
         */
	public WordEntry[] getVariants(String word) throws MatchPackException{
		return new WordEntry[0];
	}
}
