// Stand-in for the MIMB host SDK.
package MITI.util.rest;

public class RestUtil {

  // join a base URL and a path with a single slash
  public static String appendURLPath(String url, String path) {
    return url.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
  }
}
