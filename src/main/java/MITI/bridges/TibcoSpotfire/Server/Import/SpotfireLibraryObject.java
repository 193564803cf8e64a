package MITI.bridges.TibcoSpotfire.Server.Import;

import MITI.bridges.TibcoSpotfire.Server.Common.Item;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.sdk.MIRStoreContent;

import java.io.File;

/** a library item with the content it is imported into */
public class SpotfireLibraryObject {

  /** library item */
  Item item;
  /** content of the item in the bridge output */
  MIRStoreContent modelContent;
  /** bridge converting the item */
  String bridgeId;
  /** downloaded native file */
  MIMBCacheResourceFile nativeResource;
  /** converted model file */
  MIMBCacheResourceFile xmiResource;
  /** conversion task */
  DxpMimbTask mimbTask;

  public SpotfireLibraryObject(Item item, MIRStoreContent modelContent) {
    this.item = item;
    this.modelContent = modelContent;
  }

  // the downloaded native file, null when it is not written
  public File getSpecificationFile() {
    return nativeResource != null && nativeResource.isWritten() ? nativeResource.getFile() : null;
  }
}
