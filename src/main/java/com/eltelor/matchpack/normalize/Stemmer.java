package com.eltelor.matchpack.normalize;

import opennlp.tools.stemmer.PorterStemmer;

/**
 * Porter stemmer, computed by OpenNLP.
 */
public class Stemmer {
	private PorterStemmer stemmer = new PorterStemmer();

	/**
	 * The Porter stem of the word, in lower case.
	 */
	public String stemString(String word) {
		return stemmer.stem(word.toLowerCase());
	}
}
