/*
 * Constants shared by the driver classes: URL and library names, version numbers, native handle
 * kinds, connection and statement attribute codes with their allowed values, fetch orientations,
 * native return codes, SQL type codes, metadata information codes and encoding settings. Fields
 * declared in an interface are implicitly public, static and final. Every value here is a literal,
 * which makes each one a compile-time constant that other classes copy in when compiled. Changing
 * a value therefore requires recompiling the classes that use it.
 */
package com.ibm.db2e.jdbc;

//-------------------------------
public interface DB2eConst 
{

  //-------------------------------------------
  // constant
  //-------------------------------------------
  static String DB2ePro = "jdbc";
  static String DB2eSubPro = "db2e";
  static String DB2eDLL = "db2ejdbc";

  /**
   * Both names are spelled "Vesion", and any code that refers to them must use that spelling.
   */
  static int DB2eMajorVesion = 8;
  static int DB2eMinorVesion = 1;

  static int DB2eOutOfMemory = 57011;

  /**
   * Handle kinds passed to the driver's allocate and free calls and to DB2eError; connection
   * handles use 2 and statement handles use 3.
   */
  static int SQL_HANDLE_ENV = 1;
  static int SQL_HANDLE_DBC = 2;
  static int SQL_HANDLE_STMT = 3;
  static int SQL_HANDLE_DESC = 4;

  static int SQL_COMMIT = 0;
  static int SQL_ROLLBACK = 1;

  /**
   * SQL_AUTOCOMMIT and SQL_ATTR_AUTOCOMMIT share the value 102; setAutoCommit uses the second.
   */
  static int SQL_AUTOCOMMIT =102;
  static int SQL_AUTOCOMMIT_OFF = 0;
  static int SQL_AUTOCOMMIT_ON = 1;
  /**
   * The default equals ON (1), the value a new connection caches.
   */
  static int SQL_AUTOCOMMIT_DEFAULT = 1;
  static int SQL_ATTR_AUTOCOMMIT = 102;
  static int SQL_LOGIN_TIMEOUT = 103;
  /**
   * Attribute codes 200 to 203 are each followed by their allowed values.
   */
  static int SQL_ATTR_DELETE_MODE = 200;
  static int SQL_DELETE_MARK_ONLY = 0;
  static int SQL_DELETE_PHYSICAL_REMOVE = 1;
  static int SQL_ATTR_READ_MODE = 201;
  static int SQL_READ_EXCLUDE_MARKED_DELETE = 0;
  static int SQL_READ_INCLUDE_MARKED_DELETE = 2;
  static int SQL_ATTR_DIRTYBIT_SET_MODE = 202;
  static int SQL_DIRTYBIT_SET_BY_SYSTEM = 0;
  static int SQL_DIRTYBIT_SET_BY_APPLICATION = 4;
  static int SQL_ATTR_REORG_MODE = 203;
  static int SQL_REORG_ENABLED = 0;
  static int SQL_REORG_DISABLED = 32;
  //file name length
  static int SQL_ATTR_FILENAME_FORMAT = 204;
  static int SQL_FILENAME_FORMAT_LONG = 0;
  static int SQL_FILENAME_FORMAT_83 = 1;
  /**
   * Negative attribute codes that initResultSetTypeAndConcurrency sets on statement handles for
   * scrollable cursors.
   */
  static int SQL_ATTR_CURSOR_SENSITIVITY = -2;
  static int SQL_UNSPECIFIED = 0;
  static int SQL_INSENSITIVE = 1;
  static int SQL_ATTR_CURSOR_SCROLLABLE = -1;
  static int SQL_SCROLLABLE = 1;
  static int SQL_ATTR_ROW_NUMBER = 14;
  /**
   * Has the same value, 204, as SQL_ATTR_FILENAME_FORMAT.
   */
  static int SQL_ATTR_DB2e_ROW_NUMBER = 204;

  /**
   * Fetch orientations numbered 1 to 6.
   */
  static int SQL_FETCH_NEXT = 1;
  static int SQL_FETCH_FIRST = 2;
  static int SQL_FETCH_LAST = 3;
  static int SQL_FETCH_PRIOR = 4;
  static int SQL_FETCH_ABSOLUTE = 5;
  static int SQL_FETCH_RELATIVE = 6;
  static String SQL_FETCH_ABSOLUTE_0 = "java.sql.ResultSet absolute(0)";


  static String SQL_STATE_HY106 = "HY106";

  static int BEFORE_START = -1;
  static int AFTER_END = -2;

  static int DB2_INAPPL = -4;

  /**
   * Native return codes. The connection and column wrappers treat only 0 as success.
   */
  static int SQL_SUCCESS = 0;
  static int SQL_SUCCESS_WITH_INFO = 1;
  /**
   * SQL_NO_DATA_FOUND and SQL_NO_DATA are the same value, 100.
   */
  static int SQL_NO_DATA_FOUND = 100;
  static int SQL_NEED_DATA = 99;
  static int SQL_NO_DATA = 100 ;
  static int SQL_STILL_EXECUTING = 2;
  static int SQL_ERROR = -1;
  static int SQL_INVALID_HANDLE = -2;
  static int SQL_NOTHING = 999;

  static int NOT_ENOUGH_MEMORY = -100;
  static int NOT_VALID_ID = -101;
  static int NO_CONVERSIONTABLE = -200;
  static int CONVERSIONTABLE_NOTLOADED = -201;

  /**
   * Type codes for graphic and large-object columns; the common SQL types follow after the null
   * and length markers.
   */
  static int SQL_GRAPHIC = -95;
  static int SQL_VARGRAPHIC = -96;
  static int SQL_LONGVARGRAPHIC = -97;
  static int SQL_BLOB = -98;
  static int SQL_CLOB = -99;
  static int SQL_DBCLOB = -350;

  static int SQL_NULL_DATA = -1;
  static int SQL_NTS = -3;
  static int SQL_CHAR = 1;
  static int SQL_DECIMAL = 3;
  static int SQL_INTEGER = 4;
  static int SQL_SMALLINT = 5;
  static int SQL_VARCHAR = 12;
  static int SQL_TYPE_DATE = 91;
  static int SQL_TYPE_TIME = 92;
  static int SQL_TYPE_TIMESTAMP = 93;
  static int MAXVCHAR = 4000;

  static String DB2e_DRIVER_NAME = "DB2 Everyplace JDBC Driver";
  
  /**
   * Information codes, typed short rather than int.
   */
  static short SQL_MAX_DRIVER_CONNECTIONS = 0;
  static short SQL_MAX_CONCURRENT_ACTIVITIES = 1;
  static short SQL_DATA_SOURCE_NAME = 2;
  static short SQL_SEARCH_PATTERN_ESCAPE = 14;
  static short SQL_DBMS_NAME = 17;
  static short SQL_DBMS_VER = 18;
  static short SQL_IDENTIFIER_QUOTE_CHAR = 29;
  static short SQL_MAX_COLUMN_NAME_LEN = 30;
  static short SQL_MAX_TABLE_NAME_LEN = 35;
  static short SQL_TXN_CAPABLE = 46;
  static short SQL_USER_NAME = 47;
  static short SQL_TXN_ISOLATION_OPTION = 72;
  static short SQL_MAX_COLUMNS_IN_GROUP_BY = 97;
  static short SQL_MAX_COLUMNS_IN_INDEX = 98;
  static short SQL_MAX_COLUMNS_IN_ORDER_BY = 99;
  static short SQL_MAX_COLUMNS_IN_SELECT = 100;
  static short SQL_MAX_INDEX_SIZE = 102;
  static short SQL_MAX_ROW_SIZE = 104;
  static short SQL_MAX_STATEMENT_LEN = 105;
  static short SQL_MAX_TABLES_IN_SELECT = 106;
  static short SQL_MAX_USER_NAME_LEN = 107;
  static short SQL_MAX_CHAR_LITERAL_LEN = 108;
  static short SQL_MAX_BINARY_LITERAL_LEN = 112;

  static int SQL_TC_NONE = 0;
  static int SQL_TC_DML = 1;
  static int SQL_TC_ALL = 2;
  static int SQL_TC_DDL_COMMIT = 3;
  static int SQL_TC_DDL_IGNORE = 4;

  /**
   * The isolation values are distinct powers of two: 1, 2, 4, 8 and 32.
   */
  static int SQL_TXN_READ_UNCOMMITTED = 1;
  static int SQL_TXN_READ_COMMITTED = 2;
  static int SQL_TXN_REPEATABLE_READ = 4;
  static int SQL_TXN_SERIALIZABLE = 8;
  static int SQL_TXN_NOCOMMIT = 32;

  /**
   * 0100C is the warning raised for a downgraded updatable cursor, and 22011 is the error
   * DB2eBlob.getBytes raises for a bad start position.
   */
  static String SQL_STATE_0100C = "0100C";
  static String SQL_STATE_22011 = "22011"; //DB2E_SQL_STATE_INVALID_START_POSITION

  // DB2e - encoding
  static int ENCODING_UTF8 = 1;
  /**
   * Paired with ENCODING_UTF8 (1), the value getDefaultEncoding is compared with in the connection
   * constructor.
   */
  static int ENCODING_SYSTEM = 0;
  static String DB2e_ENCODING = "DB2e_ENCODING";
  static String DB2e_UTF8 = "UTF8";
  /**
   * file.encoding is the name of the standard Java system property for the default charset.
   */
  static String DB2e_FILE_ENCODINGF = "file.encoding";

  /**
   * Connection attribute that connect sets to 1208 for "UTF8", or to -1 for any other non-null
   * encoding.
   */
  static int SQL_ENCODING = 205;
  static int SQL_ENCODING_UTF8 = 1208; //CCSID for UTF8
  static int SQL_INVALID_ENCODING = -1;

  //for the login timeout
  public static final String DB2e_LOGIN_TIMEOUT = "LOGIN_TIMEOUT";
}
