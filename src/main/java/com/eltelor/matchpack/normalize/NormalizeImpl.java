package com.eltelor.matchpack.normalize;

import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.lexicon.WordEntry;
import com.eltelor.matchpack.spellcheck.SpellCheck;
import com.eltelor.matchpack.spellcheck.SpellCheckEngine;
import com.eltelor.matchpack.util.MatchPackUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * provide canonical forms for noun phrases.
 *
 */
public class NormalizeImpl implements Normalize
{
    /**
     * These are shared by every instance and by the static methods. Only NormalizeImpl(SpellCheck)
     * sets them, so that constructor must run before any normalizing or tokenizing.
     */
    private static SpellCheck  spellCheck;
    private static StopWord   stopword = null;	
    private static Stemmer stemmer = null;
	
    /**
     * Create a NormalizeImpl object.
     **/
    public NormalizeImpl()
    {
    }	
    /**
     * Create a NormalizeImpl object.
     * 
     @param sc SpellCheck
     **/
    public NormalizeImpl(SpellCheck sc)
    {    	
    	// Each construction replaces the spell checker, stop words and stemmer for all existing
    	// instances too.
    	spellCheck=sc;
    	try {
    	  stopword = new StopWord();// uses the default file 
    	  stemmer = new Stemmer();
    	} catch (Exception e) {
    		// Wraps the checked failure from loading stop words or building the stemmer, since
    		// this constructor declares no exceptions.
    		throw new RuntimeException(e);
    	}    	
    }

     /**
     * Return canonical forms for given phrase
     *
     * @param str source to normalize
     * @return canonical forms for given phrase
     **/
    public  String[] normalize(String str) throws MatchPackException
    {
        List tokenList = new ArrayList();
        toTokenizedForms(tokenList,str, false);
        // toTokenizedForms adds one token list, or none when nothing is left after stop words are
        // removed, so wordCount is 0 or 1.
        int wordCount = tokenList.size();
        if (wordCount == 0)  // only stop words, e.g., a|an|the
        	return new String[0];
        Set set = new HashSet();
        for (int i = 0; i < wordCount; ++i)
        {
            List tokens = (List) tokenList.get(i);
            String[] norms = toConvertedBaseForms(tokens);
            	
            // With no base forms, fall back to the input exactly as given (not upper-cased) so the
            // phrase still yields one form.
            if (norms.length==0)
            {
            	norms = new String[]{str};
            }
            for (int j = 0; j < norms.length; ++j)
            	set.add(norms[j]);
        }
        // The set drops duplicate forms, and the order of the returned array is unspecified.
        return (String[])set.toArray(new String[0]);
    	
    }
    /**
     * Returns a list of per-token lists. Each inner list holds one String[] of base forms per
     * token, in token order.
     */
    public List normalizeToList(String str) throws MatchPackException
    {   	
        List tokenList = new ArrayList();
        toTokenizedForms(tokenList,str, false);
        int wordCount = tokenList.size();
        if (wordCount == 0)
        	return new ArrayList();
        List list = new ArrayList();
        List lastNorms = null;
        for (int i = 0; i < wordCount; ++i)
        {
            List tokens = (List) tokenList.get(i);
            List norms = toConvertedBaseFormsAsList(tokens);
            	
            if (norms.size() == 0)  // original string contains no word tokens
            {
            	// The fallback adds the raw input as a single array and returns at once, skipping
            	// any later token lists.
            	norms.add(new String[]{str});
            	list.add(norms);
            	return list;
            }
            // lastNorms starts null and equalList treats null as unequal, so the first list is always
            // kept. A later list is dropped only when it equals the one just before it.
            if (!equalList (lastNorms,norms))
            {
               list.add(norms);
               lastNorms = norms;
            }
        }
        return list;
    }
    
    /**
     * Compares two lists of String[] element by element. If either list is null the result is
     * false, so two nulls are not equal.
     */
    private boolean equalList (List l, List m)
    {
    	if (l==null || m== null)
    	{
    		return false;
    	}
    	int lsize = l.size();
    	int msize = m.size();
    	if (lsize !=msize)
    	{
    		return false;
    	}
    	for(int i=0; i<lsize; i++)
    	{
    		String[] valuel = (String[]) l.get(i);
    		String[] valuem = (String[]) m.get(i);
    		if (!Arrays.equals(valuel, valuem))
    			return false;
    	}
    	return true;
    }
     /**
     * As normalize(String str), but also collects the filtered forms
     * into outList and the strictly filtered forms into strictOutList (when not null).
     */
    public  String[] normalize(String input, List outList, List strictOutList) throws MatchPackException
    {
        List tokenList = new ArrayList();
        toTokenizedForms(tokenList,input, false);
        int wordCount = tokenList.size();
        if (wordCount == 0)  // only stop words, e.g., a|an|the
           	return new String[0];
        Set set = new HashSet();
        for (int i = 0; i < wordCount; ++i)
        {
            List tokens = (List) tokenList.get(i);
            // Fills outList and strictOutList as a side effect, and keeps any contents they already
            // had.
            String[] norms = toConvertedBaseForms(tokens, outList, strictOutList);
            	
            if (norms.length==0)  // original string contains no word tokens
            {
            	norms = new String[]{input};
            }
            for (int j = 0; j < norms.length; ++j)
            	set.add(norms[j]);
        }
        return (String[])set.toArray(new String[0]);
    }
    
    /**
     * Collects one String[] of base forms per token, in token order, for buildCombination. Needs
     * the shared spellCheck to be set.
     */
    public static String[] toConvertedBaseForms(List input) throws MatchPackException
    {
        int wordCount = input.size();
        List list = new ArrayList();
        for (int i = 0; i < wordCount; ++i)
        {
            String token = (String) input.get(i);
       
            WordEntry[] entries = spellCheck.getBases(token);
            Set set = getUniqueBases(entries);
            list.add( set.toArray(new String[0]));

        }

        return MatchPackUtil.buildCombination(list);
    	
    }
    
    /**
     * Produces the same per-token base forms as toConvertedBaseForms, returned uncombined.
     */
    public static List toConvertedBaseFormsAsList(List input) throws MatchPackException
    {
        int wordCount = input.size();
        List list = new ArrayList();
        for (int i = 0; i < wordCount; ++i)
        {
            String token = (String) input.get(i);
       
            WordEntry[] entries = spellCheck.getBases(token);
            Set set = getUniqueBases(entries);
            list.add( set.toArray(new String[0]));
        }
        return list;
    }    

    /**
     * The filtered sets are computed only for a non-null out list. Phrases are appended without
     * duplicates in first-seen order, and nothing is cleared, so repeated calls accumulate in the
     * same lists.
     */
    public static String[] toConvertedBaseForms(List input, List outList, List strictOutList) throws MatchPackException
    {
        int wordCount = input.size();
        List list = new ArrayList();
        List filterList = new ArrayList(); 
        List strictFilterList = new ArrayList();
        for (int i = 0; i < wordCount; ++i)
        {
            String token = (String) input.get(i);
       
            WordEntry[] entries = spellCheck.getBases(token);
            Set set = getUniqueBases(entries);
            list.add( set.toArray(new String[0]));
            if (outList != null) {   
            	Set setWithFilter = getUniqueBasesWithFilter(entries);
            	filterList.add( setWithFilter.toArray(new String[0]));
            }
            if (strictOutList != null) { 
               Set setWithStrictFilter = getStrictUniqueBasesWithFilter(entries);
               strictFilterList.add( setWithStrictFilter.toArray(new String[0]));
            }
        }
        if (outList != null)
        {
        	String[] filterStrings = MatchPackUtil.buildCombination(filterList);
        	for (int i=0; i<filterStrings.length; i++)
        	{
        		if (!outList.contains(filterStrings[i]))
        		    outList.add(filterStrings[i]);
        	}
        }
        if (strictOutList != null)
        {
        	String[] filterStrings = MatchPackUtil.buildCombination(strictFilterList);
        	for (int i=0; i<filterStrings.length; i++)
        	{
        		if (!strictOutList.contains(filterStrings[i]))
        		    strictOutList.add(filterStrings[i]);
        	}
        }

        return MatchPackUtil.buildCombination(list);
	
    }
    
    /**
     * The match is case-insensitive, and only the noun and verb categories pass.
     */
    private static boolean checkFilter(String category)
    {
    	if (category.equalsIgnoreCase("noun") || category.equalsIgnoreCase("verb"))
    	    return true;
    	else
    		return false;
    }
    
    /**
     * Also lets the notexist category through, compared case-insensitively.
     */
    private static boolean checkStrictFilter(String category)
    {
    	if (checkFilter(category) || category.equalsIgnoreCase("notexist"))
    	    return true;
    	else
    		return false;
    }
    
    /**
     * Picks one representative entry per token. Requires a non-empty array, because the
     * shortest-word search reads entries[index] with index starting at 0. For a non-empty array
     * the result always holds at least one form.
     */
    private static Set getUniqueBases(WordEntry[] entries)
    {
        WordEntry baseEntry = null;
        for (int i = 0; i< entries.length; ++i)
        {
        	// The first entry of form 4 wins outright, and any later ones are ignored.
        	if (entries[i].getForm() == WordEntry.NOM_FORM)
        	{
        		baseEntry = entries[i];
        		break;
        	}
        }
        
        Set set = new HashSet();
        int length = entries.length;   
        int index = 0;
        if (baseEntry ==null)
        {
        	  // no base entry: take the (last) shortest word
        	  int min = Integer.MAX_VALUE;
        	  for (int i=0; i<length; i++)
        	  { 		  
        		int word_length = entries[i].getWord().length();    
        		// The >= test lets a later entry of equal length replace an earlier one. Example:
        		// the words RUNS, RAN, RUN have lengths 4, 3, 3, so index 2 (RUN) is chosen.
        		if (min >= word_length)
        		{
        		   min = word_length;
        		   index = i;
        		}
        	  }
        	  baseEntry= entries[index];
        }
 
        // The category is compared case-sensitively here, unlike in checkFilter.
        if (baseEntry.getCategory().equals("notexist"))
        {
        	set.add(stemmer.stemString(baseEntry.getWord()).toUpperCase());        	
        }
        else if ((baseEntry.getForm() == WordEntry.NORMAL_FORM) || (baseEntry.getForm() == WordEntry.NOM_FORM))
        {
        	set.add(baseEntry.getBase());
        }
    	
        // Reached when the chosen entry is neither notexist nor of form 1 or 4. In that case every
        // entry's word is stemmed instead.
        if (set.size() ==0)
        {
        	for (int i=0; i<length; i++)
     	   {   		   
           	set.add(stemmer.stemString(entries[i].getWord()).toUpperCase());        	
     	   }
        	
        }
        return set;
    }
    
    /**
     * Unlike getUniqueBases, this looks at every entry. filtered records that an entry was taken
     * as notexist or deliberately left out. It suppresses the stem fallback, so the result may be
     * empty.
     */
    private static Set getUniqueBasesWithFilter(WordEntry[] entries)
    {
        Set set = new HashSet();
        int length = entries.length;   
        boolean filtered = false;
        
        for (int i=0; i<length; i++)
        {
        	if (entries[i].getCategory().equals("notexist"))
            {
        	  set.add(stemmer.stemString(entries[i].getWord()).toUpperCase());
        	  filtered = true; // we have notexist word, this one will match many
                               //at the expense of (slightly) possible non-match
            }
            else if ((entries[i].getForm() == WordEntry.NORMAL_FORM) || (entries[i].getForm() == WordEntry.NOM_FORM))
            {
           	     // Form 4 entries pass whatever their category; form 1 entries pass only when they
           	     // are a noun or verb.
           	     if (checkFilter(entries[i].getCategory()) || (entries[i].getForm() == WordEntry.NOM_FORM)) //check if the base form is in the category list
           		     set.add(entries[i].getBase());
           	     else
            	     filtered = true; //don't add a word with different category, e.g. adj as an alternative normal form.
            }
        }
        
        // Every word is stemmed only when no entry gave a base and none was left out, for example
        // when all entries have other forms.
        if (!filtered && set.size() == 0)
        {
        	for (int i=0; i<length; i++)
     	   {   		   
           	set.add(stemmer.stemString(entries[i].getWord()).toUpperCase());        	
     	   }
        	
        }
        return set;
    }
    
    /**
     * This is stricter than getUniqueBasesWithFilter. One form 1 entry outside noun, verb and
     * notexist empties the whole result, dropping any bases already collected.
     */
    private static Set getStrictUniqueBasesWithFilter(WordEntry[] entries)
    {
        Set set = new HashSet();
        int length = entries.length;   
        boolean filtered = false;
        
        for (int i=0; i<length; i++)
        {
        	if (entries[i].getCategory().equals("notexist"))
            {
        	  set.add(stemmer.stemString(entries[i].getWord()).toUpperCase());
        	  filtered = true; // we have notexist word, this one will match many
                               //at the expense of (slightly) possible non-match
            }
            else if ((entries[i].getForm() == WordEntry.NORMAL_FORM) || (entries[i].getForm() == WordEntry.NOM_FORM))
            {
           	     if (checkStrictFilter(entries[i].getCategory()) || (entries[i].getForm() == WordEntry.NOM_FORM)) //check if the base form is in the category list
           		     set.add(entries[i].getBase());
            	     else
            	     {
            	    	set.clear(); //don't add a word with different category, e.g. adj as an alternative normal form.
            	       return set; //. or will match too many.
            	     }
            }
        }
        
        if (!filtered && set.size() == 0)
        {
        	for (int i=0; i<length; i++)
     	   {   		   
           	set.add(stemmer.stemString(entries[i].getWord()).toUpperCase());        	
     	   }
        	
        }
        return set;
    }    

    /**
     * Upper-cases the input, strips stop words and splits the rest into letter runs and digit
     * runs. Unless nothing remains, adds a copy of the tokens in input order to resultList.
     * Returns the sorted tokens joined as one string.
     */
    public static String[] toTokenizedForms(List resultList, String str, boolean pattern)
    {
         // make sure all the words are in uppercase to allow uniformity/case insensitive comparison
         str = str.toUpperCase();

         // strip out the stop words.
         str = stopword.stripStopWords(str);
         // Returns before touching resultList, which is how callers detect input made only of stop
         // words.
         if (str.length() == 0)
            return new String[0];
         
         ArrayList tokens = new ArrayList();
         // tokens with a possessive 'S' appended
         ArrayList possessiveTokens = new ArrayList();
         String tok = "";
         boolean hasPossesive = false;
         // States are 0 between tokens, 1 in a letter run, 2 in a digit run and 3 just after an
         // apostrophe. Any other character, such as a space or underscore, ends the current token.
         // A change between letters and digits also ends one: ABC12D gives ABC, 12, D.
         int state = 0;
         int l = str.length();
         for (int i = 0; i < l; ++i) {
             char c = str.charAt(i);
             switch (state) {
                 case 0:  // initial state
                     if (c >= 'A' && c <= 'Z') {
                         tok = String.valueOf(c);
                         state = 1;
                         break;
                     }
                     if (c >= '0' && c <= '9') {
                         tok = String.valueOf(c);
                         state = 2;
                         break;
                     }
                     if (c == '\'') {
                         if (tok.length() > 0) {
                             tokens.add(tok);
                             possessiveTokens.add(tok);
                         }
                         tok = "";
                         state = 3;
                         break;
                     }
                     tok = "";
                     state = 0;
                     break;
                 case 1:  // initial char is alpha (token name will be initial alphatic token)
                     if (c >= 'A' && c <= 'Z') {
                         tok = (new StringBuffer()).append(tok).append(String.valueOf(c)).toString();
                         state = 1;
                         break;
                     }
                     if (c >= '0' && c <= '9') {
                         tokens.add(tok);             // save alpha token
                         tok = String.valueOf(c);
                         state = 2;
                         break;
                     }
                     if (c == '\'') {
                         tokens.add(tok);
                         possessiveTokens.add(tok);
                         tok = "";
                         state = 3;
                         break;
                     }
                     tokens.add(tok);             // save alpha token
                     possessiveTokens.add(tok);
                     tok = "";                      // not num, alpha char, or (')
                     state = 0;
                     break;  // end of case 1

                 case 2:  // initial char is number (token name will be initial numeric token)
                     if (c >= 'A' && c <= 'Z') {
                         tokens.add(tok);            // save number token
                         possessiveTokens.add(tok);
                         tok = String.valueOf(c);
                         state = 1;
                         break;
                     }
                     if (c >= '0' && c <= '9') {
                         tok = (new StringBuffer()).append(tok).append(String.valueOf(c)).toString();
                         state = 2;
                         break;
                     }
                     if (c == '\'') {
                         tokens.add(tok);              // save number token
                         possessiveTokens.add(tok);
                         tok = "";
                         state = 3;
                         break;
                     }
                     tokens.add(tok);                 // save number token
                     possessiveTokens.add(tok);
                     tok = "";
                     state = 0;
                     break;

                 case 3:  // char is apostrophe (possessive token?)
                     if (c >= 'A' && c <= 'Z')
                     {
                         // An S right after an apostrophe is appended only to the last entry of
                         // possessiveTokens. tokens itself gets no S token.
                         if (c == 'S') {
                             int index = possessiveTokens.size();
                             if (index > 0) {
                                 hasPossesive = true;
                                 String value = (String) possessiveTokens.get(index-1);
                                 value = (new StringBuffer()).append(value).append(c).toString();
                                 possessiveTokens.set(index-1, value);
                             }
                             tok = "";                  // possessive 'S' is not a token of its own
                             state = 0;
                             break;
                         }
                         else {
                             tok = String.valueOf(c);
                             state = 1;
                             break;
                         }
                     }
                     if (c >= '0' && c <= '9')
                     {
                         tok = String.valueOf(c);
                         state = 2;
                         break;
                     }
                     tok = "";
                     state = 0;
                     break;
             } // end of switch
         } // end of for loop

         //
         // determine if we have last token... if so, set it in tokens array
         //
         switch (state) {
             case 1:  // last token is alphabetic
                 tokens.add(tok);
                 possessiveTokens.add(tok);
                 break;

             case 2:  // last token is numeric
                 tokens.add(tok);
                 possessiveTokens.add(tok);
                 break;

             default: // nothing
                 break;
         }

         String result = null;
         String result2 = null;
         // add result to list
         if (resultList != null)
         	resultList.add(tokens.clone());
         // This must come after the clone, because buildTokenizedString empties tokens while
         // resultList keeps the unsorted copy.
         result = buildTokenizedString(tokens,pattern);
         // build results and return
         if (result2 != null) {
             return new String[] { result, result2 };
         }
         return new String[] { result };		
    }

    // Builds the tokens in sorted order; empties the given list.
    private static String  buildTokenizedString(List tokens, boolean pattern)
    {
        // Repeatedly selects the minimum. compareTo orders by char code, so 10 sorts before 9 and
        // digits come before letters. Without pattern, the tokens PAIN, CHEST give " CHEST PAIN"
        // with a leading space; with pattern they give "% CHEST% PAIN%".
        String res = ""; 
        	while(!tokens.isEmpty())
        	{
        		String least = (String) tokens.get(0);
        		int s = tokens.size();
        		for (int j =1; j<s; j++)
        		{
        		   String cur = (String) tokens.get(j);
        		   if (least.compareTo(cur) > 0)
        			   least = cur;
        		}
        		// remove(Object) drops only the first equal element, so each repeated token still
        		// appears in the result.
        		tokens.remove(least);
        		if (pattern)
        			res = res+"%";
        		res = res + " " + least;
        	}
    		if (pattern)
    			res = res+"%";
 
        	return res;
    }

    public static void main(String[] args) throws Exception
    {
    	// Interactive check: loads the spell checker by class name and prints all three kinds of
    	// forms for each phrase, until an empty line or end of input.
    	SpellCheck spellChecker = SpellCheckEngine.getSpellCheck("com.eltelor.matchpack.lexicon.dictionary.LexiconSpellCheck", null);
    	Normalize ni = new NormalizeImpl(spellChecker);
  
		 BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

			 while (true)
			 {
				System.out.println("Enter phrase to be normalized: hit enter to exit");
				String word = in.readLine();
				if (word == null ||word.length() == 0)
					break;
				String[] result = null;
				List filterList = new ArrayList();
				List strictFilterList = new ArrayList();
				result = ni.normalize(word, filterList, strictFilterList);
				System.out.println("norm (For completematch): ");
		 	    for (int i=0; i<result.length; i++)
		 	        System.out.println(result[i]);

		 	   System.out.println();
		 	   System.out.println("filtered(For undermatch): ");
		 	   for (int i=0; i<filterList.size(); i++)
		 		  System.out.println(filterList.get(i));
			   System.out.println();
		 	   System.out.println("strict filtered: (For parital undermatch) ");
		 	   for (int i=0; i<strictFilterList.size(); i++)
				  System.out.println(strictFilterList.get(i));
			}

    }

    
}
