/*
 * Stand-in for the maker's common library (com.eltelor.common), which is not available:
 * a small working replacement with only the members this project calls.
 */
package com.eltelor.common.util.db.dao;

import java.util.Properties;

/**
 * Gives the data access object for a database type.
 */
public class DAOFactory {

    /**
     * @param type the database type, as SQL.getConnType names it
     * @param config statements keyed "tableKey.name"
     */
    public static GeneralDAO getDAOFactory(String type, Properties config) {
        return new GeneralDAO(config);
    }
}
