// Stand-in for the MIMB host SDK.
package MITI.bridges.bridgelib;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRRepositoryObject;
import MITI.sdk.MIRStoreConnection;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class MIRBridgeLib {

  public static File makeTempFile(String prefix, String suffix) throws MIRException {
    try {
      return File.createTempFile(prefix, suffix);
    } catch (IOException e) {
      throw new MIRException("Cannot create a temporary file: " + e, e);
    }
  }

  public static String getPhysicalName(MIRStoreConnection connection) {
    return connection.getName();
  }

  public static String getLastModificationTime(File file) {
    return Long.toString(file.lastModified());
  }

  // remove the folders that hold and reference nothing
  public static void stripUnusedFolders(MIRDirectoryStructureModel model) {
    strip(model.getFolderContents());
  }

  private static void strip(List<MIRRepositoryObject> contents) {
    contents.removeIf(content -> content instanceof MIRFolder && isUnused((MIRFolder) content));
  }

  private static boolean isUnused(MIRFolder folder) {
    strip(folder.getFolderContents());
    return folder.getFolderContents().isEmpty() && folder.getReferencedFolderContents().isEmpty();
  }
}
