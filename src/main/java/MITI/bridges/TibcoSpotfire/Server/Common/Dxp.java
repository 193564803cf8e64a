package MITI.bridges.TibcoSpotfire.Server.Common;

/** an analysis document */
public class Dxp extends Item {
}
