// Stand-in for the MIMB host SDK.
package MITI.bridges.javabridge;

import MITI.sdk.MIRMetadataOrigin;

public abstract class JavaBridge {

  protected MIRMetadataOrigin generateMetadataOrigin() {
    return new MIRMetadataOrigin();
  }
}
