package com.eltelor.matchpack;

/**
 * An exception that arises when the MatchPack code encounters other exceptions.
 */

public class MatchPackException extends Exception {

    public MatchPackException() {
    }

    /**
     * The given text becomes the message that getMessage() returns.
     */
    public MatchPackException(String exception) {
        super(exception);
    }
}
