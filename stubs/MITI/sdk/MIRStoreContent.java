// Stand-in for the MIMB host SDK.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRStoreContent extends MIRRepositoryObject {

  private MIRModel model;
  final List<MIRConnection> clientOfConnections = new ArrayList<>();
  final List<MIRConnection> supplierOfConnections = new ArrayList<>();

  public MIRModel getModel() {
    return model;
  }

  public void addModel(MIRModel model) {
    this.model = model;
  }

  public void setModelKey(String modelKey) {
  }

  public List<MIRConnection> getClientOfConnections() {
    return clientOfConnections;
  }

  public int getSupplierOfConnectionCount() {
    return supplierOfConnections.size();
  }

  // unhook from the folders, the model and the connections
  public void delete() {
    holders.forEach(list -> list.remove(this));
    clientOfConnections.forEach(c -> c.supplier.supplierOfConnections.remove(c));
    supplierOfConnections.forEach(c -> c.client.clientOfConnections.remove(c));
  }
}
