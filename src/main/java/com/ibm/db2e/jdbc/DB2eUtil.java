/*
 * Driver helpers: a check on the running Java version that decides whether JDBC 2.0 is available,
 * and printing of SQLException details to the DriverManager log.
 */
package com.ibm.db2e.jdbc;

import java.sql.DriverManager;
import java.sql.SQLException;

class DB2eUtil
{
 static boolean isJDBCVersion20OrHigher()
 {
        if (javaVersion == null)
        {
          String javaVersionStr = System.getProperty("java.version");
          // A missing property or a version starting with "1.00", "1.0." or "1.1." gives false;
          // anything else, such as "1.8.0", gives true.
          if (javaVersionStr==null)
            jdbc20 = false;
          else if (javaVersionStr.startsWith("1.00")) 
            jdbc20 = false;
          else if (javaVersionStr.startsWith("1.0."))
            jdbc20 = false;
          else if (javaVersionStr.startsWith("1.1."))
            jdbc20 = false;
          else
            jdbc20 = true;
        }
        return jdbc20;
 }


 static void printSQLMsg(SQLException exp)
 {
  // Writes message, SQL state and vendor error code as three labelled lines through the
  // DriverManager log writer.
  DriverManager.println(
      new StringBuffer("Message:   ").append(exp.getMessage()).toString());
  DriverManager.println(
      new StringBuffer("SQL State: ").append(exp.getSQLState()).toString());
  DriverManager.println(
      new StringBuffer("Code:      ").append(exp.getErrorCode()).toString());
 }


 static private String javaVersion;
 static private boolean jdbc20 = false;
}
