package com.eltelor.matchpack.client;

import com.eltelor.matchpack.MatchPackException;

import java.sql.Connection;

/**
 * Allows for the retrieval of match records from the MatchPack client database
 */

public abstract class MatchPackSearch {
	/**
	 * Protected, so callers get instances through createInstance rather than by construction.
	 */
	protected MatchPackSearch() {
	}

	/**
	 * Create a MatchPackSearch that connects to a given database.
	 * 
	 * The database is assumed to already have the proper matchpack tables
	 * stored.
	 * 
	 * @param conn
	 *            Connection to the database to use
	 * @exception com.eltelor.matchpack.MatchPackException
	 *                Unexpected error occurred during execution
	 */
	public static MatchPackSearch createInstance(Connection conn)
			throws MatchPackException {
		// A null connection is refused here, before any implementation object is built. The caller
		// gets a MatchPackException instead of a later NullPointerException.
		if (conn == null) {
			throw new MatchPackException(
					"MatchPackSearch.createInstance() called " + "with null argument");
		}

		// The returned search keeps the given connection for its queries.
		return new MatchPackSearchImpl(conn);
	}

	/**
	 * Create a MatchPackSearch that connects to a given database.
	 * 
	 * The database is assumed to already have the proper matchpack tables
	 * stored.
	 * 
	 * @param conn
	 *            Connection to the database to use
	 * @param dbType
	 *            String naming the database type
	 * @exception com.eltelor.matchpack.MatchPackException
	 *                Unexpected error during execution
	 */
	public static MatchPackSearch createInstance(Connection conn,
			String dbType) throws MatchPackException {
		// Same null check as the one-argument form. dbType is not checked here and goes to
		// the implementation as given.
		if (conn == null) {
			throw new MatchPackException(
					"MatchPackSearch.createInstance() called "
							+ "with null argument");
		}

		// The database type string selects nothing in this class; only the implementation receives
		// it.
		return new MatchPackSearchImpl(conn, dbType);
	}

	/**
	 * Normalize a given search string with respect to a given SearchSpec.
	 * 
	 * @param srchStr
	 *            The string to search for
	 * @param spec
	 *            The SearchSpec object used for normalization
	 * @throws MatchPackException
	 *             Unexpected error during execution
	 * @return The normalized form of the search string
	 */
	public abstract int[] searchNormalize(String srchStr, SearchSpec spec)
			throws MatchPackException;

	/**
	 * For a given search string, retrieve any match records corresponding to
	 * that search string.
	 * 
	 * @param searchStr
	 *            The string to search for
	 * @param spec
	 *            The SearchSpec object used for the search
	 * @throws MatchPackException
	 *             Unexpected error during execution
	 * @return An array of MatchEntry objects corresponding to the matched
	 *         search criteria
	 */
	public abstract MatchEntry[] getMatch(String searchStr, SearchSpec spec)
			throws MatchPackException;

}
