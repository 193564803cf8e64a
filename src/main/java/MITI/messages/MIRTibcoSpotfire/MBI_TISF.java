package MITI.messages.MIRTibcoSpotfire;

import MITI.messages.MIRMessage;
import MITI.messages.MIRParameter;

/** parameters and messages of the TIBCO Spotfire Document import bridge */
public class MBI_TISF {

  /** the DXP document */
  public static final MIRParameter BP_FILE = new MIRParameter("File", null);
  /** the library connections list */
  public static final MIRParameter BP_CONNECTIONS_FILE = new MIRParameter("ConnectionsFile", null);
  /** miscellaneous options */
  public static final MIRParameter BP_MISCELLANEOUS = new MIRParameter("Miscellaneous", null);

  /** a connector type is unknown */
  public static final MIRMessage WRN_UNKNOWN_CONNECTOR_TYPE = new MIRMessage("WARNING", "Unknown connector type {0}: imported as ODBC");
}
