// Stand-in for the MIMB host SDK.
package MITI.messages.MIRModelBridge;

import MITI.messages.MIRParameter;

public class BLIB {
  public static final MIRParameter BP_INCREMENTAL_IMPORT = new MIRParameter("IncrementalImport", "true");
}
