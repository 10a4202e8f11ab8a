/*
 * Implements a JDBC Statement over a native statement handle held as an int, passing SQL text and
 * the connection's encoding to native routines and handing non-success return codes to DB2eError.
 * The three plain execute methods share one pattern: close the cursor if a result set exists,
 * reset the row and column counts to -1 and 0, run the SQL, then record in rsFlag whether a result
 * set was produced. getResultSet, getUpdateCount and executeUpdate read that shared state, so they
 * reflect only the most recent execute call. Vendor delete, dirty-bit, cursor, read and reorg
 * modes are toggled through statement attributes, and many other JDBC operations throw
 * DB2eUnsupportedOperationException.
 */
package com.ibm.db2e.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

public class DB2eStatement extends DB2eBase implements Statement
{

 /**
  * Native statement handle given to the constructor and passed to every native routine and to each
  * DB2eResultSet built here.
  */
 int    nStmt;
 int    nError;
 /**
  * Row count, where -1 marks a count not yet read; the constructor and every execute method reset
  * it to -1 so _SQLRowCount asks the native layer again.
  */
 int    nRow;
 /**
  * Column count of the last result; 0 makes execute report no result set, and initResultSet passes
  * it to DB2eResultSet.
  */
 int    nCol;

 int            dbMD_rsType = -1;
 /**
  * Fixed at forward-only and read-only; nothing in this class changes them, and the two getters
  * return them as they stand.
  */
 int            rsType = ResultSet.TYPE_FORWARD_ONLY;
 int            rsConcurrency = ResultSet.CONCUR_READ_ONLY;

   /**
    * Value returned by _SQLGetStmtAttr in place of the native return code.
    */
   int       attrVal;
   /**
    * True after execute found columns or after executeQuery, false after executeUpdate or a
    * columnless execute; it decides whether initResultSet builds a result set and whether
    * getUpdateCount returns -1.
    */
   boolean   rsFlag = false;
   DB2eConnection con;
   /**
    * A non-null value makes the next execute method close the cursor on the handle before running
    * new SQL.
    */
   DB2eResultSet  rs;



 /*
 ** Native routines called from DB2eStatement.
 */
 public native int SQLCloseStmt(int   stmtID);
 public native int SQLExecDirect(int     stmtID,
                                String  sql,
                                String  encoding);
 public native int SQLFreeStmt(int stmtID);
 public native int SQLGetStmtAttr(int       stmtID,
                                    int       attribute);
 public native int SQLRowCount(int       stmtID);
 public native int SQLSetStmtAttr(int       stmtID,
                                   int       attribute,
                                   int       value);


  // *********************************************************************
  //
  // Internal statement methods.
  //
  // *********************************************************************

void _SQLCloseStmt() throws SQLException
{
 int   ret;

  ret = SQLCloseStmt(nStmt);
  // Only SQL_SUCCESS passes; any other code, SQL_SUCCESS_WITH_INFO included, is passed to
  // DB2eError with the handle type, statement handle and encoding.
  if (ret != DB2eConst.SQL_SUCCESS)
  {
    new DB2eError(ret, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
  }
}

void _SQLFreeStmt() throws SQLException
{
 int   ret;

  ret = SQLFreeStmt(nStmt);
  if (ret != DB2eConst.SQL_SUCCESS)
  {
    new DB2eError(ret, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
  }
}


public int _SQLGetStmtAttr(int attribute) throws SQLException
{
 int       ret;

  // The native return code serves only as a status check; the attribute value handed back is the
  // attrVal field.
  ret = SQLGetStmtAttr(nStmt, attribute);
  if (ret != DB2eConst.SQL_SUCCESS)
  {
    new DB2eError(ret, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
  }

  return (attrVal);
}


int _SQLRowCount() throws SQLException
{
 int   ret;

  // Only calls the native count while nRow still holds the -1 marker, so repeated calls after one
  // execute reuse the stored value; SQL_SUCCESS_WITH_INFO is accepted here as well as SQL_SUCCESS.
  if (nRow == -1)
  {
    ret = SQLRowCount(nStmt);
    if ((ret != DB2eConst.SQL_SUCCESS) && (ret != DB2eConst.SQL_SUCCESS_WITH_INFO))
    {
      new DB2eError(ret, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
    }
  }

  return(nRow);
}


void _SQLSetStmtAttr(int       attribute,
                     int       value) throws SQLException
{
 int       ret;

  ret = SQLSetStmtAttr(nStmt, attribute, value);
  if (ret != DB2eConst.SQL_SUCCESS)
  {
    new DB2eError(ret, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
  }
}



  /* *********************************************************************
  **
  ** Contructor
  **
  ** *********************************************************************
  */
DB2eStatement(int nStmt, DB2eConnection con)
{
    // Starting nRow at -1 makes the first row-count request go to the native layer.
    this.nStmt = nStmt;
    this.con   = con;
    nRow       = -1;
}

public void addBatch(String sql) throws SQLException
{
    throw new DB2eUnsupportedOperationException();
}

  public void cancel() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void clearBatch() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void clearWarnings() throws SQLException
  {
  }

  public void close() throws SQLException
  {
    // Frees the native handle; the rs field is left as it is.
    _SQLFreeStmt();
  }


  public void enableDeletePhysicalRemove(boolean enable) throws SQLException
  {
    // Each enable method maps its boolean onto one of two attribute values, and the matching
    // isEnabled method reads the same attribute back.
    if (enable)
      _SQLSetStmtAttr(DB2eConst.SQL_ATTR_DELETE_MODE, DB2eConst.SQL_DELETE_PHYSICAL_REMOVE);
    else
      _SQLSetStmtAttr(DB2eConst.SQL_ATTR_DELETE_MODE, DB2eConst.SQL_DELETE_MARK_ONLY);
  }


  public void enableDirtyBitSetByApplication(boolean enable) throws SQLException
  {
    if (enable)
      _SQLSetStmtAttr(DB2eConst.SQL_ATTR_DIRTYBIT_SET_MODE, DB2eConst.SQL_DIRTYBIT_SET_BY_APPLICATION);
    else
      _SQLSetStmtAttr(DB2eConst.SQL_ATTR_DIRTYBIT_SET_MODE, DB2eConst.SQL_DIRTYBIT_SET_BY_SYSTEM);
  }


  public void enableInsensitiveCursor(boolean enable) throws SQLException
  {
    if (enable)
      _SQLSetStmtAttr(DB2eConst.SQL_ATTR_CURSOR_SENSITIVITY, DB2eConst.SQL_INSENSITIVE);
    else
      _SQLSetStmtAttr(DB2eConst.SQL_ATTR_CURSOR_SENSITIVITY, DB2eConst.SQL_UNSPECIFIED);
  }


  public void enableReadIncludeMarkedDelete(boolean enable) throws SQLException
  {
    if (enable)
      _SQLSetStmtAttr(DB2eConst.SQL_ATTR_READ_MODE, DB2eConst.SQL_READ_INCLUDE_MARKED_DELETE);
    else
      _SQLSetStmtAttr(DB2eConst.SQL_ATTR_READ_MODE, DB2eConst.SQL_READ_EXCLUDE_MARKED_DELETE);
  }


  public void enableReorg(boolean enable) throws SQLException
  {
    if (enable)
      _SQLSetStmtAttr(DB2eConst.SQL_ATTR_REORG_MODE, DB2eConst.SQL_REORG_ENABLED);
    else
      _SQLSetStmtAttr(DB2eConst.SQL_ATTR_REORG_MODE, DB2eConst.SQL_REORG_DISABLED);
  }


  public boolean execute(String sql) throws SQLException
  {
    // Closes the cursor of the previous result set before the same handle runs new SQL.
    if (rs != null)
    {
      SQLCloseStmt(nStmt);
    }
    nRow = -1;
    nCol = 0;
    int ret = SQLExecDirect(nStmt, sql, con.strEncoding);
    // SQL_NO_DATA_FOUND is not treated as an error; it restores the reset values so the call
    // reports no result set.
    if (ret == DB2eConst.SQL_NO_DATA_FOUND)
    {
      nRow = -1;
      nCol = 0;
    }
    else if ((ret != DB2eConst.SQL_SUCCESS) && (ret != DB2eConst.SQL_SUCCESS_WITH_INFO))
    {
      new DB2eError(ret, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
    }

    // A column count of 0 means the SQL produced no result set: for example nCol 0 returns false
    // and leaves getUpdateCount free to read the row count, while nCol 4 returns true.
    if (nCol == 0)
    {
      rsFlag = false;
      return false;
    } 

    rsFlag = true;
    return true;
  }



  public int[] executeBatch() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet executeQuery(String sql) throws SQLException
  {
    if (rs != null)
    {
      SQLCloseStmt(nStmt);
    }
    nRow = -1;
    nCol = 0;
    int ret = SQLExecDirect(nStmt, sql, con.strEncoding);
    if (ret == DB2eConst.SQL_NO_DATA_FOUND)
    {
      nRow = -1;
      nCol = 0;
    }
    else if ((ret != DB2eConst.SQL_SUCCESS) && (ret != DB2eConst.SQL_SUCCESS_WITH_INFO))
    {
      new DB2eError(ret, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
    }
    // Unlike execute, rsFlag is set without checking nCol, so a DB2eResultSet is built even when
    // the column count is 0.
    rsFlag = true;
    initResultSet();
    return rs;
  }

  public int executeUpdate(String sql) throws SQLException
  {
    if (rs != null)
    {
      SQLCloseStmt(nStmt);
    }
    nRow = -1;
    nCol = 0;
    // Cleared before running so a later getUpdateCount reads the row count instead of returning
    // -1.
    rsFlag = false;
    int ret = SQLExecDirect(nStmt, sql, con.strEncoding);
    // SQL_NO_DATA_FOUND is accepted as a successful outcome alongside the two success codes.
    if ((ret != DB2eConst.SQL_SUCCESS) && (ret != DB2eConst.SQL_SUCCESS_WITH_INFO) && (ret != DB2eConst.SQL_NO_DATA_FOUND))
    {
      new DB2eError(ret, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
    }

    // Fills nRow; a count still at -1 is reported as 0, while a count of 3 is returned as 3.
    _SQLRowCount();

    if (nRow == -1)
      return(0);
    else
      return(nRow);
  }

  public Connection getConnection() throws SQLException
  {
    return con;
  }

  /**
   * Encoding of the owning connection, used both for SQL text sent to SQLExecDirect and for every
   * DB2eError.
   */
  String getEncoding()
  {
    return con.strEncoding;
  }

  public int getFetchDirection() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getFetchSize() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxFieldSize() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxRows() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean getMoreResults() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getQueryTimeout() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Builds a fresh DB2eResultSet from the handle and nCol on each call when rsFlag is set, and
   * returns null otherwise.
   */
  public ResultSet getResultSet() throws SQLException
  {
    initResultSet();
    return rs;
  }

  public int getResultSetConcurrency() throws SQLException
  {
    return rsConcurrency;
  }

  public int getResultSetType() throws SQLException
  {
    return rsType;
  }

  public int getUpdateCount() throws SQLException
  {
    // Returns -1 while the last execution produced a result set; otherwise the row count, with an
    // unread -1 mapped to 0.
    if (rsFlag)
    {
      return(-1);
    }
    _SQLRowCount();

    if (nRow == -1)
      return(0);
    else
      return(nRow);
  }

  public SQLWarning getWarnings() throws SQLException
  {
    return null;
  }


  /**
   * Replaces rs on every call, so the field always matches the current rsFlag.
   */
  void initResultSet( )
  {
    if (rsFlag)
    {
      rs = new DB2eResultSet(nStmt, nCol, this);
    }
    else
    {
      rs = null;
    }
  }


  public boolean isEnabledDeletePhysicalRemove() throws SQLException
  {
    // Any mode other than mark-only counts as physical removal.
    return (_SQLGetStmtAttr(DB2eConst.SQL_ATTR_DELETE_MODE) != DB2eConst.SQL_DELETE_MARK_ONLY);
  }


  public boolean isEnabledDirtyBitSetByApplication() throws SQLException
  {
    return (_SQLGetStmtAttr(DB2eConst.SQL_ATTR_DIRTYBIT_SET_MODE) != DB2eConst.SQL_DIRTYBIT_SET_BY_SYSTEM);
  }


  public boolean isEnabledInsensitiveCursor() throws SQLException
  {
    return (_SQLGetStmtAttr(DB2eConst.SQL_ATTR_CURSOR_SENSITIVITY) != DB2eConst.SQL_UNSPECIFIED);
  }


  public boolean isEnabledReadIncludeMarkedDelete() throws SQLException
  {
    return (_SQLGetStmtAttr(DB2eConst.SQL_ATTR_READ_MODE) != DB2eConst.SQL_READ_EXCLUDE_MARKED_DELETE);
  }


  public boolean isEnabledReorg() throws SQLException
  {
    // Unlike the other isEnabled methods, this one tests for equality with the enabled value, so
    // any other attribute value reads as disabled.
    return (_SQLGetStmtAttr(DB2eConst.SQL_ATTR_REORG_MODE) == DB2eConst.SQL_REORG_ENABLED);
  }

  public void setCursorName(String name) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setEscapeProcessing(boolean enable) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setFetchDirection(int direction) throws SQLException
  {
      throw new DB2eUnsupportedOperationException();
  }

  public void setFetchSize(int rows) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setMaxFieldSize(int max) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setMaxRows(int max) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setQueryTimeout(int seconds) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean getMoreResults(int current) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getGeneratedKeys() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int executeUpdate(String sql, String[] columnNames) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean execute(String sql, int[] columnIndexes) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean execute(String sql, String[] columnNames) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public int getResultSetHoldability() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isClosed() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void setPoolable(boolean poolable) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isPoolable() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public void closeOnCompletion() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isCloseOnCompletion() throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    throw new DB2eUnsupportedOperationException();
  }
}
