// Stand-in for the MIMB host SDK.
package MITI.sdk.mix.checksum;

import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFolder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;

public class DirectoryChecksum {

  // SHA-256 of the names, ids and times of the folders, contents and connections
  public static MixChecksum compute(MIRDirectoryStructureModel model) {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      update(digest, model.getFolderContents());
      update(digest, model.getConnectionStoreContents());
      return new MixChecksum(HexFormat.of().formatHex(digest.digest()));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void update(MessageDigest digest, List<? extends MIRElement> elements) {
    for (MIRElement element : elements) {
      String text = element.getName() + "|" + element.getNativeId() + "|" + element.getCreationTime() + "|" + element.getModificationTime() + "\n";
      digest.update(text.getBytes(StandardCharsets.UTF_8));
      if (element instanceof MIRFolder) {
        update(digest, ((MIRFolder) element).getFolderContents());
      }
    }
  }
}
