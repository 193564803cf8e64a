// Stand-in for the MIMB host SDK.
package MITI.messages.MIRBridgeConstants;

public enum MBLST {
  BRIDGE_SPEC_TIBCOSPOTFIREDOCUMENT_IMPORT;

  public String getBridge_Id() {
    return name();
  }
}
