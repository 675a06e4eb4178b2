/*
 * Stand-in for the maker's common library (com.eltelor.common), which is not available:
 * a small working replacement with only the members this project calls.
 */
package com.eltelor.common.util.db.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Statements from a configuration, with numbered placeholders {1}, {2}, ... that are filled in
 * one at a time.
 */
public class GeneralDAO {
    private Properties config;

    GeneralDAO(Properties config) {
        this.config = config;
    }

    /**
     * The statement the configuration holds under "tableKey.name".
     */
    public String getStatement(String tableKey, String name) {
        return config.getProperty(tableKey + "." + name);
    }

    /**
     * The query with value in place of each placeholder {n}.
     */
    public String getStatement(String query, int n, String value) {
        return query.replace("{" + n + "}", value);
    }

    public int executeUpdate(Connection conn, String sql) throws SQLException {
        Statement stmt = conn.createStatement();
        try {
            return stmt.executeUpdate(sql);
        } finally {
            stmt.close();
        }
    }

    public void dropIndex(Connection conn, String sql) throws SQLException {
        executeUpdate(conn, sql);
    }
}
