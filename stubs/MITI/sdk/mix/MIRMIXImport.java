// Stand-in for the MIMB host SDK.
package MITI.sdk.mix;

import MITI.MIRException;
import MITI.sdk.MIRModel;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class MIRMIXImport {

  // load a model file: in this stand-in a serialized model, loaded whole whatever the element types
  public static MIRModel sparseLoad(File file, short[] elementTypes) throws MIRException {
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
      return (MIRModel) in.readObject();
    } catch (Exception e) {
      throw new MIRException("Cannot load model " + file + ": " + e, e);
    }
  }
}
