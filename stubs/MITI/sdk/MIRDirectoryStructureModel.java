// Stand-in for the MIMB host SDK.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRDirectoryStructureModel extends MIRModel {

  private final List<MIRRepositoryObject> folderContents = new ArrayList<>();
  private final List<MIRStoreContent> connectionStoreContents = new ArrayList<>();

  public void setType(byte type) {
  }

  public List<MIRRepositoryObject> getFolderContents() {
    return folderContents;
  }

  public void addFolderContentUniqueName(MIRRepositoryObject content) {
    MIRRepositoryObject.addUniqueName(folderContents, content);
  }

  public List<MIRStoreContent> getConnectionStoreContents() {
    return connectionStoreContents;
  }

  public void addConnectionStoreContentUniqueName(MIRStoreContent content) {
    MIRRepositoryObject.addUniqueName(connectionStoreContents, content);
  }
}
