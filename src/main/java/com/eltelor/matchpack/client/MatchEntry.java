package com.eltelor.matchpack.client;

/**
 * A single match record containing a match concept's information
 */

public class MatchEntry {
    private int specId;
    private long matchId;
    private int namespaceId;
    private char matchType;
    private long conceptGID;
    private String str;
    private String pt;
    private int keyNum;
    /** Match type that specifies a match to a concept's preferred term */
    public static final char CONCEPT_TYPE = 'C';
    /** Match type that specifies a match to a concept's synonym */
    public static final char TERM_TYPE = 'T';
    /** All match types (useful for queries) */
    public static final char ALL_TYPE = 'A';
    /** All namespaces (useful for queries)
     */
    public static final int ALL_NAMESPACES = -1;

    /**
     * Package-private, so only code in this package sets the key that equals and hashCode depend
     * on.
     */
    void setKey(int key) {
        keyNum = key;
    }
    
    public void setMatchId(long matchId) {
    	this.matchId = matchId;
    }
    
    public void setNamespaceId(int namespaceId) {
        this.namespaceId = namespaceId;
    }

    public void setMatchType(char matchType) {
        this.matchType = matchType;
    }

    public void setConcept(long conceptGID) {
        this.conceptGID = conceptGID;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setPreferredTerm(String pt) {
        this.pt = pt;
    }

    int getKey() {
        return keyNum;
    }
    
    public long getMatchId() {
    	return matchId;
    }
    
    /**
     * @return Returns the namespace ID of the match record
     */
    public int getNamespaceId() {
        return namespaceId;
    }

    /**
     * @return Returns the ALL_TYPE, CONCEPT_TYPE, TERM_TYPE of the match record
     */
    public char getMatchType() {
        return matchType;
    }

    /**
     * @return Returns the concept's global identifier
     */
    public long getConcept() {
        return conceptGID;
    }

    /**
     * @return Returns the matched term or preferred term
     */
    public String getStr() {
        return str;
    }

    /**
     * @return Returns the preferred term
     */
    public String getPreferredTerm() {
        return pt;
    }
    
    /**
     * Equality depends only on the key. Two entries with the same key are equal even if every
     * other field differs. Entries whose key was never set all hold 0, so they are all equal to
     * each other.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
	        if (obj instanceof MatchEntry) {
	            MatchEntry me = (MatchEntry) obj;
			    return (me.keyNum == this.keyNum);
	        } else {
	            return false;
	        }
        }
    }

    /**
     * Returns the key so that equal entries hash alike, as hash-based sets and maps require.
     */
    public int hashCode() {
        return keyNum;
    }    
}
