package com.eltelor.matchpack.client;

import com.eltelor.common.log4j.Categories;
import com.eltelor.common.xml.XML;
import com.eltelor.matchpack.MatchPackException;
import com.eltelor.matchpack.dtd.DTD;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A Search Specification that can be used as a parameter to methods in IMatchPack interfaces.
 */
public class SearchSpec {

	/**
	 * Constant. The maximum number of results returned. Default value is 10.
	 */
	private static final int DEFAULT_LIMIT = 10;
	/**
	 * The maximum number of results returned. Default value is 10.
	 */
	private int limit = DEFAULT_LIMIT;

	/**
	 * Constant. Default spelling correction setting.
	 */
	private static final boolean DEFAULT_SPELLCORRECTION = false;
	/**
	 * Toggles spell correction.  Default is false.
	 */
	private boolean spellCorrection = DEFAULT_SPELLCORRECTION;

	/**
	 * Silo. Default value is "".
	 */
	private static final String DEFAULT_SILO ="";
	/**
	 * Silo. Default value is "".
	 */
	private String silo = DEFAULT_SILO;

	public static final String COMPLETE_MATCH = "complete";
	public static final String UNDERMATCH = "under";
	public static final String PARTIAL_UNDERMATCH = "partial";
	public static final String DEFAULT_MATCH = "complete";
	/** Match of type "complete" (COMPLETE_MATCH), "under" (UNDERMATCH), "partial" (PARTIAL_UNDERMATCH). Default value is "complete". */
	private String match = DEFAULT_MATCH;
	/**
	 * These flags are cumulative. "under" also sets completeMatch, and "partial" sets all three.
	 */
	private boolean completeMatch = true;
	private boolean underMatch = false;
	private boolean partialUnderMatch = false;

	private boolean closeResult = true;

	private static final String EXACT_MATCH = "exact";
	/** True - exact match returned */
	private boolean exactMatch = false;

	/** true - Best match only */
	private boolean bestMatchOnly = true;

	/** True Sound codeing added to spell correction */
	private boolean soundCode = false; 

	/** True Sound substitutions added to spell correction */
	private boolean soundSubs = false;

	/** True Letter substitutions added to spell correction */
	private boolean letterSubs = false;

	/* Features of spell correction. */
	public static final String SOUND_CODE = "soundcode";
	public static final String SOUND_SUB = "soundsub";
	public static final String LETTER_SUB = "lettersubs";
	private String spellCorrectionType = "soundcode";

	/** Suggestion limit */
	private int suggestionLimit = 15;

	/** Search pattern limit */
	private int patternLimit = 100;

	public SearchSpec() {}
	/**
	 * Parses a <code>String</code> representing an XML document into a
	 * <code>SearchSpec</code> object.
	 *
	 * @param xmlString A string representing an XML document that conforms to the
	 * SearchSpec DTD.
	 *
	 * @exception MatchPackException Whenever some error occurs
	 * during XML loading / parsing.
	 */
	public SearchSpec(String xmlString) throws MatchPackException {
		String content ="";
		// The prolog is put in front of the caller's text, so xmlString must hold only the
		// SearchSpec element and no prolog of its own.
		content += XML.createProlog("SearchSpec", "http://eltelor.com/dtd/matchpack/searchspec.dtd", false);
		content += xmlString;

		try{
			Document doc = XML.parse(content, DTD.class, "http://eltelor.com/dtd/matchpack/searchspec.dtd","searchspec.dtd");
			parseValues(doc);
		}catch(MatchPackException e){
			// A MatchPackException is rethrown as it is, so the generic catch below does not wrap
			// it a second time.
			throw e;
		}catch(Exception e){
			throw new MatchPackException("Parsing error: "+e.getMessage());
		}
	}

	/**
	 * Parses an XML document to instantiate this object with the values
	 * within the XML document.
	 *
	 * @param doc The XML document to be parsed
	 */
	private void parseValues(Document doc) throws MatchPackException {
		Element root = doc.getDocumentElement();
		String tagName = root.getTagName().toUpperCase();
		int length = root.getChildNodes().getLength();
		Method method = null;
		try{
			// goes down one level in the Document Heirarchy
			for(int i=0; i<length; i++){
				// Each child of the root is cast to Element, so the input must have no text nodes
				// between the elements. The output of toString meets this rule.
				Element elem = (Element)root.getChildNodes().item(i);
				int numChild  =elem.getChildNodes().getLength();
				// An element with no content is skipped and that field keeps its default. An empty
				// Silo element therefore leaves silo at "".
				if(numChild > 0){
					tagName = elem.getTagName();
					// The tag name must match a setter suffix exactly, as "Limit" maps to
					// setLimit. The intype must match that setter's parameter class exactly,
					// because getMethod does not unbox.
					String methodName = "set" + tagName;
					Class methodArgs[] = new Class[1];
					String intype = elem.getAttribute("intype");
					methodArgs[0] = resolveInType(intype);
					method = (this.getClass()).getMethod(methodName,methodArgs);
					Object args[] = new Object[1];
					// Only the first child node's text is used as the value.
					String value = elem.getChildNodes().item(0).getNodeValue();
					if(intype.equals("java.lang.String")){
						args[0] = value;
					}else{
						Class constArgs[] = new Class[1];
						constArgs[0] = String.class;
						// Non-String values are built through a String constructor. For example,
						// "100" with java.lang.Integer gives Integer 100, and "true" with
						// java.lang.Boolean gives Boolean.TRUE.
						Constructor constructor = methodArgs[0].getConstructor(constArgs);
						Object[] params = new Object[1];
						params[0] = value;
						args[0] = constructor.newInstance(params);
					}
					method.invoke(this, args);
				}
			}
		}catch(ClassNotFoundException ce){
			// Every failure turns into a MatchPackException that carries only the cause's message.
			throw new MatchPackException("ClassNotFoundException: "+ce.getMessage());
		}catch(NoSuchMethodException ne){
			throw new MatchPackException("NoSuchMethodException: "+ne.getMessage());
		}catch(InvocationTargetException ie){
			throw new MatchPackException("InvocationTargetException: "+ie.getMessage());
		}catch(Exception e){
			throw new MatchPackException("Exception: "+e.getMessage());
		}
	}

	/**
	 * Maps an intype attribute to one of the value types accepted by the setters.
	 *
	 * @param intype The fully qualified name of the value type
	 * @return The corresponding class
	 * @exception ClassNotFoundException If the type is not a supported value type
	 */
	private static Class resolveInType(String intype) throws ClassNotFoundException {
		if ("java.lang.String".equals(intype)) {
			return String.class;
		}
		if ("java.lang.Integer".equals(intype)) {
			return Integer.class;
		}
		if ("java.lang.Boolean".equals(intype)) {
			return Boolean.class;
		}
		// Any other intype is rejected, so XML cannot reach a setter that takes another type.
		throw new ClassNotFoundException(intype);
	}

	/**
	 * The intype attribute indicates the value signature expected of a particular element.
	 * <p>
	 * This method is generally called from reflection purposes.
	 *
	 * @param limit Sets the maximum number of results returned. If illegal value is entered
	 * the limit defaults to 10.
	 */
	public void setLimit(int limit) {
		// Zero or a negative value falls back to 10. For example, setLimit(0) leaves limit at 10.
		if (limit <= 0) {
			this.limit = DEFAULT_LIMIT;
		} else {
			this.limit = limit;
		}
	}
	/**
	 * This boxed overload is the one reflection finds for intype java.lang.Integer. A null
	 * argument throws NullPointerException when it is unboxed.
	 */
	public void setLimit(Integer limit) {
		int l = limit.intValue();
		if (l <= 0) {
			this.limit = DEFAULT_LIMIT;
		} else {
			this.limit = l;
		}
	}

	/**
	 * Retrieves the maximum number of results that will be returned.
	 *
	 * @return The maximum number of results returned.
	 */
	public int getLimit() { return limit; }

	/**
	 * To force spell correcting indexing, set to true. Default value is false.
	 *
	 * @param spellCorrection True or false.
	 */
	public void setSpellCorrection(boolean spellCorrection) {
		this.spellCorrection = spellCorrection;

		// The global setting switches every spell correction type on or off with it
		if(spellCorrection) {
			// Turning spell correction on or off also sets all three subtypes. Any subtype changed
			// by hand afterwards is overwritten the next time this is called.
			setSpellSoundCode(true);
			setSpellSoundSubs(true);
			setSpellLetterSubs(true);
		}
		else {
			setSpellSoundCode(false);
			setSpellSoundSubs(false);
			setSpellLetterSubs(false);
		}
	}
	/**
	 * This is the reflection target for intype java.lang.Boolean. A null argument throws
	 * NullPointerException.
	 */
	public void setSpellCorrection(Boolean spellCorrection) { setSpellCorrection(spellCorrection.booleanValue());}

	/**
	 * To use soundCode spell correcting (in addition to spellCorrection and LetterSub)
	 *
	 * @param t Sets to True.
	 */
	public void setSpellSoundCode( boolean t) {this.soundCode = t;}

	/**
	 * To use soundCode spell correcting (in addition to spellCorrection and LetterSub)
	 *
	 * @return Whether soundCode spell correcting is used.
	 */
	public boolean getSpellSoundCode() {return this.soundCode;}

	/**
	 * To use soundSubs spell correcting
	 *
	 * @param t Sets to True.
	 */
	public void setSpellSoundSubs( boolean t) {this.soundSubs = t;}

	/**
	 * To use soundSubs spell correcting
	 *
	 * @return Whether soundSubs spell correcting is used.
	 */
	public boolean getSpellSoundSubs() {return this.soundSubs;}

	/**
	 * To use letterSubs spell correcting
	 *
	 * @param t Sets to True.
	 */
	public void setSpellLetterSubs( boolean t) {this.letterSubs = t;}

	/**
	 * To use letterSubs spell correcting
	 *
	 * @return Whether letterSubs spell correcting is used.
	 */
	public boolean getSpellLetterSubs() {return this.letterSubs;}

	/**
	 * Retrieves the value of spellCorrection.
	 *
	 * @return Whether or not spell correction is toggle on.
	 */
	public boolean getSpellCorrection() { return spellCorrection; }

	/**
	 * Match is of type "complete" (COMPLETE_MATCH), "under" (UNDERMATCH), "partial" (PARTIAL_UNDERMATCH).
	 * Default value is "complete". An invalid value is logged and falls back to "complete".
	 *
	 * @param match Sets match type
	 */
	public void setMatch(String match) {
		// A null match throws NullPointerException. Comparison trims the value and ignores case,
		// so " Under " is stored as "under".
		if(match.trim().compareToIgnoreCase(COMPLETE_MATCH)==0) {
			this.match = COMPLETE_MATCH;
			completeMatch = true;
			underMatch = false;
			partialUnderMatch = false;
		}
		else if(match.trim().compareToIgnoreCase(UNDERMATCH)==0) {
			this.match = UNDERMATCH;
			underMatch = true;
			completeMatch = true;
			partialUnderMatch = false;
		}
		else if(match.trim().compareToIgnoreCase(PARTIAL_UNDERMATCH)==0) {
			this.match = PARTIAL_UNDERMATCH;
			partialUnderMatch = true;
			completeMatch = true;
			underMatch = true;
		}
		else {
			// An unrecognised value is logged and treated as "complete".
			this.match=COMPLETE_MATCH;
			completeMatch = true;
			underMatch = false;
			partialUnderMatch = false;
			String msg = "SearchSpec:setMatch: Invalid match setting.  Defaulting to 'COMPLETE_MATCH'.";
			Categories.data().error(msg);
		}
	}

	/**
	 * The Boolean overload below exists so that XML with intype java.lang.Boolean can reach this
	 * setting.
	 */
	public void setCloseResult(boolean closeResult) { this.closeResult = closeResult;
	}
	public void setCloseResult(Boolean closeResult) { this.closeResult = closeResult;
	}
	public boolean getCloseResult() { return closeResult;
	}

	/**
	 * Reteives the match value of the search.  Defaults to "COMPLETE_MATCH".
	 */
	public String getMatch() { return match; }

	/**
	 * Reteives the match value of the search.   .
	 */
	public boolean getCompleteMatch() { return completeMatch; }

	/**
	 * Reteives the match value of the search.    .
	 */
	public boolean getPartialUnderMatch() { return partialUnderMatch; }

	/**
	 * Reteives the match value of the search.  .
	 */
	public boolean getUnderMatch() { return underMatch; }

	/**
	 * Set the silo.
	 *
	 * @param silo The silo to search on.
	 */
	public void setSilo(String silo) { this.silo = silo.trim(); }

	/**
	 * Retrieve the silo for this search.
	 *
	 * @return The silo to search on.
	 */
	public String getSilo() { return silo; }

	/**
	 * Set the BestMatchOnly variable.
	 *
	 */
	public void setBestMatchOnly(boolean bestMatchOnly) { this.bestMatchOnly = bestMatchOnly; }
	public void setBestMatchOnly(Boolean bestMatchOnly) { this.bestMatchOnly = bestMatchOnly; }

	/**
	 * Retrieve the value of the BestMatchOnly variable.
	 *
	 */
	public boolean getBestMatchOnly() { return bestMatchOnly; }

	/**
	 * Set suggestion limit.
	 *
	 * @param i The number of suggestions to return.
	 */
	public void setSuggestionLimit(int i) { this.suggestionLimit = i; }

	/**
	 * Retrieve suggestion limit for this search.
	 *
	 * @return Number of suggestions to return
	 */
	public int getSuggestionLimit() { return suggestionLimit; }

	/**
	 * Set pattern limit.
	 *
	 * @param i The number of patterns to search on.
	 */
	public void setPatternLimit(int i) { this.patternLimit = i; }

	/**
	 * Retrieve pattern limit for this search.
	 *
	 * @return Number of patterns to search on.
	 */
	public int getPatternLimit() { return patternLimit; }

	/**
	 * Inherited from Object class. Returns a string representation of the search spec.
	 *
	 * @return An XML string representing the SearchSpec.
	 */
	public String toString() {
		// Only limit, spell correction, match, silo, closeResult and bestMatchOnly are written.
		// The suggestion and pattern limits and the individual spell subtypes do not survive a
		// round trip. On parse, SpellCorrection sets all three subtypes to its own value.
		String content="";
		content += "<SearchSpec>";
		content += "<Limit intype = \"java.lang.Integer\">";
		content += getLimit();
		content += "</Limit>";
		content += "<SpellCorrection intype = \"java.lang.Boolean\">";
		content += getSpellCorrection();
		content += "</SpellCorrection>";
		// Values are written as raw text, the silo with & and < escaped. An empty silo gives an
		// empty Silo element, which the parser skips.
		content += "<Match intype = \"java.lang.String\">";
		content += getMatch();
		content += "</Match>";
		content += "<Silo intype = \"java.lang.String\">";
		content += getSilo().replace("&", "&amp;").replace("<", "&lt;");
		content += "</Silo>";
		content += "<CloseResult intype = \"java.lang.Boolean\">";
		content += getCloseResult();
		content += "</CloseResult>";
		content += "<BestMatchOnly intype = \"java.lang.Boolean\">";
		content += getBestMatchOnly();
		content += "</BestMatchOnly>";
		content += "</SearchSpec>";
		return content;
	}

	/**
	 * Round-trips a SearchSpec through its XML form and prints the result.
	 */
	public static void main(String s[]) throws Exception{
		SearchSpec ss = new SearchSpec();
		ss.setLimit(100);
		// This round trip should print Limit: 100.
		SearchSpec test = new SearchSpec(ss.toString());
		System.out.println("Limit: " + test.getLimit());
		System.out.println("SearchSpec: " + test.toString());
	}
}
