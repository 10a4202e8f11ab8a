/*
 * Exercises the embedded DB2e JDBC driver end to end, with every test reaching it through
 * DriverManager as an application would. Before each test, a JUnit TemporaryFolder rule supplies a
 * fresh directory, so every test starts from an empty database file and one shared connection and
 * statement. The tests cover URL handling, connection properties, statements and update counts,
 * getters and setters for each column type, cursor movement, warnings, metadata, transactions,
 * engine errors and engine options. Failure codes are checked through assertState, which requires
 * the call to throw an SQLException carrying exactly the given SQLSTATE.
 */
package com.ibm.db2e.jdbc;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 1 to 10, each used the way a program uses the driver: through DriverManager. */
public class DriverTest {

  /**
   * JUnit creates this folder before open() runs and deletes it after each test, so database files
   * never leak from one test into the next.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Set in open() to a file inside this test's temporary folder. Tests that need a second
   * connection to the same database reuse it.
   */
  String url;
  Connection con;
  Statement stmt;

  @Before
  public void open() throws Exception {
    // Loading the class by name is what registers the driver with DriverManager;
    // registersAndAcceptsOnlyItsUrls relies on that registration.
    Class.forName("com.ibm.db2e.jdbc.DB2eDriver");
    url = "jdbc:db2e:" + folder.getRoot() + "/test.db";
    con = DriverManager.getConnection(url);
    stmt = con.createStatement();
  }

  /**
   * Fails when the call returns normally. fail() throws an AssertionError, which the SQLException
   * catch does not intercept, so it still reaches JUnit. Any other exception type from the call
   * also propagates and fails the test.
   */
  static void assertState(String state, ThrowingRunnable call) {
    try {
      call.run();
      fail("expected SQLSTATE " + state);
    } catch (SQLException e) {
      assertEquals(state, e.getSQLState());
    }
  }

  /**
   * Needed because java.lang.Runnable cannot throw the checked SQLException, so lambdas and method
   * references such as rs::first could not otherwise be passed to assertState.
   */
  interface ThrowingRunnable {
    void run() throws SQLException;
  }

  @Test
  public void registersAndAcceptsOnlyItsUrls() throws Exception {
    assertTrue(DriverManager.getDriver(url) instanceof DB2eDriver);
    DB2eDriver driver = (DB2eDriver) DriverManager.getDriver(url);
    // The prefix is matched without regard to case. The second case has no trailing colon, so it
    // is rejected, and a null URL yields false rather than an exception.
    assertTrue(driver.acceptsURL("JDBC:DB2E:x"));
    assertFalse(driver.acceptsURL("jdbc:db2e"));
    assertFalse(driver.acceptsURL(null));
    // For a URL it does not own, connect returns null, as JDBC asks. DriverManager then finds no
    // driver for a foreign URL and throws.
    assertNull(driver.connect("jdbc:other:" + folder.getRoot() + "/x.db", null));
    try {
      DriverManager.getConnection("jdbc:other:x");
      fail("another URL must find no driver");
    } catch (SQLException expected) {
    }
  }

  @Test
  public void connectsWithPropertiesAndCloses() throws Exception {
    Properties props = new Properties();
    props.setProperty("user", "admin");
    props.setProperty("password", "secret");
    // The login-timeout and encoding keys come from DB2eConst and travel in the same Properties
    // object as user and password.
    props.setProperty(DB2eConst.DB2e_LOGIN_TIMEOUT, "5");
    props.setProperty(DB2eConst.DB2e_ENCODING, "ISO-8859-1");
    Connection latin = DriverManager.getConnection(url, props);
    latin.createStatement().executeUpdate("CREATE TABLE words (w VARCHAR(10))");
    latin.createStatement().executeUpdate("INSERT INTO words VALUES ('h\u00e9')");
    ResultSet rs = latin.createStatement().executeQuery("SELECT w, length(CAST(w AS BLOB)) FROM words");
    assertTrue(rs.next());
    assertEquals("h\u00e9", rs.getString(1));
    // Worked number: "h" and "é" are one byte each in ISO-8859-1, giving 2. In UTF-8 the é alone
    // would take two bytes, giving 3.
    assertEquals(2, rs.getInt(2)); // one byte a character: the text is kept in the connection's encoding
    assertEquals("admin", latin.getMetaData().getUserName());
    latin.close();
    // The parent directory does not exist, so opening the database file fails and the driver
    // reports 08001.
    assertState("08001", () -> DriverManager.getConnection("jdbc:db2e:" + folder.getRoot() + "/none/x.db"));
    try {
      latin.createStatement();
      fail("a closed connection gives no statement");
    } catch (SQLException expected) {
    }
  }

  @Test
  public void statementRunsDdlAndDmlWithUpdateCounts() throws Exception {
    // DDL gives no result set, so execute returns false and the update count is 0.
    assertFalse(stmt.execute("CREATE TABLE t (id INTEGER, name VARCHAR(10))"));
    assertEquals(0, stmt.getUpdateCount());
    assertEquals(1, stmt.executeUpdate("INSERT INTO t VALUES (1, 'a')"));
    assertEquals(1, stmt.executeUpdate("INSERT INTO t VALUES (2, 'b')"));
    // Both rows match the UPDATE with no WHERE clause, so the count is 2. A DELETE matching
    // nothing gives 0, not -1.
    assertFalse(stmt.execute("UPDATE t SET name = 'c'"));
    assertEquals(2, stmt.getUpdateCount());
    assertEquals(0, stmt.executeUpdate("DELETE FROM t WHERE id = 9"));
    assertTrue(stmt.execute("SELECT id FROM t ORDER BY id"));
    // Once a query has run, the update count is -1, which marks that a result set is available
    // instead.
    assertEquals(-1, stmt.getUpdateCount());
    ResultSet rs = stmt.getResultSet();
    assertTrue(rs.next());
    assertEquals(1, rs.getInt(1));
    assertEquals(1, stmt.executeUpdate("DELETE FROM t WHERE id = 1"));
  }

  @Test
  public void readsEveryTypeByIndexAndName() throws Exception {
    stmt.executeUpdate("CREATE TABLE t (s VARCHAR(10), i INTEGER, sm SMALLINT, b BIGINT, d DOUBLE,"
        + " dec DECIMAL(8,2), dt DATE, tm TIME, ts TIMESTAMP, bl BLOB)");
    stmt.executeUpdate("INSERT INTO t VALUES ('text', -7, 300, 9000000000, 2.5, 1.25, '2024-02-29',"
        + " '23:59:58', '2024-02-29 23:59:58.5', X'00FF10')");
    stmt.executeUpdate("INSERT INTO t VALUES (NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL)");
    // The first row read must be 'text', so the test expects the all-NULL row to sort after it
    // under DESC.
    ResultSet rs = stmt.executeQuery("SELECT * FROM t ORDER BY s DESC");
    assertTrue(rs.next());
    assertEquals("text", rs.getString(1));
    // Column labels are matched without regard to case: "S" finds column s, and later "BL" finds
    // column 10.
    assertEquals("text", rs.getString("S"));
    assertEquals(-7, rs.getInt("i"));
    assertEquals("-7", rs.getString(2));
    assertEquals(300, rs.getShort(3));
    assertEquals(44, rs.getByte("sm")); // the low 8 bits of 300
    assertEquals(9000000000L, rs.getLong("b"));
    assertEquals(2.5, rs.getDouble("d"), 0);
    assertEquals(new BigDecimal("1.25"), rs.getBigDecimal("dec"));
    // Rescaling 1.25 to one decimal gives 1.3, so the test expects half-up rounding; half-even
    // would give 1.2. Scale 3 pads instead, giving 1.250.
    assertEquals(new BigDecimal("1.3"), rs.getBigDecimal("dec", 1));
    assertEquals(new BigDecimal("1.250"), rs.getBigDecimal(6, 3));
    // getObject picks the Java type from the column type: BigDecimal for DECIMAL, Integer for
    // INTEGER, String for VARCHAR and Blob for BLOB.
    assertEquals(new BigDecimal("1.25"), rs.getObject(6));
    assertEquals(Date.valueOf("2024-02-29"), rs.getDate("dt"));
    assertEquals(Time.valueOf("23:59:58"), rs.getTime(8));
    assertEquals(Timestamp.valueOf("2024-02-29 23:59:58.5"), rs.getTimestamp("ts"));
    // As text, a timestamp uses dashes between date and time, dots inside the time, and always six
    // fraction digits, so .5 becomes .500000.
    assertEquals("2024-02-29-23.59.58.500000", rs.getString(9));
    // X'00FF10' gives the bytes 0x00, 0xFF and 0x10, which as signed Java bytes are 0, -1 and 16.
    assertArrayEquals(new byte[] {0, -1, 16}, rs.getBytes("bl"));
    Blob blob = (Blob) rs.getObject("bl");
    // Blob positions start at 1. Asking for 5 bytes from position 2 of a 3-byte value returns only
    // the 2 bytes that remain.
    assertArrayEquals(new byte[] {-1, 16}, blob.getBytes(2, 5)); // cut at the end
    assertEquals(3, blob.length());
    assertArrayEquals(new byte[] {0, -1, 16}, blob.getBinaryStream().readAllBytes());
    assertArrayEquals(new byte[] {0, -1, 16}, blob.getBinaryStream().readAllBytes()); // a new stream
    // Position 0 lies before the first byte, so it is rejected with 22011 rather than clamped.
    assertState("22011", () -> blob.getBytes(0, 1));
    assertEquals(Integer.valueOf(-7), rs.getObject("i"));
    assertEquals("text", rs.getObject(1));
    assertFalse(rs.wasNull());
    // An unknown label returns 0 rather than throwing, so callers must check for 0 before using
    // the index.
    assertEquals(10, rs.findColumn("BL"));
    assertEquals(0, rs.findColumn("none"));
    assertTrue(rs.next());
    assertNull(rs.getString(1));
    assertTrue(rs.wasNull());
    // A NULL numeric column reads as 0, and wasNull is the only way to tell it apart from a stored
    // zero.
    assertEquals(0, rs.getInt(2));
    assertTrue(rs.wasNull());
    assertNull(rs.getObject("i"));
    assertNull(rs.getBigDecimal(6));
    assertNull(rs.getBigDecimal(6, 1));
    assertNull(rs.getDate(7));
    assertNull(rs.getTime(8));
    assertNull(rs.getTimestamp(9));
    assertNull(rs.getBlob(10));
    assertFalse(rs.next());
  }

  @Test
  public void scrollableCursorMovesEverywhere() throws Exception {
    stmt.executeUpdate("CREATE TABLE t (id INTEGER)");
    for (int i = 1; i <= 4; i++)
      stmt.executeUpdate("INSERT INTO t VALUES (" + i + ")");
    Statement scroll = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
    ResultSet rs = scroll.executeQuery("SELECT id FROM t ORDER BY id");
    // Before the first move, a scroll cursor over a non-empty result reports being before the
    // first row.
    assertTrue(rs.isBeforeFirst());
    assertTrue(rs.last());
    assertEquals(4, rs.getInt(1));
    assertTrue(rs.isLast());
    assertTrue(rs.previous());
    assertEquals(3, rs.getRow());
    assertTrue(rs.first());
    assertTrue(rs.isFirst());
    // absolute(-1) counts back from the end, so it lands on row 4. relative(-2) then moves from
    // row 4 to row 2.
    assertTrue(rs.absolute(-1));
    assertEquals(4, rs.getInt(1));
    assertTrue(rs.relative(-2));
    assertEquals(2, rs.getInt(1));
    // From row 2, relative(5) aims at row 7, past the 4 rows. The move returns false, leaves the
    // cursor after the last row, and getRow reports 0.
    assertFalse(rs.relative(5));
    assertTrue(rs.isAfterLast());
    assertEquals(0, rs.getRow());
    rs.beforeFirst();
    assertTrue(rs.isBeforeFirst());
    assertTrue(rs.next());
    assertEquals(1, rs.getInt(1));
    rs.afterLast();
    assertTrue(rs.isAfterLast());
    // absolute(9) overshoots and returns false, yet absolute(2) still works from there, so a
    // failed move does not lock the cursor.
    assertFalse(rs.absolute(9));
    assertTrue(rs.absolute(2));
    assertEquals(2, rs.getInt(1));

    ResultSet empty = scroll.executeQuery("SELECT id FROM t WHERE id > 9");
    // With no rows, isBeforeFirst is false and first() fails, while beforeFirst() still completes
    // without an exception.
    assertFalse(empty.isBeforeFirst());
    assertFalse(empty.first());
    empty.beforeFirst();
  }

  @Test
  public void forwardOnlyCursorRefusesToScroll() throws Exception {
    stmt.executeUpdate("CREATE TABLE t (id INTEGER)");
    stmt.executeUpdate("INSERT INTO t VALUES (1)");
    ResultSet rs = stmt.executeQuery("SELECT id FROM t");
    assertEquals(ResultSet.TYPE_FORWARD_ONLY, rs.getType());
    // Every backward or absolute move on a forward-only cursor fails with HY106, while next()
    // still reads the rows.
    assertState("HY106", rs::first);
    assertState("HY106", rs::previous);
    assertState("HY106", () -> rs.absolute(1));
    assertState("HY106", rs::beforeFirst);
    assertState("HY106", rs::afterLast);
    assertTrue(rs.next());
    assertFalse(rs.next());
  }

  @Test
  public void updatableRequestIsReadOnlyWithWarning() throws Exception {
    Statement s = con.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
    // An updatable request is lowered to read-only, but the requested scroll type is kept as
    // asked.
    assertEquals(ResultSet.CONCUR_READ_ONLY, s.getResultSetConcurrency());
    assertEquals(ResultSet.TYPE_SCROLL_SENSITIVE, s.getResultSetType());
    assertEquals("0100C", con.getWarnings().getSQLState());
    con.prepareStatement("SELECT 1", ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
    // The second downgrade adds a second warning behind the first instead of replacing it.
    // clearWarnings then empties the whole chain.
    assertEquals("0100C", con.getWarnings().getNextWarning().getSQLState());
    con.clearWarnings();
    assertNull(con.getWarnings());
    // The downgrade applies only to statements that asked for updates; a plain statement is
    // read-only without adding a warning.
    assertEquals(ResultSet.CONCUR_READ_ONLY, con.createStatement().getResultSetConcurrency());
  }

  @Test
  public void preparedStatementBindsEverySetter() throws Exception {
    stmt.executeUpdate("CREATE TABLE t (id INTEGER, s VARCHAR(10), sm SMALLINT, b BIGINT, d DOUBLE,"
        + " dec DECIMAL(8,2), dt DATE, tm TIME, ts TIMESTAMP, bl BLOB, f DOUBLE, ok SMALLINT)");
    PreparedStatement ins = con.prepareStatement("INSERT INTO t VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    ins.setInt(1, 1);
    ins.setString(2, "one");
    ins.setShort(3, (short) -3);
    ins.setLong(4, Long.MIN_VALUE);
    ins.setDouble(5, 1.25);
    ins.setBigDecimal(6, new BigDecimal("-99.50"));
    ins.setDate(7, Date.valueOf("2001-02-03"));
    ins.setTime(8, Time.valueOf("04:05:06"));
    ins.setTimestamp(9, Timestamp.valueOf("2001-02-03 04:05:06.7"));
    ins.setBytes(10, new byte[] {1, 2});
    ins.setFloat(11, 0.5f);
    // A boolean goes into the SMALLINT column as 1 for true and 0 for false, as rows one and two
    // show.
    ins.setBoolean(12, true);
    // For the second run, only some parameters are rebound. Parameters 4, 5 and 11 are not set
    // again, so bindings must persist across executions for the insert to succeed.
    assertEquals(1, ins.executeUpdate());

    // reuse with new values, through setObject
    ins.setObject(1, 2, Types.INTEGER);
    ins.setObject(2, "two", Types.VARCHAR);
    ins.setObject(3, (short) 7, Types.SMALLINT);
    ins.setObject(6, new BigDecimal("0.01"), Types.DECIMAL);
    ins.setObject(7, Date.valueOf("2002-03-04"), Types.DATE);
    ins.setObject(8, Time.valueOf("05:06:07"), Types.TIME);
    ins.setObject(9, Timestamp.valueOf("2002-03-04 05:06:07"), Types.TIMESTAMP);
    ins.setObject(10, new byte[] {3}, Types.LONGVARBINARY);
    ins.setBoolean(12, false);
    assertFalse(ins.execute());
    assertEquals(1, ins.getUpdateCount());

    ResultSet rs = stmt.executeQuery("SELECT * FROM t ORDER BY id");
    assertTrue(rs.next());
    assertEquals("one", rs.getString(2));
    assertEquals(-3, rs.getShort(3));
    assertEquals(Long.MIN_VALUE, rs.getLong(4));
    assertEquals(1.25, rs.getDouble(5), 0);
    assertEquals(new BigDecimal("-99.50"), rs.getBigDecimal(6));
    assertEquals(Date.valueOf("2001-02-03"), rs.getDate(7));
    assertEquals(Time.valueOf("04:05:06"), rs.getTime(8));
    assertEquals(Timestamp.valueOf("2001-02-03 04:05:06.7"), rs.getTimestamp(9));
    assertEquals("2001-02-03-04.05.06.700000", rs.getString(9));
    assertArrayEquals(new byte[] {1, 2}, rs.getBytes(10));
    // 0.5f is exactly representable in binary, so reading it back as a double compares with zero
    // tolerance.
    assertEquals(0.5, rs.getDouble(11), 0);
    assertEquals(1, rs.getShort(12));
    assertTrue(rs.next());
    assertEquals("two", rs.getString(2));
    assertEquals(7, rs.getShort(3));
    assertEquals(new BigDecimal("0.01"), rs.getBigDecimal(6));
    assertEquals(Date.valueOf("2002-03-04"), rs.getDate(7));
    assertEquals(Time.valueOf("05:06:07"), rs.getTime(8));
    assertEquals(Timestamp.valueOf("2002-03-04 05:06:07"), rs.getTimestamp(9));
    assertArrayEquals(new byte[] {3}, rs.getBytes(10));
    assertEquals(0, rs.getShort(12));

    PreparedStatement sel = con.prepareStatement("SELECT s FROM t WHERE id = ?");
    sel.setInt(1, 2);
    rs = sel.executeQuery();
    assertTrue(rs.next());
    assertEquals("two", rs.getString(1));
    sel.setInt(1, 1);
    assertTrue(sel.execute());
    rs = sel.getResultSet();
    assertTrue(rs.next());
    assertEquals("one", rs.getString("s"));
    sel.clearParameters();
    // clearParameters drops every binding, so the next execution fails with 07002 instead of
    // reusing the old value.
    assertState("07002", sel::executeQuery);
  }

  @Test
  public void setNullBindsNullForEveryType() throws Exception {
    int[] types = {Types.BIT, Types.TINYINT, Types.SMALLINT, Types.BIGINT, Types.LONGVARBINARY,
        Types.LONGVARCHAR, Types.CHAR, Types.VARCHAR, Types.DECIMAL, Types.INTEGER, Types.FLOAT,
        Types.DOUBLE, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.BLOB};
    stmt.executeUpdate("CREATE TABLE t (v VARCHAR(10))");
    PreparedStatement ins = con.prepareStatement("INSERT INTO t VALUES (?)");
    for (int type : types) {
      // Binding a string first shows that setNull replaces an earlier value for the same
      // parameter, for each listed type.
      ins.setString(1, "x");
      ins.setNull(1, type);
      ins.executeUpdate();
    }
    ResultSet rs = stmt.executeQuery("SELECT count(*) FROM t WHERE v IS NULL");
    assertTrue(rs.next());
    // Every listed type must store NULL, so the NULL count equals the length of the array, 16.
    assertEquals(types.length, rs.getInt(1));
    try {
      // REAL is outside the types setNull accepts. It raises the driver's own
      // unsupported-operation exception, not an SQLSTATE check.
      ins.setNull(1, Types.REAL);
      fail("REAL is not a type the driver binds");
    } catch (DB2eUnsupportedOperationException expected) {
    }
  }

  @Test
  public void resultSetMetaDataDescribesColumns() throws Exception {
    stmt.executeUpdate("CREATE TABLE t (id INTEGER NOT NULL, name VARCHAR(20), price DECIMAL(8,2),"
        + " day DATE, at TIMESTAMP, img BLOB, sm SMALLINT, c CHAR(3))");
    stmt.executeUpdate("INSERT INTO t VALUES (1, 'n', 1.5, '2020-01-01', NULL, X'0102030405', 1, 'abc')");
    ResultSetMetaData md = stmt.executeQuery("SELECT t.*, count(*) AS n FROM t").getMetaData();
    assertEquals(9, md.getColumnCount());
    assertEquals("name", md.getColumnName(2));
    int[] types = {Types.INTEGER, Types.VARCHAR, Types.DECIMAL, Types.DATE, Types.TIMESTAMP, Types.BLOB,
        Types.SMALLINT, Types.CHAR, Types.INTEGER};
    // Precision and display size agree for every column. DECIMAL(8,2) reports 8, TIMESTAMP 26 and
    // CHAR(3) 3. The BLOB reports 5, the byte count of the one stored value, and count(*) is an
    // INTEGER of size 10.
    int[] sizes = {10, 20, 8, 10, 26, 5, 5, 3, 10};
    for (int i = 1; i <= 9; i++) {
      assertEquals("type of " + i, types[i - 1], md.getColumnType(i));
      assertEquals("size of " + i, sizes[i - 1], md.getPrecision(i));
      assertEquals(sizes[i - 1], md.getColumnDisplaySize(i));
    }
    assertEquals(2, md.getScale(3));
    assertEquals(ResultSetMetaData.columnNoNulls, md.isNullable(1));
    assertEquals(ResultSetMetaData.columnNullable, md.isNullable(2));
    // A computed column such as count(*) carries no declared nullability, so it reports unknown.
    assertEquals(ResultSetMetaData.columnNullableUnknown, md.isNullable(9));
    // Column indexes run from 1 to the column count; both 0 and 10 give 07009.
    assertState("07009", () -> md.getColumnType(10));
    assertState("07009", () -> md.getColumnName(0));
  }

  @Test
  public void engineTypesMapToJdbcTypesByJavaLevel() {
    // adjust maps the engine's own type codes to java.sql.Types values, and the answer for BLOB
    // depends on the java.version system property.
    DB2eResultSetMetaData md = new DB2eResultSetMetaData(0, null);
    assertEquals(Types.LONGVARCHAR, md.adjust(-350));
    assertEquals(Types.LONGVARCHAR, md.adjust(-97));
    assertEquals(Types.VARCHAR, md.adjust(-96));
    assertEquals(Types.CHAR, md.adjust(-95));
    assertEquals(Types.BLOB, md.adjust(-98));
    String version = System.getProperty("java.version");
    try {
      // For each of these older version strings, the BLOB code maps to LONGVARBINARY instead of
      // BLOB.
      for (String old : new String[] {"1.1.8", "1.0.2", "1.00"}) {
        System.setProperty("java.version", old);
        assertEquals(old, Types.LONGVARBINARY, md.adjust(-98));
      }
    } finally {
      // The real version is restored in finally, so other tests in the same JVM see the true
      // version even if an assertion failed.
      System.setProperty("java.version", version);
    }
  }

  @Test
  public void transactionsCommitAndRollBack() throws Exception {
    stmt.executeUpdate("CREATE TABLE t (id INTEGER)");
    con.setAutoCommit(false);
    assertFalse(con.getAutoCommit());
    stmt.executeUpdate("INSERT INTO t VALUES (1)");
    // With auto-commit off, the rollback discards row 1, the commit keeps row 2, and row 3 stays
    // uncommitted.
    con.rollback();
    stmt.executeUpdate("INSERT INTO t VALUES (2)");
    con.commit();
    stmt.executeUpdate("INSERT INTO t VALUES (3)");
    Connection other = DriverManager.getConnection(url);
    ResultSet rs = other.createStatement().executeQuery("SELECT count(*), max(id) FROM t");
    assertTrue(rs.next());
    // The second connection sees only committed rows: one row, with a maximum id of 2.
    assertEquals(1, rs.getInt(1));
    assertEquals(2, rs.getInt(2));
    other.close();
    con.setAutoCommit(true); // commits the open transaction
    rs = stmt.executeQuery("SELECT count(*) FROM t");
    assertTrue(rs.next());
    // After the auto-commit switch commits, rows 2 and 3 remain, giving a count of 2.
    assertEquals(2, rs.getInt(1));
  }

  @Test
  public void failuresRaiseTheEnginesDiagnostics() throws Exception {
    try {
      stmt.executeUpdate("CREATE TABLE t (id INTEGER PRIMARY KEY,");
      fail("the engine rejects the text");
    } catch (SQLException e) {
      assertEquals("42601", e.getSQLState());
      // The exception carries the engine's message text and a nonzero vendor error code alongside
      // the SQLSTATE.
      assertTrue(e.getMessage(), e.getMessage().contains("incomplete input"));
      assertNotEquals(0, e.getErrorCode());
    }
    // A missing table is reported when the statement is prepared, not first when it executes.
    assertState("42704", () -> con.prepareStatement("SELECT * FROM missing"));
    stmt.executeUpdate("CREATE TABLE t (id INTEGER PRIMARY KEY, code VARCHAR(3))");
    stmt.executeUpdate("INSERT INTO t VALUES (1, 'abcdef')");
    // Reusing primary key 1 is refused with 23505, and the row stored earlier is kept.
    assertState("23505", () -> stmt.executeUpdate("INSERT INTO t VALUES (1, 'x')"));
    ResultSet rs = stmt.executeQuery("SELECT code, id FROM t");
    // Reading before next() has positioned the cursor fails with 24000.
    assertState("24000", () -> rs.getString(1));
    assertTrue(rs.next());
    assertEquals("abc", rs.getString(1)); // a warning, cut to the column's size: no exception
    assertState("07009", () -> rs.getInt(3));
    assertState("07009", () -> rs.getString(0));
    assertState("07009", () -> rs.getShort(3));
  }

  @Test
  public void engineOptionsAreSetAndReadBack() throws Exception {
    DB2eConnection c = (DB2eConnection) con;
    // The 8.3 filename option is off by default on a connection, while reorg starts on for a
    // statement.
    assertFalse(c.isEnabledFilenameFormat83());
    c.enableFilenameFormat83(true);
    assertTrue(c.isEnabledFilenameFormat83());
    DB2eStatement s = (DB2eStatement) stmt;
    assertTrue(s.isEnabledReorg());
    s.enableReorg(false);
    assertFalse(s.isEnabledReorg());
    s.enableDeletePhysicalRemove(true);
    s.enableDirtyBitSetByApplication(true);
    s.enableInsensitiveCursor(true);
    s.enableReadIncludeMarkedDelete(true);
    assertTrue(s.isEnabledDeletePhysicalRemove());
    assertTrue(s.isEnabledDirtyBitSetByApplication());
    assertTrue(s.isEnabledInsensitiveCursor());
    assertTrue(s.isEnabledReadIncludeMarkedDelete());
    s.enableDirtyBitSetByApplication(false);
    assertFalse(s.isEnabledDirtyBitSetByApplication());
    // A new statement starts from the defaults, so options set on another statement do not carry
    // over.
    assertFalse(((DB2eStatement) con.createStatement()).isEnabledDeletePhysicalRemove());
  }
}
