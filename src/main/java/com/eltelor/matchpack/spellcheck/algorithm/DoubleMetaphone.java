package com.eltelor.matchpack.spellcheck.algorithm;

/**
 * Double Metaphone codes, computed by commons-codec.
 */
public class DoubleMetaphone implements PhoneticAlgorithm {
	private org.apache.commons.codec.language.DoubleMetaphone encoder = new org.apache.commons.codec.language.DoubleMetaphone();

	/**
	 * The primary code and, when it differs, the alternate one; none for a word with no code.
	 */
	public String[] getCodes(String word) {
		String primary = encoder.doubleMetaphone(word);
		if (primary == null || primary.length() == 0)
			return new String[0];
		String alternate = encoder.doubleMetaphone(word, true);
		if (alternate == null || alternate.length() == 0 || alternate.equals(primary))
			return new String[] { primary };
		return new String[] { primary, alternate };
	}
}
