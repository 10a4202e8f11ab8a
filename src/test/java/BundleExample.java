/*
 * Launches an embedded Apache Felix framework, installs and starts the driver bundle from the
 * first argument, then uses DriverManager on the database file named by the second to recreate a
 * table, insert three rows through one prepared statement and print them by id. The framework is
 * stopped in finally, so it shuts down even when the database work fails.
 */
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Starts Apache Felix with the driver's bundle, then uses the driver that the bundle registered.
 * Arguments: the bundle jar, the database file.
 */
public class BundleExample {

  /** Starts a framework and in it the bundle jar; the driver's package stays the application's. */
  static Framework startBundle(String jar) throws Exception {
    Map<String, String> config = new HashMap<>();
    // A fresh temporary directory as the framework's storage means no bundle cache from an earlier
    // run is reused.
    config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
    // With boot delegation for the driver's package and the application loader as bundle parent,
    // the bundle and this class see the same driver classes.
    config.put(Constants.FRAMEWORK_BOOTDELEGATION, "com.ibm.db2e.jdbc");
    config.put(Constants.FRAMEWORK_BUNDLE_PARENT, Constants.FRAMEWORK_BUNDLE_PARENT_APP);
    Framework framework = new FrameworkFactory().newFramework(config);
    framework.start();
    framework.getBundleContext().installBundle(new File(jar).toURI().toString()).start();
    return framework;
  }

  public static void main(String[] args) throws Exception {
    Framework framework = startBundle(args[0]);
    // Try-with-resources closes the connection before the finally block stops the framework.
    try (Connection con = DriverManager.getConnection("jdbc:db2e:" + args[1])) {
      Statement s = con.createStatement();
      s.executeUpdate("DROP TABLE IF EXISTS fruit");
      s.executeUpdate("CREATE TABLE fruit (id INTEGER, name VARCHAR(20), price DOUBLE)");
      PreparedStatement insert = con.prepareStatement("INSERT INTO fruit VALUES (?, ?, ?)");
      String[] names = {"apple", "pear", "plum"};
      double[] prices = {0.5, 0.75, 1.25};
      // i runs 0 to 2 over the paired arrays, so i = 1 inserts (2, "pear", 0.75); ids start at 1.
      for (int i = 0; i < names.length; i++) {
        insert.setInt(1, i + 1);
        insert.setString(2, names[i]);
        insert.setDouble(3, prices[i]);
        insert.executeUpdate();
      }
      ResultSet rs = s.executeQuery("SELECT id, name, price FROM fruit ORDER BY id");
      while (rs.next())
        System.out.println(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getDouble(3));
    } finally {
      framework.stop();
      // Waiting with 0 blocks until the framework has fully stopped, with no time limit.
      framework.waitForStop(0);
    }
  }
}
