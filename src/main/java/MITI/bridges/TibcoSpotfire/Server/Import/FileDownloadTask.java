/*
 * Downloads one library document into a cache file as a Callable that returns true on success.
 * call opens the URL through SpotfirePublicClient with the shared session cookies and timeouts,
 * accepts only an HTTP 200 reply, streams the body into the file and logs the item's path. Any
 * IOException instead removes the partial file, logs the path with the cause and returns false, so
 * the caller sees failure only in the result.
 */
package MITI.bridges.TibcoSpotfire.Server.Import;

import MITI.bridges.TibcoSpotfire.Server.Common.Item;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.messages.MIRTibcoSpotfire.MBI_TSFS;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/** downloads a library document into the cache */
public class FileDownloadTask implements Callable<Boolean> {

  /** logger */
  private final MIRLogger logger = MIRLogger.getLogger();
  /** cache file written */
  private final MIMBCacheResourceFile file;
  /** library item */
  private final Item item;
  /** download URL */
  private final URL url;
  /** session cookies */
  private final CookieManager cookies;
  /** connect timeout in seconds */
  private final int connectTimeout;
  /** read timeout in seconds */
  private final int readTimeout;

  public FileDownloadTask(MIMBCacheResourceFile file, Item item, URL url, CookieManager cookies, int connectTimeout, int readTimeout) {
    this.file = file;
    this.item = item;
    this.url = url;
    this.cookies = cookies;
    this.connectTimeout = connectTimeout;
    this.readTimeout = readTimeout;
  }

  @Override
  public Boolean call() {
    File target = file.getFile();
    try {
      // GET with the session cookie
      HttpURLConnection connection = SpotfirePublicClient.open(url, connectTimeout, readTimeout, cookies);
      // Every other status, for instance 302 or 404, is turned into an IOException so it takes the
      // same cleanup path as a network error.
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new IOException("HTTP " + connection.getResponseCode());
      }
      try (InputStream in = connection.getInputStream()) {
        // REPLACE_EXISTING lets a file left from an earlier run be overwritten rather than failing
        // with FileAlreadyExistsException.
        Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      MBI_TSFS.STS_DOCUMENT_DOWNLOADED.log(logger, item.getPath());
      return true;
    } catch (IOException e) {
      // leave nothing written
      target.delete();
      MBI_TSFS.ERR_DOWNLOADING_DOCUMENT.log(logger, item.getPath(), e.getMessage());
      return false;
    }
  }
}
