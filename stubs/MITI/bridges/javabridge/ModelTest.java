// Stand-in for the MIMB host SDK.
package MITI.bridges.javabridge;

import MITI.MIRException;

public interface ModelTest {

  boolean test(BridgeOptions options) throws MIRException;
}
