/*
 * Adapts a native statement handle to the JDBC ResultSet interface. Cursor moves go through
 * _SQLFetchScroll to the native SQLFetchScroll. Column getters call native SQLGet*Data methods,
 * then read the value and its length from shared fields on this object (strData, nInt, sShort,
 * lLong, dDouble, nRetSize). Column descriptors in arCol are filled in lazily on first use, and
 * getters that take a name resolve it through findColumn and then delegate to the getter that
 * takes an index. The row count is fetched once from the statement, cached in nRow, and decides
 * whether positioning and position tests act on an empty result. wasNull reports on whichever
 * getter ran last, so it must be called straight after that getter.
 */
package com.ibm.db2e.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

/**
 * Each getter overwrites the shared value and length fields below, so a fetched value must be used
 * before the next getter call on the same object.
 */
public class DB2eResultSet extends DB2eBase implements ResultSet {

/**
 * Native statement handle, passed to every native call and to DB2eError when a call fails.
 */
int nStmt = 0;
int nCol = 0;
/**
 * The first call to isScrollableAndEmpty, afterLast or isLast replaces the -1 marker with
 * _SQLRowCount, and nothing here refreshes it afterwards.
 */
int nRow = -1; /* Initially, the row count is undefined. */
/**
 * Slot i describes column i+1. A null colName marks a descriptor whose init has not run yet, and
 * every accessor tests for that before reading colSize or colType.
 */
DB2eCol[] arCol = null;
DB2eResultSetMetaData aMetaData = null;
DB2eStatement aStmt = null;
/**
 * Text result of the last SQLGetStringData call. The only Java assignment is the empty-string
 * reset, so the native side fills it in.
 */
String strData;
int nInt;
short sShort;
long lLong;
/**
 * Length reported for the last fetched value. A value of -1 means SQL NULL, and wasNull tests only
 * that.
 */
int nRetSize;
double dDouble;
/* For building Date, Time, Timestamp. */
int year;
int month;
int date;
int hour;
int minute;
int second;
int nano;

    /**
     * Creates one descriptor per column with the statement's encoding but does not initialise any
     * of them; that waits until a column is first touched. If nColumn is 0, the array is empty and
     * every getter that checks the index takes its out-of-range path.
     */
    DB2eResultSet (int nStatement, int nColumn, DB2eStatement aStatement) {
        nStmt = nStatement;
        nCol = nColumn;
        aStmt = aStatement;
        arCol = new DB2eCol [nCol];
	for (int i = 0; i < nCol; i++) {
            arCol[i] = new DB2eCol (aStatement.getEncoding());
        }
    }

public native int SQLFetch (int nStatement);
public native int SQLFetchScroll (int nStatement, int nFetchOrient, int Offset);
public native int SQLGetByteData (int nStatement, int nCol, byte[] nData,
							  int nDataLen);
public native int SQLGetDateData (int nStatement, int nCol);
public native int SQLGetDoubleData (int nStatement, int nCol);
public native int SQLGetIntData (int nStatement, int nCol);
public native int SQLGetLongData (int nStatement, int nCol);
public native int SQLGetShortData (int nStatement, int nCol);
public native int SQLGetStringData (int nStatement, int nCol,
								int nDataLen, String encoding);
public native int SQLGetTimeData (int nStatement, int nCol);
public native int SQLGetTimestampData (int nStatement, int nCol);

    
    /**
     * Shared by every positioning method. It returns false when the native fetch reports no data,
     * with one exception for absolute(0), and true for any other code once that code has been
     * passed on.
     */
    boolean _SQLFetchScroll(int nFetchOrientation, int Offset)
	throws SQLException {
	// Checking before the native call means a forward-only cursor rejects first(), last(),
	// previous(), absolute() and relative() without moving.
	if (aStmt.rsType == TYPE_FORWARD_ONLY) {
	    // Forward-only cursors allow only SQL_FETCH_NEXT (1).
	    if (nFetchOrientation != DB2eConst.SQL_FETCH_NEXT) {
		throw new SQLException (null, DB2eConst.SQL_STATE_HY106);
	    }
	}
	int nRC = SQLFetchScroll (nStmt, nFetchOrientation, Offset);
	// 100 means no data was fetched.
	if (nRC == DB2eConst.SQL_NO_DATA_FOUND) {
	    // absolute(0) without data is signalled by an exception
	    // that beforeFirst() recognises by its message.
	    if (nFetchOrientation == DB2eConst.SQL_FETCH_ABSOLUTE && Offset == 0) {
		throw new SQLException (DB2eConst.SQL_FETCH_ABSOLUTE_0);
	    } else {
		return false; 
	    }
	} else if (nRC != DB2eConst.SQL_SUCCESS) {
	    // Codes other than success and no-data are handed to DB2eError with the statement handle
	    // and encoding. The method then returns true.
	    new DB2eError(nRC, DB2eConst.SQL_HANDLE_STMT, nStmt, aStmt.getEncoding());
	}
	return true;
    }

/**
 * Common path for getString, getDate, getTime, getTimestamp and getBigDecimal. nColSize is the
 * buffer length given to the native call, and the text and its length arrive in strData and
 * nRetSize.
 */
void _SQLGetStringData(int nColumn, int nColSize) throws SQLException {
    int nRC;
    nRC = SQLGetStringData (nStmt, nColumn, nColSize, aStmt.getEncoding());
    if (nRC != DB2eConst.SQL_SUCCESS) {
        new DB2eError(nRC, DB2eConst.SQL_HANDLE_STMT, nStmt, aStmt.getEncoding());
    }
}


/**
 * The row goes straight to the native absolute fetch. absolute(0) with no data throws the special
 * exception, and any other row with no data returns false.
 */
public boolean absolute(int row) throws SQLException {
	return _SQLFetchScroll (DB2eConst.SQL_FETCH_ABSOLUTE, row);
	}
	
/**
 * Positions one past the last row by its count. For example, with 5 rows this calls absolute(6).
 * When the count is 0, no fetch is made.
 */
public void afterLast() throws SQLException {
		if (aStmt.rsType == TYPE_FORWARD_ONLY) {
			throw new SQLException (null, DB2eConst.SQL_STATE_HY106);
		}
		if (nRow == -1) {
			nRow = aStmt._SQLRowCount();
		}
		// Call absolute() only if the ResultSet is not empty.
		if (isScrollableAndEmpty() == false) {
			absolute (nRow+1);
		}
	}

/**
 * absolute(0) either succeeds or throws the exception carrying SQL_FETCH_ABSOLUTE_0. Only that
 * message is swallowed, so a real failure still reaches the caller.
 */
public void beforeFirst() throws SQLException {
		if (aStmt.rsType == TYPE_FORWARD_ONLY) {
			throw new SQLException (null, DB2eConst.SQL_STATE_HY106);
		}
		// Call absolute() only if the ResultSet is not empty.
		if (isScrollableAndEmpty() == false) {
			try
	    	{
	    		absolute (0);
	    	}
	    	catch (SQLException sqle) 
	    	{
	    		String msg = sqle.getMessage();
	    		// The null test matters because exceptions built with a null reason, such as the
	    		// HY106 ones, have no message. Without it, they would fail here instead of being
	    		// rethrown.
	    		if ((msg != null) && (msg.equals(DB2eConst.SQL_FETCH_ABSOLUTE_0)))
	    		{}
	    		else
	    		{
	    			throw sqle;
	    		}
	    	}

		}
	}

public void cancelRowUpdates() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

/**
 * Nothing is recorded as a warning, so there is nothing to clear, and getWarnings always returns
 * null.
 */
public void clearWarnings() throws SQLException {
	// Not used.
	}

/**
 * Closing goes through the owning statement's _SQLCloseStmt. This object keeps no closed flag of
 * its own.
 */
public void close()
  throws SQLException
{
	aStmt._SQLCloseStmt();
}

public void deleteRow() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
/**
 * The match is a linear search that ignores case. For example, with columns ID and NAME, "name"
 * gives 2. Duplicate names resolve to the first one, and no match returns 0, which the getters
 * that take an index then treat as out of range. A null name throws NullPointerException.
 */
public int findColumn(String s) throws SQLException {
        int nColumn = 0;
	for (int index = 0; index < nCol; index++) {
	    if (arCol[index].colName == null) {
                // Descriptors are initialised only as the scan reaches them, so columns after the
                // match stay uninitialised.
                arCol[index].init(nStmt, (short)(index+1), aStmt.dbMD_rsType);
            }
	    if (s.equalsIgnoreCase(arCol[index].colName)) {
                nColumn = index+1;
                break;
            }
	}
	return nColumn;
	}


public boolean first() throws SQLException {
	return _SQLFetchScroll (DB2eConst.SQL_FETCH_FIRST, 0);
	}

public Array getArray(int i) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
public Array getArray(String colName) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
public InputStream getAsciiStream(int i) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
public InputStream getAsciiStream(String colName) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
/**
 * A fixed 100-character buffer is used whatever the column size. NULL gives null, and text that
 * BigDecimal cannot parse throws NumberFormatException.
 */
public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        _SQLGetStringData(columnIndex, 100);
	if (wasNull()) return null;
	return new BigDecimal (strData);
}


public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
    _SQLGetStringData(columnIndex, 100);
	if (wasNull()) return null;
	// The parsed value is rescaled with half-up rounding. For example, "2.345" at scale 2 gives
	// 2.35, and "2.5" at scale 0 gives 3.
	return new BigDecimal (strData).setScale(scale, BigDecimal.ROUND_HALF_UP);
}


public BigDecimal getBigDecimal(String colName) throws SQLException {
		return getBigDecimal(findColumn(colName));
	}


public BigDecimal getBigDecimal(String colName, int scale) throws SQLException {
		return getBigDecimal(findColumn(colName), scale);
	}


public InputStream getBinaryStream(int i) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	
public InputStream getBinaryStream(String colName)  throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
/**
 * Wraps the trimmed array from getBytes, so a NULL column gives null rather than an empty Blob.
 */
public java.sql.Blob getBlob(int i) throws SQLException {
		byte [] ba = getBytes (i);
		if (wasNull()) return null;
		return new DB2eBlob(ba);
	}

	
public Blob getBlob(String colName)
  throws SQLException
{
	return getBlob(findColumn(colName));
}



public boolean getBoolean(int columnIndex) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
public boolean getBoolean(String columnName) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
/**
 * The narrowing cast keeps only the low 8 bits of the short. For example, 300 becomes 44 and 200
 * becomes -56.
 */
public byte getByte(int i) throws SQLException {
		return (byte)(getShort (i));
	}
	
public byte getByte(String colName) throws SQLException {
		return (byte)(getShort(colName));
	}
	
/**
 * The buffer is sized from the descriptor's colSize and then trimmed to the length the native call
 * reports.
 */
public byte[] getBytes(int columnIndex)  throws SQLException {
	int nColSize = 0;
	int nRC;
        if (columnIndex > 0 &&
            columnIndex <= nCol) {
            if (arCol[columnIndex -1].colName == null) {
                arCol[columnIndex -1].init(nStmt, (short)(columnIndex), aStmt.dbMD_rsType);
            }
            nColSize = arCol[columnIndex -1].colSize;
        }
        else {
            // For an index outside 1..nCol, nColSize stays 0, so any buffer passed on has zero
            // length.
            getColMsg(columnIndex);
        }
	byte[] data = new byte [nColSize];
	nRC = SQLGetByteData (nStmt, columnIndex, data, nColSize);
	if (nRC != DB2eConst.SQL_SUCCESS) {
	    new DB2eError(nRC, DB2eConst.SQL_HANDLE_STMT, nStmt, aStmt.getEncoding());
	}
	if (wasNull()) {
            return null;
	}
        // For example, colSize 16 with nRetSize 5 copies the first 5 bytes into a new array. When
        // nRetSize equals colSize, the original buffer is returned as is.
        if (nRetSize < nColSize) {
            byte[] smallerData = new byte [nRetSize];
            System.arraycopy (data, 0, smallerData, 0, nRetSize);
            return smallerData;
        }
        else {
            return data;
        }
}
	
public byte[] getBytes(String columnName) throws SQLException {
		return getBytes(findColumn(columnName));
	}

	
public Reader getCharacterStream(int i) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
public Reader getCharacterStream(String colName) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
public Clob getClob(int i) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
public Clob getClob(String colName) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
/**
 * Builds a throwaway descriptor initialised with the requested index and then creates DB2eError
 * with code 0 for the statement. The parameter named nCol hides the field of the same name inside
 * this method.
 */
void getColMsg(int nCol) throws SQLException{
	DB2eCol aCol;
	aCol = new DB2eCol(aStmt.getEncoding());
	aCol.init(nStmt, (short)(nCol), aStmt.dbMD_rsType);
	new DB2eError(0, DB2eConst.SQL_HANDLE_STMT, nStmt, aStmt.getEncoding());
}
	
public int getConcurrency() throws SQLException {
		return aStmt.rsConcurrency;
	}
	
public String getCursorName() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
/**
 * Expects text in the form yyyy-mm-dd. Characters 0-3 hold the year, 5-6 the month and 8-9 the
 * day.
 */
public Date getDate(int columnIndex) throws SQLException {
	int nColSize = 0;
    if (columnIndex > 0 &&
        columnIndex <= nCol) {
	    if (arCol[columnIndex -1].colName == null) {
                arCol[columnIndex -1].init(nStmt, (short)(columnIndex), aStmt.dbMD_rsType);
            }
	    nColSize = arCol[columnIndex -1].colSize;
	}
	else {
            getColMsg(columnIndex);
	}
    _SQLGetStringData (columnIndex, nColSize);
	if (wasNull()) return null;
	// Resets strData so that a zero-length value yields an empty string rather than text left over
	// from an earlier getter.
	if (nRetSize == 0) strData = new String();
	year = Integer.parseInt( strData.substring (0, 4));
	month = Integer.parseInt (strData.substring (5, 7));
	date = Integer.parseInt (strData.substring (8, 10));
	// GregorianCalendar months start at zero, so month text "03" becomes 2. The calendar uses the
	// default time zone with time fields at zero, giving local midnight of that day.
	Calendar temp = new GregorianCalendar (year, month - 1, date);
	return new Date (temp.getTime().getTime());
}

public Date getDate(int i, Calendar cal) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	
public Date getDate(String colName) throws SQLException {
	return getDate(findColumn(colName));
}

	
public Date getDate(String colName, Calendar cal) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
/**
 * The value comes from dDouble, which the native call leaves behind. This method does not consult
 * wasNull, so a caller must do that to tell NULL apart from a number.
 */
public double getDouble(int columnIndex) throws SQLException {
    if (columnIndex > 0 &&
        columnIndex <= nCol) {
    }
    else {
        getColMsg(columnIndex);
    }
	// An out-of-range index still reaches the native call unless getColMsg ends the method first.
	int nRC = SQLGetDoubleData (nStmt, columnIndex);
	if (nRC != DB2eConst.SQL_SUCCESS) {
	    new DB2eError(nRC, DB2eConst.SQL_HANDLE_STMT, nStmt, aStmt.getEncoding());
	}
        return (dDouble);
}

	
public double getDouble(String colName) throws SQLException {
		return getDouble(findColumn(colName));
	}

	
public int getFetchDirection() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
public int getFetchSize() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
public float getFloat(int columnIndex) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
public float getFloat(String colName) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
/**
 * The empty branch means only an invalid index does anything before the native call. The result is
 * read from nInt.
 */
public int getInt(int columnIndex) throws SQLException {
    if (columnIndex > 0 &&
        columnIndex <= nCol) {
    }
    else {
        getColMsg(columnIndex);
    }
	int nRC = SQLGetIntData (nStmt, columnIndex);
	if (nRC != DB2eConst.SQL_SUCCESS) {
	    new DB2eError(nRC, DB2eConst.SQL_HANDLE_STMT, nStmt, aStmt.getEncoding());
	}
        return (nInt);
}
	
public int getInt(String colName) throws SQLException {
		return getInt(findColumn(colName));
	}
	
/**
 * Same flow as getInt, except the value is read from lLong.
 */
public long getLong(int columnIndex) throws SQLException {
    if (columnIndex > 0 &&
        columnIndex <= nCol) {
    }
    else {
        getColMsg(columnIndex);
    }
	int nRC = SQLGetLongData (nStmt, columnIndex);
	if (nRC != DB2eConst.SQL_SUCCESS) {
	    new DB2eError(nRC, DB2eConst.SQL_HANDLE_STMT, nStmt, aStmt.getEncoding());
	}
        return (lLong);
}
	
public long getLong(String colName) throws SQLException {
        return getLong(findColumn(colName));
	}

	
/**
 * Created once and cached, so repeated calls return the same metadata object, which is bound to
 * this result set.
 */
public ResultSetMetaData getMetaData() throws SQLException {
	if (aMetaData == null) {
	    aMetaData = new DB2eResultSetMetaData (nCol, this);
        }
	return aMetaData;
	}

	
/**
 * Chooses a typed getter from the descriptor's colType, initialising the descriptor first. The
 * types covered are DECIMAL, SMALLINT, INTEGER, CHAR, VARCHAR, DATE, TIME, TIMESTAMP and SQL_BLOB.
 */
public Object getObject(int columnIndex) throws SQLException {
	if (columnIndex > 0 &&
            columnIndex <= nCol) {
            if (arCol[columnIndex -1].colName == null) {
	        arCol[columnIndex -1].init(nStmt, (short)(columnIndex), aStmt.dbMD_rsType);
            }
        }
	else {
	    getColMsg(columnIndex);
	}
	Object objRet = null;
	switch (arCol[columnIndex -1].colType) {
	    case Types.DECIMAL :
		objRet = getBigDecimal(columnIndex);
		break;
	    case Types.SMALLINT :
		// The wrapper is built first and then dropped when wasNull reports NULL. This way NULL
		// comes back as null rather than a boxed value.
		objRet = new	Short(getShort(columnIndex));
		if (wasNull()) {
		    objRet = null;
		}
		break;
	    case Types.INTEGER :
		objRet = new	Integer(getInt(columnIndex));
		if (wasNull()) {
		    objRet = null;
		}
		break;
	    case Types.CHAR :
	    case Types.VARCHAR:
		objRet = getString(columnIndex);
		break;
	    case Types.DATE:
		objRet = getDate(columnIndex);
		break;
	    case Types.TIME:
		objRet = getTime(columnIndex);
		break;
	    case Types.TIMESTAMP:
		objRet = getTimestamp(columnIndex);
		break;
	    case DB2eConst.SQL_BLOB:
		// DB2eUtil.isJDBCVersion20OrHigher decides whether a BLOB column comes back as a Blob
		// object or as a raw byte array.
		if (DB2eUtil.isJDBCVersion20OrHigher()) {
            objRet = getBlob (columnIndex);
		}
		else {
		    objRet = getBytes(columnIndex);
		}
		break;
	    // Any type not listed above throws, including DOUBLE and BIGINT, even though getDouble and
	    // getLong exist.
	    default :
		throw new DB2eUnsupportedOperationException();
	    }
	return objRet;
	}

	public Object getObject(int columnIndex, Map map) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
	public Object getObject(String colName) throws SQLException {
		return getObject(findColumn(colName));
	}

	
	public Object getObject(String colName, Map map)
		throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
	public Ref getRef(int i) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
	public Ref getRef(String colName) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
	/**
	 * Reads the current row number from the statement attribute SQL_ATTR_ROW_NUMBER. isFirst and
	 * isLast compare against the same attribute.
	 */
	public int getRow() throws SQLException {
		return aStmt._SQLGetStmtAttr(DB2eConst.SQL_ATTR_ROW_NUMBER);
	}
	
	/**
	 * Unlike getInt, the index is not range-checked here. It goes straight to the native call, and
	 * the value is read from sShort.
	 */
	public short getShort(int columnIndex) throws SQLException {
	    int nRC = SQLGetShortData (nStmt, columnIndex);
	    if (nRC != DB2eConst.SQL_SUCCESS) {
		new DB2eError(nRC, DB2eConst.SQL_HANDLE_STMT, nStmt, aStmt.getEncoding());
	    }
            return (sShort);
	}
	
	public short getShort(String colName)
		throws SQLException
	{
		return getShort(findColumn(colName));
	}

	
	public Statement getStatement() throws SQLException {
		return aStmt;
	}
	
	/**
	 * The buffer length starts from the descriptor's colSize and is widened for numeric columns
	 * before the text fetch.
	 */
	public String getString(int columnIndex) throws SQLException {
		int nColSize = 0;
	    if (columnIndex > 0 && columnIndex <= nCol) {
		if (arCol[columnIndex -1].colName == null) {
		    arCol[columnIndex -1].init(nStmt, (short)(columnIndex), aStmt.dbMD_rsType);
		}
		nColSize = arCol[columnIndex -1].colSize;
	    } else {
		getColMsg(columnIndex);
	    }
	    // For example, an INTEGER column with colSize 5 asks for 6 characters, and a DECIMAL
	    // column with colSize 7 asks for 9.
	    if ((arCol[columnIndex -1].colType == Types.INTEGER) || 
		(arCol[columnIndex -1].colType == Types.SMALLINT)) {
		nColSize++;
	    } else if (arCol[columnIndex -1].colType == Types.DECIMAL) {
		nColSize += 2;
	    }
            _SQLGetStringData (columnIndex, nColSize);
	    if (wasNull()) {
	        return null;
            }
	    if (nRetSize == 0) {
	        strData = new String();
            }
	    return strData;
	    }

	
	public String getString(String colName)
		throws SQLException
	{
		return getString(findColumn(colName));
	}

	
	/**
	 * Expects text in the form hh:mm:ss. Characters 0-1 hold the hour, 3-4 the minutes and 6-7 the
	 * seconds.
	 */
	public Time getTime(int columnIndex) throws SQLException {
		int nColSize = 0;
		if (columnIndex > 0 &&
		    columnIndex <= nCol) {
		    if (arCol[columnIndex - 1].colName == null) {
			arCol[ columnIndex - 1].init (nStmt, (short)(columnIndex), aStmt.dbMD_rsType);
		    }
		    nColSize = arCol[ columnIndex - 1].colSize;
		}
		else {
		    getColMsg(columnIndex);
		}
		_SQLGetStringData(columnIndex, nColSize);
		if (wasNull()) return null;
		if (nRetSize == 0) strData = new String();
		hour = Integer.parseInt (strData.substring (0, 2));
		minute = Integer.parseInt (strData.substring (3, 5));
		second = Integer.parseInt (strData.substring (6, 8));
		// The three-argument Time constructor takes the hour, minute and second as given, with no
		// calendar conversion.
		return new Time (hour, minute, second);
	}
	
	public Time getTime(int i, Calendar cal) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	
	public Time getTime(String colName) throws SQLException {
		return getTime(findColumn(colName));
	}

	
	public Time getTime(String colName, Calendar cal)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	/**
	 * Parses yyyy-mm-dd hh:mm:ss.ffffff text by position. The fraction is everything from index 20
	 * to the end of the string.
	 */
	public Timestamp getTimestamp(int columnIndex)
		throws SQLException
	{
		int nColSize = 0;
		if (columnIndex > 0 &&
		    columnIndex <= nCol) {
		    if (arCol[columnIndex - 1].colName == null) {
			arCol[ columnIndex - 1].init (nStmt, (short)(columnIndex), aStmt.dbMD_rsType);
		    }
		    nColSize = arCol[ columnIndex - 1].colSize;
		}
		else {
		    getColMsg(columnIndex);
		}
		_SQLGetStringData(columnIndex, nColSize);
		if (wasNull()) return null;
		if (nRetSize == 0) strData = new String();
		year = Integer.parseInt (strData.substring (0, 4));
		month = Integer.parseInt (strData.substring (5, 7));
		date = Integer.parseInt (strData.substring (8, 10));
		hour = Integer.parseInt (strData.substring (11, 13));
		minute = Integer.parseInt (strData.substring (14, 16));
		second = Integer.parseInt (strData.substring (17, 19));
		nano = Integer.parseInt (strData.substring (20));
		// The engine always gives six fraction digits, so 123456 microseconds become 123456000
		// nanoseconds.
		nano *= 1000; /* fraction in microseconds to nanoseconds */
		Calendar temp = new GregorianCalendar (year, month - 1, date, hour, minute, second);
		// The calendar works in the default time zone, and setNanos then replaces the whole
		// fractional second with the parsed fraction.
		Timestamp stamp = new Timestamp (temp.getTime().getTime());
		stamp.setNanos (nano);
		return stamp;
	}
	
	public Timestamp getTimestamp(int i, Calendar cal)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}
	
	public Timestamp getTimestamp(String colName)
		throws SQLException
	{
		return getTimestamp(findColumn(colName));
	}

	
	public Timestamp getTimestamp(String colName, Calendar cal)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}
	
	public int getType() throws SQLException
	{
		return aStmt.rsType;
	}
	
	public InputStream getUnicodeStream(int i) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
	public InputStream getUnicodeStream(String colName)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}
	
	public SQLWarning getWarnings() throws SQLException {
		// Not implemented.
		return null;
	}

	
	public void insertRow() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	
	/**
	 * Compares the attribute SQL_ATTR_DB2e_ROW_NUMBER with AFTER_END. An empty result always
	 * answers false.
	 */
	public boolean isAfterLast() throws SQLException {
		boolean rc = false;
		
		// If the ResultSet is empty, isAfterLast() return false. 
		if (isScrollableAndEmpty() == false) {
			int row = aStmt._SQLGetStmtAttr (DB2eConst.SQL_ATTR_DB2e_ROW_NUMBER);
			if (row  == DB2eConst.AFTER_END) {
			    rc = true;
			}
		}
		return rc;
	}

	
	/**
	 * Same as isAfterLast, but tests for BEFORE_START, so an empty result also answers false here.
	 */
	public boolean isBeforeFirst() throws SQLException {
		boolean rc = false;
		
		// If the ResultSet is empty, isBeforeFirst() return false. 
		if (isScrollableAndEmpty() == false) {
			int row = aStmt._SQLGetStmtAttr (DB2eConst.SQL_ATTR_DB2e_ROW_NUMBER);
			if (row  == DB2eConst.BEFORE_START) {
			    rc = true;
			}			
		}
		return rc;
	}
	
	/**
	 * True only when the current row number is 1 and the result has at least one row.
	 */
	public boolean isFirst() throws SQLException {
		boolean rc = false;
		
		// If the ResultSet is empty, isFirst() return false. 
		if (isScrollableAndEmpty() == false) {
			int row = aStmt._SQLGetStmtAttr(DB2eConst.SQL_ATTR_ROW_NUMBER);
			if (row == 1) {
				rc = true;
			}
		}
		return rc;
	}

	/**
	 * Compares the current row number with the cached count. For example, with 5 rows, row 5
	 * answers true and row 4 answers false. Forward-only cursors throw.
	 */
	public boolean isLast() throws SQLException {
		if (aStmt.rsType == TYPE_FORWARD_ONLY) {
			throw new DB2eUnsupportedOperationException();
		}
		if (nRow == -1) {
			nRow = aStmt._SQLRowCount();
		}
		
		boolean rc = false;
		
		// If the ResultSet is empty, isLast() return false. 
		if (isScrollableAndEmpty() == false) {
			int row = aStmt._SQLGetStmtAttr(DB2eConst.SQL_ATTR_ROW_NUMBER);
			if (row == nRow) {
				rc = true;
			}
		}
		return rc;
	}
	
	/**
	 * Checks only the row count, not the cursor type. Its side effect of caching nRow on first use
	 * is what afterLast and isLast depend on.
	 */
	private boolean isScrollableAndEmpty() throws SQLException {
		boolean rc = false;
		
		if (nRow == -1) {
			nRow = aStmt._SQLRowCount();
		}
		
		if (nRow == 0) {
			rc = true;
		}
		
		return rc;
	}
	

	public boolean last() throws SQLException {
		return _SQLFetchScroll (DB2eConst.SQL_FETCH_LAST, 0);
	}
	
	public void moveToCurrentRow() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	
	public void moveToInsertRow() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	
	/**
	 * SQL_FETCH_NEXT is the only orientation that a forward-only cursor accepts in
	 * _SQLFetchScroll.
	 */
	public boolean next() throws SQLException {
		return _SQLFetchScroll (DB2eConst.SQL_FETCH_NEXT, 0);
	}

	
	public boolean previous() throws SQLException {
		return _SQLFetchScroll (DB2eConst.SQL_FETCH_PRIOR, 0);
	}

	
	public void refreshRow() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
	
	/**
	 * The offset goes to the native call unchanged. relative(0) with no data returns false instead
	 * of throwing, because only the absolute orientation gets the special case.
	 */
	public boolean relative(int offset) throws SQLException {
		return _SQLFetchScroll (DB2eConst.SQL_FETCH_RELATIVE, offset);
	}

	
	public boolean rowDeleted() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	
	public boolean rowInserted() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	
	public boolean rowUpdated() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
	
	
	public void setFetchDirection(int i) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	
	public void setFetchSize(int i) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	
	/**
	 * Every update method in this class throws DB2eUnsupportedOperationException, so the result
	 * set is read-only whatever concurrency the statement reports.
	 */
	public void updateAsciiStream(int i, InputStream inputstream, int j)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateAsciiStream(String colName, InputStream inputstream, int j)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateBigDecimal(int i, BigDecimal bigdecimal)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateBigDecimal(String colName, BigDecimal bigdecimal)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateBinaryStream(int i, InputStream inputstream, int j)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateBinaryStream(String colName, InputStream inputstream, int i)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateBoolean(int i, boolean flag)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateBoolean(String colName, boolean flag)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateByte(int i, byte b)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateByte(String colName, byte b)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateBytes(int i, byte abyte0[])
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateBytes(String colName, byte abyte0[])
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateCharacterStream(int i, Reader reader, int j)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateCharacterStream(String colName, Reader reader, int i)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateDate(int i, Date date)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateDate(String colName, Date date)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateDouble(int i, double d)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateDouble(String colName, double d)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateFloat(int i, float f)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateFloat(String colName, float f)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateInt(int i, int j)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateInt(String colName, int i)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateLong(int i, long l)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateLong(String colName, long l)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateNull(int i)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateNull(String colName)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateObject(int i, Object obj)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateObject(int i, Object obj, int j)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateObject(String colName, Object obj)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateObject(String colName, Object obj, int i)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateRow()
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateShort(int i, short word0)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateShort(String colName, short word0)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateString(int i, String s)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateString(String colName, String s)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateTime(int i, Time time)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateTime(String colName, Time time)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateTimestamp(int i, Timestamp timestamp)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	public void updateTimestamp(String colName, Timestamp timestamp)
		throws SQLException
	{
		throw new DB2eUnsupportedOperationException();
	}

	
	/**
	 * Tests only nRetSize from the last native get. Before any getter has run, the field is 0, so
	 * the answer is false.
	 */
	public boolean wasNull()
		throws SQLException
	{
		boolean rc = false;
		if (nRetSize == -1) rc = true;
		return rc;
	}

	public URL getURL(int columnIndex) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public URL getURL(String columnLabel) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateRef(String columnLabel, Ref x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateClob(String columnLabel, Clob x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateArray(String columnLabel, Array x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public RowId getRowId(int columnIndex) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public RowId getRowId(String columnLabel) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public int getHoldability() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	/**
	 * Throws instead of answering, so callers cannot ask whether close() has already run.
	 */
	public boolean isClosed() throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateNString(int columnIndex, String nString) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateNString(String columnLabel, String nString) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public NClob getNClob(int columnIndex) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public NClob getNClob(String columnLabel) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public String getNString(int columnIndex) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public String getNString(String columnLabel) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	/**
	 * The typed getObject variants throw. Only getObject(int) and getObject(String) convert column
	 * values.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	/**
	 * unwrap and isWrapperFor both throw rather than returning this object or false.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new DB2eUnsupportedOperationException();
	}
}
