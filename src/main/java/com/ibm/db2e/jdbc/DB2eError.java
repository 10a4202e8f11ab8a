package com.ibm.db2e.jdbc;

import java.sql.SQLException;

//********************************************************************
//
//Source File Name:   DB2eError
//
//
//Functions: DB2eError, SQLGetDiagRec
//********************************************************************
public class DB2eError
{
    /**
     * Filled in by the native SQLGetDiagRec; it stays null on the paths that skip that call.
     */
    String strSQLSTATE;
    String strSQLMSG;
    int nSQLCODE;
    
    DB2eError
    (
        int nRC, 
        int nType,
        int nHandle,
        String pEncoding
    ) 
    throws SQLException
    {
        // With no handle there is nothing to query, so the exception carries the raw return code
        // and a null message and state.
        if(nHandle == 0)
        {
            // no handle to read diagnostics from
            nSQLCODE = nRC;
        }
        else if(nRC == DB2eConst.DB2eOutOfMemory)
        {
            // 57011 is always thrown, even if it would otherwise have been a warning, with
            // SQLSTATE "57011" and vendor code 0.
            strSQLSTATE = Integer.toString(DB2eConst.DB2eOutOfMemory);
            nSQLCODE = 0;
            throw new SQLException(strSQLMSG, strSQLSTATE, nSQLCODE);
        }
        else
        {
            // Fills strSQLSTATE, strSQLMSG and nSQLCODE from the handle's diagnostics before the
            // throw below.
            SQLGetDiagRec(nType, nHandle, pEncoding);
        }

        // A return code of 1 is a warning; no exception is thrown
        if(nRC != DB2eConst.SQL_SUCCESS_WITH_INFO)
            throw new SQLException(strSQLMSG, strSQLSTATE, nSQLCODE);
    }
    
    
    public native int SQLGetDiagRec(int nType, int nHandle, 
            String pEncoding);
}// DB2eError
