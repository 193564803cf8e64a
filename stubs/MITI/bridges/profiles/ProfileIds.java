// Stand-in for the MIMB host SDK.
package MITI.bridges.profiles;

public class ProfileIds {
  public static final String TIBCO_SPOTFIRE__SERVER = "TIBCO Spotfire Server";
  public static final String TIBCO_SPOTFIRE__CONNECTION = "TIBCO Spotfire Connection";
}
