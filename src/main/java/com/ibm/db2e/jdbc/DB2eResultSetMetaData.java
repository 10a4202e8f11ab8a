/*
 * Answers column metadata for one DB2eResultSet by reading its column descriptors. Each supported
 * per-column getter accepts columns 1 to nCol. It fills the descriptor on first use by calling
 * init while colName is still null, then returns one field. An out-of-range column goes to
 * getColMsg on the result set, after which SQL_NOTHING, or null for names, is returned.
 * getColumnType passes the native type through adjust, and the remaining methods throw
 * DB2eUnsupportedOperationException.
 */
package com.ibm.db2e.jdbc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class  DB2eResultSetMetaData
extends DB2eBase
implements ResultSetMetaData {

	private DB2eResultSet aResultSet;

	/**
	 * Column count fixed at construction; it bounds every column argument and is returned
	 * unchanged by getColumnCount.
	 */
	private int nCol;

	DB2eResultSetMetaData(int col, DB2eResultSet rs)
	{
		aResultSet= rs;
		nCol = col;
	} //end of the DB2eResultSetMetaData

	// maps native column types to the JDBC types reported to callers
	int adjust(int type)
	{
		// Graphic types map to their character forms, e.g. SQL_VARGRAPHIC to VARCHAR. SQL_DBCLOB
		// first becomes SQL_CLOB, so the check below reports it as LONGVARCHAR too.
		int rType = type;

		switch (rType) 
		{
		case DB2eConst.SQL_DBCLOB:
			rType = DB2eConst.SQL_CLOB;
			break;
		case DB2eConst.SQL_LONGVARGRAPHIC:
			rType = Types.LONGVARCHAR;
			break;

		case DB2eConst.SQL_VARGRAPHIC:
			rType = Types.VARCHAR;
			break;

		case DB2eConst.SQL_GRAPHIC:
			rType = Types.CHAR;
			break;
		}
		if (rType == DB2eConst.SQL_CLOB)
		{
			rType = Types.LONGVARCHAR;
		}
		// SQL_BLOB reports Types.BLOB only when DB2eUtil.isJDBCVersion20OrHigher() is true and
		// LONGVARBINARY otherwise; any type not named here is returned unchanged.
		if (rType == DB2eConst.SQL_BLOB)
		{
			if(DB2eUtil.isJDBCVersion20OrHigher())
			{
				rType = Types.BLOB;
			}
			else
			{
				rType = Types.LONGVARBINARY;
			}
		}
		return rType;

	} //end of the method adjust


	public String getCatalogName(int column)
	throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	public String getColumnClassName(int column) 
	throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	public int getColumnCount()	throws SQLException 
	{
		return nCol;
	}// end of the method getColumnCount

	public int getColumnDisplaySize(int column) 
	throws SQLException 
	{
		// A null colName means the descriptor is still unfilled; init loads it from the statement
		// handle with the statement's dbMD_rsType. getColumnDisplaySize and getPrecision both
		// return colSize.
		if (column > 0 && column <= nCol)
		{
			if (aResultSet.arCol[column-1].colName == null)
				aResultSet.arCol[column-1].init(aResultSet.nStmt,
				                                 (short)column,aResultSet.aStmt.dbMD_rsType);
			return aResultSet.arCol[column-1].colSize;
		}
		else {
			// The bad index is passed to getColMsg before SQL_NOTHING is returned.
			aResultSet.getColMsg(column);
			return DB2eConst.SQL_NOTHING;
		}
	}


	public String getColumnLabel(int column) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
	public String getColumnName(int column) throws SQLException {
		if (column > 0 && column <= nCol)
		{
			if (aResultSet.arCol[column-1].colName == null)
				aResultSet.arCol[column-1].init(aResultSet.nStmt,
				                                (short)column,aResultSet.aStmt.dbMD_rsType);
			return aResultSet.arCol[column-1].colName;
		} else{
		aResultSet.getColMsg(column);
		return null;
		}
	}
	
	public int getColumnType(int column) throws SQLException {
		if (column > 0 && column <= nCol)
		{
			if (aResultSet.arCol[column-1].colName == null)
				aResultSet.arCol[column-1].init(aResultSet.nStmt,
				                                (short)column,aResultSet.aStmt.dbMD_rsType);
			int type = aResultSet.arCol[column-1].colType;
			// The raw colType goes through adjust, so, for example, SQL_GRAPHIC is reported as
			// Types.CHAR.
			return adjust(type);
		}
		else {
			aResultSet.getColMsg(column);
			return DB2eConst.SQL_NOTHING;
		}
	}

	public String getColumnTypeName(int column) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public int getPrecision(int column) throws SQLException 
	{
		if (column > 0 && column <= nCol)
		{
			if (aResultSet.arCol[column-1].colName == null)
				aResultSet.arCol[column-1].init(aResultSet.nStmt,
				                                (short)column,aResultSet.aStmt.dbMD_rsType);
			return aResultSet.arCol[column-1].colSize;
		}
		else {
			aResultSet.getColMsg(column);
			return DB2eConst.SQL_NOTHING;
		}
	}//end of the method getPrecision

	public int getScale(int column) throws SQLException {
		if (column > 0 && column <= nCol)
		{
			if (aResultSet.arCol[column-1].colName == null)
				aResultSet.arCol[column-1].init(aResultSet.nStmt,
				                                (short)column,aResultSet.aStmt.dbMD_rsType);
			// Scale is the descriptor's colDecimal value.
			return aResultSet.arCol[column-1].colDecimal;
		}
		else {
			aResultSet.getColMsg(column);
			return DB2eConst.SQL_NOTHING;
		}
	}//end of the method getScale

	public String getSchemaName(int column) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}


	public String getTableName(int column) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public boolean isAutoIncrement(int column) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public boolean isCaseSensitive(int column) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}


	public boolean isCurrency(int column) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}


	public boolean isDefinitelyWritable(int column) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}


	public int isNullable(int column) throws SQLException {
		if (column > 0 && column <= nCol) {
			if (aResultSet.arCol[column-1].colName == null)
				aResultSet.arCol[column-1].init(aResultSet.nStmt, (short)column, aResultSet.aStmt.dbMD_rsType);
			// colNullable is returned as stored by init, with no mapping.
			return aResultSet.arCol[column-1].colNullable;
		} else {
		aResultSet.getColMsg(column);
		return DB2eConst.SQL_NOTHING;
		}
	} // end of the method isNullable
	
	
	public boolean isReadOnly(int column) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}


	public boolean isSearchable(int column) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}


	public boolean isSigned(int column) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}


	public boolean isWritable(int column) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
}
