/*
 * Builds a PhoneticAlgorithm by reflection from a class name, through a lazily created singleton
 * engine. Each getPhoneticAlgorithm call makes a fresh instance, and nothing is cached. The main
 * method reads one line from standard input and prints every code the double metaphone class
 * returns for it.
 */
package com.eltelor.matchpack.spellcheck.algorithm;

import com.eltelor.matchpack.MatchPackException;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
*This is the factory class that can be used to create
*phonetic algorithm. The returned references of this algorithm
*are not wrapped for thread-safe and cache mechanism is no used.
**/

public class PhoneticAlgorithmEngine{
	private static PhoneticAlgorithmEngine engine = null;
	private PhoneticAlgorithmEngine(){}

	public synchronized static PhoneticAlgorithmEngine getInstance(){
		if(engine == null){
			engine = new PhoneticAlgorithmEngine();
		}
		return engine;
	}

	public PhoneticAlgorithm getPhoneticAlgorithm(String algorithmName)throws MatchPackException{
		Class algorithmClass = null;
		PhoneticAlgorithm algorithm = null;
		try{
			algorithmClass = Class.forName(algorithmName);
			// newInstance needs an accessible no-argument constructor; its failures end up in the
			// generic catch below.
			Object instance = algorithmClass.newInstance();
			if(!(instance instanceof PhoneticAlgorithm)){
				// This is a checked exception inside the try, so the general handler below catches
				// it and rewraps it with the "cannot be instantiate" prefix.
				throw new MatchPackException("The class should implement PhoneticAlgorithm");
			}
			algorithm = (PhoneticAlgorithm)instance;
		}catch(ClassNotFoundException e){
			throw new MatchPackException("getPhoneticAlgorithm: " +algorithmName+ " not found");
		}catch(Exception e){
			throw new MatchPackException("getPhoneticAlgorithm: cannot be instantiate " +e.getMessage());
		}
		return algorithm;
	}

	public static void main(String args[])throws Exception{
		PhoneticAlgorithmEngine engine = PhoneticAlgorithmEngine.getInstance();
		PhoneticAlgorithm algorithm = engine.getPhoneticAlgorithm("com.eltelor.matchpack.spellcheck.algorithm.DoubleMetaphone");
		System.out.println("Enter the input: ");
		BufferedReader in = new BufferedReader (new InputStreamReader(System.in));
		String input = in.readLine();
        	in.close();
        	String[] result = algorithm.getCodes(input);
       		System.out.println();
       		for(int i=0; i<result.length;i++){
       			System.out.println("code: " +result[i]);
		}
	}
}
