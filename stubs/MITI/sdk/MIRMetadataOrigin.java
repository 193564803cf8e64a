// Stand-in for the MIMB host SDK.
package MITI.sdk;

public class MIRMetadataOrigin extends MIRElement {

  public void setProfileId(String profileId) {
  }
}
