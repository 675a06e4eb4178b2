package com.eltelor.matchpack.lexicon.category;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class extends
 * <code><b>SyntacticCategory</b></code> and gets forms of the <b>Noun</b>
 * category
 * 
 * @.dependency See also: {@link SyntacticCategory}
 */
public class NounCat extends SyntacticCategory {

	/**
	 * This method is given
	 * the base form and the variant line from the lexicon. It parses this
	 * variant line in order to obtain all other forms
	 */
	public String[] getVariantFromLine(String base, String variants) {
		// The plural for "reg", the Greco-Latin plural for "glreg", the listed forms for "irreg",
		// and the base itself for the lines of nouns without a plural of their own. Any other
		// line gives an empty array.
		List strings = new ArrayList();
		if (variants.equals("reg")) {
			strings.add(pluralForm(base));
		} else if (variants.equals("glreg")) {
			strings.add(grecoLatinPluralForm(base));
		} else if (variants.startsWith("irreg")) {
			StringTokenizer st = new StringTokenizer(variants.substring("irreg".length() + 1), "|");
			while (st.hasMoreTokens()) {
				strings.add(st.nextToken());
			}
		} else if (variants.equals("inv") || variants.equals("uncount") || variants.equals("groupuncount")
				|| variants.equals("sing") || variants.equals("plur")) {
			strings.add(base);
		}
		return (String[]) strings.toArray(new String[0]);
	}

	/**
	 * The text before the first '|', or the whole line without one.
	 */
	public String[] getAbbreviationFromLine(String base, String abbreviations) {
		return getNominalizationFromLine(base, abbreviations);
	}

	public String[] getAcronymFromLine(String base, String acronyms) {
		return getNominalizationFromLine(base, acronyms);
	}

	/**
	 * "box" gives "boxes", "church" gives "churches", "city" gives "cities", "day" gives "days"
	 * and "cat" gives "cats".
	 */
	public static String pluralForm(String base) {
		if (endsWithSibilant(base))
			return new StringBuffer().append(base).append("es").toString();
		if (endsWithConsonantY(base))
			return new StringBuffer().append(base.substring(0, base.length() - 1)).append("ies").toString();
		return new StringBuffer().append(base).append("s").toString();
	}

	/**
	 * "bacillus" gives "bacilli", "bacterium" gives "bacteria", "vertebra" gives "vertebrae",
	 * "diagnosis" gives "diagnoses", "criterion" gives "criteria", "index" gives "indices" and
	 * "matrix" gives "matrices". Other endings take the regular plural.
	 */
	public static String grecoLatinPluralForm(String base) {
		String[][] endings = { { "us", "i" }, { "um", "a" }, { "is", "es" }, { "on", "a" }, { "ex", "ices" },
				{ "ix", "ices" }, { "a", "ae" } };
		for (int i = 0; i < endings.length; i++) {
			if (base.endsWith(endings[i][0]))
				return new StringBuffer().append(base.substring(0, base.length() - endings[i][0].length()))
						.append(endings[i][1]).toString();
		}
		return pluralForm(base);
	}

	/**
	 * Whether the word ends in s, x, z, ch or sh.
	 */
	static boolean endsWithSibilant(String word) {
		return word.endsWith("s") || word.endsWith("x") || word.endsWith("z") || word.endsWith("ch")
				|| word.endsWith("sh");
	}

	/**
	 * Whether the word ends in a y after a consonant.
	 */
	static boolean endsWithConsonantY(String word) {
		int length = word.length();
		return length > 1 && word.charAt(length - 1) == 'y' && !AdjCat.isVowel(word.charAt(length - 2));
	}
}
