package com.ibm.db2e.jdbc;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

//********************************************************************
//
//Source File Name:   DB2eDriver
//
//JDBC driver implementation
//
//Functions: DB2eDriver, SQLAllocHandle, SQLFreeHandle, _SQLAllocHandle, 
//           _SQLFreeHandle, acceptsURL, connect
//********************************************************************
public class DB2eDriver extends DB2eBase implements Driver 
{
    /**
     * Environment handle shared by every connection this driver opens; -1 means not yet allocated.
     */
    int nEnv  = -1;
    /**
     * Set by the native SQLAllocHandle; _SQLAllocHandle reads it right after the call to decide
     * whether to raise an error.
     */
    int nError;

    public native int SQLAllocHandle(int handleType, int inputHandle);  
    public native int SQLFreeHandle(int handleType, int handle); 

    // static initializer registers the driver
    static 
    {
        // Only SQLException is caught here; a failure to load the library escapes as an Error and
        // the class fails to initialize.
        try 
        {
          	// DB2eDriver requires a load library
           	System.loadLibrary(DB2eConst.DB2eDLL);
           	
           	// Register the driver with JDBC
            DriverManager.registerDriver(new DB2eDriver());
        } 
        catch (SQLException e) 
        {
            // Registration failed, there is nothing more we can do.
            DB2eUtil.printSQLMsg(e);
        }
    }// DB2eDriver
    
    // create the Driver and an environment handle
    public DB2eDriver() throws SQLException
    {
        // Allocates the environment handle once per driver instance; every connect() allocates its
        // connection handle under it.
        if (nEnv == -1)
            nEnv = _SQLAllocHandle(DB2eConst.SQL_HANDLE_ENV, 0, DB2eConst.SQL_HANDLE_ENV, null);
    }//DB2eDriver
        
     /*
      * Calls the native SQLAllocHandle and raises an error if one was reported.
      * 
      * @exception  SQLException 
      * 
      */
     int _SQLAllocHandle(int allocType, int inputHandle, int handleType, String context)
             throws SQLException 
     {
         // The return value is the new handle, not a status; failure is reported through nError
         // instead.
         int handle = SQLAllocHandle(allocType, inputHandle);

         // Constructing DB2eError throws the SQLException unless the code is 1, so the object
         // itself is never kept.
         if (nError != 0)
             new DB2eError(nError, handleType, inputHandle, context);

         return handle;
     }// _SQLAllocHandle

     /*
      * Calls the native SQLFreeHandle and raises an error on a non-zero return code.
      * 
      * @exception SQLException 
      */

     void _SQLFreeHandle(int handleType, int handle, String context)
             throws SQLException
     {
         // Unlike allocation, the status comes back as the return value; 0 means success.
         int rc = SQLFreeHandle(handleType, handle);

         if (rc != 0)
             new DB2eError(rc, handleType, handle, context);
     }//_SQLFreeHandle

     /**  
      * DB2eDriver.acceptsURL().   
      * <p> This method tests whether the connection URL is acceptable to the
      * driver. This method checks the URL syntax only.
      * 
      * @param  String                The request URL
	  * @return boolean               Used to determine if the connection string 
      *                               should proceed.
      * @exception SQLException  
      */
     public boolean acceptsURL(String url) throws SQLException
     {
         String protocol;     // Protocol found in URL string.
         String subprotocol;  // Subprotocol found in URL string. 

    	 // Make sure the String is not NULL.
    	 if (url == null)
	 		return false; // Can't really do much without URL.

    	 // Initialize the protocol and subprotocol variables.
    	 protocol = new String();
    	 subprotocol = new String();

    	 // Get the protocol and subprotocol from the referenced URL. If this method fails
    	 // to get the protocol or subprotocol, the acceptsURL test will not succeed.
    	 int i = url.indexOf(':');
    	 // Example: "jdbc:db2e:mydb" gives protocol "jdbc" and subprotocol "db2e"; with fewer than
    	 // two colons one of them stays empty and the test fails.
    	 if (i != -1) 
    	 {
    	 	protocol = url.substring(0, i);
    	 	int j = url.indexOf(':', i + 1);
    	 	if (j != -1) 
    	 	{
    	 		subprotocol = url.substring(i + 1, j);
    	 	}
    	 }

    	 // Test for "jdbc:db2e". If either the protocol or subprotocol is not the
    	 // expected value return false. Checks are case insensitive.
    	 if (protocol.equalsIgnoreCase(DB2eConst.DB2ePro) && subprotocol.equalsIgnoreCase(DB2eConst.DB2eSubPro)) 
     	      return true;

    	 // A null URL or a URL with another prefix returns false rather than throwing, as
    	 // DriverManager expects when it tries each driver.
    	 return false;
    }// acceptURL
        
    /** 
     * <p> This method allocates a connection handle in the driver's 
     * environment, applies the login timeout and encoding properties 
     * and connects with the part of the URL after "jdbc:db2e:".
     * <p>  
     * @param    String         The JDBC URL of the database
	 * @return   Connection     The connected DB2eConnection, or null if the 
     * URL is not accepted.
     */
    public Connection connect(String url, Properties properties)
            throws SQLException
    {
        if (!acceptsURL(url))
            return null;
        // Takes everything after the second colon, so "jdbc:db2e:mydb" gives "mydb"; acceptsURL
        // has already guaranteed that both colons exist.
        String ConnectStr = url.substring(url.indexOf(':', 
            url.indexOf(':')+1)+1);

        // The connection handle is allocated under the driver's environment handle.
        int nDbc = _SQLAllocHandle(DB2eConst.SQL_HANDLE_DBC, nEnv, DB2eConst.SQL_HANDLE_ENV, null);
        int nloginTimeOut;

        // Get the timeout that was passed in through the connection properties
        String timeout = (properties != null) ? properties.getProperty(DB2eConst.DB2e_LOGIN_TIMEOUT) : null;
		if(timeout != null)
		{
			// A non-numeric LOGIN_TIMEOUT frees the connection handle allocated above before the
			// NumberFormatException goes on.
			try {
				nloginTimeOut = Integer.parseInt(timeout);
			} catch (NumberFormatException e) {
				SQLFreeHandle(DB2eConst.SQL_HANDLE_DBC, nDbc);
				throw e;
			}
		}
		else
		nloginTimeOut=DriverManager.getLoginTimeout();

        String pEncoding = (properties != null) ? properties.getProperty(DB2eConst.DB2e_ENCODING) : null;

        DB2eConnection con = new DB2eConnection(this, nDbc, pEncoding);

		/*
		 * If the login timeout has been set, then call SQLSetConnectAttr()
		 * with the login timeout attribute, but only if connect() was not 
		 * reached through DriverManager.getConnection.
		 */

		if(nloginTimeOut>0)
		{
			// The current stack trace shows whether this call came through
			// DriverManager.getConnection; the timeout attribute is applied only when it did not.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			Throwable t = new Throwable();
			t.printStackTrace(pw);
			String stacktrace = sw.toString();
			
			int index1 = stacktrace.indexOf("DriverManager.getConnection", 0);
				if(index1 == -1)
						con.SQLSetConnectAttr(nDbc, DB2eConst.SQL_LOGIN_TIMEOUT, nloginTimeOut, 0);
        }
        
        // let's make sure that user/password is not null.
		String user="";
		// Empty strings rather than null are passed when no properties or credentials are given.
		String password="";

		if (properties != null)
		{
			user = properties.getProperty("user","");
			password = properties.getProperty("password","");
        }
        
        // call connect with url, conn_str, user and password as args
        con.connect(url, ConnectStr, user, password);                         

        // The native connect call is reached only after the encoding and timeout have been applied
        // to the handle.
        return con;
    }//connect

	/*****************************************************************
	 * Frees the native environment handle. It is invoked by the garbage 
	 * collector.
	*****************************************************************/	
	protected void finalize()
	{
		// Frees with the handle value even when it is still -1; the return code is ignored.
		SQLFreeHandle(DB2eConst.SQL_HANDLE_ENV, nEnv);
	}//finalize

    /*****************************************************************
     * 
     * Implementation of Driver - getMajorVersion()
     * <P> 
     * Returns the DB2 JDBC Driver major version number
     * @return int The DB2 driver major version
     * 
     */
    public int getMajorVersion()
    {
        return DB2eConst.DB2eMajorVesion;
    }//getMajorVersion

    /*****************************************************************
     * 
     * Implementation of Driver - getMinorVersion()
     * <P> 
     * Returns the DB2 JDBC Driver minor version number
     * @return int The DB2 driver minor version
     */
    public int getMinorVersion()
    {
        return DB2eConst.DB2eMinorVesion;
    }//getMinorVersion()

    /*****************************************************************
     * 
     * Implementation of Driver - getPropertyInfo()
     * <P> 
     * Not supported by this driver.
     * @exception SQLException always
     * 
     */	   
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
	{
		/* Not supported for DB2 JDBC Driver */
		throw new DB2eUnsupportedOperationException();  
	}

    /*********************************************************************
     *
     * Implementation of Driver - jdbcCompliant() method.  
     * 
	 * @return      boolean always false
     * 
     * **************************************************************************/
	public boolean jdbcCompliant()
	{
		/* Not supported for DB2 JDBC Driver */
		return false;
	}

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new DB2eUnsupportedOperationException();
    }
}//DB2eDriver
