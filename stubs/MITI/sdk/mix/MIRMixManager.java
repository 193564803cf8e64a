// Stand-in for the MIMB host SDK.
package MITI.sdk.mix;

import MITI.MIRException;
import MITI.sdk.MIRStoreContent;
import java.io.File;

public class MIRMixManager {

  // attach the model of a file to its content
  public void copyModel(MIRStoreContent content, File file) throws MIRException {
    content.addModel(MIRMIXImport.sparseLoad(file, null));
  }

  // the models stay in memory in this stand-in
  public void savePartialModel(MIRStoreContent content) {
  }
}
