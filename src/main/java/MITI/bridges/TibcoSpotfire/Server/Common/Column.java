package MITI.bridges.TibcoSpotfire.Server.Common;

/** a column */
public class Column extends Item {
}
