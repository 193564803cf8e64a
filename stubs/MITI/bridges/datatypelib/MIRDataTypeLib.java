// Stand-in for the MIMB host SDK.
package MITI.bridges.datatypelib;

import MITI.sdk.MIRStoreModel;

public class MIRDataTypeLib {

  // the store and system types of a data store type
  public static void setDataStore(MIRStoreModel model, MIRDataStoreType type) {
    model.setStoreType(type.getStoreType());
    model.setSystemType(type.getSystemType());
  }
}
