// Stand-in for the MIMB host SDK.
package MITI.sdk;

public class MIRStoreConnection extends MIRElement {

  /** stereotype: the library id of the connection, empty for a local one */
  private String stereotype = "";
  private byte storeType;
  private String systemType;

  public String getStereotype() {
    return stereotype;
  }

  public void setStereotype(String stereotype) {
    this.stereotype = stereotype;
  }

  public byte getStoreType() {
    return storeType;
  }

  public String getSystemType() {
    return systemType;
  }

  public void setSystemType(String systemType) {
    this.systemType = systemType;
  }
}
