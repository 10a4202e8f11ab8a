package com.ibm.db2e.jdbc;

/** 
 * The object in the unsupported API throw this type of exception.
 * @hidden 
 */
public class DB2eUnsupportedOperationException extends RuntimeException {

}
