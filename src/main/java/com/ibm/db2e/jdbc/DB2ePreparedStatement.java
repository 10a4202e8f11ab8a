/*
 * Binds parameter values for a prepared statement through native calls and runs it. Each setter
 * looks up the 1-based marker in aSQLType, records the new SQL type, and hands the value to a
 * native bind. It passes the shared aAddress, aLength and aIndicator arrays along with the value.
 * A type change since that marker's previous bind is sent as nTypeChanged 1. Decimals, strings,
 * dates, times and timestamps are bound as text through _SQLBindString, while integers, doubles
 * and bytes have their own native binds. Non-success return codes are handed to DB2eError, and
 * many JDBC setters throw DB2eUnsupportedOperationException.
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
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;

/**
 * The marker arrays are created once in init, passed to every native bind, and handed back through
 * SQLClear by cleanUp on clearParameters and close.
 */
public class DB2ePreparedStatement extends DB2eStatement
implements PreparedStatement {
	/**
	 * Number of parameter markers, set by the constructor; it sizes every marker array, so valid
	 * parameter indexes run from 1 to nMarkers.
	 */
	int nMarkers;
    
	//For native method
	int[] aAddress;
	/**
	 * This class never writes the slots of aAddress, aLength or aIndicator itself; it only passes
	 * them to the native binds and SQLClear, slot i belonging to parameter i+1.
	 */
	int[] aLength;
	int[] aIndicator;
	/**
	 * Records the SQL type last bound to each marker; a change tells the native bind (nTypeChanged 1)
	 * that the buffer must change.
	 */
	int[] aSQLType;

    DB2ePreparedStatement(int statementHandle, DB2eConnection conn,
        short markers)
    {
		super(statementHandle, conn);
        nMarkers = markers;
		// init must run after nMarkers is set. aSQLType then starts as all zeros, and no type this
		// class binds has the value 0, so the first bind of every marker sends nTypeChanged 1.
		init();
	}

    // native methods
	public native int SQLClear(int cParameters, int[] cAddress,  
	     int[] cLength, int[] cIndicator);

	public native int SQLExecute(int statementHandle);

	/**
	 * Each bind takes the statement handle, the 1-based index, the value, the three marker arrays,
	 * the SQL type, the type-changed flag, and a length or null indicator; callers turn any return
	 * other than SQL_SUCCESS into a DB2eError.
	 */
	public native int SQLBindSmallInt(   
        int hStmt,
        int intcParameterIndex,
        int intcParameterValue,
        int[] arAddress,
        int[] arLength,
        int[] arIndicator,
        int intcParameterSQLType,
        int intTypeChanged,
        int intcParameterIndicator);

	   
	public native int SQLBindInteger(
        int hStmt,
        int intcParameterIndex,
        int intcParameterValue,
        int[] arAddress,
        int[] arLength,
        int[] arIndicator,
        int intcParameterSQLType,
        int intTypeChanged,
        int intcParameterIndicator);

	public native int SQLBindBigInt( 
		int hStmt,
        int intcParameterIndex,
        long cParameterValue,
        int[] arAddress,
        int[] arLength,
        int[] arIndicator,
        int cParameterSQLType,
        int intTypeChanged,
        int intcParameterIndicator);      
 
	public native int SQLBindDouble( 
        int hStmt,
        int intcParameterIndex,
        double fcParameterValue,
        int[] arAddress,
        int[] arLength,
        int[] arIndicator,
        int cParameterSQLType,
        int intTypeChanged,
        int intcParameterIndicator);
   

	/**
	 * The only bind that also takes the encoding, which _SQLBindString supplies from
	 * getEncoding().
	 */
	public native int SQLBindString(
        int hStmt,
        int intcParameterIndex,
        String pcParameterValue,
        int[] arcAddress,
        int[] arcLength,
        int[] arIndicator,
        int cParameterSQLType,
        int intTypeChanged,
        int intcParameterIndicator,
        String pEncoding);


	public native int SQLBindBytes(
        int hStmt,
        int intcParameterIndex,
        byte[] pcParameterValue,
        int[] arcAddress,
        int[] arcLength,
        int[] ancIndicator,
        int cParameterSQLType,
        int intTypeChanged,
        int intcParameterIndicator);

  	// interface methods
    public void addBatch() throws SQLException
	{
    	throw new DB2eUnsupportedOperationException();
	}
  
  
	// Clears out the memory that the pointers point to
	protected void cleanUp()
	{
		// All nMarkers slots are cleared in one call, and the return code is not checked, so
		// cleanUp never throws.
		SQLClear(nMarkers, aAddress, aLength, aIndicator);
	}//cleanUp
 
	// clears all internal parameters
	public void clearParameters() throws SQLException
    {
		// aSQLType is not reset, so binding the same type again after clearing sends nTypeChanged
		// 0.
		cleanUp();
    }//clearParameters

	// Close method
	public void close() throws SQLException
    {
        // The marker buffers are cleared while the statement is still open, before the parent
        // close runs.
        cleanUp(); 
        super.close();
    }
  
  
	/**
	 * Runs the statement with its current bindings and reports whether result columns exist,
	 * storing the same answer in rsFlag.
	 */
	public boolean execute() throws SQLException {
		// A result set from an earlier run means its cursor is closed on the statement handle
		// before executing again.
		if (rs != null) {
			SQLCloseStmt(nStmt);
		}
		// Row and column counts are reset before the native call; nCol is read afterwards to
		// choose the return value.
		nRow = -1;
		nCol = 0;

		int intReturnCode = SQLExecute(nStmt);
		// SQL_NO_DATA is not an error; it leaves the counters at -1 and 0, so execute returns
		// false.
		if (intReturnCode == DB2eConst.SQL_NO_DATA)
		{
			nRow = -1;
			nCol = 0;
		}
		else if (intReturnCode != DB2eConst.SQL_SUCCESS && intReturnCode != DB2eConst.SQL_SUCCESS_WITH_INFO)
		{
			// SQL_SUCCESS_WITH_INFO is excluded above, so DB2eError reads the statement
			// diagnostics and throws SQLException here.
			new DB2eError(intReturnCode, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
		}

		if(nCol == 0)
		{
			//No result columns were produced
			rsFlag = false;
			return false;
		}
		else
		{
			rsFlag = true;
			return true;
		}
	}//execute

    /**
     * Unlike execute, this always sets rsFlag and builds a result set with initResultSet, even
     * after SQL_NO_DATA.
     */
    public ResultSet executeQuery() throws SQLException
    {
	    if(rs != null)
    	{
			SQLCloseStmt(nStmt);
		}
		nRow = -1;
		nCol = 0;

        int intReturnCode = SQLExecute(nStmt);
		if (intReturnCode == DB2eConst.SQL_NO_DATA)
        {
			nRow = -1;
            nCol = 0;
        }
		else if (intReturnCode != DB2eConst.SQL_SUCCESS && intReturnCode != DB2eConst.SQL_SUCCESS_WITH_INFO)
		{
			 new DB2eError(intReturnCode, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
		}

		rsFlag = true;
		initResultSet();
		return rs;
    }

    /**
     * SQL_NO_DATA is accepted as success here as well. The count is read from nRow after
     * _SQLRowCount, and a value still at -1 is reported as 0.
     */
    public int executeUpdate() throws SQLException
    {
        nRow = -1;
        nCol = 0;
        rsFlag = false;
        int intReturnCode = SQLExecute(nStmt);
		if (intReturnCode != DB2eConst.SQL_SUCCESS &&
			intReturnCode != DB2eConst.SQL_SUCCESS_WITH_INFO &&
            intReturnCode != DB2eConst.SQL_NO_DATA)
        {
			 new DB2eError(intReturnCode, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
        }
        _SQLRowCount();
		if ( nRow == -1)
			return 0;
		else
        	return nRow;
    }
    
    public ResultSetMetaData getMetaData() throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
	}

	/**
	 * Every setter indexes aSQLType with parameterIndex - 1 before any native call. An index of 0
	 * or above nMarkers therefore throws ArrayIndexOutOfBoundsException without reaching native
	 * code.
	 */
	void init()
	{
        aAddress = new int[nMarkers];
        aLength = new int[nMarkers];
        aSQLType = new int[nMarkers];
        aIndicator = new int[nMarkers];
	}//init
    
    public void setArray(int parameterIndex, Array x) throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }
	
    public void setAsciiStream(int parameterIndex, InputStream x, int length)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

	/**
	 * The decimal is bound as its toString text, so 12.50 becomes the string "12.50" bound with
	 * type DECIMAL.
	 */
	public void setBigDecimal(int parameterIndex, java.math.BigDecimal x)
	throws SQLException
	{
        int nTypeChanged = 0;
        int nIndicator = DB2eConst.SQL_NTS;
        String str;

        // A null value is bound as the one-character string "A" with indicator SQL_NULL_DATA. A
        // non-null value uses SQL_NTS, the CLI marker for a null-terminated string.
        if (x == null) 
        {
            str = "A";
            nIndicator = DB2eConst.SQL_NULL_DATA;
        }
        else 
        	str = x.toString();

       // Decimals are bound as their string form.
       if (aSQLType[parameterIndex - 1] != Types.DECIMAL)
       {
           nTypeChanged = 1;//type changed since the last bind
       }

       aSQLType[parameterIndex - 1] = Types.DECIMAL;

            _SQLBindString(parameterIndex, str, aAddress, aLength, aIndicator,
               Types.DECIMAL, nTypeChanged, nIndicator);
	}

    public void setBinaryStream(int parameterIndex, InputStream x, int length)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

	/**
	 * Reads the whole Blob into memory from position 1, with its length cast to int, and binds it
	 * through setBytes, so the marker is recorded as BINARY.
	 */
	public void setBlob(int parameterIndex, Blob x) throws SQLException
    {
        if(x == null)
            setBytes(parameterIndex, null);
        else
            setBytes(parameterIndex, 
                     x.getBytes(1, (int)x.length()));
    }

    /**
     * true is bound as SMALLINT 1 and false as SMALLINT 0.
     */
    public void setBoolean(int parameterIndex, boolean x) throws SQLException
    {
        if(x == true)
            setShort(parameterIndex, (short)1);
        else
            setShort(parameterIndex, (short)0);
    }//setBoolean
    
    public void setByte(int parameterIndex, byte x) throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }
	
    public void setBytes(int parameterIndex, byte[] pcParameterValue)
    throws SQLException
    {
        int nTypeChanged = 0;
        int nIndicator = 0;
        if(pcParameterValue != null)
            nIndicator = pcParameterValue.length;
        else
        {
            // Null becomes a zeroed 4-byte array with SQL_NULL_DATA, so the native call always
            // receives a non-null array.
            pcParameterValue = new byte[4];
            nIndicator = DB2eConst.SQL_NULL_DATA;
        }

		// A non-null value passes its byte length as the indicator.
		if(aSQLType[parameterIndex - 1] != Types.BINARY)
        	nTypeChanged = 1;//type changed since the last bind
        aSQLType[parameterIndex - 1] = Types.BINARY;
        // Bytes are always bound as BINARY, whatever the column type; a 10-byte array goes with
        // indicator 10.
        int rc = (SQLBindBytes(nStmt, parameterIndex, 
            pcParameterValue, aAddress, aLength, aIndicator, Types.BINARY, 
			nTypeChanged, nIndicator));

		// Handle the error condition
        if (rc != DB2eConst.SQL_SUCCESS)
            new DB2eError(rc, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
    }
    
    public void setCharacterStream(int parameterIndex, Reader reader, int length)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }
 
    public void setClob(int parameterIndex, Clob x) throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }
 
    /**
     * Date.toString() gives yyyy-mm-dd text, bound with type DATE; null is handled the same way as
     * in setBigDecimal.
     */
    public void setDate(int parameterIndex, java.sql.Date x)
        throws SQLException
    {
        int nTypeChanged = 0;
        int nIndicator = DB2eConst.SQL_NTS;
        String str;

        if (x == null) 
        {
            str = "A";
            nIndicator = DB2eConst.SQL_NULL_DATA;
        }
        else 
        	str = x.toString();

       if (aSQLType[parameterIndex - 1] != Types.DATE)
       {
           nTypeChanged = 1;//type changed since the last bind
       }

       aSQLType[parameterIndex - 1] = Types.DATE;

       _SQLBindString(parameterIndex, str, aAddress, aLength, aIndicator,
           Types.DATE, nTypeChanged, nIndicator);
    }

    public void setDate(int parameterIndex, java.sql.Date x, Calendar cal)
        throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    /**
     * An indicator of 0 marks an ordinary value; setNull calls the three-argument form with
     * SQL_NULL_DATA instead.
     */
    public void setDouble(int parameterIndex, double x) throws SQLException
    {
        setDouble(parameterIndex, x, 0);
    }
    
	public void setDouble(int parameterIndex, double x, int lengthOrIndicator )
    throws SQLException
    {
        int nTypeChanged = 0;
        if(aSQLType[parameterIndex - 1] != Types.DOUBLE)
        nTypeChanged = 1;
        aSQLType[parameterIndex - 1] = Types.DOUBLE;

        // The value is always passed to the native bind; whether it counts as null depends only on
        // lengthOrIndicator.
        int rc = (SQLBindDouble( nStmt, parameterIndex, x, 
            aAddress, aLength, aIndicator, Types.DOUBLE, nTypeChanged, lengthOrIndicator));
             
        if (rc != DB2eConst.SQL_SUCCESS)
          new DB2eError(rc, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
	}
    
    
    public void setFloat(int parameterIndex, float x) throws SQLException 
    {
        // Floats are widened and bound as SQL_DOUBLE, so aSQLType records DOUBLE for them as well.
        setDouble(parameterIndex, x);
    }
 
    public void setInt(int parameterIndex, int x) throws SQLException {
        setInt(parameterIndex, x, 0);
    }
 
 	/**
 	 * Records INTEGER and binds x as a native int. lengthOrIndicator is SQL_NULL_DATA when called
 	 * from setNull and 0 otherwise.
 	 */
 	protected void setInt(int parameterIndex, int x, int lengthOrIndicator )
 		throws SQLException
	{
        int nTypeChanged = 0;
        if(aSQLType[parameterIndex - 1] != Types.INTEGER)
            nTypeChanged = 1;
            aSQLType[parameterIndex - 1] = Types.INTEGER;
            int rc = (SQLBindInteger( nStmt, parameterIndex, x, aAddress,
                aLength, aIndicator, Types.INTEGER, nTypeChanged, lengthOrIndicator));
            if (rc != DB2eConst.SQL_SUCCESS)
            new DB2eError(rc, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
	}
    
  
    public void setLong(int parameterIndex, long x) throws SQLException
    {
         setLong(parameterIndex, x, 0);
    }
 
 	/**
 	 * Same pattern as setInt, with type BIGINT and a long value.
 	 */
 	protected void setLong(int parameterIndex, long x, int lengthOrIndicator )
    	throws SQLException
    {
        int nTypeChanged = 0;
        if(aSQLType[parameterIndex - 1] != Types.BIGINT)
            nTypeChanged = 1;
            aSQLType[parameterIndex - 1] = Types.BIGINT;
            int rc = (SQLBindBigInt( nStmt, parameterIndex, x, aAddress,
                aLength, aIndicator, Types.BIGINT, nTypeChanged, lengthOrIndicator));
            if (rc != DB2eConst.SQL_SUCCESS)
            new DB2eError(rc, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
	}
	
	//Set a parameter to null.
	public void setNull(int parameterIndex, int sqlType) throws SQLException
	{
    	// Each listed type is sent to a setter with a null value or indicator. BIT and TINYINT are
    	// bound as SMALLINT, FLOAT as DOUBLE, and LONGVARCHAR and CHAR go through setString. Any
    	// type not listed, such as Types.BINARY, throws.
    	switch(sqlType) 
    	{
    		case Types.BIT: // -7
    		case Types.TINYINT: //-6
    		case Types.SMALLINT: //5
    			setShort(parameterIndex, (short)0, DB2eConst.SQL_NULL_DATA);
    		break;

    		case Types.BIGINT: // -5
    			setLong(parameterIndex, 0L, DB2eConst.SQL_NULL_DATA);
    		break;

    		case Types.LONGVARBINARY: // -4
    			setBytes(parameterIndex, null);
    		break;

    		case Types.LONGVARCHAR: // -1
    		case Types.CHAR: // 1
    		case Types.VARCHAR: //12
    			setString(parameterIndex, null);
    		break;

    		case Types.DECIMAL: //3
    			setBigDecimal(parameterIndex, null);
    		break;

    		case Types.INTEGER: //4
    			setInt(parameterIndex, 0, DB2eConst.SQL_NULL_DATA);
    		break;

    		case Types.FLOAT: //6
    		case Types.DOUBLE: //8
    			setDouble(parameterIndex, 
						 0,
						 DB2eConst.SQL_NULL_DATA
						);
    		break;
    		
    		case Types.DATE: //91
    			setDate(parameterIndex, null);
    		break;

    		case Types.TIME: //92
    			setTime(parameterIndex, null);
    		break;

    		case Types.TIMESTAMP: //93
    			setTimestamp(parameterIndex, null);
    		break;

    		// BLOB nulls pass through setBlob to setBytes, so they are recorded as BINARY.
    		case Types.BLOB: // 2004
    			setBlob(parameterIndex, (Blob)null);
    		break;

    		default:
    			throw new DB2eUnsupportedOperationException();
		}//switch
    	
    	}//public void setNull
    
    public void setNull(int parameterIndex, int sqlType, String typeName)
        throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }
    
    public void setObject(int parameterIndex, Object x) throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }//setObject

    /**
     * x is cast to the Java type that matches targetSqlType, so a mismatched object throws
     * ClassCastException. A null with INTEGER or SMALLINT throws NullPointerException on unboxing,
     * while other nulls reach the setters' null handling.
     */
    public void setObject(int parameterIndex, Object x, int targetSqlType)
    	throws SQLException
    {
        // true while the target type has not been handled by the switch
        boolean typeNotHandled = true;

        switch(targetSqlType){

        case Types.INTEGER:
            setInt(parameterIndex, ((Integer)x).intValue());
            typeNotHandled = false;
            break;
        case Types.SMALLINT:
            setShort(parameterIndex, ((Short)x).shortValue());
            typeNotHandled = false;
            break;
        case Types.DECIMAL : //3
            setBigDecimal(parameterIndex, (BigDecimal)x);
            typeNotHandled = false;
            break;

        case Types.CHAR:
        case Types.VARCHAR:
            setString(parameterIndex, (String)x);
            typeNotHandled = false;
            break;

        case Types.LONGVARBINARY:
            setBytes(parameterIndex, (byte[])x);
            typeNotHandled = false;
            break;

        case Types.DATE:
            setDate(parameterIndex, (Date)x);
            typeNotHandled = false;
            break;

        case Types.TIME:
            setTime(parameterIndex, (Time)x);
            typeNotHandled = false;
            break;

        case Types.TIMESTAMP:
            setTimestamp(parameterIndex, (Timestamp)x);
            typeNotHandled = false;
            break;
        }

        // BLOB is accepted only when DB2eUtil.isJDBCVersion20OrHigher() returns true; BIGINT,
        // DOUBLE and every other unlisted type throw.
        if (typeNotHandled) {
	    if ( DB2eUtil.isJDBCVersion20OrHigher() &&
		 targetSqlType == Types.BLOB )
	    {
		setBlob(parameterIndex, (Blob)x);
	    }
	    else
	    {
		throw new DB2eUnsupportedOperationException();
	    }
        }
    }//setObject

    public void setObject(int parameterIndex, Object x,
        int targetSqlType, int scale)
        throws SQLException
	{
		 throw new DB2eUnsupportedOperationException();
	}

    public void setRef(int index, Ref r) throws SQLException {
        throw new DB2eUnsupportedOperationException();
    }
    
    public void setShort(int parameterIndex, short x) throws SQLException
    {
        setShort(parameterIndex, x, 0);
    }
 
    /**
     * setBoolean and setNull for BIT, TINYINT and SMALLINT also end here, so all of them record
     * SMALLINT.
     */
    protected void setShort(int parameterIndex, short x, int lengthOrIndicator)
    	throws SQLException
	{
        int nTypeChanged = 0;
        if(aSQLType[parameterIndex - 1] != Types.SMALLINT)
            nTypeChanged = 1;
            aSQLType[parameterIndex - 1] = Types.SMALLINT;
            int rc = (SQLBindSmallInt( nStmt, parameterIndex, x, aAddress,
                aLength, aIndicator, Types.SMALLINT, nTypeChanged, lengthOrIndicator));
            if (rc != DB2eConst.SQL_SUCCESS)
            new DB2eError(rc, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
	}
    
    public void setString(int parameterIndex, String x) throws SQLException {
        /*
         * If the string length is greater than or equal to 4000, the 
		 * parameter is sent as SQL_LONGVARCHAR, otherwise as SQL_VARCHAR
         */
        int nTypeChanged = 0;
        int nIndicator = DB2eConst.SQL_NTS;
        // Null is tested first, so the length check below measures the one-character replacement
        // text.
        if(x == null)
        {
            x = "A";
            nIndicator = DB2eConst.SQL_NULL_DATA;
        }

        int parameterType;
		if(x.length() >= DB2eConst.MAXVCHAR)
			parameterType = Types.LONGVARCHAR;
        else
            parameterType = Types.VARCHAR;

		// Crossing the MAXVCHAR threshold between binds on the same marker changes the recorded
		// type and sends nTypeChanged 1.
		if(aSQLType[parameterIndex - 1] != parameterType)
			nTypeChanged=1;//type changed since the last bind
		aSQLType[parameterIndex - 1] = parameterType;

        _SQLBindString(parameterIndex, x, aAddress, aLength, aIndicator,
            parameterType, nTypeChanged, nIndicator);
	}
    
    /**
     * Time.toString() gives hh:mm:ss text, bound with type TIME.
     */
    public void setTime(int parameterIndex, java.sql.Time x)
        throws SQLException
    {
        int nTypeChanged = 0;
        int nIndicator = DB2eConst.SQL_NTS;
        String str;

        if (x == null) 
        {
            str = "A";
            nIndicator = DB2eConst.SQL_NULL_DATA;
        }
        else 
        	str = x.toString();

       if (aSQLType[parameterIndex - 1] != Types.TIME)
       {
           nTypeChanged = 1;//type changed since the last bind
       }

       aSQLType[parameterIndex - 1] = Types.TIME;

       _SQLBindString(parameterIndex, str, aAddress, aLength, aIndicator,
           Types.TIME, nTypeChanged, nIndicator);
    }

    public void setTime(int parameterIndex, java.sql.Time x, Calendar cal)
        throws SQLException
	{
    	throw new DB2eUnsupportedOperationException();
    }

    public void setTimestamp(int parameterIndex, java.sql.Timestamp x)
        throws SQLException
    {
        int nTypeChanged = 0;
        int nIndicator = DB2eConst.SQL_NTS;
        String str;

        if (x == null) 
        {
            str = "A";
            nIndicator = DB2eConst.SQL_NULL_DATA;
        }
        else 
        {
            // Turns toString text such as YYYY-MM-DD hh:mm:ss.5 into YYYY-MM-DD-hh:mm:ss.5 by
            // replacing the space with '-'. Nine zeros are then appended and the text is cut to 26
            // characters, giving YYYY-MM-DD-hh:mm:ss.500000.
            str = x.toString(); 
            str = str.replace(' ', '-');
                    str = str.concat("000000000");
                    // toString always has at least one fraction digit, so the padded text is at
                    // least 30 characters long. The cut therefore keeps exactly six fraction
                    // digits and drops any finer nanoseconds.
                    str = str.substring(0,26);
        }

       if (aSQLType[parameterIndex - 1] != Types.TIMESTAMP)
       {
           nTypeChanged = 1;//type changed since the last bind
       }
       
       // Runs after both branches: the colons become dots, giving YYYY-MM-DD-hh.mm.ss.500000 for
       // the example above. The null text has no colons and is unchanged.
       str = str.replace(':','.');

       aSQLType[parameterIndex - 1] = Types.TIMESTAMP;

       _SQLBindString(parameterIndex, str, aAddress, aLength, aIndicator, Types.TIMESTAMP, nTypeChanged, nIndicator);
    }

    public void setTimestamp(int parameterIndex, java.sql.Timestamp x, Calendar cal)
        throws SQLException
	{
    	throw new DB2eUnsupportedOperationException();
    }

    public void setUnicodeStream(int parameterIndex, InputStream x, int length)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

	/**
	 * Shared by every setter that binds text; it passes the statement's encoding both to the
	 * native bind and to DB2eError.
	 */
	void _SQLBindString(
			int parameterIndex,
			String pcParameterValue,
			int[] arcAddress,
			int[] arcLength,
			int[] ancIndicator,
			int cParameterSQLType,
			int intTypeChanged,
			int intcParameterIndicator) throws SQLException
	{
		int rc = SQLBindString(
			nStmt,
			parameterIndex,
			pcParameterValue,
			arcAddress,
			arcLength,
			ancIndicator,
			cParameterSQLType,
			intTypeChanged,
			intcParameterIndicator,
			getEncoding());
		// With SQL_SUCCESS_WITH_INFO, DB2eError reads the diagnostics but does not throw, so a
		// warning does not fail the call; other non-success codes throw SQLException.
		if (rc != DB2eConst.SQL_SUCCESS)
			new DB2eError(rc, DB2eConst.SQL_HANDLE_STMT, nStmt, getEncoding());
	}

    public void setURL(int parameterIndex, URL x)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public ParameterMetaData getParameterMetaData()
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setRowId(int parameterIndex, RowId x)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setNString(int parameterIndex, String value)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setNCharacterStream(int parameterIndex, Reader value, long length)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setNClob(int parameterIndex, NClob value)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setClob(int parameterIndex, Reader reader, long length)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setBlob(int parameterIndex, InputStream inputStream, long length)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setNClob(int parameterIndex, Reader reader, long length)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setSQLXML(int parameterIndex, SQLXML xmlObject)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setAsciiStream(int parameterIndex, InputStream x, long length)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setBinaryStream(int parameterIndex, InputStream x, long length)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setCharacterStream(int parameterIndex, Reader reader, long length)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setAsciiStream(int parameterIndex, InputStream x)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setBinaryStream(int parameterIndex, InputStream x)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setCharacterStream(int parameterIndex, Reader reader)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setNCharacterStream(int parameterIndex, Reader value)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setClob(int parameterIndex, Reader reader)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setBlob(int parameterIndex, InputStream inputStream)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }

    public void setNClob(int parameterIndex, Reader reader)
    	throws SQLException
    {
    	throw new DB2eUnsupportedOperationException();
    }
}
