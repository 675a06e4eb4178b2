/*
 * Stand-in for the maker's common library (com.eltelor.common), which is not available:
 * a small working replacement with only the members this project calls.
 */
package com.eltelor.common.log4j;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * The project's loggers. Unless a log4j configuration gives the root logger appenders, messages
 * of level INFO and above go to standard error, so debug stays hidden.
 */
public class Categories {
    static {
        Logger root = Logger.getRootLogger();
        if (!root.getAllAppenders().hasMoreElements()) {
            root.addAppender(new ConsoleAppender(new PatternLayout("%p %c: %m%n"), ConsoleAppender.SYSTEM_ERR));
            root.setLevel(Level.INFO);
        }
    }

    public static Logger data() {
        return Logger.getLogger("data");
    }

    public static Logger dataDb() {
        return Logger.getLogger("data.db");
    }
}
