// Stand-in for the MIMB host SDK.
package MITI.sdk;

public class MIRConnection extends MIRElement {

  MIRStoreContent client;
  MIRStoreContent supplier;

  public void setUsage(byte usage) {
  }

  public void setMatchingRule(short matchingRule) {
  }

  public void addClientContent(MIRStoreContent content) {
    client = content;
    content.clientOfConnections.add(this);
  }

  public MIRStoreContent getSupplierStoreContent() {
    return supplier;
  }

  public void addSupplierStoreContent(MIRStoreContent content) {
    supplier = content;
    content.supplierOfConnections.add(this);
  }
}
