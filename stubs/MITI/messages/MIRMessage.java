// Stand-in for the MIMB host SDK.
package MITI.messages;

import MITI.util.log.MIRLogger;
import java.text.MessageFormat;

public class MIRMessage {

  private final String severity;
  private final String text;

  public MIRMessage(String severity, String text) {
    this.severity = severity;
    this.text = text;
  }

  public String getMessage(Object... args) {
    return MessageFormat.format(text, args);
  }

  public void log(MIRLogger logger, Object... args) {
    logger.log(severity, getMessage(args));
  }

  public void log(MIRLogger logger, Throwable throwable, Object... args) {
    logger.log(severity, getMessage(args) + ": " + throwable);
  }

  public void log(Throwable throwable, Object... args) {
    log(MIRLogger.getLogger(), throwable, args);
  }
}
