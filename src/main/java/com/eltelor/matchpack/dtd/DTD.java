package com.eltelor.matchpack.dtd;

/**
 * Constants come in pairs: a public system id and the local file name for the same DTD.
 */
public class DTD {

  // the system id's and local files names for the different DTDs
  public static final String SEARCHSPEC = "http://vendor.example/dtd/matchpack/searchspec.dtd";
  public static final String SEARCHSPEC_FILE = "searchspec.dtd";

  public static final String QUERY = "http://vendor.example/dtd/matchpack/query.dtd";
  public static final String QUERY_FILE = "query.dtd";

  public static final String RESULT = "http://vendor.example/dtd/matchpack/result.dtd";
  public static final String RESULT_FILE = "result.dtd";
}
