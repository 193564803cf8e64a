// Stand-in for the MIMB host SDK: the host's summary report is not rebuilt.
package MITI.BiBridgeLib;

import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.mix.MIRMixManager;

public class MIRBiSummarizer {

  public void run(MIRDirectoryStructureModel model, MIRMixManager xmiManager) {
  }
}
