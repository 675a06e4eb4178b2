/*
 * Stand-in for the maker's common library (com.eltelor.common), which is not available:
 * a small working replacement with only the members this project calls.
 */
package com.eltelor.common.sql;

/**
 * What SQL.getConnection needs to open a JDBC connection.
 */
public class ConnectionParams {
    String type;
    String hostName;
    String port;
    String instance;
    String userName;
    String password;
    String jdbcDriver;
    String urlTemplate;

    public ConnectionParams() {
    }

    /**
     * Takes the answers of SQL.promptFullConnectionArgsMultiPlatform(), in its order:
     * type, host, port, database, user, password.
     */
    public ConnectionParams(String[] args) {
        type = args[0];
        hostName = args[1];
        port = args[2];
        instance = args[3];
        userName = args[4];
        password = args[5];
    }

    public void setType(String type) { this.type = type; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setPassword(String password) { this.password = password; }
    public void setHostName(String hostName) { this.hostName = hostName; }
    public void setPort(String port) { this.port = port; }
    public void setInstance(String instance) { this.instance = instance; }
    public void setJDBCDriver(String jdbcDriver) { this.jdbcDriver = jdbcDriver; }
    public void setUrlTemplate(String urlTemplate) { this.urlTemplate = urlTemplate; }

    public String getType() { return type; }
}
