package com.eltelor.matchpack.lexicon.category;

/**
 * This class extends
 * <code><b>SyntacticCategory</b></code> and gets forms of the <b>Auxiliary</b>
 * category
 * 
 * @.dependency See also: {@link SyntacticCategory}
 */
public class AuxCat extends SyntacticCategory {

	/**
	 * This method is given
	 * the base form and the variant line from the lexicon. It parses this
	 * variant line in order to obtain all other forms
	 */
	public String[] getVariantFromLine(String base, String variant) {
		// Keeps the text before the first ';', so "x;y" gives "x". A line without ';' makes
		// substring throw.
		int index = variant.indexOf(";");
		String value = variant.substring(0, index);
		return new String[] { value };
	}
}
