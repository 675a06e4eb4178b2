package com.eltelor.matchpack.lexicon.category;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class extends
 * <code><b>SyntacticCategory</b></code> and gets forms of the <b>Verb</b>
 * category
 * 
 * @.dependency See also: {@link SyntacticCategory}
 */
public class VerbCat extends SyntacticCategory {

	/**
	 * This method is given
	 * the base form and the variant line from the lexicon. It parses this
	 * variant line in order to obtain all other forms
	 */
	public String[] getVariantFromLine(String base, String variants) {
		// The -s, -ed and -ing forms for "reg", the same with the final consonant doubled before
		// -ed and -ing for "regd", and the listed forms for "irreg". Any other line gives an empty
		// array.
		List strings = new ArrayList();
		if (variants.equals("reg")) {
			strings.add(presentForm(base));
			strings.add(pastForm(base));
			strings.add(progressiveForm(base));
		} else if (variants.equals("regd")) {
			String doubled = new StringBuffer().append(base).append(base.charAt(base.length() - 1)).toString();
			strings.add(presentForm(base));
			strings.add(new StringBuffer().append(doubled).append("ed").toString());
			strings.add(new StringBuffer().append(doubled).append("ing").toString());
		} else if (variants.startsWith("irreg")) {
			StringTokenizer st = new StringTokenizer(variants.substring("irreg".length() + 1), "|");
			while (st.hasMoreTokens()) {
				strings.add(st.nextToken());
			}
		}
		return (String[]) strings.toArray(new String[0]);
	}

	/**
	 * "treat" gives "treats", "wash" gives "washes" and "carry" gives "carries".
	 */
	public static String presentForm(String base) {
		return NounCat.pluralForm(base);
	}

	/**
	 * "treat" gives "treated", "cause" gives "caused" and "carry" gives "carried".
	 */
	public static String pastForm(String base) {
		if (base.endsWith("e"))
			return new StringBuffer().append(base).append("d").toString();
		if (NounCat.endsWithConsonantY(base))
			return new StringBuffer().append(base.substring(0, base.length() - 1)).append("ied").toString();
		return new StringBuffer().append(base).append("ed").toString();
	}

	/**
	 * "treat" gives "treating", "cause" gives "causing", "die" gives "dying" and "see" gives
	 * "seeing".
	 */
	public static String progressiveForm(String base) {
		if (base.endsWith("ie"))
			return new StringBuffer().append(base.substring(0, base.length() - 2)).append("ying").toString();
		if (base.endsWith("e") && !base.endsWith("ee") && !base.endsWith("oe") && !base.endsWith("ye")
				&& base.length() > 2)
			return new StringBuffer().append(base.substring(0, base.length() - 1)).append("ing").toString();
		return new StringBuffer().append(base).append("ing").toString();
	}
}
