package com.eltelor.matchpack.lexicon.dictionary;

import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.lexicon.LexiconEntry;
import com.eltelor.matchpack.lexicon.WordEntry;
import com.eltelor.matchpack.spellcheck.SpellCheck;
import com.eltelor.matchpack.spellcheck.algorithm.EditDistance;
import com.eltelor.matchpack.spellcheck.algorithm.Metaphone;
import com.eltelor.matchpack.spellcheck.algorithm.PhoneticAlgorithm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The lexicon dictionary: bases and variants of words, and suggestions among the words that
 * share a Metaphone code with a misspelled word.
 */
public class LexiconSpellCheckSoundCode implements SpellCheck {

  /**
   * The serialized dictionary read when loadResource is given no file name, in the working
   * directory.
   */
  public static final String DEFAULT_DICTIONARY_FILE = "lexicon.dictionary";

  /**
   * Suggestions lie within this edit distance of the word.
   */
  protected static final int MAX_EDIT_DISTANCE = 2;

  /**
   * Upper-case word -> List of WordEntry, as LexiconMenuTest.generateFile writes it. Shared by
   * every instance and loaded once.
   */
  protected static Map dictionary;
  protected static PhoneticAlgorithm algorithm;

  // Metaphone code -> List of the dictionary's words with that code
  private static Map codeDictionary;
  // upper-case base -> List of the WordEntry of that base
  private static Map variantsDictionary;
  // entries added by addNewBaseForWord, the only ones removeBaseForWord takes away
  private static Set addedEntries = new HashSet();
  private static String dictionaryFile;

  public LexiconSpellCheckSoundCode() {
    algorithm = new Metaphone();
  }

  /**
   * Loads the dictionary from the serialized file that resource names when it is a String, else
   * from DEFAULT_DICTIONARY_FILE. A missing file leaves the dictionary empty.
   */
  public void loadResource(Object resource) throws MatchPackException {
    synchronized (LexiconSpellCheckSoundCode.class) {
      if (dictionary != null)
        return;
      dictionaryFile = (resource instanceof String) ? (String) resource : DEFAULT_DICTIONARY_FILE;
      Map map = new HashMap();
      if (new File(dictionaryFile).exists()) {
        try {
          ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(dictionaryFile)));
          map = (Map) in.readObject();
          in.close();
        } catch (Exception e) {
          throw new MatchPackException("cannot load dictionary " + dictionaryFile + ": " + e.getMessage());
        }
      } else {
        System.out.println("dictionary file " + dictionaryFile + " not found: the dictionary is empty");
      }
      codeDictionary = new HashMap();
      variantsDictionary = new HashMap();
      for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
        Map.Entry e = (Map.Entry) it.next();
        index((String) e.getKey(), (List) e.getValue());
      }
      dictionary = map;
    }
  }

  private static void index(String word, List entries) throws MatchPackException {
    String[] codes = algorithm.getCodes(word);
    for (int i = 0; i < codes.length; i++) {
      List words = (List) codeDictionary.get(codes[i]);
      if (words == null) {
        words = new ArrayList();
        codeDictionary.put(codes[i], words);
      }
      if (!words.contains(word))
        words.add(word);
    }
    for (Iterator it = entries.iterator(); it.hasNext();) {
      addVariant((WordEntry) it.next());
    }
  }

  private static void addVariant(WordEntry entry) {
    String base = entry.getBase().toUpperCase();
    List variants = (List) variantsDictionary.get(base);
    if (variants == null) {
      variants = new ArrayList();
      variantsDictionary.put(base, variants);
    }
    variants.add(entry);
  }

  /**
   * The entries of the word; a word not in the dictionary gives one entry of category notexist
   * for the word itself.
   */
  public WordEntry[] getBases(String word) throws MatchPackException {
    List entries = (List) dictionary.get(word.toUpperCase());
    if (entries == null)
      return new WordEntry[] { new WordEntry(word, LexiconEntry.NOTEXIST_CAT, word.toUpperCase()) };
    return (WordEntry[]) entries.toArray(new WordEntry[0]);
  }

  /**
   * The entries whose base is the given base.
   */
  public WordEntry[] getVariants(String base) throws MatchPackException {
    List entries = (List) variantsDictionary.get(base.toUpperCase());
    if (entries == null)
      return new WordEntry[0];
    return (WordEntry[]) entries.toArray(new WordEntry[0]);
  }

  /**
   * Whether the word has an entry of NORMAL_FORM.
   */
  public boolean isBaseNormal(String word) {
    List entries = (List) dictionary.get(word.toUpperCase());
    if (entries == null)
      return false;
    for (Iterator it = entries.iterator(); it.hasNext();) {
      if (((WordEntry) it.next()).getForm() == WordEntry.NORMAL_FORM)
        return true;
    }
    return false;
  }

  public String[] getSuggestions(String word) throws MatchPackException {
    return getSuggestions(word, 3);
  }

  /**
   * The dictionary's words that share a Metaphone code with the word and lie within
   * MAX_EDIT_DISTANCE of it: the word alone when it is found, else the nearest first.
   */
  public String[] getSuggestions(String word, int suggestionLimit) throws MatchPackException {
    String upperWord = word.toUpperCase();
    String[] codes = algorithm.getCodes(upperWord);
    Set set = new HashSet();
    for (int i = 0; i < codes.length; i++) {
      getBestCandidates(upperWord, codes[i], MAX_EDIT_DISTANCE, set);
    }
    if (set.contains(upperWord)) {
      return new String[] { upperWord };
    }
    return getTopResult((String[]) set.toArray(new String[0]), upperWord, suggestionLimit);
  }

  /**
   * Adds the words of this code that lie within editdistance of word; an exact match leaves
   * only itself in the set.
   */
  protected void getBestCandidates(String word, String code, int editdistance, Set set) {
    List words = (List) codeDictionary.get(code);
    if (words == null)
      return;
    for (int i = 0; i < words.size(); i++) {
      String candidate = (String) words.get(i);
      int distance = EditDistance.computeDistance(word, candidate);
      if (distance == 0) {
        set.clear();
        set.add(candidate);
        return;
      }
      if (distance <= editdistance)
        set.add(candidate);
    }
  }

  /**
   * At most limit candidates, the nearest to word by edit distance first, ties in alphabetical
   * order.
   */
  public static String[] getTopResult(String[] candidates, final String word, int limit) {
    String[] sorted = (String[]) candidates.clone();
    Arrays.sort(sorted, new Comparator() {
      public int compare(Object a, Object b) {
        int d = EditDistance.computeDistance(word, (String) a) - EditDistance.computeDistance(word, (String) b);
        return (d != 0) ? d : ((String) a).compareTo((String) b);
      }
    });
    if (sorted.length <= limit)
      return sorted;
    String[] top = new String[limit];
    System.arraycopy(sorted, 0, top, 0, limit);
    return top;
  }

  /**
   * Every string made by inserting one of the letters at one position of word.
   */
  protected String[] insertion(String word, String letters) {
    List result = new ArrayList();
    for (int i = 0; i <= word.length(); i++) {
      for (int j = 0; j < letters.length(); j++) {
        result.add(word.substring(0, i) + letters.charAt(j) + word.substring(i));
      }
    }
    return (String[]) result.toArray(new String[0]);
  }

  /**
   * Every string made by deleting one character of word.
   */
  protected String[] deletion(String word) {
    List result = new ArrayList();
    for (int i = 0; i < word.length(); i++) {
      result.add(word.substring(0, i) + word.substring(i + 1));
    }
    return (String[]) result.toArray(new String[0]);
  }

  /**
   * Every string made by replacing one character of word with another of the letters.
   */
  protected String[] replacement(String word, String letters) {
    List result = new ArrayList();
    for (int i = 0; i < word.length(); i++) {
      for (int j = 0; j < letters.length(); j++) {
        if (letters.charAt(j) != word.charAt(i))
          result.add(word.substring(0, i) + letters.charAt(j) + word.substring(i + 1));
      }
    }
    return (String[]) result.toArray(new String[0]);
  }

  /**
   * Every string made by swapping two different adjacent characters of word.
   */
  protected String[] transposition(String word) {
    List result = new ArrayList();
    for (int i = 0; i < word.length() - 1; i++) {
      if (word.charAt(i) != word.charAt(i + 1))
        result.add(word.substring(0, i) + word.charAt(i + 1) + word.charAt(i) + word.substring(i + 2));
    }
    return (String[]) result.toArray(new String[0]);
  }

  /**
   * Links the variant to the base with a NORMAL_FORM entry of the base's category (noun when
   * the base has no entry of its own); false when that entry is already there.
   */
  public boolean addNewBaseForWord(String variant, String base) throws MatchPackException {
    String word = variant.toUpperCase();
    String upperBase = base.toUpperCase();
    String category = LexiconEntry.NOUN_CAT;
    List baseEntries = (List) dictionary.get(upperBase);
    for (int i = 0; baseEntries != null && i < baseEntries.size(); i++) {
      WordEntry e = (WordEntry) baseEntries.get(i);
      if (e.getBase().equals(upperBase)) {
        category = e.getCategory();
        break;
      }
    }
    WordEntry entry = new WordEntry(variant, category, upperBase, WordEntry.NORMAL_FORM);
    List entries = (List) dictionary.get(word);
    if (entries != null && entries.contains(entry))
      return false;
    List added = new ArrayList();
    added.add(entry);
    if (entries == null)
      dictionary.put(word, added);
    else
      entries.add(entry);
    index(word, added);
    addedEntries.add(entry);
    return true;
  }

  /**
   * Removes an entry that addNewBaseForWord added; false for any other.
   */
  public boolean removeBaseForWord(String variant, String base) {
    List entries = (List) dictionary.get(variant.toUpperCase());
    for (int i = 0; entries != null && i < entries.size(); i++) {
      WordEntry e = (WordEntry) entries.get(i);
      if (e.getBase().equals(base.toUpperCase()) && addedEntries.remove(e)) {
        entries.remove(i);
        if (entries.isEmpty())
          dictionary.remove(variant.toUpperCase());
        ((List) variantsDictionary.get(e.getBase())).remove(e);
        return true;
      }
    }
    return false;
  }

  /**
   * Writes the dictionary back to the file it was loaded from and returns that file's name.
   */
  public String serializeLexicon() throws MatchPackException {
    try {
      ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(dictionaryFile)));
      out.writeObject(dictionary);
      out.close();
    } catch (Exception e) {
      throw new MatchPackException("cannot write dictionary " + dictionaryFile + ": " + e.getMessage());
    }
    return dictionaryFile;
  }
}
