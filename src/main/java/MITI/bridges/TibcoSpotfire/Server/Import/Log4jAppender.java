/*
 * Forwards each log4j event to a MIRLogger, passing the level name, such as WARN, and the
 * formatted message text.
 */
package MITI.bridges.TibcoSpotfire.Server.Import;

import MITI.util.log.MIRLogger;

import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

/** routes the log4j events to the MIMB logger */
public class Log4jAppender extends AbstractAppender {

  /** MIMB logger */
  private final MIRLogger logger;

  public Log4jAppender(MIRLogger logger) {
    super("MIMB", null, null, true, Property.EMPTY_ARRAY);
    this.logger = logger;
    // Started in the constructor so log4j accepts events as soon as the appender is attached.
    start();
  }

  @Override
  public void append(LogEvent event) {
    logger.log(event.getLevel().name(), event.getMessage().getFormattedMessage());
  }
}
