package MITI.bridges.TibcoSpotfire.Server.Common;

/** a data source */
public class DataSource extends Item {
}
