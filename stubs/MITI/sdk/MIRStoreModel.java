// Stand-in for the MIMB host SDK.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRStoreModel extends MIRModel {

  private String systemType;
  private final List<MIRStoreConnection> storeConnections = new ArrayList<>();

  /**
   * The store type is ignored here, unlike the SDK model, which keeps it.
   */
  public void setStoreType(byte storeType) {
  }

  public String getSystemType() {
    return systemType;
  }

  public void setSystemType(String systemType) {
    this.systemType = systemType;
  }

  public List<MIRStoreConnection> getStoreConnections() {
    return storeConnections;
  }

  public void addStoreConnection(MIRStoreConnection connection) {
    storeConnections.add(connection);
  }
}
