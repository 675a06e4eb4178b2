/*
 * Derives an adjective's comparative and superlative forms from one lexicon variant line, and
 * offers a console tool for looking up lexicon entries. getVariantFromLine picks a branch by the
 * line's keyword. Regular and doubled-consonant lines get forms built by the static suffix
 * helpers, irregular lines supply their forms in the line itself, and invariant lines give either
 * "more"/"most" phrases or the base alone. The adverb category delegates to the same static
 * helpers. testCategory parses a lexicon file and answers lookups typed on standard input.
 */
package com.eltelor.matchpack.lexicon.category;

import com.eltelor.matchpack.lexicon.LexiconEntry;
import com.eltelor.matchpack.lexicon.LexiconParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class extends
 * <code><b>SyntacticCategory</b></code> and gets forms of the <b>Adjective</b>
 * category
 * 
 * @.dependency See also: {@link SyntacticCategory}
 */

public class AdjCat extends SyntacticCategory {

	/**
	 * This method is given
	 * the base form and the variant line from the lexicon. It parses this
	 * variant line in order to obtain all other forms
	 */
	public String[] getVariantFromLine(String base, String variants) {
		String value = null;
		List strings = new ArrayList();
		// Keywords are tested in this order, and a line matching none of them yields an empty
		// array.
		if (variants.equals("reg")) {
			value = comparativeForm(base);
			strings.add(value);
			value = superlativeForm(base);
			strings.add(value);
		} else if (variants.startsWith("irreg")) {
			int length = "irreg".length();
			// Skips "irreg" plus one separator character, then splits on "|"; for example
			// "irreg|better|best" gives ["better", "best"].
			StringTokenizer st = new StringTokenizer(variants.substring(length + 1), "|");
			while (st.hasMoreTokens()) {
				value = st.nextToken();
				strings.add(value);
			}
		} else if (variants.equals("regd")) {
			// "regd" doubles the final consonant, so "big" gives "bigger" and "biggest".
			value = doubleComparativeForm(base);
			strings.add(value);
			value = doubleSuperlativeForm(base);
			strings.add(value);
		} else if (variants.startsWith("inv")) {
			// Any "inv..." line containing "periph" gives two phrases, so "inv;periph" with base
			// "fun" yields "more fun" and "most fun".
			if (variants.indexOf("periph") >= 0) {
				strings.add(new StringBuffer().append("more ").append(base).toString());
				strings.add(new StringBuffer().append("most ").append(base).toString());
			} else {
				strings.add(base);
			}
		}
		return (String[]) strings.toArray(new String[0]);
	}

	public static boolean isVowel(char ch) {
		return ch == 'a' || ch == 'A' || ch == 'e' || ch == 'E' || ch == 'i' || ch == 'I' || ch == 'o' || ch == 'O'
				|| ch == 'u' || ch == 'U';
	}

	/**
	 * Needs a non-empty base; a final 'y' also reads the character before it. A consonant before
	 * 'y' turns it into "ier" ("happy" to "happier"), a vowel before 'y' just adds "er" ("grey" to
	 * "greyer"), a final 'e' adds "r" ("late" to "later"), and anything else adds "er".
	 */
	public static String comparativeForm(String base) {
		int length = base.length();
		if (base.charAt(length - 1) == 'y' && !isVowel((base.charAt(length - 2))))
			return new StringBuffer().append(base.substring(0, length - 1)).append("ier").toString();
		if (base.charAt(length - 1) == 'y' && isVowel((base.charAt(length - 2))))
			return new StringBuffer().append(base).append("er").toString();
		if (base.endsWith("e"))
			return new StringBuffer().append(base).append("r").toString();
		if (base.endsWith("y") || base.endsWith("e"))
			return new StringBuffer().append(base).append("er").toString();
		else
			return new StringBuffer().append(base).append("er").toString();
	}

	/**
	 * Applies the same rules as comparativeForm with "est" suffixes, for example "happy" to
	 * "happiest" and "late" to "latest".
	 */
	public static String superlativeForm(String base) {
		int length = base.length();
		if (base.charAt(length - 1) == 'y' && !isVowel((base.charAt(length - 2))))
			return new StringBuffer().append(base.substring(0, length - 1)).append("iest").toString();
		if (base.charAt(length - 1) == 'y' && isVowel((base.charAt(length - 2))))
			return new StringBuffer().append(base).append("est").toString();
		if (base.endsWith("e"))
			return new StringBuffer().append(base).append("st").toString();
		if (base.endsWith("y") || base.endsWith("e"))
			return new StringBuffer().append(base).append("est").toString();
		else
			return new StringBuffer().append(base).append("est").toString();
	}

	public static String doubleComparativeForm(String base) {
		int length = base.length();
		int endCharIndex = length - 1;
		char endChar = base.charAt(endCharIndex);
		// isVowel returns false for 'y', so 'y' is doubled here; a base ending in a vowel falls
		// back to the regular rules.
		if (!isVowel(endChar))
			return new StringBuffer().append(base).append(endChar).append("er").toString();
		else
			return comparativeForm(base);
	}

	public static String doubleSuperlativeForm(String base) {
		int length = base.length();
		int endCharIndex = length - 1;
		char endChar = base.charAt(endCharIndex);
		if (!isVowel(endChar))
			return new StringBuffer().append(base).append(endChar).append("est").toString();
		else
			return superlativeForm(base);
	}

	/**
	 * The parsed map is keyed by the typed string, and each value is a List of LexiconEntry
	 * objects, so one word can print several entries.
	 */
	public static void testCategory(String args[], String category) throws Exception {
		if (args.length == 0) {
			System.out.println("argument should be the file name");
			return;
		}
		LexiconParser parser = LexiconParser.getInstance(args[0]);
		parser.parse();
		Map dictionary = parser.getEntryMap();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String input = null;
		while (true) {
			System.out.println("Enter the input: hit enter to exit");
			input = in.readLine();
			// An empty line or end of input ends the loop, which makes a plain Enter the exit key.
			if (input == null || input.length() == 0) {
				break;
			}
			List valueList = (List) dictionary.get(input);
			if (valueList != null) {
				Iterator it = valueList.iterator();
				while (it.hasNext()) {
					LexiconEntry le = (LexiconEntry) it.next();
					System.out.println(le);
					String spellVariants[] = le.getSpellingVariants();
					for (int i = 0; i < spellVariants.length; i++) {
						System.out.println(new StringBuffer().append("spellVariants: ").append(spellVariants[i]).toString());
					}

					String variants[] = le.getVariants();
					for (int i = 0; i < variants.length; i++) {
						System.out.println(new StringBuffer().append("variants: ").append(variants[i]).toString());
					}

					String abbreviations[] = le.getAbbreviations();
					for (int i = 0; i < abbreviations.length; i++) {
						System.out.println(new StringBuffer().append("abbreviations: ").append(abbreviations[i]).toString());
					}

					String acronyms[] = le.getAcronyms();
					for (int i = 0; i < acronyms.length; i++) {
						System.out.println(new StringBuffer().append("acronyms: ").append(acronyms[i]).toString());
					}

					String nominalizations[] = le.getNominalizations();
					for (int i = 0; i < nominalizations.length; i++) {
						System.out.println(new StringBuffer().append("nominalizations: ").append(nominalizations[i]).toString());
					}
				}
			} else {
				System.out.println(new StringBuffer().append(input).append(" cannot be found").toString());
			}
		}
		in.close();
	}

	/**
	 * Runs the lookup tool with the adjective category label, taking the lexicon file path as its
	 * first argument.
	 */
	public static void main(String args[]) throws Exception {
		testCategory(args, "adj");
	}
}
