package MITI.bridges.TibcoSpotfire.Server.Common;

/** an information link query */
public class Query extends Item {
}
