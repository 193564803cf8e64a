package MITI.bridges.TibcoSpotfire.Server.Common;

/** a data connection, with its connector type */
public class DataConnection extends Item {
}
