// Stand-in for the MIMB host SDK.
package MITI.bridges.cache;

import MITI.sdk.MIRDate;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MIMBCache {

  private static boolean resetXmiCache;
  private static boolean resetNativeCache;
  private final File folder;

  public static void setResetXmiCache(boolean reset) {
    resetXmiCache = reset;
  }

  public static void setResetNativeCache(boolean reset) {
    resetNativeCache = reset;
  }

  // a cache of files kept by id and modification time, for a bridge and a source
  public MIMBCache(String bridgeName, String path, int nativeVersion, int xmiVersion) {
    folder = new File(System.getProperty("java.io.tmpdir"), "MIMBCache/" + bridgeName + "/" + UUID.nameUUIDFromBytes(path.getBytes(StandardCharsets.UTF_8)));
    reset(resetNativeCache, new File(folder, "native"));
    reset(resetXmiCache, new File(folder, "xmi"));
    resetNativeCache = resetXmiCache = false;
  }

  private static void reset(boolean reset, File dir) {
    dir.mkdirs();
    for (File file : reset ? dir.listFiles() : new File[0]) {
      file.delete();
    }
  }

  public MIMBCacheResourceFile getNativeFile(String id, MIRDate modified, String type) {
    return new MIMBCacheResourceFile(new File(folder, "native/" + id + "_" + modified.getTime() + "." + type));
  }

  public MIMBCacheResourceFile getXmiFile(String id, MIRDate modified) {
    return new MIMBCacheResourceFile(new File(folder, "xmi/" + id + "_" + modified.getTime() + ".xmi"));
  }
}
