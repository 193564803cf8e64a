/*
 * Declares the parameter ids and message templates of the Spotfire Server import bridge as shared
 * constants; each template names its severity and uses numbered placeholders that the log or
 * getMessage callers fill in order.
 */
package MITI.messages.MIRTibcoSpotfire;

import MITI.messages.MIRMessage;
import MITI.messages.MIRParameter;

/** parameters and messages of the TIBCO Spotfire Server import bridge */
public class MBI_TSFS {

  /** server URL */
  public static final MIRParameter BP_SERVER_URL = new MIRParameter("ServerUrl", null);
  /** login user */
  public static final MIRParameter BP_LOGIN_USER = new MIRParameter("LoginUser", null);
  /** login password */
  public static final MIRParameter BP_LOGIN_PASSWORD = new MIRParameter("LoginPassword", null);
  /** library ids to import, separated by ';' */
  public static final MIRParameter BP_LIBRARY_SUBSET = new MIRParameter("LibrarySubset", null);
  /** library ids of the documents whose local connections are imported, separated by ';' */
  public static final MIRParameter BP_IMPORT_LOCAL_CONNECTIONS = new MIRParameter("LocalConnections", null);

  // messages
  public static final MIRMessage ERR_INVALID_URL = new MIRMessage("ERROR", "Invalid URL: {0}");
  /**
   * The template puts {1} after HTTP, so it expects a status code.
   */
  public static final MIRMessage ERR_LOGIN_FAILED = new MIRMessage("ERROR", "Login to {0} failed: HTTP {1}");
  public static final MIRMessage ERR_SERVER_CONNECTION = new MIRMessage("ERROR", "Cannot connect to {0}: {1}");
  public static final MIRMessage ERR_LIBRARY_SERVICE = new MIRMessage("ERROR", "Library service error: {0}");
  /**
   * ConnectionsList.saveToFile fills {0} with the file and {1} with the exception it caught.
   */
  public static final MIRMessage ERR_WRITING_FILE = new MIRMessage("ERROR", "Cannot write {0}: {1}");
  public static final MIRMessage STS_BROWSING_LIBRARY = new MIRMessage("STATUS", "Browsing the library");
  public static final MIRMessage LIBRARY_ITEM_NOT_FOUND = new MIRMessage("ERROR", "Library item not found: {0}");
  public static final MIRMessage STS_DOWNLOADING_DOCUMENTS = new MIRMessage("STATUS", "Downloading the documents");
  /**
   * FileDownloadTask passes the library path of the item as {0}.
   */
  public static final MIRMessage STS_DOCUMENT_DOWNLOADED = new MIRMessage("STATUS", "Downloaded document {0}");
  /**
   * {0} is the item path and {1} the exception message, which can be null for an IOException built
   * without one.
   */
  public static final MIRMessage ERR_DOWNLOADING_DOCUMENT = new MIRMessage("ERROR", "Cannot download document {0}: {1}");
  public static final MIRMessage STS_IMPORTING_DOCUMENTS = new MIRMessage("STATUS", "Importing the documents");
  /**
   * DxpMimbTask passes the exception first, then the document name as {0} and its library id as
   * {1}.
   */
  public static final MIRMessage ERR_IMPORTING_DOCUMENT = new MIRMessage("ERROR", "Cannot import document {0} ({1})");
  public static final MIRMessage ERROR_LOADING_DOCUMENT = new MIRMessage("ERROR", "Cannot load document {0}: {1}");
}
