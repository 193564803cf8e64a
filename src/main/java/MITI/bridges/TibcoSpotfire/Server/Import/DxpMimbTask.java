package MITI.bridges.TibcoSpotfire.Server.Import;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.MIMB;
import MITI.messages.MIRTibcoSpotfire.MBI_TISF;
import MITI.messages.MIRTibcoSpotfire.MBI_TSFS;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.concurrent.Callable;

/** converts a downloaded DXP document with the Document import bridge */
public class DxpMimbTask implements Callable<Boolean> {

  /** logger */
  private final MIRLogger logger = MIRLogger.getLogger();
  /** document name */
  private final String name;
  /** document library id */
  private final String id;
  /** bridge converting the document */
  private final String bridgeId;
  /** downloaded document */
  private final File specificationFile;
  /** converted model file */
  private final MIMBCacheResourceFile xmiFile;
  /** miscellaneous options */
  private final String misc;
  /** library connections list */
  private final String connectionsFile;
  /** true when converted */
  private boolean successful;

  public DxpMimbTask(String name, String id, String bridgeId, File specificationFile, MIMBCacheResourceFile xmiFile, String misc, String connectionsFile) {
    this.name = name;
    this.id = id;
    this.bridgeId = bridgeId;
    this.specificationFile = specificationFile;
    this.xmiFile = xmiFile;
    this.misc = misc;
    this.connectionsFile = connectionsFile;
  }

  @Override
  public Boolean call() {
    // Document import bridge options
    BridgeOptions options = new BridgeOptions();
    options.setValue(MBI_TISF.BP_FILE.getParameterId(), specificationFile.getPath());
    options.setValue(MBI_TISF.BP_CONNECTIONS_FILE.getParameterId(), connectionsFile);
    options.setValue(MBI_TISF.BP_MISCELLANEOUS.getParameterId(), misc);
    try {
      // the host runs the bridge into the xmi file
      MIMB.importModel(bridgeId, options, xmiFile.getFile());
      successful = true;
    } catch (MIRException e) {
      MBI_TSFS.ERR_IMPORTING_DOCUMENT.log(logger, e, name, id);
    }
    return successful;
  }

  public boolean isSuccessful() {
    return successful;
  }
}
