/*
 * Reads a lexicon text file in which each entry starts on a line beginning with "{", continues
 * with key=value lines and ends on a line beginning with "}", and groups the resulting
 * LexiconEntry objects by base word. getInstance keeps one parser per name in a static map, so
 * repeat calls with the same name share one parser and its reader. Callers then call parse, read
 * getEntryMap and call close; the reader is consumed by the first parse.
 */
package com.eltelor.matchpack.lexicon;

import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.lexicon.category.AdjCat;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads lexicon.dic file and parses it 
 */
public class LexiconParser {

	/**
	 * Both getInstance overloads share this cache, keyed only by the name string.
	 */
	private static Map map = new HashMap();
	private FileInputStream fis;
	private BufferedReader br;
	private static final String START_ENTRY = "{";
	private static final String END_ENTRY = "}";
	private static final String KEYSEPARATOR = "=";
	/**
	 * Maps each base word to the list of entries read for it.
	 */
	private HashMap entryMap;


	/**
	* Private constructor that accepts the name of the file to load.
	*
	* @param fileName of the file to parse.
	*/
	private LexiconParser(String fileName) throws MatchPackException {
		entryMap = new HashMap();
		try {
			// The stream is kept in fis so close can release it along with the reader.
			fis = new FileInputStream(fileName);
			br = new BufferedReader (new InputStreamReader (fis));
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new MatchPackException("Cannot get parser: "+ioe.getMessage());
		}
	}


	private LexiconParser(InputStream fis) throws MatchPackException {
		entryMap = new HashMap();
		try {
			br = new BufferedReader (new InputStreamReader (fis));
		} catch (Exception ioe) {
			ioe.printStackTrace();
			throw new MatchPackException("Cannot get parser: "+ioe.getMessage());
		}
	}



	/**
	* Creates or returns an existing instance of LexiconParser for the specified file.
	*
	* @param fileName of the lexicon file for which to create a lexicon parser.
	* @return a lexicon parser.
	*/
	public static synchronized LexiconParser getInstance(String fileName) {
		// On a failed open the parser stays null, nothing is cached, and the caller gets null; a
		// later call tries again.
		LexiconParser parser = (LexiconParser)map.get(fileName);

		if (parser==null) {
			try {
				parser = new LexiconParser(fileName);
				map.put(fileName, parser);
			} catch (MatchPackException e) {
				e.printStackTrace();
			}
		}
		return parser;
	}

	public static synchronized LexiconParser getInstance(Class resourceClass, String fileName) {

		LexiconParser parser = (LexiconParser)map.get(fileName);

		if (parser==null) {
			try {
				// The name is resolved through Class.getResource, so a relative name is looked up
				// next to resourceClass.
				URL u = resourceClass.getResource(fileName);
				parser = new LexiconParser(u.openStream());
				map.put(fileName, parser);
			} catch ( IOException ioe ) {
				ioe.printStackTrace();
			} catch (MatchPackException e) {
				e.printStackTrace();
			}
		}
		return parser;
	}

	/**
	 * Parses the file.
	 */
	public void parse() {
		String line = null;
		Map propsMap = null;
		int count=0;
		String msg = "";
		try {
			while ((line = br.readLine())!=null) {
				// The rest of the opening line is a property, e.g. "{base=run" stores base=run in
				// the new map.
				if (line.startsWith(START_ENTRY)) {
					propsMap = new HashMap();
					saveIntoMap(propsMap, line.substring(1, line.length()));
				}
				else if (line.startsWith(END_ENTRY)) {
					// Entries sharing a base are appended in file order, so one base may map to
					// several entries.
					LexiconEntry entry = new LexiconEntry(propsMap);
					String value = entry.getBase();
					List valueList = (List)entryMap.get(value);
					if (valueList==null)
						 valueList = new ArrayList();
					valueList.add(entry);
					entryMap.put(value, valueList);
					// Backspaces erase the previous progress message so the counter overwrites
					// itself on one console line.
					for (int i=0; i<msg.length(); i++)
					      System.out.print("\b");
					msg="reading "+ ++count+" entries";
					System.out.print(msg);
				}
				else {
					saveIntoMap(propsMap, line);
				}
			}
			System.out.println();
		}
		catch (IOException ioe) {
			new MatchPackException("cannot parse");
		}
	}

	public void close() {
		 try {
			// fis is only set when the parser was created from a file name
			if (fis != null)
				fis.close();
			br.close();
		}
		catch (IOException ioe) {
			System.out.println("cannot close the file");
		}
	}

	private void saveIntoMap(Map propsMap, String line){
		String key = null;
		String value = null;
		int index = line.indexOf(KEYSEPARATOR);
		// A line without "=" uses the whole trimmed line as both key and value, so a line "irreg"
		// adds "irreg" to the list under key "irreg".
		if (index<0) {
			key =line;
			value = line;
		}
		else {
			key = line.substring(0, index);
			value = line.substring(index+1, line.length());
		}
		key=key.trim();
		value=value.trim();
		List valueList = null;
		// base and cat keep a single String, and a repeated key overwrites the earlier value.
		if (key.equals(LexiconEntry.BASE)) {
			 propsMap.put(key, value);
			 return;
		}
		if (key.equals(LexiconEntry.CATEGORY)) {
			 propsMap.put(key, value);
			 return;
		}
		// Every other key collects its values in a list, in file order.
		valueList = (List)propsMap.get(key);
		if (valueList==null)
			valueList = new ArrayList();
		valueList.add(value);
		propsMap.put(key, valueList);
	}

	public Map getEntryMap() {
		return entryMap;
	}

	public static void main(String[] args) throws Exception {
		AdjCat.testCategory(args, "noun");

	}

}
