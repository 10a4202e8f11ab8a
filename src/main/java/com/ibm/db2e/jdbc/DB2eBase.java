/*
 * Empty shared base class that DB2eBlob and DB2eConnection extend.
 */
package com.ibm.db2e.jdbc;

//-------------------------------
public class DB2eBase {
  private final static String copyrightNotice = "(c) Copyright Example Corp. 2000, 2001 All Rights Reserved.";
}
