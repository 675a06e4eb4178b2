package com.eltelor.matchpack.spellcheck.algorithm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Computes one Metaphone code per word. Encoding stops after four code characters are written, but
 * a two-character step (KS, SK) taken at three characters leaves five, e.g. "LMNX" gives LMNKS.
 */
public class Metaphone implements PhoneticAlgorithm{
	 private static final int ENCODE_LIMIT = 4;	 
         /**
          * Cleared when reading input fails or ends.
          */
         boolean getMore = true;
         // One reader for all prompts, so the lines it reads ahead are not lost.
         BufferedReader br;

	public String[] getCodes(String word){
		StringBuffer phone = this.computeMetaphone(word);
		// A word with no codable letters yields an empty array rather than an empty code.
		if(phone.length() == 0) return new String[0];
		return new String[]{phone.toString()};
	}	
	
	void encodeString(){
		while(getMore){
			String[] result = getCodes(getStringInput());
			if(result.length > 0) showMetaphoneValue(result[0]);
		}
	}

	//helper methods
	public static boolean isVowel(char charToTest){
		if(charToTest == 'A' || charToTest == 'E' || charToTest == 'I' || charToTest == 'O' || charToTest == 'U')
		{ return true; }
		return false;
	}
			
        public StringBuffer computeMetaphone(String InputString){
                 StringBuffer sb = new StringBuffer();
                 // Uppercased so that the switch sees only capitals. Characters other than A to Z
                 // reach the default branch and are skipped.
                 String input = InputString.toUpperCase();
                 int index = 0;
                 int lastidx = 0;
                 int offset = 0; //key length
		 int length = input.length();		 
		 lastidx = length-1;
                 // offset always equals sb's length, so each insert at offset appends.
                 for(index = 0; offset < ENCODE_LIMIT && index <= lastidx; index++) {
			//skip a letter equal to the previous one, except C
			if(index > 0 && input.charAt(index) == input.charAt(index-1) && input.charAt(index) != 'C'){
				continue; 
			}
			char letter = input.charAt(index);
			switch(letter){
			case 'A':
				// The index < lastidx guard keeps charAt(index+1) in range. The index++ consumes
				// the E.
				if(index == 0 && index < lastidx && input.charAt(index+1) ==  'E'){
				//an initial AE is encoded as E
				sb.insert(offset,'E');
				offset++;
				index++;
				}else if(index ==0){
					sb.insert(offset,input.charAt(index));
					offset++;
				}		
				break;
			//a final B after M is silent
			case 'B':
				// A one-letter word is handled here so that the final-letter branch below never
				// reads charAt(-1).
				if(input.length() == 1){ 
					sb.insert(offset, input.charAt(index));
				}else if(index < lastidx){
					sb.insert(offset, input.charAt(index));
					offset++;
				}else if(input.charAt(index-1) != 'M'){
					sb.insert(offset, input.charAt(index));
					offset++;
				}	
				break;
			case 'C':
					//Discard silent C (SCI, SCE, or SCY)
					if(index > 0){ 
						if(input.regionMatches(index-1,"SCI",0,3) 			
							|| input.regionMatches(index-1,"SCE",0,3) 
							|| input.regionMatches(index-1,"SCY",0,3)){
							index++;
							break;
						}
					} 		
					//CIA is encoded as X
					if((index+1) < lastidx && input.regionMatches(index+1,"IA",0,2)){ 
						sb.insert(offset, 'X');
						offset++;
						index++;
						}
					//general rule
					else if(index < lastidx){
						if (input.charAt(index+1) == 'H') {
							sb.insert(offset, 'X');
							offset++;
							index++;
						}else{
							char value = input.charAt(index+1);
							if(value == 'E' 	
								|| value == 'I'	
								|| value == 'Y'){
								sb.insert(offset, 'S');
									offset++;
									index++;
								}else{
									sb.insert(offset, 'K');
									offset++;
								}
							}
					}else{
						sb.insert(offset, 'K');
						offset++;
					}
					break;
				case 'D':
					/*For D, if you see "DG" followed by either an I, E, or Y, encode as J.
					  Otherwise, simply encode as T alone.*/
					
					if((index+1) < lastidx 
						&& (input.regionMatches(index+1,"GE",0,2)
						|| input.regionMatches(index+1,"GI",0,2)
						|| input.regionMatches(index+1,"GY",0,2))){
							sb.insert(offset, 'J');
							offset++;
							// Consumes the G and its vowel. For example, "EDGE" gives EJ.
							index+=2;
					}else{
							sb.insert(offset, 'T');
							offset++;
					}
					break;	
				case 'E': 
					if(index ==0){ 
						sb.insert(offset,input.charAt(index));
						offset++;
					} 
					break;
				case 'F':
					sb.insert(offset, input.charAt(index));
					offset++;
					break; 
				case 'G':
					/*GH is encoded as K before a vowel and skipped otherwise,
					GN as N, GG as K, G before I, E or Y as J,
					G in DGE, DGI or DGY is silent; otherwise K.
					*/
						
					if(index < lastidx){
						if(input.charAt(index+1) == 'H' 
							&& (index + 1) < lastidx){
							char value = input.charAt(index + 2);
							if(isVowel(value)){ 
								sb.insert(offset, 'K');
								index++;
								offset++;
								break;
							}
								// A GH before a consonant writes nothing and consumes the H.
								index++;
								break;
						}else if(input.charAt(index+1) == 'N'){
									sb.insert(offset, 'N');
									offset++;
									index++;
									break;		
						}else if(index > 0 && input.charAt(index-1) == 'G'){
							sb.insert(offset, 'K');
							offset++;  
							break;
						}else{
							char value = input.charAt(index+1);
							if(value == 'I' || value == 'E' || value == 'Y'){
								sb.insert(offset, 'J');
                                                                offset++;
                                                                break;
							} 
							else if(input.regionMatches(index-1,"DGE",0,3) 
								||input.regionMatches(index-1,"DGI",0,3) 
								|| input.regionMatches(index-1,"DGY",0,3)){
								//special case again;
								break;
							} 
						}
					}
					// Reached when G is the last letter or when no case above matched.
					sb.insert(offset, 'K');
					offset++;
					break; 
				case 'I': 
					if(index == 0){
						sb.insert(offset,input.charAt(index));
						offset++;
					} 	
					break;
				case 'H':
					/*After a vowel, H is kept only if a vowel follows.
					  An initial H followed by a consonant is dropped.
					*/
					if(index > 0 && isVowel(input.charAt(index-1))) {
						if(index < lastidx && isVowel(input.charAt(index+1))){
							sb.insert(offset, input.charAt(index));
                                                	offset++;
						}
							
					}else {
						// The length test keeps charAt(index+1) in range for a one-letter "H".
						if(index == 0 && input.length() > 1 && !isVowel(input.charAt(index+1))){
							//do nothing
						}else{
							sb.insert(offset, input.charAt(index));
							offset++;
						}
					}	
					break;
				case 'J':
					sb.insert(offset, input.charAt(index)) ;
					offset++;
					break;
				case 'K':
					if(index < lastidx && input.charAt(index+1) == 'N'){
						sb.insert(offset, 'N');
						offset++;
						index++;
					}else if(index > 0 && input.charAt(index-1) == 'C'){ 
						//K after C is silent
					}else{
						sb.insert(offset, input.charAt(index));
						offset++;
					}
					break;
				case 'L':
					sb.insert(offset, input.charAt(index));
					offset++;
					break;
				case 'M':
					sb.insert(offset, input.charAt(index));
					offset++;
					break;
				case 'N':
					sb.insert(offset, input.charAt(index));
					offset++;
					break;
				case 'O':
					if(index ==0){ 
                                                sb.insert(offset,input.charAt(index));
                                                offset++;
                                        }
					break;
                            	case 'P':
	                                if(index < lastidx){
        	                                if(input.charAt(index+1) == 'H'){
                	                               sb.insert(offset, 'F');
                        	                       offset++;
                                	               index++;
	                                        }else if(input.charAt(index+1)=='N'){
        	                                       sb.insert(offset, 'N');
                	                               offset++;
                        	                       index++;
						}else {
							sb.insert(offset, input.charAt(index));
                                                	offset++;
						}
					}else{
						sb.insert(offset, input.charAt(index));
                                                offset++;	
					}
					break;
				case 'Q':
					//encode as it were a "K".
					sb.insert(offset, 'K');
					offset++;
					break;
				case 'R':
                                        sb.insert(offset, input.charAt(index));
                                        offset++;
					break;
				case 'S':
					
					/* SCHE, SCHI and SCHO are encoded as SK */ 
					if(index+2 < lastidx && (input.regionMatches(index,"SCHE",0,4) 
						|| input.regionMatches(index,"SCHI",0,4)
						||input.regionMatches(index,"SCHO",0,4))){ 
							sb.append("SK");
							offset+=2;
							index+=2;
							break;
					}else if(index+1 < lastidx){
						if(input.regionMatches(index,"SCH",0,3)){
							sb.insert(offset, 'X');
							offset++;
							index+=2;
						}else if(input.regionMatches(index+1,"IA",0,2)){ 
							sb.insert(offset, 'X');
							offset++;
							index++;	
						}else if(input.regionMatches(index+1,"IO",0,2)){ 
							sb.insert(offset, 'X');
							offset++;
							index++;	
						}else if(index < lastidx && input.charAt(index+1) == 'H'){
							sb.insert(offset, 'X');
							offset++;
							index++;
						}else{ 
							sb.insert(offset, input.charAt(index));
							offset++;
						}
					}else if(index < lastidx && input.charAt(index+1) == 'H'){
						sb.insert(offset, 'X');
						offset++;
						index++;
					}else {
						sb.insert(offset, input.charAt(index));
						offset++;
					}
					break;	 	
				case 'T': 
					//TIA and TIO are encoded as X
					if(index > 0 && (index + 1) < lastidx 
						&& (input.regionMatches(index+1,"IA",0,2) ||
						input.regionMatches(index+1,"IO",0,2))){
							sb.insert(offset, 'X'); 
							offset++;
							index++;
						}
						else if((index + 1) < lastidx && input.regionMatches(index+1,"CH",0,2)) 
							{break;}					
						else if(index < lastidx && input.charAt(index+1) == 'H'){
							//note:. TH is encoded as 0 (zero)
							sb.insert(offset, '0');
							offset++;
							index++;
						}else{
							sb.insert(offset, input.charAt(index));
							offset++;
						}
						break;
					case 'U': 
						if(index ==0){
                                                	sb.insert(offset,input.charAt(index));
                                                	offset++;
                                        	}	
						break;
					case 'V': 
						sb.insert(offset, 'F');
						offset++;
						break;
					case 'W':
						/*"WR" is encoded as R only; otherwise W is kept before H or a vowel.
                                                 */
						if(index < lastidx){
							if (input.charAt(index+1) == 'R') {
								sb.insert(offset, 'R');
								offset++;
								index++;
                                        		}else if(input.charAt(index+1)=='H'){ 
								sb.insert(offset, input.charAt(index));
								offset++;
								index++;
							}else if(isVowel(input.charAt(index+1))) {
								sb.insert(offset, input.charAt(index));
								offset++;
							}
						}
						break; 
					case 'X':
						/*If X is the first letter, change to "S"
						  because it is pronounced as the "Z" in "xylophone."
						*/
						if(index == 0){
								sb.insert(offset, 'S');
								offset++;
						}else{
                                                        // For example, "AX" gives AKS.
                                                        sb.append("KS"); 
							/*KS counts as two code characters*/ 
                                                        offset+=2;
						}
                                                break;
					case 'Y':
						/* Y is kept only before a vowel */ 
						if(index < lastidx && isVowel(input.charAt(index+1))){
                                                        sb.insert(offset, input.charAt(index));
                                                        offset++;
						} 	
						break;
					case 'Z':
						sb.insert(offset, 'S');
						offset++;
						break;
					default: //other characters are skipped
						break;
				}
			}
			return sb;
		}
		
	String getStringInput() {
                if(br == null) br = new BufferedReader(new InputStreamReader(System.in));
                System.out.println("Enter string to phonetically encode:");
                String stringToEncode;

                try {
                         stringToEncode = br.readLine();
                         // At the end of input nothing is encoded and the loop stops.
                         if(stringToEncode == null){ stringToEncode = ""; getMore = false; }

                }catch(IOException ex){
                        // getMore is tested only after the loop body runs, so this text is still
                        // encoded and printed once.
                        stringToEncode = "Error Getting Input";
                        getMore = false; // stop the loop
                }
                return(stringToEncode);
        }

	void showMetaphoneValue(String MetaphonString) {
                System.out.println(" Metaphone value is = " + MetaphonString);
	}

	public static void main(String argv[]){
		Metaphone mf = new Metaphone();
		mf.encodeString();
	}
}
