// Stand-in for the MIMB host SDK.
package MITI.sdk;

import java.io.Serializable;
import java.time.Instant;
import java.util.Calendar;

public class MIRDate implements Serializable {

  private final long time;

  public MIRDate(Calendar calendar) {
    this.time = calendar.getTimeInMillis();
  }

  public long getTime() {
    return time;
  }

  @Override
  public String toString() {
    return Instant.ofEpochMilli(time).toString();
  }
}
