package MITI.bridges.TibcoSpotfire.Document.Import;

import MITI.bridges.datatypelib.MIRDataStoreType;
import MITI.messages.MIRTibcoSpotfire.MBI_TISF;
import MITI.util.log.MIRLogger;

/** the Spotfire connector types known to the bridge */
public enum AdapterType implements MIRDataStoreType {
  SQL_SERVER("sqlserver", "Microsoft SQL Server"),
  ORACLE("oracle", "Oracle"),
  MYSQL("mysql", "MySQL"),
  POSTGRESQL("postgresql", "PostgreSQL"),
  TERADATA("teradata", "Teradata");

  /** database store type */
  private static final byte DATABASE = 1;
  /** Spotfire connector type */
  private final String connectorType;
  /** system type */
  private final String systemType;

  AdapterType(String connectorType, String systemType) {
    this.connectorType = connectorType;
    this.systemType = systemType;
  }

  // the adapter type of a connector type, null when unknown
  public static AdapterType getAdapterType(String connectorType) {
    for (AdapterType type : values()) {
      if (type.connectorType.equalsIgnoreCase(connectorType)) {
        return type;
      }
    }
    return null;
  }

  // warn of an unknown connector type
  public static void complainUnknownType(String connectorType) {
    MBI_TISF.WRN_UNKNOWN_CONNECTOR_TYPE.log(MIRLogger.getLogger(), connectorType);
  }

  @Override
  public byte getStoreType() {
    return DATABASE;
  }

  @Override
  public String getSystemType() {
    return systemType;
  }
}
