// Stand-in for the MIMB host SDK.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.messages.MIRParameter;
import java.util.HashMap;
import java.util.Map;

public class BridgeOptions {

  private final Map<String, String> values = new HashMap<>();

  public void setValue(String parameterId, String value) {
    values.put(parameterId, value);
  }

  public String getValue(MIRParameter parameter) {
    return values.getOrDefault(parameter.getParameterId(), parameter.getDefaultValue());
  }

  public String getValue(MIRParameter parameter, boolean required) throws MIRException {
    String value = getValue(parameter);
    if (required && (value == null || value.isEmpty())) {
      throw new MIRException("Missing option " + parameter.getParameterId());
    }
    return value;
  }

  public boolean getBooleanValue(MIRParameter parameter) {
    return Boolean.parseBoolean(getValue(parameter));
  }
}
