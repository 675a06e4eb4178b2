package com.eltelor.matchpack.lexicon.category;

/**
 * This is an abstract base
 * class which returns various forms of a lexicon entry. The forms included are
 * variants, nominalizations, abbreviations and acronyms
 * 
 * @.dependency See also: {@link AdjCat}
 * @.dependency See also: {@link AdvCat}
 * @.dependency See also: {@link AuxCat}
 * @.dependency See also: {@link ComplCat}
 * @.dependency See also: {@link ConjCat}
 * @.dependency See also: {@link DetCat}
 * @.dependency See also: {@link ModalCat}
 * @.dependency See also: {@link PrepCat}
 * @.dependency See also: {@link PronCat}
 */
public abstract class SyntacticCategory {
	/**
	 * This method is given
	 * the base form and variant line from the lexicon. It will be implemented
	 * by sub classes
	 */
	public abstract String[] getVariantFromLine(String base, String variant);

	/**
	 * By default, the
	 * returned array would be an empty array of Strings
	 */
	public String[] getAbbreviationFromLine(String base, String abbreviations) {
		// Returning an empty array instead of null lets CategoryFactory add results without a
		// check.
		return new String[0];
	}

	/**
	 * By default, the
	 * returned array would be an empty array of Strings
	 */
	public String[] getAcronymFromLine(String base, String acronyms) {
		// Returning an empty array instead of null lets CategoryFactory add results without a
		// check.
		return new String[0];
	}

	/**
	 * By default, the
	 * returned array would be a String of length 1 containing the entire
	 * variant line - unless there is a pipe symbol in which case the portion of
	 * the variant line prior to the symbol would be returned
	 */
	public String[] getNominalizationFromLine(String base, String nominalizations) {
		// "a|b" gives "a", and "a" gives "a". A leading '|' gives an empty string.
		int index = nominalizations.indexOf("|");
		if (index < 0) {
			return new String[] { nominalizations };
		}
		return new String[] { nominalizations.substring(0, index) };
	}
}
