package MITI.bridges.TibcoSpotfire.Server.Common;

/** a connection data source, with its connector type */
public class ConnectionDataSource extends Item {
}
