package com.eltelor.matchpack.lexicon.category;

/**
 * This class extends
 * <code><b>SyntacticCategory</b></code> and gets forms of the <b>Determiner</b>
 * category
 * 
 * @.dependency See also: {@link SyntacticCategory}
 */
public class DetCat extends SyntacticCategory {
	/**
	 * This method is given
	 * the base form and the variant line from the lexicon. It parses this
	 * variant line in order to obtain all other forms
	 */
	public String[] getVariantFromLine(String base, String variant) {
		// The line is ignored, so each variant line contributes one copy of the base.
		return new String[] { base };
	}
}
