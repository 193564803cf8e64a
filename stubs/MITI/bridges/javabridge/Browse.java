// Stand-in for the MIMB host SDK.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;

public interface Browse {

  MIRDirectoryStructureModel browse(String optionIdentifier, BridgeOptions options) throws MIRException;
}
