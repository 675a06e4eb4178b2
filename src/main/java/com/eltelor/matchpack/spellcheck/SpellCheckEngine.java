/*
 * Hands out one shared SpellCheck per class name, building it by reflection on first request and
 * reusing it afterwards. A new instance has loadResource called before it is stored, so a failed
 * load caches nothing and a later call retries. The main method is a console loop that prints
 * suggestions for each typed line.
 */
package com.eltelor.matchpack.spellcheck;

import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.client.SearchSpec;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class SpellCheckEngine {
        /**
         * Keyed by fully qualified class name and touched only inside the synchronized
         * getSpellCheck.
         */
        private static Map spellCheckerMap = new HashMap();

        private SpellCheckEngine(){}

        public static synchronized SpellCheck getSpellCheck(String spellCheck, Object resource) throws MatchPackException{
                SpellCheck spellObj = (SpellCheck)spellCheckerMap.get(spellCheck);
                if(spellObj == null){
                        Class spellCheckClass = null;
                        try{
                                spellCheckClass = Class.forName(spellCheck);
                                Object instance = spellCheckClass.newInstance();
                                if(!(instance instanceof SpellCheck)){
                                        throw new MatchPackException("The class should implement spellCheck");
                                }
				spellObj = (SpellCheck)instance;
				// This runs before the map insert, and once a name is cached, any resource passed
				// on later calls is ignored.
				spellObj.loadResource(resource);
                        }catch(MatchPackException e){
				// This also catches the exception thrown for a class that does not implement
				// SpellCheck, so that case gets this prefix.
				throw new MatchPackException("getSpellCheck: cannot load dictonary: " +e.getMessage());
			}catch(ClassNotFoundException e){
                                throw new MatchPackException("getSpellCheck: " +spellCheck+ " not found");
                        }catch(Exception e){
                                throw new MatchPackException("getSpellCheck: cannot be instantiate " +e.getMessage());
			}
                        spellCheckerMap.put(spellCheck,spellObj);
                }
                return spellObj;
        }

        public static void main(String args[])throws Exception{
                BufferedReader in = new BufferedReader (new InputStreamReader(System.in));
                String input = null;
                SearchSpec spec = new SearchSpec();
                spec.setSpellCorrection(true);

		while(true){
			// After the first pass, this is only a map lookup, and the load happens once.
			SpellCheck engine = SpellCheckEngine.getSpellCheck("com.eltelor.matchpack.lexicon.dictionary.LexiconSpellCheck",spec);
	               	System.out.println("Enter the input: hit enter to exit");
        	        input = in.readLine();
			if(input == null || input.length() == 0) break;
                	String[] result = engine.getSuggestions(input);
                	System.out.println();
                	for(int i=0; i<result.length;i++){
                        	System.out.println("suggestions: " +result[i]);
                	}
        	}
        	in.close();
	}
}
