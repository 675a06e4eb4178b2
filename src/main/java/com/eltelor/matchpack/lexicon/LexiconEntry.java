/*
 * Holds one dictionary entry: a base word, its category, and raw lists of spelling variants,
 * variants, abbreviations, acronyms and nominalizations taken from the key-to-value map built for
 * that entry. The category-dependent getters pass the category, base and raw list to
 * CategoryFactory on their first call and cache the returned array until setBase clears it. Two
 * static tables map the thirteen category names to the numbers 1 to 13 and back.
 */
package com.eltelor.matchpack.lexicon;

import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.lexicon.category.CategoryFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * Bean that holds Lexicon entry info, read from Dictionary
 */
public class LexiconEntry {

	private String base;
	/**
	 * Each String[] field caches the array form of its raw list and stays null until its getter
	 * first runs.
	 */
	private String[] spellingVariants;
        private List rawSpellingVariants;
	private String[] abbreviations;		
        private List rawAbbreviations; 
	private String[] acronyms;		
        private List rawAcronyms; 
	private String cat;			
	private String[] variants;		
        private List rawVariants; 
	private String[] nominalizations;
	private List rawNominalizations;


	//------------------------------------------
	// see lexicon keyword list for definition
	//------------------------------------------
	protected static final String BASE = "base";
	/**
	 * Keys of the constructor's map; base and cat hold single Strings, every other key holds a
	 * List of Strings.
	 */
	protected static final String SPELLINGVARIANTS = "spelling_variant";
	protected static final String CATEGORY = "cat";
	protected static final String VARIANTS = "variants";
	protected static final String ABBREVIATION = "abbreviation_of";
	protected static final String ACRONYM = "acronym_of";
	protected static final String NOMINALIZATION_OF = "nominalization_of";
	protected static final String NOMINALIZATION = "nominalization";
	protected static final String VARIANT = "variant";

	//------------------------------------------
	// String representations of categories
	//------------------------------------------
	public final static String VERB_CAT = "verb";
	public final static String AUX_CAT = "aux";
	public final static String MODAL_CAT = "modal";

	public final static String NOUN_CAT = "noun";
	public final static String PRON_CAT = "pron";

	public final static String ADJ_CAT = "adj";
	public final static String ADV_CAT = "adv";

	public final static String PREP_CAT = "prep";
	public final static String CONJ_CAT = "conj";

	public final static String COMPL_CAT = "compl";

	public final static String NUMBER_CAT = "number";

	public final static String NOTEXIST_CAT = "notexist";

	public final static String DET_CAT = "det";

	/**
	 * numberMap and catMap are exact inverses, so getIndex("noun") gives 4 and getCategory(4)
	 * gives "noun".
	 */
	private static Map numberMap = new HashMap();
	private static Map catMap = new HashMap();

	static {
		numberMap.put(VERB_CAT, new Integer(1));
		numberMap.put(AUX_CAT, new Integer(2));
		numberMap.put(MODAL_CAT, new Integer(3));
		numberMap.put(NOUN_CAT, new Integer(4));
		numberMap.put(PRON_CAT, new Integer(5));
		numberMap.put(ADJ_CAT, new Integer(6));
		numberMap.put(ADV_CAT, new Integer(7));
		numberMap.put(PREP_CAT, new Integer(8));
		numberMap.put(CONJ_CAT, new Integer(9));
		numberMap.put(COMPL_CAT, new Integer(10));
		numberMap.put(NUMBER_CAT, new Integer(11));
		numberMap.put(NOTEXIST_CAT, new Integer(12));
		numberMap.put(DET_CAT, new Integer(13));

		catMap.put(new Integer(1) , VERB_CAT);
		catMap.put(new Integer(2) , AUX_CAT);
		catMap.put(new Integer(3) , MODAL_CAT);
		catMap.put(new Integer(4) , NOUN_CAT);
		catMap.put(new Integer(5) , PRON_CAT);
		catMap.put(new Integer(6) , ADJ_CAT);
		catMap.put(new Integer(7) , ADV_CAT);
		catMap.put(new Integer(8) , PREP_CAT);
		catMap.put(new Integer(9) , CONJ_CAT);
		catMap.put(new Integer(10) , COMPL_CAT);
		catMap.put(new Integer(11) , NUMBER_CAT);
		catMap.put(new Integer(12) , NOTEXIST_CAT);
		catMap.put(new Integer(13) , DET_CAT);
	}


	/**
	 * Constructor that sets base, category and list fields
	 * @param map Map of Dictionary entry properties
	*/
	public LexiconEntry(Map map) {
		// Values are cast without checks, so a map whose base or cat value is a List, or whose
		// list keys hold a String, throws ClassCastException here.
		this.base =  (String)map.get(BASE);
		this.cat =  (String)map.get(CATEGORY);

		rawSpellingVariants = (List)map.get(SPELLINGVARIANTS); 	
		rawVariants = (List)map.get(VARIANTS); 
		
		// Values under "variants" and "variant" are merged into one list: variants=[a] plus
		// variant=[b] gives [a, b], and an entry with neither still gets an empty list.
		if (rawVariants==null) rawVariants= new ArrayList(); 
		List temp = (List)map.get(VARIANT);
		if (temp!=null)
			rawVariants.addAll(temp);
		rawAbbreviations = (List)map.get(ABBREVIATION);
		rawAcronyms = (List)map.get(ACRONYM); 	
		// Nominalizations are always a non-null list, whereas spelling variants, abbreviations and
		// acronyms stay null when their key is absent.
		rawNominalizations = new ArrayList(); 
                List nominalizationList = (List)map.get(NOMINALIZATION);
                if (nominalizationList!=null)
                        rawNominalizations.addAll(nominalizationList);
	}

	/**
	 * Clearing every cached array makes the next getter rebuild it from the unchanged raw lists
	 * with the new base.
	 */
	public void setBase(String base) {
		this.base = base;
		spellingVariants=null; 
		variants = null; 
		abbreviations = null; 
		acronyms = null; 
		nominalizations = null;
	}

	public String getBase() {
		return base;
	}

	public String getCategory() {
		return cat;
	}


	/**
	* Gets the SpellingVariants attribute of the LexiconEntry object
	*
	* @return   list of raw spelling variants
	*/
	public String[] getSpellingVariants() {
		 if (spellingVariants==null) {
			// An empty or missing list returns a fresh empty array and caches nothing, so later
			// calls repeat this check.
			if ((rawSpellingVariants==null)||(rawSpellingVariants.size()==0)) {
				return new String[0];
			}
			spellingVariants =  (String []) rawSpellingVariants.toArray(new String[0]);
		}
		return spellingVariants;
	}

	/**
	 * Returns Variants of the word according to different categories
	 * @return list of variants
	 */
	public String[] getVariants() throws MatchPackException {
		// The array is built once from cat, base and the merged raw variants; later calls return
		// the same array until setBase resets it.
		if (variants==null)
			variants= CategoryFactory.getVariants(cat, base, rawVariants);
		return variants;

	}

	/**
     * Returns Abbreviations of word according to different categories
     * @return list of abbreviations
     */
	public String[] getAbbreviations() throws MatchPackException {
	    if (abbreviations==null)
                abbreviations= CategoryFactory.getAbbreviations(cat, base, rawAbbreviations);
        return abbreviations;
	}

	/**
     * Returns Acronyms of the word according to different categories
     * @return list of acronyms
     */
	public String[] getAcronyms() throws MatchPackException {
		  if (acronyms==null)
                acronyms= CategoryFactory.getAcronyms(cat, base, rawAcronyms);
        return acronyms;
	}

	public String[] getNominalizations() throws MatchPackException {
                  if (nominalizations==null)
                nominalizations= CategoryFactory.getNominalizations(cat, base, rawNominalizations);
        return nominalizations;
        }

 	/**
 	 * Writes one "key=value\r\n" line per list item; a null list gives an empty string.
 	 */
 	private String printList(List valueList, String key) {
		String result ="";
		if (valueList==null) return "";
		Iterator it = valueList.iterator();
		while (it.hasNext()) {
			String value = (String)it.next();
			result += key+"="+value+"\r\n";
		}
		return result;
	}

	/**
	 * Returns null for any index outside 1 to 13.
	 */
	public static String getCategory(int index) {
		return (String)catMap.get(new Integer(index));
	}

	/**
	 * cat must be one of the thirteen category names; any other gets null from the map and the
	 * unboxing throws NullPointerException.
	 */
	public static int getIndex(String cat) {
		return ((Integer)numberMap.get(cat)).intValue();
	}

	/**
	 * Prints the raw lists, not the category-derived arrays, e.g. {base=run, cat=verb, then one
	 * variants=ran line per raw variant, then }.
	 */
	public String toString() {
		String value = "{base="+base+"\t\n";
		value +="cat="+cat+"\t\n";
		value += printList(rawSpellingVariants, SPELLINGVARIANTS);
		value += printList(rawVariants, VARIANTS);
		value += printList(rawAbbreviations, ABBREVIATION);
		value += printList(rawAcronyms, ACRONYM);
		value += printList(rawNominalizations, NOMINALIZATION);
		value += "}";
		return value;
		
	}
}
