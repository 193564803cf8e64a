/*
 * Talks to the Spotfire Server library web service over HttpURLConnection and turns its answer
 * into a tree of Item objects under one root Folder. login sends a request with the given
 * Authenticator and stores the response's cookies in the shared CookieManager. open copies the
 * cookies stored for a URL into a Cookie header, so login must run first for browseLibrary to
 * carry them. browseLibrary posts a hand-built SOAP search, parses the reply with DOCTYPE
 * declarations refused, and turns a SOAP Fault or any I/O or parse failure into a MIRException.
 * parseItems builds the items in one pass and links them to their folders in a second.
 */
package MITI.bridges.TibcoSpotfire.Server.Import;

import MITI.MIRException;
import MITI.bridges.TibcoSpotfire.Server.Common.Folder;
import MITI.bridges.TibcoSpotfire.Server.Common.Item;
import MITI.messages.MIRTibcoSpotfire.MBI_TSFS;
import MITI.util.rest.RestUtil;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.ZonedDateTime;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** client of the Spotfire Server public web services */
public class SpotfirePublicClient {

  /** SOAP 1.1 envelope namespace */
  private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

  /** URL of the server */
  private final String serverUrl;
  /** URL of the library service */
  private final String libraryServiceUrl;
  /** connect timeout in seconds */
  private final int connectTimeout;
  /** read timeout in seconds */
  private final int readTimeout;
  /** session cookies */
  private final CookieManager cookieManager = new CookieManager();

  /**
   * Both timeouts are in seconds and are turned into milliseconds only in open; every request goes
   * to libraryServiceUrl, which is serverUrl joined with the library service path.
   */
  public SpotfirePublicClient(String serverUrl, int connectTimeoutSeconds, int readTimeoutSeconds) {
    this.serverUrl = serverUrl;
    this.libraryServiceUrl = RestUtil.appendURLPath(serverUrl, "/ws/pub/LibraryService");
    this.connectTimeout = connectTimeoutSeconds;
    this.readTimeout = readTimeoutSeconds;
  }

  /**
   * This is the same manager that login fills, so a caller passing it to open sends the cookies
   * login stored.
   */
  public CookieManager getCookieManager() {
    return cookieManager;
  }

  // open a connection with the timeouts and the session cookies
  static HttpURLConnection open(URL url, int connectTimeout, int readTimeout, CookieManager cookies) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    // HttpURLConnection takes milliseconds, so 30 seconds becomes 30000; a value of 0 means wait
    // without limit.
    connection.setConnectTimeout(connectTimeout * 1000);
    connection.setReadTimeout(readTimeout * 1000);
    // The manager is passed in rather than installed as the default handler, so the header is
    // built here from the cookies the store holds for this exact URL, joined with "; ". Before
    // login the store is empty and the string is empty.
    String cookie = cookies.getCookieStore().get(URI.create(url.toString())).stream().map(HttpCookie::toString).collect(Collectors.joining("; "));
    // An empty cookie string leaves the header unset rather than sending an empty Cookie header.
    if (!cookie.isEmpty()) {
      connection.setRequestProperty("Cookie", cookie);
    }
    return connection;
  }

  // authenticate and keep the session cookie
  public void login(Authenticator authenticator) throws MIRException {
    try {
      // At this point the cookie store is usually empty, so the request goes out without a Cookie
      // header and relies on the authenticator.
      HttpURLConnection connection = open(new URL(libraryServiceUrl), connectTimeout, readTimeout, cookieManager);
      connection.setAuthenticator(authenticator);
      // getResponseCode sends the request; a 401 challenge is answered by the authenticator, and
      // only the final code is checked here.
      int code = connection.getResponseCode();
      if (code != HttpURLConnection.HTTP_OK) {
        // This MIRException is not an IOException, so it passes through the catch below unchanged.
        throw new MIRException(MBI_TSFS.ERR_LOGIN_FAILED.getMessage(serverUrl, code));
      }
      // keep the session cookie
      cookieManager.put(URI.create(libraryServiceUrl), connection.getHeaderFields());
    } catch (IOException e) {
      // Unreachable hosts, timeouts and malformed URLs all end here as one connection error
      // carrying the cause.
      throw new MIRException(MBI_TSFS.ERR_SERVER_CONNECTION.getMessage(serverUrl, e), e);
    }
  }

  // search all the library items and return the root folder
  public Folder browseLibrary() throws MIRException {
    // The query element is left empty, and every return element of the answer is then taken as a
    // library item.
    String request = "<soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS + "\" xmlns:lib=\"http://spotfire.tibco.com/ws/pub/2013/03/library.xsd\">"
        + "<soapenv:Body><lib:search><query></query></lib:search></soapenv:Body></soapenv:Envelope>";
    try {
      // post the search request
      HttpURLConnection connection = open(new URL(libraryServiceUrl), connectTimeout, readTimeout, cookieManager);
      connection.setRequestMethod("POST");
      // setDoOutput is needed before getOutputStream can be called; the stream is closed by the
      // try block before the response is read.
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
      try (OutputStream out = connection.getOutputStream()) {
        out.write(request.getBytes(StandardCharsets.UTF_8));
      }
      int code = connection.getResponseCode();
      // HTTP 500 is let through because a SOAP 1.1 fault is sent with that status; any other code
      // besides 200 fails at once.
      if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_INTERNAL_ERROR) {
        throw new MIRException(MBI_TSFS.ERR_SERVER_CONNECTION.getMessage(serverUrl, "HTTP " + code));
      }
      // parse the answer
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Namespace awareness is required for the getElementsByTagNameNS lookups below to match
      // anything.
      factory.setNamespaceAware(true);
      // With this feature, a reply containing a DOCTYPE makes parse throw a SAXException, which
      // ends as a connection error whose message mentions DOCTYPE.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      // On a 500 reply getInputStream would throw, so the fault body is read from the error stream
      // instead.
      Document answer = factory.newDocumentBuilder().parse(code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());
      // a fault
      NodeList faults = answer.getElementsByTagNameNS(SOAP_NS, "Fault");
      if (faults.getLength() > 0) {
        // Only the first Fault's faultstring is kept; if it has none, the message is null.
        com.tibco.spotfire.ws.pub._2013._03.faults_xsd.LibraryServiceException faultMessage = new com.tibco.spotfire.ws.pub._2013._03.faults_xsd.LibraryServiceException();
        faultMessage.setMessage(text((Element) faults.item(0), "faultstring"));
        LibraryServiceException exception = new LibraryServiceException(faultMessage.getMessage());
        exception.setFaultMessage(faultMessage);
        // Thrown here only so the catch below can turn it into a MIRException with the fault text.
        throw exception;
      }
      // The return elements are matched in any namespace and in document order.
      return parseItems(answer.getElementsByTagNameNS("*", "return"));
    } catch (LibraryServiceException e) {
      throw new MIRException(MBI_TSFS.ERR_LIBRARY_SERVICE.getMessage(e.getFaultMessage().getMessage()), e);
    } catch (IOException | ParserConfigurationException | SAXException e) {
      throw new MIRException(MBI_TSFS.ERR_SERVER_CONNECTION.getMessage(serverUrl, e), e);
    }
  }

  // create the items, link each to its parent folder, and return the root folder
  private Folder parseItems(NodeList elements) {
    // Items are indexed by id so that the second pass can find each parent whether it came before
    // or after its child in the answer.
    Map<String, Item> itemsById = new TreeMap<>();
    // LinkedHashMap keeps the answer's order, so the children of a folder are added in the order
    // the server listed them.
    Map<Item, String> parentIds = new LinkedHashMap<>();
    for (int i = 0; i < elements.getLength(); i++) {
      Element element = (Element) elements.item(i);
      String type = text(element, "type");
      Item item = Item.create(type);
      item.setId(text(element, "id"));
      item.setName(text(element, "title"));
      item.setType(type);
      item.setPath(text(element, "path"));
      item.setDescription(text(element, "description"));
      // created and modified must be ISO date-times with an offset; an absent element gives null
      // and an unreadable value throws, and neither case is caught in browseLibrary.
      item.setCreated(GregorianCalendar.from(ZonedDateTime.parse(text(element, "created"))));
      item.setCreatedBy(text(element, "createdBy"));
      item.setModified(GregorianCalendar.from(ZonedDateTime.parse(text(element, "modified"))));
      item.setModifiedBy(text(element, "modifiedBy"));
      item.setConnectorType(text(element, "connectorType"));
      itemsById.put(item.getId(), item);
      // The parent link is kept apart and resolved only after every item exists.
      parentIds.put(item, text(element, "parentId"));
    }
    // link the items to their parent folder
    Folder root = null;
    for (Map.Entry<Item, String> entry : parentIds.entrySet()) {
      // An absent parentId element gives null, and TreeMap.get(null) throws NullPointerException,
      // so the root is found only when it carries a parentId that matches no item.
      Item parent = itemsById.get(entry.getValue());
      // Items whose parent is missing or is not a Folder are not linked; if they are Folders they
      // become the root, and otherwise they are left out of the tree.
      if (parent instanceof Folder) {
        ((Folder) parent).addChild(entry.getKey());
      } else if (entry.getKey() instanceof Folder) {
        // When several folders have no folder parent, the last one in answer order wins; with
        // none, null is returned.
        root = (Folder) entry.getKey();
      }
    }
    return root;
  }

  // text of the first child element of a name, null when there is none
  private static String text(Element element, String name) {
    // getElementsByTagNameNS searches all descendants, not only direct children, in any namespace,
    // and returns them in document order.
    NodeList nodes = element.getElementsByTagNameNS("*", name);
    return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
  }
}
