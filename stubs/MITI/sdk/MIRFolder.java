// Stand-in for the MIMB host SDK.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;

public class MIRFolder extends MIRRepositoryObject {

  private final List<MIRRepositoryObject> folderContents = new ArrayList<>();
  private final List<MIRStoreContent> referencedFolderContents = new ArrayList<>();

  public List<MIRRepositoryObject> getFolderContents() {
    return folderContents;
  }

  public void addFolderContentUniqueName(MIRRepositoryObject content) {
    addUniqueName(folderContents, content);
  }

  public List<MIRStoreContent> getReferencedFolderContents() {
    return referencedFolderContents;
  }

  public void addReferencedFolderContent(MIRStoreContent content) {
    add(referencedFolderContents, content);
  }
}
