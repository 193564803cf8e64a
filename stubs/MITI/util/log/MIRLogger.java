// Stand-in for the MIMB host SDK.
package MITI.util.log;

public class MIRLogger {

  private static final MIRLogger logger = new MIRLogger();

  public static MIRLogger getLogger() {
    return logger;
  }

  // print a message with its severity
  public void log(String severity, String text) {
    System.err.println(severity + " " + text);
  }
}
