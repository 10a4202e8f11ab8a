/*
 * A read-only Blob held in memory over a byte array. It reports the array's length, copies out
 * slices through getBytes, and streams the whole array. Every method that would search, write,
 * truncate, free or stream part of the value throws DB2eUnsupportedOperationException.
 */
package com.ibm.db2e.jdbc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

//-------------------------------
public class DB2eBlob extends DB2eBase implements Blob 
{

  //-------------------------
  byte[] value;
  /**
   * Taken from value.length once, in the constructor; getBytes checks its bounds against this.
   */
  long length;
  /**
   * Holds the stream most recently returned by getBinaryStream, or null until the first call.
   */
  ByteArrayInputStream baInputStream;
  //-------------------------
  DB2eBlob(byte[] value) throws SQLException{
    this.value = value;
    // A null array makes this throw NullPointerException.
    this.length = value.length;
    this.baInputStream = null;
  }

  //-----------------------
  public InputStream getBinaryStream(){
    // Each call starts a new stream over the whole value.
    baInputStream = new ByteArrayInputStream(value);
    return baInputStream;
  }
  //-----------------------
  public byte[] getBytes(long pos, int len) throws SQLException{
    // Positions are 1-based and must be 1..length; pos 0, a negative pos or one past the end
    // raises SQLSTATE 22011.
    if (pos <= 0 || pos > length)
      throw new SQLException(null, DB2eConst.SQL_STATE_22011);

    // A request that runs past the end is shortened, e.g. length 10, pos 8, len 5 gives 10 - 8 + 1
    // = 3 bytes.
    if (pos + len - 1 > length)
      len = (int)(length - pos + 1);
    byte[] result = new byte[len];
 
    // pos - 1 turns the 1-based position into an array index, so pos 8 copies from index 7.
    System.arraycopy(value, (int)(pos-1), result, 0, len);
    return result;
  }
  //-----------------------
  public long length(){
     return length;
  }
  //-----------------------
  public long position(Blob pattern, long start){
    throw new DB2eUnsupportedOperationException();
  }
  //-----------------------
  public long position(byte[] pattern, long start){
    throw new DB2eUnsupportedOperationException();
  }

  //-----------------------
  public int setBytes(long pos, byte[] bytes) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  //-----------------------
  public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  //-----------------------
  public OutputStream setBinaryStream(long pos) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  //-----------------------
  public void truncate(long len) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  //-----------------------
  public void free() throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }

  //-----------------------
  public InputStream getBinaryStream(long pos, long length) throws SQLException{
    throw new DB2eUnsupportedOperationException();
  }
}
