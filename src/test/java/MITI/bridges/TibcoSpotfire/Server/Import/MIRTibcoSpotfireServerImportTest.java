/*
 * Runs MIRTibcoSpotfireServerImport end to end against a local HTTP server that
 * SpotfireServer.start serves from a temporary library folder. Setup writes DXP files whose lines
 * name the connections they use and data connection files holding a connector type. Standard error
 * is captured in log, so the tests check the bridge's warnings and progress messages by text. The
 * tests cover test, browse, run with a subset, local connections and the cache, and the checksum
 * that compute gives.
 */
package MITI.bridges.TibcoSpotfire.Server.Import;

import static org.junit.jupiter.api.Assertions.*;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRRepositoryObject;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import spotfire.SpotfireServer;

/** the bridge as the host calls it, against the stand-in Spotfire Server */
class MIRTibcoSpotfireServerImportTest {

  /**
   * A static TempDir is created once before BeforeAll and shared by every test in the class.
   */
  @TempDir
  static Path library;
  static HttpServer server;
  static final ByteArrayOutputStream log = new ByteArrayOutputStream();

  @BeforeAll
  static void start() throws Exception {
    // Pairs of relative path and file content. A DXP line "name;/path" uses a library connection
    // and "name;;type" declares a local one with that system type. Broken.dxp has no readable
    // line, so its import fails, and the dbase connector type is not one AdapterType knows.
    String[] files = { "Reports/Sales.dxp", "Sales db;/Connections/Warehouse\nTargets;;postgresql",
        "Reports/Finance.dxp", "Finance db;/Connections/Warehouse\nLegacy db;/Connections/Legacy",
        "Archive/Broken.dxp", "no connection here", "Connections/Warehouse.dataconnection", "sqlserver",
        "Connections/Legacy.dataconnection", "dbase", "Connections/Unused.dataconnection", "oracle" };
    for (int i = 0; i < files.length; i += 2) {
      Files.createDirectories(library.resolve(files[i]).getParent());
      Files.writeString(library.resolve(files[i]), files[i + 1]);
    }
    // Port 0 lets the system pick a free port, which options later reads back from
    // server.getAddress().
    server = SpotfireServer.start(library.toFile(), 0, "admin", "secret");
    // Redirected after the server starts; log is shared by all tests and reset only once, so the
    // checks use contains.
    System.setErr(new PrintStream(log, true));
  }

  @AfterAll
  static void stop() {
    server.stop(0);
  }

  // library id, as the server makes it
  static String id(String path) {
    // A name-based UUID of the path, so the same path always gives the same id and tests can build
    // ids without asking the server.
    return UUID.nameUUIDFromBytes(path.getBytes()).toString();
  }

  static BridgeOptions options(String... values) {
    BridgeOptions options = new BridgeOptions();
    options.setValue("ServerUrl", "http://127.0.0.1:" + server.getAddress().getPort());
    options.setValue("LoginUser", "admin");
    options.setValue("LoginPassword", "secret");
    // The extra values come as id and value pairs and are set after the defaults, so a pair such
    // as ServerUrl replaces the default.
    for (int i = 0; i < values.length; i += 2) {
      options.setValue(values[i], values[i + 1]);
    }
    return options;
  }

  static MIRDirectoryStructureModel run(String... values) throws MIRException {
    return new MIRTibcoSpotfireServerImport().run(options(values), new MIRMixManager());
  }

  // folders as name[contents], documents as name(connection system type, ...)
  static String tree(List<MIRRepositoryObject> contents) {
    // Gives for example "root[Reports[Sales(Warehouse Microsoft SQL Server)]]": a folder lists its
    // contents in brackets, and a document lists each supplier store's name and system type.
    return contents.stream().map(content -> content.getName() + (content instanceof MIRFolder folder ? "[" + tree(folder.getFolderContents()) + "]"
        : ((MIRStoreContent) content).getClientOfConnections().stream().map(connection -> connection.getSupplierStoreContent().getName()
            + " " + ((MIRStoreModel) connection.getSupplierStoreContent().getModel()).getSystemType()).collect(Collectors.joining(", ", "(", ")"))))
        .collect(Collectors.joining(" "));
  }

  @Test
  void testAnswersWhetherTheSubsetExists() throws MIRException {
    // Two ids separated by a semicolon form a subset, and both exist, so test answers true.
    assertTrue(new MIRTibcoSpotfireServerImport().test(options("LibrarySubset", id("/Reports") + ";" + id("/Reports/Sales"))));
    assertFalse(new MIRTibcoSpotfireServerImport().test(options("LibrarySubset", "unknown")));
    assertTrue(log.toString().contains("Library item not found: unknown"));
    // option errors
    assertEquals("Invalid URL: no url", assertThrows(MIRException.class,
        () -> new MIRTibcoSpotfireServerImport().test(options("ServerUrl", "no url"))).getMessage());
    // The wrong password makes the login request end with HTTP 401, and test throws instead of
    // answering false.
    assertTrue(assertThrows(MIRException.class,
        () -> new MIRTibcoSpotfireServerImport().test(options("LoginPassword", "wrong"))).getMessage().endsWith("failed: HTTP 401"));
    // an answer with a DTD is refused
    server.createContext("/dtd", exchange -> {
      exchange.sendResponseHeaders(200, 0);
      exchange.getResponseBody().write("<!DOCTYPE a><a/>".getBytes());
      exchange.close();
    });
    assertTrue(assertThrows(MIRException.class, () -> new MIRTibcoSpotfireServerImport()
        .test(options("ServerUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/dtd"))).getMessage().contains("DOCTYPE"));
  }

  @Test
  void browseReturnsFoldersAndDocuments() throws MIRException {
    MIRDirectoryStructureModel model = new MIRTibcoSpotfireServerImport().browse("LibrarySubset", options());
    // Connections shows as an empty folder because data connections do not appear as folder
    // contents here.
    assertEquals("root[Archive[Broken()] Connections[] Reports[Finance() Sales()]]", tree(model.getFolderContents()));
    MIRFolder root = (MIRFolder) model.getFolderContents().get(0);
    // Folders are listed as Archive, Connections, Reports, so index 2 is Reports.
    assertEquals(id("/Reports"), root.getFolderContents().get(2).getNativeId());
    // for the local connections picker, the folder ids are blank
    root = (MIRFolder) new MIRTibcoSpotfireServerImport().browse("LocalConnections", options()).getFolderContents().get(0);
    assertEquals("", root.getFolderContents().get(2).getNativeId());
  }

  @Test
  void runImportsDocumentsWithTheirConnections() throws MIRException {
    // Only Sales is named in LocalConnections, so only its local connection is imported.
    MIRDirectoryStructureModel model = run("IncrementalImport", "false", "LocalConnections", id("/Reports/Sales"));
    // the failed document and its empty folder are gone; Sales has its selected local connection; dbase is unknown
    assertTrue(log.toString().contains("Cannot import document Broken"));
    // Broken's import failed and Archive held nothing else, so both are gone; dbase is unknown and
    // Legacy is typed ODBC; Targets is named after the document's path.
    assertEquals("root[Connections[] Reports[Finance(Warehouse Microsoft SQL Server, Legacy ODBC) "
        + "Sales(Warehouse Microsoft SQL Server, /Reports/Sales/Targets postgresql)]]", tree(model.getFolderContents()));
    // each library connection once, the unused one gone
    assertEquals("Legacy Warehouse /Reports/Sales/Targets",
        model.getConnectionStoreContents().stream().map(MIRStoreContent::getName).collect(Collectors.joining(" ")));
  }

  @Test
  void runTakesTheSubsetAndTheCache() throws MIRException {
    // A non-incremental run downloads every document in the subset; Archive is outside /Reports,
    // so Broken is never fetched.
    run("IncrementalImport", "false", "LibrarySubset", id("/Reports"));
    assertTrue(log.toString().contains("Downloaded document /Reports/Sales"));
    assertFalse(log.toString().contains("Downloaded document /Archive/Broken"));
    // incremental: nothing downloaded again; the local connection is not selected
    log.reset();
    // Without IncrementalImport set to false, the files cached by the previous run are reused, and
    // nothing is downloaded again.
    String tree = tree(run("LibrarySubset", id("/Reports")).getFolderContents());
    assertFalse(log.toString().contains("Downloaded"));
    // LocalConnections is not given this time, so Sales lists only its library connection.
    assertTrue(tree.contains("Sales(Warehouse Microsoft SQL Server)"));
  }

  @Test
  void computeChangesWithTheLibrary() throws Exception {
    MIRTibcoSpotfireServerImport bridge = new MIRTibcoSpotfireServerImport();
    String checksum = bridge.compute(run()).toString();
    // Two runs over an unchanged library give the same checksum.
    assertEquals(checksum, bridge.compute(run()).toString());
    // Changing the file time changes the modification date the server reports for Finance, and the
    // test expects the checksum to follow it.
    Files.setLastModifiedTime(library.resolve("Reports/Finance.dxp"), FileTime.fromMillis(1000));
    assertNotEquals(checksum, bridge.compute(run()).toString());
  }
}
