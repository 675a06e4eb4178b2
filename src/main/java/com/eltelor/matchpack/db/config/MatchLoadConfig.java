package com.eltelor.matchpack.db.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SQL statements used to build the match norm tables, keyed "tableKey.name", read from
 * MatchLoadConfig.properties beside this class.
 */
public class MatchLoadConfig extends Properties {

	public MatchLoadConfig() {
		try {
			InputStream in = getClass().getResourceAsStream("MatchLoadConfig.properties");
			load(in);
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("cannot load MatchLoadConfig.properties: " + e.getMessage());
		}
	}
}
