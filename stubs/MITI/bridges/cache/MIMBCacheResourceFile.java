// Stand-in for the MIMB host SDK.
package MITI.bridges.cache;

import java.io.File;

public class MIMBCacheResourceFile {

  private final File file;

  MIMBCacheResourceFile(File file) {
    this.file = file;
  }

  public File getFile() {
    return file;
  }

  public boolean isWritten() {
    return file.isFile();
  }
}
