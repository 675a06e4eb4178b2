package com.eltelor.matchpack.lexicon.category;

import com.eltelor.matchpack.MatchPackException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Based on the category
 * type, the appropriate <code><b>SyntacticCategory</b></code> object is
 * returned and various getXXX forms based on the <b>base</b> form are called
 * for that object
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
public class CategoryFactory {

	/**
	 * map of the category
	 * and the instance of the class which corresponds to that category
	 */
	private static Map map = new HashMap();

	/**
	 * Given the category
	 * name, an object which derives from "SyntacticCategory" is returned
	 */
	private synchronized static SyntacticCategory getInstance(String cat) throws MatchPackException {
		// One instance is cached per category string, so later calls reuse it. The method is
		// synchronized because the HashMap is shared.
		SyntacticCategory sc = (SyntacticCategory) map.get(cat);
		try {
			if (sc == null) {
				// Upper-cases the first letter and appends "Cat", so "adj" becomes AdjCat and
				// "modal" becomes ModalCat. An empty name throws here and is wrapped below.
				String className = new StringBuffer().append(String.valueOf(cat.charAt(0)).toUpperCase()).append(
						cat.substring(1, cat.length())).append("Cat").toString();
				Class cl = Class.forName(new StringBuffer().append("com.eltelor.matchpack.lexicon.category.").append(className)
						.toString());
				// The class must be public and have a no-argument constructor.
				Object instance = cl.newInstance();
				if (instance instanceof SyntacticCategory) {
					sc = (SyntacticCategory) instance;
					map.put(cat, sc);
				} else {
					throw new MatchPackException("The class should implement SyntacticCategory");
				}
			}
			return sc;
		} catch (Exception e) {
			e.printStackTrace();
			throw new MatchPackException(new StringBuffer().append("Unable to get instance ").append(e.getMessage())
					.toString());
		}
	}

	/**
	 * Based on the
	 * category type, an appropriate <code><b>SyntacticCategory</b>
	 * </code> object is returned and getVariantFromLine method is called
	 */
	public static String[] getVariants(String cat, String base, List strings) throws MatchPackException {
		// The category is resolved before the empty check, so an unknown category fails even when
		// there are no lines.
		SyntacticCategory sc = getInstance(cat);
		if (strings == null || strings.size() == 0) {
			return new String[0];
		}
		Iterator iter = strings.iterator();
		List result = new ArrayList();
		while (iter.hasNext()) {
			String oneVariantLine = (String) iter.next();
			String values[] = sc.getVariantFromLine(base, oneVariantLine);
			// Forms from each line are appended in line order, and duplicates are kept.
			result.addAll(Arrays.asList(values));
		}
		return (String[]) result.toArray(new String[0]);
	}

	/**
	 * Based on the
	 * category type, an appropriate <code><b>SyntacticCategory</b>
	 * </code> object is returned and getAbbreviationFromLine method is called
	 */
	public static String[] getAbbreviations(String cat, String base, List strings) throws MatchPackException {
		// None of the categories shown override this, so they get an empty array.
		SyntacticCategory sc = getInstance(cat);
		if (strings == null || strings.size() == 0) {
			return new String[0];
		}
		Iterator iter = strings.iterator();
		List result = new ArrayList();
		while (iter.hasNext()) {
			String oneVariantLine = (String) iter.next();
			String values[] = sc.getAbbreviationFromLine(base, oneVariantLine);
			result.addAll(Arrays.asList(values));
		}
		return (String[]) result.toArray(new String[0]);
	}

	/**
	 * Based on the
	 * category type, an appropriate <code><b>SyntacticCategory</b>
	 * </code> object is returned and getAcronymFromLine method is called
	 */
	public static String[] getAcronyms(String cat, String base, List strings) throws MatchPackException {
		// None of the categories shown override this, so they get an empty array.
		SyntacticCategory sc = getInstance(cat);
		if (strings == null || strings.size() == 0) {
			return new String[0];
		}
		Iterator iter = strings.iterator();
		List result = new ArrayList();
		while (iter.hasNext()) {
			String oneVariantLine = (String) iter.next();
			String values[] = sc.getAcronymFromLine(base, oneVariantLine);
			result.addAll(Arrays.asList(values));
		}
		return (String[]) result.toArray(new String[0]);
	}

	/**
	 * Based on the
	 * category type, an appropriate <code><b>SyntacticCategory</b>
	 * </code> object is returned and getNominalizationFromLine method is called
	 */
	public static String[] getNominalizations(String cat, String base, List strings) throws MatchPackException {
		// Unless overridden, each line gives the text before its first '|'.
		SyntacticCategory sc = getInstance(cat);
		if (strings == null || strings.size() == 0) {
			return new String[0];
		}
		Iterator iter = strings.iterator();
		List result = new ArrayList();
		while (iter.hasNext()) {
			String oneVariantLine = (String) iter.next();
			String values[] = sc.getNominalizationFromLine(base, oneVariantLine);
			result.addAll(Arrays.asList(values));
		}

		return (String[]) result.toArray(new String[0]);
	}
}
