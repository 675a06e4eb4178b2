package com.eltelor.matchpack.lexicon.category;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class extends
 * <code><b>SyntacticCategory</b></code> and gets forms of the <b>Adverb</b>
 * category
 * 
 * @.dependency See also: {@link SyntacticCategory}
 */
public class AdvCat extends SyntacticCategory {

	/**
	 * This method is given
	 * the base form and the variant line from the lexicon. It parses this
	 * variant line in order to obtain all other forms
	 */
	public String[] getVariantFromLine(String base, String variants) {
		// Same scheme as AdjCat, except there is no "regd" doubling. Unknown lines give an empty
		// array.
		List strings = new ArrayList();
		String value = null;
		if (variants.equals("reg")) {
			value = comparativeForm(base);
			strings.add(value);
			value = superlativeForm(base);
			strings.add(value);
		} else if (variants.startsWith("irreg")) {
			int length = "irreg".length();
			// Skips "irreg" and one separator; the line needs at least one character after
			// "irreg".
			StringTokenizer st = new StringTokenizer(variants.substring(length + 1), "|");
			while (st.hasMoreTokens()) {
				value = st.nextToken();
				strings.add(value);
			}
		} else if (variants.startsWith("inv")) {
			if (variants.indexOf("periph") >= 0) {
				strings.add(new StringBuffer().append("more ").append(base).toString());
				strings.add(new StringBuffer().append("most ").append(base).toString());
			} else {
				strings.add(base);
			}
		}
		return (String[]) strings.toArray(new String[0]);
	}

	/**
	 * Uses the adjective rules, so the same non-empty base precondition applies.
	 */
	public static String comparativeForm(String base) {
		return AdjCat.comparativeForm(base);
	}

	public static String superlativeForm(String base) {
		return AdjCat.superlativeForm(base);
	}

	public static void main(String args[]) throws Exception {
		AdjCat.testCategory(args, "adv");
	}
}
