// Stand-in for the MIMB host SDK.
package MITI.messages;

public class MIRParameter {

  private final String parameterId;
  private final String defaultValue;

  public MIRParameter(String parameterId, String defaultValue) {
    this.parameterId = parameterId;
    this.defaultValue = defaultValue;
  }

  public String getParameterId() {
    return parameterId;
  }

  public String getDefaultValue() {
    return defaultValue;
  }
}
