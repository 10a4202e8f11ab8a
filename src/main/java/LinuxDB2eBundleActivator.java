import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class LinuxDB2eBundleActivator implements BundleActivator{
  
  public void start(BundleContext context) throws Exception{
    
    // The native library is loaded before the driver class is initialized, so the driver's native
    // methods can bind when it is first used.
    System.loadLibrary("db2e");

    //must register driver in order to be visible
    Class.forName("com.ibm.db2e.jdbc.DB2eDriver");
  }
  
  public void stop(BundleContext context) throws Exception{
  
  }
  
}
