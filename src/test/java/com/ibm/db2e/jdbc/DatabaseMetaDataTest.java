/*
 * Each test runs on a new database file in a temporary folder, opened with user "sam", holding
 * tables dept and emp, a foreign key from emp to dept with ON DELETE CASCADE, and a view rich. The
 * tests check the JDBC column names and rows of the four catalog result sets, that patterns
 * matching nothing give empty results, and that the info answers agree with the engine and the
 * connection.
 */
package com.ibm.db2e.jdbc;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Collections;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 11: the catalog result sets and the engine's answers, on a database the test creates. */
public class DatabaseMetaDataTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  String url;
  Connection con;
  DatabaseMetaData md;

  @Before
  public void createDatabase() throws Exception {
    // Loading the driver class runs its static initialization before DriverManager is asked for
    // the URL.
    Class.forName("com.ibm.db2e.jdbc.DB2eDriver");
    url = "jdbc:db2e:" + folder.getRoot() + "/meta.db";
    Properties props = new Properties();
    props.setProperty("user", "sam");
    con = DriverManager.getConnection(url, props);
    Statement s = con.createStatement();
    s.executeUpdate("CREATE TABLE dept (id INTEGER PRIMARY KEY, name VARCHAR(30) NOT NULL)");
    s.executeUpdate("CREATE TABLE emp (id INTEGER, dept_id INTEGER REFERENCES dept (id) ON DELETE CASCADE,"
        + " salary DECIMAL(9,2), PRIMARY KEY (id))");
    // The view gives getTables a non-TABLE entry, so filtering by type and listing all types
    // return different counts.
    s.executeUpdate("CREATE VIEW rich AS SELECT id FROM emp WHERE salary > 1000");
    md = con.getMetaData();
  }

  @Test
  public void catalogResultSetsHaveTheJdbcColumns() throws Exception {
    // Only the type TABLE is asked for, so the view is left out and the rows are dept, then emp.
    ResultSet rs = md.getTables(null, null, "%", new String[] {"TABLE"});
    assertEquals("TABLE_NAME", rs.getMetaData().getColumnName(3));
    assertTrue(rs.next());
    assertNull(rs.getString("TABLE_SCHEM"));
    assertEquals("dept", rs.getString("TABLE_NAME"));
    assertEquals("TABLE", rs.getString("TABLE_TYPE"));
    assertTrue(rs.next());
    assertEquals("emp", rs.getString("TABLE_NAME"));
    assertFalse(rs.next());
    // A null pattern with null types lists every entry: dept, emp and the view, three rows.
    rs = md.getTables(null, null, null, null);
    int tables = 0;
    while (rs.next())
      tables++;
    assertEquals(3, tables);

    rs = md.getColumns(null, null, "emp", "%");
    String[] names = {"id", "dept_id", "salary"};
    int[] types = {Types.INTEGER, Types.INTEGER, Types.DECIMAL};
    // Expected sizes: 10 for each INTEGER column and 9, the precision, for DECIMAL(9,2), whose
    // scale 2 is checked after the loop.
    int[] sizes = {10, 10, 9};
    for (int i = 0; i < 3; i++) {
      assertTrue(rs.next());
      assertEquals("emp", rs.getString("TABLE_NAME"));
      assertEquals(names[i], rs.getString("COLUMN_NAME"));
      assertEquals(types[i], rs.getInt("DATA_TYPE"));
      assertEquals(sizes[i], rs.getInt("COLUMN_SIZE"));
      assertEquals(i + 1, rs.getInt("ORDINAL_POSITION"));
      // id, the first column, is emp's primary key and the only one expected to be non-nullable;
      // dept_id and salary are expected nullable.
      assertEquals(i == 0 ? "NO" : "YES", rs.getString("IS_NULLABLE"));
      assertEquals(i == 0 ? DatabaseMetaData.columnNoNulls : DatabaseMetaData.columnNullable, rs.getInt("NULLABLE"));
    }
    // The cursor is still on the last row, salary, so type name and scale belong to the DECIMAL
    // column.
    assertEquals("DECIMAL", rs.getString("TYPE_NAME"));
    assertEquals(2, rs.getInt("DECIMAL_DIGITS"));
    assertFalse(rs.next());
    rs = md.getColumns(null, null, "d_p%", "na%");
    assertTrue(rs.next());
    // Column 4 is COLUMN_NAME, read here by position instead of by label.
    assertEquals("name", rs.getString(4));
    assertEquals(30, rs.getInt("CHAR_OCTET_LENGTH"));
    assertFalse(rs.next());

    rs = md.getPrimaryKeys(null, null, "emp");
    assertTrue(rs.next());
    assertEquals("id", rs.getString("COLUMN_NAME"));
    assertEquals(1, rs.getShort("KEY_SEQ"));
    assertFalse(rs.next());

    rs = md.getImportedKeys(null, null, "emp");
    assertTrue(rs.next());
    assertEquals("dept", rs.getString("PKTABLE_NAME"));
    assertEquals("id", rs.getString("PKCOLUMN_NAME"));
    assertEquals("emp", rs.getString("FKTABLE_NAME"));
    assertEquals("dept_id", rs.getString("FKCOLUMN_NAME"));
    assertEquals(1, rs.getInt("KEY_SEQ"));
    // The cascade comes from the ON DELETE CASCADE clause; the update rule, given no clause, is
    // expected as no action.
    assertEquals(DatabaseMetaData.importedKeyCascade, rs.getInt("DELETE_RULE"));
    assertEquals(DatabaseMetaData.importedKeyNoAction, rs.getInt("UPDATE_RULE"));
    assertEquals(DatabaseMetaData.importedKeyNotDeferrable, rs.getInt("DEFERRABILITY"));
    assertFalse(rs.next());
  }

  @Test
  public void patternsThatMatchNothingGiveNoRows() throws Exception {
    // axb gives the escape check a name that '_' as a wildcard matches, while no table is
    // literally named a_b.
    con.createStatement().executeUpdate("CREATE TABLE axb (v INTEGER)");
    assertFalse(md.getTables(null, null, "nothing%", null).next());
    assertFalse(md.getColumns(null, null, "dept", "zz%").next());
    assertFalse(md.getPrimaryKeys(null, null, "d%").next()); // a table name, not a pattern
    assertFalse(md.getImportedKeys(null, null, "dept").next());
    String escape = md.getSearchStringEscape();
    assertFalse(md.getTables(null, null, "a" + escape + "_b", null).next()); // '_' taken literally
    assertTrue(md.getTables(null, null, "a_b", null).next());
  }

  @Test
  public void infoAnswersMatchTheEngine() throws Exception {
    // The engine's own version, read by a query, is the value getDatabaseProductVersion must
    // equal.
    ResultSet rs = con.createStatement().executeQuery("SELECT sqlite_version()");
    assertTrue(rs.next());
    assertEquals("SQLite", md.getDatabaseProductName());
    assertEquals(rs.getString(1), md.getDatabaseProductVersion());
    assertEquals("\"", md.getIdentifierQuoteString());
    assertTrue(md.supportsTransactions());
    assertTrue(md.supportsDataDefinitionAndDataManipulationTransactions());
    assertFalse(md.supportsDataManipulationTransactionsOnly());
    assertFalse(md.dataDefinitionCausesTransactionCommit());
    assertTrue(md.supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE));
    assertFalse(md.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED));
    assertEquals(0, md.getMaxConnections());

    int max = md.getMaxColumnsInSelect();
    // nCopies builds max copies of "1", so max 3 gives "1,1,1"; prefixing "1," adds exactly one
    // column.
    String columns = String.join(",", Collections.nCopies(max, "1"));
    assertTrue(con.createStatement().executeQuery("SELECT " + columns).next());
    try {
      con.createStatement().executeQuery("SELECT 1," + columns);
      fail("the engine allows at most " + max + " columns");
    } catch (SQLException expected) {
    }

    assertEquals(url, md.getURL());
    assertEquals("sam", md.getUserName());
    assertSame(con, md.getConnection());
    assertEquals(DB2eConst.DB2e_DRIVER_NAME, md.getDriverName());
    // The version string is the major and minor numbers joined by a dot.
    assertEquals("8.1", md.getDriverVersion());
    assertEquals(8, md.getDriverMajorVersion());
    assertEquals(1, md.getDriverMinorVersion());
  }
}
