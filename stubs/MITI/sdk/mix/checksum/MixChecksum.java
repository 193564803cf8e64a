// Stand-in for the MIMB host SDK.
package MITI.sdk.mix.checksum;

public class MixChecksum {

  private final String digest;

  public MixChecksum(String digest) {
    this.digest = digest;
  }

  @Override
  public String toString() {
    return digest;
  }
}
