// Stand-in for the MIMB host SDK.
package MITI.bridges.datatypelib;

public interface MIRDataStoreType {

  byte getStoreType();

  String getSystemType();
}
