/*
 * Describes one result-set column by passing a statement handle and a column number to a native
 * call. For catalog result sets it then replaces the column name with the standard JDBC metadata
 * name. init is the entry point: it runs the describe step and, unless tableType is -1, renames
 * the column. renameColName changes only colName and leaves the other description fields as the
 * describe step left them.
 */
package com.ibm.db2e.jdbc;

import java.sql.SQLException;

//-------------------------------
public class DB2eCol
{

  //-------------------------------------------
  String colName;
  short colType;
  int colSize;
  short colDecimal;
  short colNullable;
  /**
   * Passed unchanged to the native describe call and to DB2eError.
   */
  String strEncoding;

  //-------------------------------------------
  DB2eCol(String strEncoding){
    this.strEncoding=strEncoding;
  }
  //-------------------------------------------
  public native int SQLDescribeCol ( int hstmt,
                              short columnNumber,
                              String encoding);
  //-------------------------------------------
  void _SQLDescribeCol(int stmtHandle, short columnNumber)
    throws SQLException{
    
    int rc;

    // Only SQL_SUCCESS (0) counts as success here, so SQL_SUCCESS_WITH_INFO (1) also goes to
    // DB2eError together with the statement handle.
    rc = SQLDescribeCol(stmtHandle, columnNumber,strEncoding);
    if (rc != DB2eConst.SQL_SUCCESS)
      new DB2eError(rc, DB2eConst.SQL_HANDLE_STMT, stmtHandle,strEncoding);
  }
  //-------------------------------------------
  void init(int stmtHandle, short columnNumber, int tableType)
  throws SQLException{

    _SQLDescribeCol(stmtHandle, columnNumber);
    // tableType -1 marks an ordinary query. The values 100 to 103 select the primary-key,
    // imported-key, table and column catalog layouts, and any other value leaves the name
    // unchanged.
    if (tableType != -1) //change ResultSet column names for metadata
      renameColName(columnNumber, tableType);
  }
  //-------------------------------------------
  private void renameColName(int columnNumber, int tableType){
    //change ResultSet column names for metadata
    if (tableType == 100) { // getPrimaryKeys
      // Only columns 1 to 6 are renamed. A higher column number falls to default and keeps the
      // name the engine reported.
      switch (columnNumber) {
       case 1:
         colName="TABLE_CAT";
         break;
       case 2:
         colName="TABLE_SCHEM";
         break;
       case 3:
         colName="TABLE_NAME";
         break;
       case 4:
         colName="COLUMN_NAME";
         break;
       case 5:
         colName="KEY_SEQ";
         break;
       case 6:
         colName="PK_NAME";
         break;
      default:
      }
    } else if (tableType == 101) { // getImportedKeys
      // Columns 1 to 14 follow the getImportedKeys result order, from PKTABLE_CAT to
      // DEFERRABILITY.
      switch (columnNumber) {
      case 1:
        colName="PKTABLE_CAT";
        break;
      case 2:
	colName="PKTABLE_SCHEM";
	break;
      case 3:
	colName="PKTABLE_NAME";
	break;
      case 4:
	colName="PKCOLUMN_NAME";
	break;
      case 5:
	colName="FKTABLE_CAT";
	break;
      case 6:
	colName="FKTABLE_SCHEM";
	break;
      case 7:
	colName="FKTABLE_NAME";
	break;
      case 8:
	colName="FKCOLUMN_NAME";
	break;
      case 9:
	colName="KEY_SEQ";
	break;
      case 10:
	colName="UPDATE_RULE";
	break;
      case 11:
	colName="DELETE_RULE";
	break;
      case 12:
	colName="FK_NAME";
	break;
      case 13:
	colName="PK_NAME";
	break;
      case 14:
	colName="DEFERRABILITY";
	break;
      default:
      }
    } else if (tableType == 102) { // getTables
      // Only the first five getTables columns get names; column 6 or above keeps its reported
      // name.
      switch (columnNumber) {
       case 1:
         colName="TABLE_CAT";
         break;
       case 2:
         colName="TABLE_SCHEM";
         break;
       case 3:
         colName="TABLE_NAME";
         break;
       case 4:
         colName="TABLE_TYPE";
         break;
       case 5:
         colName="REMARKS";
         break;
      default:
      }
    } else if (tableType == 103) { // getColumns

      // Columns 1 to 18 are mapped in getColumns result order, from TABLE_CAT to IS_NULLABLE.
      switch (columnNumber) {
       case 1:
         colName="TABLE_CAT";
         break;
       case 2:
         colName="TABLE_SCHEM";
         break;
       case 3:
         colName="TABLE_NAME";
         break;
       case 4:
         colName="COLUMN_NAME";
         break;
       case 5:
         colName="DATA_TYPE";
         break;
       case 6:
         colName="TYPE_NAME";
         break;
       case 7:
         colName="COLUMN_SIZE";
         break;
       case 8:
         colName="BUFFER_LENGTH";
         break;
       case 9:
         colName="DECIMAL_DIGITS";
         break;
       case 10:
         colName="NUM_PREC_RADIX";
         break;
       case 11:
         colName="NULLABLE";
         break;
       case 12:
         colName="REMARKS";
         break;
       case 13:
         colName="COLUMN_DEF";
         break;
       case 14:
         colName="SQL_DATA_TYPE";
         break;
       case 15:
         colName="SQL_DATETIME_SUB";
         break;
       case 16:
         colName="CHAR_OCTET_LENGTH";
         break;
       case 17:
         colName="ORDINAL_POSITION";
         break;
       case 18:
         colName="IS_NULLABLE";
         break;
      default:
      }
    }
  }
}
