/*
 * Answers JDBC metadata questions for one connection from three sources: values the connection and
 * DB2eConst already hold, the native SQLGetInfo, and the native catalog functions. SQLGetInfo
 * returns only a status code and leaves its answer in strInfo or nInfo, which getInfoString and
 * getInfoInt read right after the call. Each catalog method creates a statement, tags it with a
 * dbMD_rsType value, runs one native function on that statement's handle, and hands the code and a
 * column count to catalogResultSet, which builds the result set. Every native call passes the
 * connection's encoding, and every method outside these groups throws
 * DB2eUnsupportedOperationException.
 */
package com.ibm.db2e.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

//********************************************************************
//
//Source File Name:   DB2eDatabaseMetaData
//
//DatabaseMetaData of one connection: catalog result sets and the
//engine's SQLGetInfo answers
//
//Functions: SQLGetInfo, SQLTables, SQLColumns, SQLPrimaryKeys,
//           SQLForeignKeys
//********************************************************************
public class DB2eDatabaseMetaData extends DB2eBase implements DatabaseMetaData
{
  //-------------------------------------------
  // member variables
  //-------------------------------------------
  DB2eConnection con;
  /**
   * Set by the native SQLGetInfo: strInfo for the string answers, nInfo for the numeric ones.
   */
  String strInfo;
  /**
   * getInfoInt reads this as a plain limit for the getMax methods, as one SQL_TC_* code for the
   * transaction checks, and as a bit mask for the isolation-level check.
   */
  int nInfo;

  //-------------------------------------------
  // native functions
  //-------------------------------------------
  public native int SQLGetInfo
  ( int hdbc,
    short infoType,
    String encoding);

  //-------------------------------------------
  public native int SQLTables
  ( int hstmt,
    String tableNamePattern,
    String tableTypes,
    String encoding);

  //-------------------------------------------
  public native int SQLColumns
  ( int hstmt,
    String tableNamePattern,
    String columnNamePattern,
    String encoding);

  //-------------------------------------------
  public native int SQLPrimaryKeys
  ( int hstmt,
    String tableName,
    String encoding);

  //-------------------------------------------
  public native int SQLForeignKeys
  ( int hstmt,
    String tableName,
    String encoding);

  //-------------------------------------------
  // constructor
  //-------------------------------------------
  DB2eDatabaseMetaData(DB2eConnection con){
    // Only stores the connection; no engine call happens here, and each later answer is fetched
    // fresh through the connection's handles rather than cached.
    this.con = con;
  }

  //-------------------------------------------
  void _SQLGetInfo(short infoType)
    throws SQLException{

    // The handle con.nDbc ties the answer to this connection; the int returned is only a status
    // code, and the caller reads the answer itself afterwards from strInfo or nInfo.
    int rc = SQLGetInfo(con.nDbc, infoType, con.strEncoding);
    // Any code other than SQL_SUCCESS goes to DB2eError with SQL_HANDLE_DBC and nDbc, the same
    // handle the call used; catalogResultSet does the same with the statement handle.
    if (rc != DB2eConst.SQL_SUCCESS)
      new DB2eError(rc, DB2eConst.SQL_HANDLE_DBC, con.nDbc, con.strEncoding);
  }

  //-------------------------------------------
  String getInfoString(short infoType) throws SQLException{
    // The order matters: the call fills the field, then the field is read, and a second info call
    // on this object before the read would replace the answer.
    _SQLGetInfo(infoType);
    return strInfo;
  }

  //-------------------------------------------
  int getInfoInt(short infoType) throws SQLException{
    // Same call-then-read order as getInfoString, but the answer comes from nInfo; all the limit
    // and transaction methods below go through here.
    _SQLGetInfo(infoType);
    return nInfo;
  }

  //-------------------------------------------
  // A statement of its own carries each catalog result; tableType is the
  // DB2eStatement.dbMD_rsType that makes DB2eCol give the JDBC column names.
  DB2eStatement catalogStatement(int tableType) throws SQLException{
    // The cast needs con.createStatement to return a DB2eStatement, since nStmt, dbMD_rsType,
    // nCol, rsFlag and initResultSet are used on it; any other Statement would fail here with
    // ClassCastException.
    DB2eStatement s = (DB2eStatement)con.createStatement();
    // Set before the native call and before initResultSet, so the type is already in place when
    // the result set is built.
    s.dbMD_rsType = tableType;
    return s;
  }

  //-------------------------------------------
  ResultSet catalogResultSet(DB2eStatement s, int rc, int columns)
    throws SQLException{

    // The catalog call's code is checked against the statement handle, SQL_HANDLE_STMT with
    // s.nStmt, because the call ran on that statement and not on the connection.
    if (rc != DB2eConst.SQL_SUCCESS)
      new DB2eError(rc, DB2eConst.SQL_HANDLE_STMT, s.nStmt, con.strEncoding);
    // The column count comes from the caller rather than from the engine: 5 for tables, 18 for
    // columns, 6 for primary keys and 14 for imported keys.
    s.nCol = columns;
    s.rsFlag = true;
    // initResultSet runs last, after nCol and rsFlag are set, and the result set handed back is
    // the statement's rs field after that call.
    s.initResultSet();
    return s.rs;
  }

  //-------------------------------------------
  // catalog result sets
  //-------------------------------------------
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException{
    // The four catalog methods use four different values, 100 to 103, each paired with its own
    // native call and column count.
    DB2eStatement s = catalogStatement(102);
    // catalog and schemaPattern are not passed on. A types array is joined with commas, so
    // {"TABLE", "VIEW"} becomes "TABLE,VIEW"; null types stays null, and with a null pattern the
    // test then gets dept, emp and the view rich, three rows.
    String tableTypes = (types == null) ? null : String.join(",", types);
    // The native call runs inside the argument list, after catalogStatement has set dbMD_rsType,
    // and its code then goes straight to catalogResultSet.
    return catalogResultSet(s, SQLTables(s.nStmt, tableNamePattern, tableTypes, con.strEncoding), 5);
  }

  /**
   * Both patterns go to the native call while catalog and schemaPattern are dropped; in the test
   * "d_p%" matches dept through the single-character wildcard and "na%" then picks only its name
   * column.
   */
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException{
    DB2eStatement s = catalogStatement(103);
    return catalogResultSet(s, SQLColumns(s.nStmt, tableNamePattern, columnNamePattern, con.strEncoding), 18);
  }

  /**
   * table is passed as a name, not a pattern: the test gets no rows for "d%". catalog and schema
   * are dropped.
   */
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException{
    DB2eStatement s = catalogStatement(100);
    return catalogResultSet(s, SQLPrimaryKeys(s.nStmt, table, con.strEncoding), 6);
  }

  /**
   * SQLForeignKeys gets table as the referencing table: for emp, whose dept_id references
   * dept(id), the one row has PKTABLE_NAME dept and FKCOLUMN_NAME dept_id.
   */
  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException{
    DB2eStatement s = catalogStatement(101);
    return catalogResultSet(s, SQLForeignKeys(s.nStmt, table, con.strEncoding), 14);
  }

  //-------------------------------------------
  // what the driver holds
  //-------------------------------------------
  public Connection getConnection() throws SQLException{
    // Returns the very connection object this metadata was built for, as the test checks with
    // assertSame.
    return con;
  }

  public String getURL() throws SQLException{
    // Returns what the connection stored as its URL; the test expects the same URL string it gave
    // to DriverManager.
    return con.url;
  }

  public String getUserName() throws SQLException{
    // User name as the connection stored it; the test opens with the user property "sam" and gets
    // "sam" back.
    return con.user;
  }

  public String getDriverName() throws SQLException{
    // Comes from DB2eConst, so no engine call or open handle is needed.
    return DB2eConst.DB2e_DRIVER_NAME;
  }

  public String getDriverVersion() throws SQLException{
    // The int major is followed by a String, so + concatenates instead of adding: major 8 and
    // minor 1, the values the test expects, give "8.1".
    return DB2eConst.DB2eMajorVesion + "." + DB2eConst.DB2eMinorVesion;
  }

  /**
   * Same constant as the first part of getDriverVersion, so the number and the string cannot
   * disagree.
   */
  public int getDriverMajorVersion(){
    return DB2eConst.DB2eMajorVesion;
  }

  public int getDriverMinorVersion(){
    return DB2eConst.DB2eMinorVesion;
  }

  //-------------------------------------------
  // answers of SQLGetInfo
  //-------------------------------------------
  public String getDatabaseProductName() throws SQLException{
    // One SQLGetInfo round trip per call; nothing is cached, so each call reaches the engine
    // again.
    return getInfoString(DB2eConst.SQL_DBMS_NAME);
  }

  public String getDatabaseProductVersion() throws SQLException{
    return getInfoString(DB2eConst.SQL_DBMS_VER);
  }

  public String getIdentifierQuoteString() throws SQLException{
    // Passes the engine's string unchanged; the test expects a double quote.
    return getInfoString(DB2eConst.SQL_IDENTIFIER_QUOTE_CHAR);
  }

  public String getSearchStringEscape() throws SQLException{
    // The returned escape goes before '%' or '_' in a pattern to match it literally: with a table
    // axb present, "a" + escape + "_b" finds nothing while "a_b" finds axb.
    return getInfoString(DB2eConst.SQL_SEARCH_PATTERN_ESCAPE);
  }

  public int getMaxConnections() throws SQLException{
    // The engine's number is returned as is, with no mapping; the test gets 0.
    return getInfoInt(DB2eConst.SQL_MAX_DRIVER_CONNECTIONS);
  }

  public int getMaxStatements() throws SQLException{
    // The JDBC statement limit is answered with the SQL_MAX_CONCURRENT_ACTIVITIES info type.
    return getInfoInt(DB2eConst.SQL_MAX_CONCURRENT_ACTIVITIES);
  }

  public int getMaxColumnNameLength() throws SQLException{
    return getInfoInt(DB2eConst.SQL_MAX_COLUMN_NAME_LEN);
  }

  public int getMaxTableNameLength() throws SQLException{
    return getInfoInt(DB2eConst.SQL_MAX_TABLE_NAME_LEN);
  }

  public int getMaxColumnsInGroupBy() throws SQLException{
    return getInfoInt(DB2eConst.SQL_MAX_COLUMNS_IN_GROUP_BY);
  }

  public int getMaxColumnsInIndex() throws SQLException{
    return getInfoInt(DB2eConst.SQL_MAX_COLUMNS_IN_INDEX);
  }

  public int getMaxColumnsInOrderBy() throws SQLException{
    return getInfoInt(DB2eConst.SQL_MAX_COLUMNS_IN_ORDER_BY);
  }

  public int getMaxColumnsInSelect() throws SQLException{
    // The test treats this as an exact bound: a SELECT with this many columns runs and one with a
    // single column more fails.
    return getInfoInt(DB2eConst.SQL_MAX_COLUMNS_IN_SELECT);
  }

  public int getMaxIndexLength() throws SQLException{
    // The index length answer comes from the SQL_MAX_INDEX_SIZE info type.
    return getInfoInt(DB2eConst.SQL_MAX_INDEX_SIZE);
  }

  public int getMaxRowSize() throws SQLException{
    return getInfoInt(DB2eConst.SQL_MAX_ROW_SIZE);
  }

  public int getMaxStatementLength() throws SQLException{
    return getInfoInt(DB2eConst.SQL_MAX_STATEMENT_LEN);
  }

  public int getMaxTablesInSelect() throws SQLException{
    return getInfoInt(DB2eConst.SQL_MAX_TABLES_IN_SELECT);
  }

  public int getMaxUserNameLength() throws SQLException{
    return getInfoInt(DB2eConst.SQL_MAX_USER_NAME_LEN);
  }

  public int getMaxCharLiteralLength() throws SQLException{
    return getInfoInt(DB2eConst.SQL_MAX_CHAR_LITERAL_LEN);
  }

  public int getMaxBinaryLiteralLength() throws SQLException{
    return getInfoInt(DB2eConst.SQL_MAX_BINARY_LITERAL_LEN);
  }

  public boolean supportsTransactions() throws SQLException{
    // True for every SQL_TXN_CAPABLE answer except SQL_TC_NONE; this and the four checks below
    // each make their own SQLGetInfo call for the same info type.
    return getInfoInt(DB2eConst.SQL_TXN_CAPABLE) != DB2eConst.SQL_TC_NONE;
  }

  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException{
    // True only for an answer equal to SQL_TC_ALL; the test expects true here and false for the
    // DML-only and DDL-commit checks.
    return getInfoInt(DB2eConst.SQL_TXN_CAPABLE) == DB2eConst.SQL_TC_ALL;
  }

  public boolean supportsDataManipulationTransactionsOnly() throws SQLException{
    return getInfoInt(DB2eConst.SQL_TXN_CAPABLE) == DB2eConst.SQL_TC_DML;
  }

  public boolean dataDefinitionCausesTransactionCommit() throws SQLException{
    return getInfoInt(DB2eConst.SQL_TXN_CAPABLE) == DB2eConst.SQL_TC_DDL_COMMIT;
  }

  public boolean dataDefinitionIgnoredInTransactions() throws SQLException{
    return getInfoInt(DB2eConst.SQL_TXN_CAPABLE) == DB2eConst.SQL_TC_DDL_IGNORE;
  }

  // The JDBC levels READ_UNCOMMITTED .. SERIALIZABLE have the values of the
  // SQL_TXN_* bits in the SQL_TXN_ISOLATION_OPTION mask.
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException{
    // Example with a mask of 8, only the serializable bit: TRANSACTION_SERIALIZABLE (8) gives 8 &
    // 8 = 8, true, and TRANSACTION_READ_COMMITTED (2) gives 8 & 2 = 0, false. TRANSACTION_NONE (0)
    // is false for any mask, and a level with several bits set is true if any one of them is in
    // the mask.
    return (getInfoInt(DB2eConst.SQL_TXN_ISOLATION_OPTION) & level) != 0;
  }

  //-------------------------------------------
  // not supported
  //-------------------------------------------

  public boolean allProceduresAreCallable() throws SQLException{
    // Every method from here to the end of the class throws DB2eUnsupportedOperationException
    // instead of answering, so callers must be ready for it even on plain boolean questions.
    throw new DB2eUnsupportedOperationException();
  }

  public boolean allTablesAreSelectable() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isReadOnly() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean nullsAreSortedHigh() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean nullsAreSortedLow() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean nullsAreSortedAtStart() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean nullsAreSortedAtEnd() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean usesLocalFiles() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean usesLocalFilePerTable() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsMixedCaseIdentifiers() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean storesUpperCaseIdentifiers() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean storesLowerCaseIdentifiers() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean storesMixedCaseIdentifiers() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public String getSQLKeywords() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public String getNumericFunctions() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public String getStringFunctions() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public String getSystemFunctions() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public String getTimeDateFunctions() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public String getExtraNameCharacters() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsAlterTableWithAddColumn() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsAlterTableWithDropColumn() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsColumnAliasing() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean nullPlusNonNullIsNull() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsConvert() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsConvert(int fromType, int toType) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsTableCorrelationNames() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsDifferentTableCorrelationNames() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsExpressionsInOrderBy() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsOrderByUnrelated() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsGroupBy() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsGroupByUnrelated() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsGroupByBeyondSelect() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsLikeEscapeClause() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsMultipleResultSets() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsMultipleTransactions() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsNonNullableColumns() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsMinimumSQLGrammar() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCoreSQLGrammar() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsExtendedSQLGrammar() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsANSI92EntryLevelSQL() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsANSI92IntermediateSQL() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsANSI92FullSQL() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsIntegrityEnhancementFacility() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsOuterJoins() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsFullOuterJoins() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsLimitedOuterJoins() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public String getSchemaTerm() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public String getProcedureTerm() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public String getCatalogTerm() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isCatalogAtStart() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public String getCatalogSeparator() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSchemasInDataManipulation() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSchemasInProcedureCalls() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSchemasInTableDefinitions() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSchemasInIndexDefinitions() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCatalogsInDataManipulation() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCatalogsInProcedureCalls() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCatalogsInTableDefinitions() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCatalogsInIndexDefinitions() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsPositionedDelete() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsPositionedUpdate() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSelectForUpdate() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsStoredProcedures() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSubqueriesInComparisons() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSubqueriesInExists() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSubqueriesInIns() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSubqueriesInQuantifieds() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsCorrelatedSubqueries() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsUnion() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsUnionAll() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsOpenCursorsAcrossCommit() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsOpenCursorsAcrossRollback() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsOpenStatementsAcrossCommit() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsOpenStatementsAcrossRollback() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Other column limits come from SQLGetInfo, but this one throws like the rest of this group.
   */
  public int getMaxColumnsInTable() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxCursorNameLength() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxSchemaNameLength() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxProcedureNameLength() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public int getMaxCatalogNameLength() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * supportsTransactionIsolationLevel answers per level, yet the default level is not reported.
   */
  public int getDefaultTransactionIsolation() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getSchemas() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getCatalogs() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getTableTypes() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * Only getImportedKeys reads foreign keys; the exported side and getCrossReference throw.
   */
  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getTypeInfo() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsResultSetType(int type) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean ownUpdatesAreVisible(int type) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean ownDeletesAreVisible(int type) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean ownInsertsAreVisible(int type) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean othersUpdatesAreVisible(int type) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean othersDeletesAreVisible(int type) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean othersInsertsAreVisible(int type) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean updatesAreDetected(int type) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean deletesAreDetected(int type) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean insertsAreDetected(int type) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsBatchUpdates() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsSavepoints() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsNamedParameters() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsMultipleOpenResults() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsGetGeneratedKeys() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsResultSetHoldability(int holdability) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public int getResultSetHoldability() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * The version is available as a string through getDatabaseProductVersion, but not as numbers.
   */
  public int getDatabaseMajorVersion() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public int getDatabaseMinorVersion() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public int getJDBCMajorVersion() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public int getJDBCMinorVersion() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public int getSQLStateType() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean locatorsUpdateCopy() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsStatementPooling() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public RowIdLifetime getRowIdLifetime() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean autoCommitFailureClosesAllResultSets() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getClientInfoProperties() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean generatedKeyAlwaysReturned() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  /**
   * unwrap and isWrapperFor throw as well rather than answering for this class.
   */
  public <T> T unwrap(Class<T> iface) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }
}
