// Stand-in for the MIMB host SDK.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.checksum.MixChecksum;

public interface ModelChecksum {

  MixChecksum compute(MIRModel model) throws MIRException;
}
