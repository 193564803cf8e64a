// Stand-in for the MIMB host SDK.
package MITI.sdk;

public class MIRModel extends MIRElement {

  public void setModificationTime(MIRDate time) {
    this.modificationTime = time;
  }

  public void addMetadataOrigin(MIRMetadataOrigin origin) {
  }
}
