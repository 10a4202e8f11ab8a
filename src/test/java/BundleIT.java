/*
 * Tests that DriverManager refuses a db2e URL until the bundle is started, then opens it and
 * completes a create, insert and select round trip.
 */
import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

/** Job 12: the packaged bundle, started in Apache Felix, registers the driver. */
public class BundleIT {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void startedBundleRegistersTheDriver() throws Exception {
    String url = "jdbc:db2e:" + folder.getRoot() + "/bundle.db";
    try {
      DriverManager.getConnection(url);
      // Reaching this line would mean a driver was already registered before the bundle started.
      fail("nothing has loaded the driver yet");
    } catch (SQLException expected) {
    }
    Framework framework = BundleExample.startBundle(System.getProperty("bundle.jar"));
    try {
      // Index 0 is the framework's system bundle, so 1 is the driver bundle installed by
      // startBundle.
      Bundle bundle = framework.getBundleContext().getBundles()[1];
      assertEquals(Bundle.ACTIVE, bundle.getState());
      try (Connection con = DriverManager.getConnection(url)) {
        con.createStatement().executeUpdate("CREATE TABLE t (id INTEGER)");
        assertEquals(1, con.createStatement().executeUpdate("INSERT INTO t VALUES (12)"));
        ResultSet rs = con.createStatement().executeQuery("SELECT id FROM t");
        assertTrue(rs.next());
        assertEquals(12, rs.getInt(1));
      }
    } finally {
      framework.stop();
      // Waits at most 10000 ms for the framework to stop.
      framework.waitForStop(10000);
    }
  }
}
