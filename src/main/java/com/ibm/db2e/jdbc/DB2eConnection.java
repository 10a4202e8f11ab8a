/*
 * Wraps one native connection handle, nDbc, and turns JDBC connection calls into native calls.
 * Each return code other than SQL_SUCCESS is passed to DB2eError along with the handle. The driver
 * allocates and frees handles; createStatement and prepareStatement take a statement handle from
 * it and apply cursor scroll and concurrency settings to it. prepareStatement also counts
 * parameter markers and prepares the SQL. The character encoding is fixed in the constructor and
 * sent with every native call. The overloaded factory methods pass the requested cursor settings
 * to initResultSetTypeAndConcurrency through two temporary fields, which are always reset to
 * forward-only and read-only afterwards.
 */
package com.ibm.db2e.jdbc;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

//-------------------------------
public class DB2eConnection extends DB2eBase implements Connection
{

  //-------------------------------------------
  // member variables
  //-------------------------------------------
  int nEnv;
  /**
   * The native connection handle. It is set to -1 by close, and finalize checks for that value.
   */
  int nDbc;
  DB2eDriver driver;
  DB2eDatabaseMetaData dbMD;
  int nError;
  /**
   * A cached copy of the engine setting that starts ON. getAutoCommit reads only this copy and
   * does not ask the engine.
   */
  int autoCommitMode;
  /**
   * _SQLGetConnectAttr returns this field, not the native call's return code.
   */
  int attrVal;
  /**
   * Both fields hold a cursor request only during one overloaded factory call and default to
   * forward-only and read-only.
   */
  private int tempResultSetType = ResultSet.TYPE_FORWARD_ONLY;
  private int tempResultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
  String strEncoding;
  /**
   * Stays -1 unless connect finds the encoding name "UTF8", in which case it becomes 1208.
   */
  int encodingValue=DB2eConst.SQL_INVALID_ENCODING;
  /**
   * A chain of warnings that initResultSetTypeAndConcurrency adds to; clearWarnings drops the
   * whole chain.
   */
  SQLWarning warnings;
  /**
   * Recorded by connect; the password is never stored.
   */
  String url, user;

  //-------------------------------------------
  // native functions
  //-------------------------------------------
  public native int SQLEndTran
  ( int hdbc,
    int completionType);

  //-------------------------------------------
  public native int SQLConnect
  ( int hdbc,
    String dsn,
    String uid,
    String pwd,
    String encoding);

  //-------------------------------------------
  public native int SQLPrepare
  ( int hstmt,
    String sql,
    String encoding);

  //-------------------------------------------
  public native int SQLSetConnectAttr
  ( int hdbc,
    int attribute,
    int value,
    int stringlength);

  //-------------------------------------------
  public native int SQLGetConnectAttr
  ( int hdbc,
    int attribute);  

  //-------------------------------------------
  public native int getDefaultEncoding();

  //-------------------------------------------
  // constructor
  //-------------------------------------------
  DB2eConnection( DB2eDriver driver, int nDbc, String strEncoding){
    // The handle comes already allocated; this class only frees it, in close or finalize.
    this.nDbc = nDbc;
    this.driver = driver;
    this.dbMD = null;
    this.warnings=null;
    this.url=null;
    this.user=null;
    this.autoCommitMode=DB2eConst.SQL_AUTOCOMMIT_DEFAULT; // = SQL_AUTOCOMMIT_ON
    // If a char encoding is given as argument, use it
    if ( strEncoding != null && strEncoding.length() !=0 ) {
      this.strEncoding=strEncoding;
    }
    // If no char encoding is given as argument, set it
    // to utf8 or null (native encoding)
    // depending on the native default encoding.
    else {
      // getDefaultEncoding is native, so building a connection without an explicit encoding needs
      // the native library to be loaded first.
      if ( getDefaultEncoding()==DB2eConst.ENCODING_UTF8 ) {
        this.strEncoding = DB2eConst.DB2e_UTF8;
      }
      else {
        this.strEncoding = null;
      }
    }
  }

  //-------------------------------------------
  void _SQLConnect(String dsn, String uid, String pwd)
    throws SQLException{

    // Any code other than 0, including SQL_SUCCESS_WITH_INFO (1), goes to DB2eError for the
    // connection handle.
    int rc=SQLConnect(nDbc, dsn, uid, pwd,strEncoding);
    if (rc != DB2eConst.SQL_SUCCESS) {
      new DB2eError(rc, DB2eConst.SQL_HANDLE_DBC, nDbc,strEncoding);
    }
  }

  //-------------------------------------------
  void _SQLEndTran(int completionType)
    throws SQLException{

    // The completion type is SQL_COMMIT (0) or SQL_ROLLBACK (1), supplied by commit and rollback.
    int rc = SQLEndTran(nDbc, completionType);
    if (rc != DB2eConst.SQL_SUCCESS) {
      new DB2eError(rc, DB2eConst.SQL_HANDLE_DBC, nDbc,strEncoding);
    }
  }

  //-------------------------------------------
  int _SQLGetConnectAttr(int attribute)
    throws SQLException{

    int rc;

    // The return code is only checked. The attribute value the caller gets comes from attrVal.
    rc = SQLGetConnectAttr(nDbc, attribute);
    if (rc != DB2eConst.SQL_SUCCESS) {
      new DB2eError(rc, DB2eConst.SQL_HANDLE_DBC, nDbc,strEncoding);
    }
    return (attrVal);
  }

  //-------------------------------------------
  void _SQLPrepare(int stmtHandle, String sql)
    throws SQLException{

    // Runs on the statement handle, so a failure is reported against that statement rather than
    // the connection.
    int rc = SQLPrepare(stmtHandle, sql,strEncoding);
    if (rc != DB2eConst.SQL_SUCCESS)
      new DB2eError(rc, DB2eConst.SQL_HANDLE_STMT, stmtHandle,strEncoding);
  }

  //-------------------------------------------
  void _SQLSetConnectAttr(int attribute, int value)
   throws SQLException{

    int rc;

    // Used for integer-valued attributes such as autocommit and the file-name format, with the
    // string length passed as 0.
    rc = SQLSetConnectAttr(nDbc, attribute, value, 0);

    if (rc != DB2eConst.SQL_SUCCESS)
      new DB2eError(rc, DB2eConst.SQL_HANDLE_DBC, nDbc,strEncoding);
  }

  //-------------------------------------------
  // JDBC methods
  //-------------------------------------------
  // -- clearWarnings
  public void clearWarnings() throws SQLException {
    warnings = null;
  }

  // -- close
  public void close() throws SQLException{

    // Frees the native connection handle through the driver; -1 then marks it freed, so finalize
    // can't free the same handle again.
    driver._SQLFreeHandle(DB2eConst.SQL_HANDLE_DBC, nDbc,strEncoding);
    nDbc = -1;
  }   //close

  // -- commit
  public void commit() throws SQLException{

    // Commits on the connection handle, so the work of every statement made from this connection
    // is committed together.
    _SQLEndTran(DB2eConst.SQL_COMMIT);
  }

  /**
   * Called after the constructor to log in. url and user are stored before the login attempt, so
   * they are already set even if it fails.
   */
  void connect( String url, String dsn, String user, String password) throws SQLException{
    this.url=url;
    this.user=user;
    _SQLConnect(dsn, user, password);
    // A null encoding skips the attribute. For a non-null name other than "UTF8", attribute 205 is
    // still sent, with the value -1.
    if (strEncoding!=null) {
      if (strEncoding.equals(DB2eConst.DB2e_UTF8))
        encodingValue=DB2eConst.SQL_ENCODING_UTF8;
      // Calls the native method directly rather than _SQLSetConnectAttr.
      SQLSetConnectAttr(nDbc,DB2eConst.SQL_ENCODING,encodingValue,0);
    }
  }
  // -- createStatement
  public Statement createStatement() throws SQLException{
    Statement s=null;
    int stmtHandle;
    // The statement handle is allocated under this connection's handle. The plain factory applies
    // no cursor attributes, so the engine's forward-only default holds.
    stmtHandle = driver._SQLAllocHandle(DB2eConst.SQL_HANDLE_STMT, nDbc,DB2eConst.SQL_HANDLE_DBC,strEncoding);
    s = new DB2eStatement(stmtHandle, this);
    return s;
  }

  // overloaded version for specifying
  // result set type and result set concurrency
  public Statement createStatement(
      int tempResultSetType,
      int tempResultSetConcurrency
      ) throws SQLException{
    // The handle is created first, so the scroll attributes can be set on it before any SQL is
    // run.
    DB2eStatement s=(DB2eStatement)createStatement();
    this.tempResultSetType=tempResultSetType;
    this.tempResultSetConcurrency=tempResultSetConcurrency;
    // Scroll attributes are applied to the statement handle before any SQL runs on it; if that
    // fails, the handle is freed.
    try {
      initResultSetTypeAndConcurrency(s);
    } catch (SQLException e) {
      // Frees the handle the new statement holds, so a failed call leaves no native statement
      // behind.
      driver.SQLFreeHandle(DB2eConst.SQL_HANDLE_STMT, s.nStmt);
      throw e;
    } finally {
      // Runs on both success and failure, so a later plain call never picks up this request.
      this.tempResultSetType=ResultSet.TYPE_FORWARD_ONLY;
      this.tempResultSetConcurrency=ResultSet.CONCUR_READ_ONLY;
    }
    return s;

  } //createStatement

  // method used to enable/disable the 8.3 file name format
  public void enableFilenameFormat83(boolean enabled) throws SQLException
  {
    // true sets the file-name format to 8.3 (1), and false sets it to long names (0).
    if (enabled == true)
      _SQLSetConnectAttr(DB2eConst.SQL_ATTR_FILENAME_FORMAT,
                         DB2eConst.SQL_FILENAME_FORMAT_83);
    else
      _SQLSetConnectAttr(DB2eConst.SQL_ATTR_FILENAME_FORMAT,
                         DB2eConst.SQL_FILENAME_FORMAT_LONG);
  }

  // -- finalize
  protected void finalize(){

    // Runs only when close has not already freed the handle. It calls the driver's native free
    // directly, without an encoding.
    if (nDbc != -1)
      driver.SQLFreeHandle(DB2eConst.SQL_HANDLE_DBC, nDbc);
  }

  // -- getAutoCommit
  public boolean getAutoCommit() throws SQLException{

    // Any cached value other than SQL_AUTOCOMMIT_ON reports false.
    if (autoCommitMode==DB2eConst.SQL_AUTOCOMMIT_ON)
      return true;
    else
      return false;
  }   //getAutoCommit

  // -- getCatalog
  public String getCatalog() throws SQLException{
    // Always null; catalogs are not modelled.
    return null;
  }   //getCatalog

  // -- getMetaData 
  public DatabaseMetaData getMetaData() throws SQLException{

    // Created on first use and then reused, so every caller shares one metadata object.
    if (dbMD==null)
      dbMD = new DB2eDatabaseMetaData(this);
    return dbMD;

  }   //getMetaData

  public int getTransactionIsolation() throws SQLException { 
    throw new DB2eUnsupportedOperationException(); 
  } 

  /**
   * The map type is raw, and the method always throws.
   */
  public Map getTypeMap() throws SQLException { throw new DB2eUnsupportedOperationException(); } 

  public SQLWarning getWarnings() throws SQLException {
    return warnings;
  } 

  /**
   * Reads the two temporary fields, applies them to the statement handle and records them on the
   * statement. It must run after the handle exists and, for prepared statements, before
   * SQLPrepare.
   */
  private void initResultSetTypeAndConcurrency(DB2eStatement theStatement)throws SQLException
  { 
		
    //-- initialize result set type and concurrency attributes
    if (tempResultSetConcurrency==ResultSet.CONCUR_UPDATABLE) {
      // updateable cursor is not supported
      tempResultSetConcurrency=ResultSet.CONCUR_READ_ONLY;
      // A request for an updatable cursor is downgraded to read-only and leaves warning 0100C. The
      // warning is added to the end of any existing chain rather than replacing it.
      SQLWarning warning = new SQLWarning(null, DB2eConst.SQL_STATE_0100C);
      if (warnings == null)
        warnings = warning;
      else
        warnings.setNextWarning(warning); 
    }

    // Insensitive scrolling sets both the scrollable and the sensitivity attributes. Sensitive
    // scrolling sets only scrollable and leaves sensitivity unset.
    if (tempResultSetType==ResultSet.TYPE_SCROLL_INSENSITIVE){ // INSENSITIVE
      theStatement._SQLSetStmtAttr(DB2eConst.SQL_ATTR_CURSOR_SCROLLABLE, DB2eConst.SQL_SCROLLABLE); 
      theStatement._SQLSetStmtAttr(DB2eConst.SQL_ATTR_CURSOR_SENSITIVITY, DB2eConst.SQL_INSENSITIVE); 
    } 
    else if (tempResultSetType==ResultSet.TYPE_SCROLL_SENSITIVE){ // SENSITIVE
      theStatement._SQLSetStmtAttr(DB2eConst.SQL_ATTR_CURSOR_SCROLLABLE, DB2eConst.SQL_SCROLLABLE); 
    }
    // ResultSet.TYPE_FORWARD_ONLY: the default

    theStatement.rsType = tempResultSetType;
    // Records the concurrency after any downgrade, so the statement shows read-only where
    // updatable was asked for.
    theStatement.rsConcurrency = tempResultSetConcurrency;
  }

  public boolean isClosed() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }  

  // method used to identify if the 8.3 file name format is enabled
  public boolean isEnabledFilenameFormat83() throws SQLException
  {
    // Any value other than the long format (0) counts as 8.3.
    if( this._SQLGetConnectAttr(DB2eConst.SQL_ATTR_FILENAME_FORMAT) != DB2eConst.SQL_FILENAME_FORMAT_LONG )
      return (true);

    return (false);
  }

  public boolean isReadOnly() throws SQLException  {
    throw new DB2eUnsupportedOperationException();
  }  

  public String nativeSQL(String sql) throws SQLException{ 
    throw new DB2eUnsupportedOperationException(); 
  } 

  public CallableStatement prepareCall(String sql) throws SQLException{ 
    throw new DB2eUnsupportedOperationException(); 
  } 

  public CallableStatement prepareCall( String sql, int resultSetType, int resultSetConcurrency) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  // -- prepareStatement
  public PreparedStatement prepareStatement(String sql) throws SQLException{

    // Allocates the handle, counts parameters, creates the statement object, applies cursor
    // attributes and then prepares. Only the last two steps free the handle if they fail.
    PreparedStatement ps=null;
    int stmtHandle;
    int pos,paramCount;

    stmtHandle = driver._SQLAllocHandle(DB2eConst.SQL_HANDLE_STMT, nDbc,DB2eConst.SQL_HANDLE_DBC,strEncoding);
    // pos starts at -1 so the first search begins at index 0.
    pos=-1; paramCount=0;
    // Counts each '?' outside string literals, quoted names and comments; e.g. "a=? and b='?'"
    // gives 1.
    String markers = sql.replaceAll("(?s)'[^']*'|\"[^\"]*\"|--[^\n]*|/\\*.*?\\*/", "");
    // Each hit restarts the search one character later, so "??" counts as 2.
    while((pos=markers.indexOf('?',pos+1))!=-1) {
      paramCount++;
    }
    // The marker count is narrowed to short, so it must stay below 32768.
    ps = new DB2ePreparedStatement(stmtHandle, this, (short)paramCount);
    // Cursor attributes must be set before SQLPrepare, so they are applied between allocation and
    // preparation; if either step fails, the handle is freed.
    try {
      initResultSetTypeAndConcurrency((DB2eStatement)ps);
      _SQLPrepare(stmtHandle,sql);
    } catch (SQLException e) {
      driver.SQLFreeHandle(DB2eConst.SQL_HANDLE_STMT, stmtHandle);
      throw e;
    }
    return ps;
  } 

  // overloaded version for specifying
  // result set type and result set concurrency
  public PreparedStatement prepareStatement(String sql, 
      int tempResultSetType, int tempResultSetConcurrency) throws SQLException{
    // Passes the request to prepareStatement(String) through the temporary fields, and the finally
    // block clears them even when preparation throws.
    this.tempResultSetType=tempResultSetType;
    this.tempResultSetConcurrency=tempResultSetConcurrency;
    try {
      return prepareStatement(sql);
    } finally {
      this.tempResultSetType=ResultSet.TYPE_FORWARD_ONLY;
      this.tempResultSetConcurrency=ResultSet.CONCUR_READ_ONLY;
    }
  }

  // -- rollback
  public void rollback() throws SQLException {
    // Rolls back on the connection handle with SQL_ROLLBACK (1).
    _SQLEndTran(DB2eConst.SQL_ROLLBACK);
  }

  // -- setAutoCommit
  public void setAutoCommit(boolean autoCommit) throws SQLException {

    int mode;
    // true maps to SQL_AUTOCOMMIT_ON (1), and false to SQL_AUTOCOMMIT_OFF (0).
    if (autoCommit == true)
      mode=DB2eConst.SQL_AUTOCOMMIT_ON;
    else
      mode=DB2eConst.SQL_AUTOCOMMIT_OFF;
    //-- Set autocommit; the cached mode changes only once the engine has taken it
    _SQLSetConnectAttr(DB2eConst.SQL_ATTR_AUTOCOMMIT, mode);
    autoCommitMode=mode;
  }

  public void setCatalog(String catalog) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public void setReadOnly(boolean readOnly) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public void setTransactionIsolation( int level) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public void setTypeMap(Map map) throws SQLException{ 
    throw new DB2eUnsupportedOperationException(); 
  } 

  ///////////////////////
  // jdk 1.6 methods

  public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
	// These JDBC 4 factory methods do no work and return null.
	return null;
}

public Blob createBlob() throws SQLException {
	return null;
}

public Clob createClob() throws SQLException {
	return null;
}

public NClob createNClob() throws SQLException {
	return null;
}

public SQLXML createSQLXML() throws SQLException {
	return null;
}

public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
	return null;
}

/**
 * Always false, whatever the timeout and whatever state the connection is in.
 */
public boolean isValid(int timeout) throws SQLException {
	return false;
}

/**
 * Claims no wrapped interfaces, and unwrap returns null for any class.
 */
public boolean isWrapperFor(Class<?> iface) throws SQLException {
	return false;
}

public <T> T unwrap(Class<T> iface) throws SQLException {
	return null;
}

//////////////////////
// jdk 1.7 methods

public void abort(Executor executor) throws SQLException {
	
}

/**
 * Reports 0 for the timeout. The matching setter, abort and setSchema do nothing.
 */
public int getNetworkTimeout() throws SQLException {
	return 0;
}

public String getSchema() throws SQLException {
	return null;
}

public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
	
}

public void setSchema(String schema) throws SQLException {
	
}

  /**
   * From here to the end, holdability, savepoints, key-returning prepares and client info all
   * throw DB2eUnsupportedOperationException.
   */
  public void setHoldability(int holdability) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public int getHoldability() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public Savepoint setSavepoint() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public Savepoint setSavepoint(String name) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public void rollback(Savepoint savepoint) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public void releaseSavepoint(Savepoint savepoint) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public void setClientInfo(String name, String value) throws SQLClientInfoException{
    throw new DB2eUnsupportedOperationException();
  }

  public void setClientInfo(Properties properties) throws SQLClientInfoException{
    throw new DB2eUnsupportedOperationException();
  }

  public String getClientInfo(String name) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public Properties getClientInfo() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }
}
