// Stand-in for the TIBCO Spotfire Server: serves a library folder, where Name.ext is an item of type spotfire.ext.
package spotfire;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

public class SpotfireServer {

  private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
  private final Path library;
  private final String authorization;
  private final Set<String> sessions = ConcurrentHashMap.newKeySet();

  private SpotfireServer(Path library, String user, String password) {
    this.library = library;
    this.authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
  }

  // usage: library-folder port user password
  public static void main(String[] args) throws IOException {
    HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]), args[2], args[3]);
    System.out.println("Spotfire Server stand-in on http://127.0.0.1:" + server.getAddress().getPort());
  }

  public static HttpServer start(File library, int port, String user, String password) throws IOException {
    SpotfireServer spotfire = new SpotfireServer(library.toPath(), user, password);
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/ws/pub/LibraryService", spotfire::libraryService);
    server.createContext("/library", spotfire::download);
    server.start();
    return server;
  }

  // the user's basic authorization, or a session cookie
  private boolean authorized(HttpExchange exchange) throws IOException {
    String cookie = exchange.getRequestHeaders().getFirst("Cookie");
    if (authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))
        || cookie != null && sessions.contains(cookie.replaceAll(".*JSESSIONID=([^;]*).*", "$1"))) {
      return true;
    }
    exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"Spotfire\"");
    exchange.sendResponseHeaders(401, -1);
    exchange.close();
    return false;
  }

  private void libraryService(HttpExchange exchange) throws IOException {
    if (!authorized(exchange)) {
      return;
    }
    if (exchange.getRequestMethod().equals("GET")) {
      // login: a new session
      String session = UUID.randomUUID().toString();
      sessions.add(session);
      exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
      send(exchange, 200, new byte[0]);
      return;
    }
    // the search operation: all the items
    try (OutputStream out = exchange.getResponseBody()) {
      exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=UTF-8");
      exchange.sendResponseHeaders(200, 0);
      XMLStreamWriter xml = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
      xml.writeStartElement("soap", "Envelope", SOAP_NS);
      xml.writeNamespace("soap", SOAP_NS);
      xml.writeStartElement("soap", "Body", SOAP_NS);
      xml.writeStartElement("searchResponse");
      // Every library item is returned whatever search the request body asks for, unlike the real
      // server's search, which returns only the matching items.
      for (Path path : items().values()) {
        writeItem(xml, path);
      }
      xml.writeEndDocument();
      xml.close();
    } catch (Exception e) {
      throw new IOException(e);
    }
  }

  // one library item
  private void writeItem(XMLStreamWriter xml, Path path) throws Exception {
    BasicFileAttributes attributes = Files.readAttributes(path, BasicFileAttributes.class);
    String owner = Files.getOwner(path).getName();
    String name = path.getFileName().toString();
    String type = Files.isDirectory(path) ? "spotfire.folder" : "spotfire." + name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    xml.writeStartElement("return");
    element(xml, "id", id(path));
    element(xml, "title", path.equals(library) ? "root" : libraryPath(path).replaceAll(".*/", ""));
    element(xml, "type", type);
    element(xml, "parentId", path.equals(library) ? "" : id(path.getParent()));
    element(xml, "path", libraryPath(path));
    element(xml, "created", attributes.creationTime().toString());
    element(xml, "createdBy", owner);
    element(xml, "modified", attributes.lastModifiedTime().toString());
    element(xml, "modifiedBy", owner);
    if (type.equals("spotfire.dataconnection") || type.equals("spotfire.connectiondatasource")) {
      element(xml, "connectorType", Files.readAllLines(path).get(0).trim());
    }
    xml.writeEndElement();
  }

  private static void element(XMLStreamWriter xml, String name, String text) throws Exception {
    xml.writeStartElement(name);
    xml.writeCharacters(text);
    xml.writeEndElement();
  }

  private void download(HttpExchange exchange) throws IOException {
    if (!authorized(exchange)) {
      return;
    }
    String query = exchange.getRequestURI().getQuery();
    Path path = items().get(query == null ? "" : query.replaceFirst("^id=", ""));
    if (path == null) {
      send(exchange, 404, new byte[0]);
    } else {
      send(exchange, 200, Files.readAllBytes(path));
    }
  }

  private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
    exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  // the items of the library by id, in path order
  private Map<String, Path> items() throws IOException {
    Map<String, Path> items = new LinkedHashMap<>();
    try (Stream<Path> paths = Files.walk(library).sorted()) {
      paths.forEach(path -> items.put(id(path), path));
    }
    return items;
  }

  // the library path: folders and titles from the root
  private String libraryPath(Path path) {
    String libraryPath = "/" + library.relativize(path).toString().replace(File.separatorChar, '/');
    return Files.isDirectory(path) ? libraryPath : libraryPath.replaceAll("\\.[^./]*$", "");
  }

  private String id(Path path) {
    // Ids here are derived from the library path, so renaming or moving a file changes its id,
    // unlike the real server, where an item keeps its id.
    return UUID.nameUUIDFromBytes(libraryPath(path).getBytes(StandardCharsets.UTF_8)).toString();
  }
}
