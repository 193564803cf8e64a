// Stand-in for the MIMB host SDK.
package MITI.sdk;

import java.io.Serializable;

public class MIRElement implements Serializable {

  private String name;
  private String nativeId;
  private MIRDate creationTime;
  protected MIRDate modificationTime;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * The description is dropped in this stub, unlike the SDK, which keeps it on the element.
   */
  public void setDescription(String description) {
  }

  public String getNativeId() {
    return nativeId;
  }

  public void setNativeId(String nativeId) {
    this.nativeId = nativeId;
  }

  public void setNativeType(String nativeType) {
  }

  public void setAuthor(String author) {
  }

  public void setModifier(String modifier) {
  }

  public MIRDate getCreationTime() {
    return creationTime;
  }

  public void setCreationTime(MIRDate creationTime) {
    this.creationTime = creationTime;
  }

  public MIRDate getModificationTime() {
    return modificationTime;
  }
}
