/*
 * Stand-in for the maker's common library (com.eltelor.common), which is not available:
 * a small working replacement with only the members this project calls.
 */
package com.eltelor.common.sql;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Connection and schema helpers.
 */
public class SQL {
    private static final String[] PROMPTS = {
        "Database type (postgres or oracle): ", "Host: ", "Port: ", "Database: ", "User: ", "Password: " };

    /**
     * Asks on the console for type, host, port, database, user and password, in this order.
     * System.in is read byte by byte up to each line end, so nothing beyond the answers is
     * consumed and the caller can go on reading System.in.
     */
    public static String[] promptFullConnectionArgsMultiPlatform() throws IOException {
        String[] answers = new String[PROMPTS.length];
        for (int i = 0; i < PROMPTS.length; i++) {
            System.out.print(PROMPTS[i]);
            System.out.flush();
            answers[i] = readLine();
        }
        return answers;
    }

    private static String readLine() throws IOException {
        StringBuffer line = new StringBuffer();
        int c;
        while ((c = System.in.read()) != -1 && c != '\n') {
            if (c != '\r')
                line.append((char) c);
        }
        return line.toString().trim();
    }

    /**
     * The URL template may name {host}, {port} and {instance}; without one the URL is made for
     * the type.
     */
    public static Connection getConnection(ConnectionParams p) throws SQLException {
        if (p.jdbcDriver != null && p.jdbcDriver.length() > 0) {
            try {
                Class.forName(p.jdbcDriver);
            } catch (ClassNotFoundException e) {
                throw new SQLException("JDBC driver not found: " + p.jdbcDriver);
            }
        }
        String url = p.urlTemplate;
        if (url == null || url.length() == 0) {
            if ("oracle".equalsIgnoreCase(p.type))
                url = "jdbc:oracle:thin:@{host}:{port}/{instance}";
            else
                url = "jdbc:postgresql://{host}:{port}/{instance}";
        }
        url = url.replace("{host}", String.valueOf(p.hostName)).replace("{port}", String.valueOf(p.port))
            .replace("{instance}", String.valueOf(p.instance));
        return DriverManager.getConnection(url, p.userName, p.password);
    }

    /**
     * "oracle" or "postgres", from the connection's metadata; otherwise the product name in lower
     * case.
     */
    public static String getConnType(Connection conn) throws SQLException {
        String product = conn.getMetaData().getDatabaseProductName().toLowerCase();
        if (product.indexOf("oracle") >= 0)
            return "oracle";
        if (product.indexOf("postgres") >= 0)
            return "postgres";
        return product;
    }

    /**
     * Table names are compared ignoring case.
     */
    public static boolean checkTableExists(Connection conn, String tableName) throws SQLException {
        DatabaseMetaData meta = conn.getMetaData();
        ResultSet rs = meta.getTables(null, null, null, new String[] { "TABLE" });
        try {
            while (rs.next()) {
                if (tableName.equalsIgnoreCase(rs.getString("TABLE_NAME")))
                    return true;
            }
            return false;
        } finally {
            rs.close();
        }
    }

    /**
     * @param on the table and its columns, as "table(col1, col2)"
     * @param drop whether an index of that name is dropped first
     */
    public static void createIndex(Connection conn, String indexName, String on, boolean drop) throws SQLException {
        if (drop) {
            try {
                dropIndex(conn, indexName);
            } catch (SQLException e) {
                // there was no such index
            }
        }
        execute(conn, "CREATE INDEX " + indexName + " ON " + on);
    }

    public static void dropIndex(Connection conn, String indexName) throws SQLException {
        execute(conn, "DROP INDEX " + indexName);
    }

    /**
     * @param tableAndCondition a table name, optionally followed by a where clause
     */
    public static int getCountForTable(Connection conn, String tableAndCondition) throws SQLException {
        Statement stmt = conn.createStatement();
        try {
            ResultSet rs = stmt.executeQuery("select count(*) from " + tableAndCondition);
            rs.next();
            return rs.getInt(1);
        } finally {
            stmt.close();
        }
    }

    private static void execute(Connection conn, String sql) throws SQLException {
        Statement stmt = conn.createStatement();
        try {
            stmt.executeUpdate(sql);
        } finally {
            stmt.close();
        }
    }
}
