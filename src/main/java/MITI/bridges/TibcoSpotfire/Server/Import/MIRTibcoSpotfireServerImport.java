package MITI.bridges.TibcoSpotfire.Server.Import;

import MITI.BiBridgeLib.MIRBiSummarizer;
import MITI.MIRException;
import MITI.bridges.TibcoSpotfire.Document.Import.AdapterType;
import MITI.bridges.TibcoSpotfire.Server.Common.Column;
import MITI.bridges.TibcoSpotfire.Server.Common.ConnectionDataSource;
import MITI.bridges.TibcoSpotfire.Server.Common.ConnectionsList;
import MITI.bridges.TibcoSpotfire.Server.Common.DataConnection;
import MITI.bridges.TibcoSpotfire.Server.Common.DataSource;
import MITI.bridges.TibcoSpotfire.Server.Common.Dxp;
import MITI.bridges.TibcoSpotfire.Server.Common.Folder;
import MITI.bridges.TibcoSpotfire.Server.Common.Item;
import MITI.bridges.TibcoSpotfire.Server.Common.Query;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.MIRThreadPoolManager;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelChecksum;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRTibcoSpotfire.MBI_TISF;
import MITI.messages.MIRTibcoSpotfire.MBI_TSFS;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRElement;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRRepositoryObject;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.mix.checksum.DirectoryChecksum;
import MITI.sdk.mix.checksum.MixChecksum;
import MITI.util.log.MIRLogger;
import MITI.util.rest.RestUtil;

import java.io.File;
import java.net.Authenticator;
import java.net.CookieManager;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;

/**
 * Server import bridge: logs in to a Spotfire server, walks its library into a directory
 * structure, downloads the selected DXP documents, converts each with the document import bridge
 * and links them to the library connections they reference.
 */
public class MIRTibcoSpotfireServerImport extends JavaBridge implements ModelTest, MultiModelImport, Browse, ModelChecksum {

  /** logger */
  private MIRLogger logger = MIRLogger.getLogger();
  /** mimb cache */
  private MIMBCache cache = null;
  /** bridge output structure */
  private MIRDirectoryStructureModel repositoryModel;
  /** X Model Interchange handler */
  private MIRMixManager xmiManager;
  /** Incremental Import. */
  private boolean bo_incrementalImport = true;
  /** URL of the server */
  private String bo_serverUrl;
  /** login user used for the import process */
  private String bo_username;
  /** login password used for the import process */
  private String bo_password;
  /** Miscellaneous options */
  private String bo_misc;
  /** library subset */
  private String bo_librarySubset;
  /** local connection subset */
  private String bo_localConnections;

  /** public client used to interface with Spotfire server using the published API */
  private SpotfirePublicClient publicClient;
  /** base download file */
  private String downloadUrl;

  /** map connections by library id */
  private Map<String, SpotfireLibraryObject> connectionsByLibraryId = new TreeMap<String, SpotfireLibraryObject>();
  /** map items by library id */
  private Map<String, Item> itemsById = new TreeMap<String, Item>();
  /** list of library objects to dowload */
  private List<SpotfireLibraryObject> libraryObjectsToDownload = new ArrayList<>();

  /** set of library ids which are selected */
  private Set<String> selectedIds = new HashSet<String>();
  /** set of library ids which are selected along with their local connection */
  private Set<String> selectedLocalConnections = new HashSet<String>();

  /** temporary file holding the connections list */
  private File connectionsFile;
  /** connections list */
  private ConnectionsList connectionsList;

  /**
   * Both timeouts are shared by the login client and every download task.
   */
  public static final int CONNECT_TIMEOUT = 30;
  public static final int READ_TIMEOUT = 60;

  /**
   * my authenticator
   */
  private class MyAuthenticator extends Authenticator {

    private String username;
    private String password;

    public MyAuthenticator(String username, String password) {
      this.username = username;
      this.password = password;
    }

    @Override
    public PasswordAuthentication getPasswordAuthentication() {
      // Supplies the option credentials whenever the server asks; a new char array is made on
      // every call.
      return new PasswordAuthentication(this.username, this.password.toCharArray());
    }
  }

  // Decodes the bridge options passed as parameters in the GUI.
  private void decodeOptions(BridgeOptions options) throws MIRException {
    // Server Url
    bo_serverUrl = options.getValue(MBI_TSFS.BP_SERVER_URL, true);

    // The URL is built only to validate it, so a malformed server URL fails before any network
    // call.
    try {
      new URL(bo_serverUrl);
    } catch (MalformedURLException e) {
      throw new MIRException(MBI_TSFS.ERR_INVALID_URL.getMessage(bo_serverUrl), e);
    }

    // Login User
    bo_username = options.getValue(MBI_TSFS.BP_LOGIN_USER, true);

    // Login Password
    bo_password = options.getValue(MBI_TSFS.BP_LOGIN_PASSWORD, true);

    // Incremental ( MIMB ) import performed when true
    bo_incrementalImport = options.getBooleanValue(BLIB.BP_INCREMENTAL_IMPORT);

    // Library subset
    bo_librarySubset = options.getValue(MBI_TSFS.BP_LIBRARY_SUBSET);

    // Miscellaneous options
    bo_misc = options.getValue(MBI_TISF.BP_MISCELLANEOUS);

    // local connection subset
    bo_localConnections = options.getValue(MBI_TSFS.BP_IMPORT_LOCAL_CONNECTIONS);

    // base download file
    downloadUrl = RestUtil.appendURLPath(bo_serverUrl, "/library");
  }

  // Initializes the log4j Logger.
  private void initializeLog4J() {
    // The configuration used by the current context.
    Configuration conf = LoggerContext.getContext(false).getConfiguration();
    // The appender we want to use to route the logs to MIMB.
    Log4jAppender appender = new Log4jAppender(MIRLogger.getLogger());
    // We must remove the existing appenders of the root logger, if any, to prevent duplicates.
    for (String existingAppenderName : conf.getRootLogger().getAppenders().keySet()) {
      conf.getRootLogger().removeAppender(existingAppenderName);
    }
    // Set the level of the root logger to OFF level: it should not be used
    conf.getRootLogger().setLevel(Level.OFF);
    // Add our custom appender attached to the root logger.
    conf.getRootLogger().addAppender(appender, null, null);
  }

  /**
   * Needs decodeOptions first. The client it creates serves the library browse, and its cookie
   * manager is passed on to the downloads.
   */
  private void login() throws MIRException {
    // create public client
    publicClient = new SpotfirePublicClient(bo_serverUrl, CONNECT_TIMEOUT, READ_TIMEOUT);
    // create the authenticator
    MyAuthenticator authenticator = new MyAuthenticator(this.bo_username, this.bo_password);
    publicClient.login(authenticator);
  }

  /**
   * Rebuilds repositoryModel and connectionsList on each call. itemCollection adds connections,
   * queries and columns; folderCollection keeps folder native ids.
   */
  private void browseLibrary(boolean itemCollection, boolean folderCollection) throws MIRException {
    // browsing in progress
    MBI_TSFS.STS_BROWSING_LIBRARY.log(logger);
    // browse
    Folder rootFolder = this.publicClient.browseLibrary();

    // generate a directory structure model
    repositoryModel = new MIRDirectoryStructureModel();
    repositoryModel.setName(this.bo_serverUrl);
    repositoryModel.setType((byte) 1);
    // metadata origin
    MIRMetadataOrigin metadataOrigin = generateMetadataOrigin();
    metadataOrigin.setProfileId(ProfileIds.TIBCO_SPOTFIRE__SERVER);
    repositoryModel.addMetadataOrigin(metadataOrigin);

    // connections
    this.connectionsList = new ConnectionsList();

    // collect items in memory
    browseLibraryItem(rootFolder, null, itemCollection, folderCollection);

    // generate a temporary file associated for connections.
    this.connectionsFile = MIRBridgeLib.makeTempFile("SpotfireLibraryItems", ".xml");
    // Written after the whole walk so it holds every collected data source, query and column. When
    // itemCollection is false the list is saved empty. Every conversion task reads this path, and
    // run deletes the file in its finally block.
    connectionsList.saveToFile(this.connectionsFile);
  }

  // convert calendar to MIR Date
  private MIRDate convertDate(Calendar calendar) {
    // convert to MIR date
    return new MIRDate(calendar);
  }

  // description common items
  private void setCommonProperties(Item item, MIRElement element) {
    // extract attributes from the library item
    String libraryId = item.getId();
    String name = item.getName();
    String description = item.getDescription();
    Calendar created = item.getCreated();
    String createdBy = item.getCreatedBy();
    Calendar modified = item.getModified();
    String modifiedBy = item.getModifiedBy();

    // common
    element.setName(name);
    element.setDescription(description);
    element.setNativeId(libraryId);
    element.setNativeType(item.getType());
    // repository object
    if (element instanceof MIRRepositoryObject) {
      ((MIRRepositoryObject) element).setCreationTime(convertDate(created));
      ((MIRRepositoryObject) element).setLastModificationTime(convertDate(modified));
      ((MIRRepositoryObject) element).setAuthor(createdBy);
      ((MIRRepositoryObject) element).setModifier(modifiedBy);
    }
    // model
    else if (element instanceof MIRModel) {
      ((MIRModel) element).setCreationTime(convertDate(created));
      ((MIRModel) element).setModificationTime(convertDate(modified));
      ((MIRModel) element).setAuthor(createdBy);
      ((MIRModel) element).setModifier(modifiedBy);
    }
  }

  // return true when an item is selected.
  private boolean isSelected(Item item) {
    // Include all libraryItems when empty.
    if (selectedIds.isEmpty()) {
      return true;
    }
    // Include the library item if its identifier is exactly matched by a selected id.
    if (selectedIds.contains(item.getId())) {
      return true;
    }
    // walk the parents folders
    Folder parentFolder = item.getParentFolder();
    while (parentFolder != null) {
      // Include the library item if its parent identifier is exactly matched by a selected id.
      if (selectedIds.contains(parentFolder.getId())) {
        return true;
      }
      // traverse the folder
      parentFolder = parentFolder.getParentFolder();
    }
    // library item is not selected
    return false;
  }

  // browse a library item/tree
  private void browseLibraryItem(Item item, MIRFolder parentModel, boolean itemCollection, boolean folderCollection) throws MIRException {
    // the item
    itemsById.put(item.getId(), item);

    MIRFolder folderModel;
    // true when the item is selected
    boolean selected = isSelected(item);

    // traverse the library tree
    if (item instanceof Folder) {
      // object
      folderModel = new MIRFolder();
      // common properties
      setCommonProperties(item, folderModel);
      // native id not kept when folders are not collected
      if (!folderCollection) {
        // Browse for the local connection subset clears folder native ids, so those folders cannot
        // be picked as selections.
        folderModel.setNativeId("");
      }
      // push content to parent
      if (parentModel != null) {
        parentModel.addFolderContentUniqueName(folderModel);
      } else {
        // Items at the library root hang directly from the repository model.
        repositoryModel.addFolderContentUniqueName(folderModel);
      }
      // traverse the children
      for (Item child : ((Folder) item).getChildren()) {
        // Recursion depth equals the folder depth of the library.
        browseLibraryItem(child, folderModel, itemCollection, folderCollection);
      }
    } else if (item instanceof Dxp) {
      // Only documents consult the selection. Folders are always added, and connections, queries
      // and columns are gathered whenever itemCollection is set, whatever the selection.
      if (selected) {
        // download
        MIRStoreContent content = browseLibraryModel((Dxp) item, parentModel);
        // create a task
        SpotfireLibraryObject task = new SpotfireLibraryObject(item, content);
        // publish
        task.bridgeId = MBLST.BRIDGE_SPEC_TIBCOSPOTFIREDOCUMENT_IMPORT.getBridge_Id();
        // Download order follows the library walk, and the later steps iterate the same list in
        // the same order.
        this.libraryObjectsToDownload.add(task);
      }
    } else if (item instanceof ConnectionDataSource) {
      if (itemCollection) {
        browseLibraryConnection(item, parentModel);
      }
    } else if (item instanceof DataConnection) {
      if (itemCollection) {
        browseLibraryConnection(item, parentModel);
      }
    } else if (item instanceof DataSource) {
      if (itemCollection) {
        browseLibraryConnection(item, parentModel);
      }
    } else if (item instanceof Query) {
      if (itemCollection) {
        browseLibraryQuery((Query) item, parentModel);
      }
    } else if (item instanceof Column) {
      if (itemCollection) {
        browseLibraryColumn((Column) item, parentModel);
      }
    }
  }

  /** set of types which are non downloadable */
  private static final Set<String> nonDownloadableTypes = new HashSet<String>();

  /* initialize set of non downloadable objects */
  static {
    // this type of object are not downoadable
    nonDownloadableTypes.add("spotfire.column");
    nonDownloadableTypes.add("spotfire.connectiondatasource");
    nonDownloadableTypes.add("spotfire.dataconnection");
    nonDownloadableTypes.add("spotfire.datafunction");
    nonDownloadableTypes.add("spotfire.datasource");
    nonDownloadableTypes.add("spotfire.filter");
    nonDownloadableTypes.add("spotfire.folder");
    nonDownloadableTypes.add("spotfire.join");
    nonDownloadableTypes.add("spotfire.query");
    nonDownloadableTypes.add("spotfire.sbdf");
  }

  private MIRStoreContent browseLibraryModel(Dxp item, MIRFolder parentModel) {
    // store content ( the object actually imported )
    MIRStoreContent modelContent = new MIRStoreContent();
    // comon properties
    setCommonProperties(item, modelContent);

    // connect to parentModel
    if (parentModel != null) {
      parentModel.addFolderContentUniqueName(modelContent);
    } else {
      repositoryModel.addFolderContentUniqueName(modelContent);
    }
    return modelContent;
  }

  private MIRStoreContent browseLibraryConnection(Item item, MIRFolder parentModel) throws MIRException {
    // store content ( the object actually imported )
    MIRStoreContent modelContent = new MIRStoreContent();
    // comon properties
    setCommonProperties(item, modelContent);

    // collect connections
    repositoryModel.addConnectionStoreContentUniqueName(modelContent);

    // connect to parentModel
    if (parentModel != null) {
      parentModel.addReferencedFolderContent(modelContent);
    }

    // save in map for lookup
    String id = item.getId();
    SpotfireLibraryObject task = new SpotfireLibraryObject(item, modelContent);
    // Keyed by library id, so a repeated id keeps the last item.
    this.connectionsByLibraryId.put(id, task);

    // collect data sources in the connections list
    if (item instanceof ConnectionDataSource) {
      connectionsList.add(item);
    }
    else
    if (item instanceof DataConnection) {
      connectionsList.add(item);
    }
    else
    if (item instanceof DataSource) {
      connectionsList.add(item);
    }

    return modelContent;
  }

  private MIRStoreContent importConnection(SpotfireLibraryObject task) throws MIRException {
    // get data
    Item connection = task.item;
    MIRStoreContent modelContent = task.modelContent;

    // create store model
    MIRStoreModel storeModel = new MIRStoreModel();

    // common properties
    setCommonProperties(connection, storeModel);

    // Only these two item kinds carry a connector type. A plain DataSource keeps null and falls to
    // the generic branch below.
    AdapterType adapterType = null;
    if (connection instanceof ConnectionDataSource) {
      // connector type
      adapterType = importConnectorType( ((ConnectionDataSource) connection).getConnectorType() );
    }
    else
    if (connection instanceof DataConnection) {
      // connector type
      adapterType = importConnectorType( ((DataConnection) connection).getConnectorType() );
    }

    // system specific type
    if (adapterType != null) {
      storeModel.setStoreType(adapterType.getStoreType());

      // Restore all information from 'AdapterType' in the new data store type used.
      MIRDataTypeLib.setDataStore(storeModel, adapterType);
    } else {
      // unknown
      storeModel.setStoreType((byte) 0);
      // no specific system as well
      storeModel.setSystemType("ODBC");
    }

    // content connector
    modelContent.addModel(storeModel);
    // metadata origin
    MIRMetadataOrigin metadataOrigin = generateMetadataOrigin();
    metadataOrigin.setProfileId(ProfileIds.TIBCO_SPOTFIRE__CONNECTION);
    storeModel.addMetadataOrigin(metadataOrigin);

    // save the store content
    this.xmiManager.savePartialModel(modelContent);
    // return the new store content
    return modelContent;
  }

  private MIRStoreContent createLocalConnection(Item dxp, MIRStoreConnection storeConnection) throws MIRException {
    // path of the original stereotyped connection
    String path = dxp.getPath();

    // name of the original stereotyped connection
    String name = MIRBridgeLib.getPhysicalName(storeConnection);
    // synthetic name
    String syntheticName = path + "/" + name;

    // store content ( the object actually imported )
    MIRStoreContent modelContent = new MIRStoreContent();
    // name
    modelContent.setName(syntheticName);
    // author
    modelContent.setAuthor(dxp.getCreatedBy());
    // modifier
    modelContent.setModifier(dxp.getModifiedBy());
    // creation time
    modelContent.setCreationTime(convertDate(dxp.getCreated()));
    // last modification time
    modelContent.setLastModificationTime(convertDate(dxp.getModified()));
    // use a custom local connection definition
    modelContent.setNativeType("LocalConnection");

    // collect connections
    repositoryModel.addConnectionStoreContentUniqueName(modelContent);

    // create store model
    MIRStoreModel storeModel = new MIRStoreModel();
    storeModel.setName(name);

    // system specific type
    storeModel.setStoreType(storeConnection.getStoreType());
    storeModel.setSystemType(storeConnection.getSystemType());

    // content connector
    modelContent.addModel(storeModel);
    // metadata origin
    MIRMetadataOrigin metadataOrigin = generateMetadataOrigin();
    metadataOrigin.setProfileId(ProfileIds.TIBCO_SPOTFIRE__CONNECTION);
    storeModel.addMetadataOrigin(metadataOrigin);

    // save the store content
    this.xmiManager.savePartialModel(modelContent);
    // return the new store content
    return modelContent;
  }

  private void browseLibraryQuery(Query query, MIRFolder parentModel) {
    connectionsList.add(query);
  }

  private void browseLibraryColumn(Column column, MIRFolder parentModel) {
    connectionsList.add(column);
  }

  // resolve the adapter type of a connector type
  private AdapterType importConnectorType(String connectorType) {
    AdapterType adapterType = null;
    // A null or empty connector type returns null without any complaint; only a non-empty unknown
    // type is reported.
    if (connectorType != null && !connectorType.isEmpty()) {
      // convert from data type lib:
      adapterType = AdapterType.getAdapterType(connectorType);

      if (adapterType == null) {
        // report the unknown connector type
        AdapterType.complainUnknownType(connectorType);
      }
    }
    return adapterType;
  }

  // initialize mimb cache
  private void initializeCache() throws MIRException {
    // A full import resets both XMI and native caches before the cache is opened, so nothing from
    // earlier runs is reused.
    if (!this.bo_incrementalImport) {
      // reset caches
      MIMBCache.setResetXmiCache(true);
      MIMBCache.setResetNativeCache(true);
    }

    // server URL identifies the cache
    String cachePath = this.bo_serverUrl;

    // initialize cache
    cache = new MIMBCache("TibcoSpotfireServerImport", cachePath, 1, 1);
  }

  /**
   * Reuses the client's existing connection to the same supplier, compared by identity. Several
   * store connections in one DXP that point at one library connection therefore yield one link,
   * named after the first.
   */
  private MIRConnection createConnection(MIRStoreContent supplier, MIRStoreContent client, String connectionName) {
    // outgoing connections of the client
    MIRConnection connection = null;
    Iterator<MIRConnection> iterator = client.getClientOfConnections().iterator();
    while (iterator.hasNext()) {
      MIRConnection candidate = iterator.next();
      // Identity comparison: only the same supplier object matches.
      if (candidate.getSupplierStoreContent() == supplier) {
        // reuse
        connection = candidate;
        break;
      }
    }
    if (connection == null) {
      // connection between client and supplier
      connection = new MIRConnection();
      connection.setName(connectionName);
      // Usage is fixed at 0 for every new link.
      connection.setUsage((byte) 0);
      // client connection
      connection.addClientContent(client);
      // supplying database model
      connection.addSupplierStoreContent(supplier);
    }
    return connection;
  }

  // parse the library/local selection list
  private void parseSelectionList() {
    // library subset
    if (this.bo_librarySubset != null && !this.bo_librarySubset.isEmpty()) {
      // Empty entries are skipped, e.g. "a;;b;" selects only a and b.
      String[] array = this.bo_librarySubset.split(";");
      if (array != null) {
        for (String identifier : array) {
          if (identifier != null && !identifier.isEmpty()) {
            this.selectedIds.add(identifier);
          }
        }
      }
    }

    // local connection subset
    if (this.bo_localConnections != null && !this.bo_localConnections.isEmpty()) {
      String[] array = this.bo_localConnections.split(";");
      if (array != null) {
        for (String identifier : array) {
          if (identifier != null && !identifier.isEmpty()) {
            this.selectedLocalConnections.add(identifier);
          }
        }
      }
    }
  }

  /** ModelTest */
  @Override
  public boolean test(BridgeOptions bridgeOptions) throws MIRException {
    // decode the bridge options passed as parameters in the GUI.
    decodeOptions(bridgeOptions);

    // parse the library/local selection list.
    parseSelectionList();

    // test success
    boolean ok = true;
    // Initializes the log4j Logger.
    initializeLog4J();

    // step 1. authentication
    this.login();
    // step 2. browse
    this.browseLibrary(false, true);

    // all libraryIds exist
    for (String libraryId : this.selectedIds) {
      // Every listed id is checked, so all missing ids are logged before returning false. Folder
      // ids also count as found.
      Item item = this.itemsById.get(libraryId);
      // no matching object
      if (item == null) {
        // warn the issue
        MBI_TSFS.LIBRARY_ITEM_NOT_FOUND.log(logger, libraryId);
        // failure
        ok = false;
      }
    }
    return ok;
  }

  /**
   * Browse
   */
  @Override
  public MIRDirectoryStructureModel browse(String optionIdentifier, BridgeOptions bridgeOptions) throws MIRException {
    // decode the bridge options passed as parameters in the GUI.
    decodeOptions(bridgeOptions);

    // Initializes the log4j Logger.
    initializeLog4J();

    // initialize mimb cache
    initializeCache();

    // step 1. authentication
    this.login();

    // true when the folder native ids are kept.
    boolean folderCollection = false;

    // browse on demand
    if (optionIdentifier.equals(MBI_TSFS.BP_LIBRARY_SUBSET.getParameterId())) {
      folderCollection = true;
    } else if (optionIdentifier.equals(MBI_TSFS.BP_IMPORT_LOCAL_CONNECTIONS.getParameterId())) {
      folderCollection = false;
    }

    // step 2. collect library info
    this.browseLibrary(false, folderCollection);

    return this.repositoryModel;
  }

  @Override
  public MIRDirectoryStructureModel run(BridgeOptions bridgeOptions, MIRMixManager xmiManager) throws MIRException {
    // X Model Interchange handler
    this.xmiManager = xmiManager;

    // decode the bridge options passed as parameters in the GUI.
    decodeOptions(bridgeOptions);

    // parse the library/local selection list.
    parseSelectionList();

    // try @finally
    try {
      // Initializes the log4j Logger.
      initializeLog4J();

      // initialize mimb cache
      initializeCache();

      // step 1. authentication
      this.login();

      // step 2. browse.
      // parameter true to also collect necessary information
      // to import the dxp (connections, queries, columns)
      this.browseLibrary(true, true);

      // step 3. load data from remote library.
      // download modeler documents.
      MBI_TSFS.STS_DOWNLOADING_DOCUMENTS.log(logger);

      // list of tasks
      List<FileDownloadTask> tasks = new ArrayList<>();
      // cookie manager
      CookieManager cookieManager = this.publicClient.getCookieManager();

      // step 1. submit for dowload
      for (SpotfireLibraryObject task : this.libraryObjectsToDownload) {
        // last update
        MIRDate modified = new MIRDate(task.item.getModified());
        // simplify the type
        String type = task.item.getType();
        // Keeps the text after the first dot for the cache file type, e.g. "spotfire.dxp" becomes
        // "dxp".
        if (type.contains(".")) {
          type = type.substring(type.indexOf(".") + 1);
        }
        // step 1. native file from cache
        MIMBCacheResourceFile nativeFile = this.cache.getNativeFile(task.item.getId(), modified, type);
        // delegate for import
        task.nativeResource = nativeFile;
        // are we done? 
        if (!nativeFile.isWritten()) {
          // step 1. http get with
          String url = this.downloadUrl + "?id=" + task.item.getId();
          URL documentUrl = null;
          // step 2. http connection and metadata transfert
          try {
            // create URL
            documentUrl = new URL(url);
            // enqueue for async execution
            tasks.add(new FileDownloadTask(nativeFile, task.item, documentUrl, cookieManager, CONNECT_TIMEOUT, READ_TIMEOUT));
          } catch (MalformedURLException e) {
            // The document is skipped, not the run; with no native file it gets no conversion
            // task, and unless an XMI is already cached it ends in failedDocuments.
            MBI_TSFS.ERR_INVALID_URL.log(logger, e, url);
          }
        }
      }

      // threads used for the download, a single thread.
      int threads = 1;

      // step 2. download files
      if (!tasks.isEmpty()) {
        // invocation in progress.
        new MIRThreadPoolManager("download", threads, logger).invokeTasks(tasks);
        // empty task stack
        tasks.clear();
      }

      // step 4. convert model files.

      MBI_TSFS.STS_IMPORTING_DOCUMENTS.log(logger);

      // list of tasks
      List<DxpMimbTask> mimbTasks = new ArrayList<>();

      // step 1. submit task for conversion
      for (SpotfireLibraryObject task : this.libraryObjectsToDownload) {
        // only DXP objects are parsed
        if (task.item instanceof Dxp) {
          // last update
          MIRDate modified = new MIRDate(task.item.getModified());
          // step 1. xmi from cache
          MIMBCacheResourceFile xmiFile = this.cache.getXmiFile(task.item.getId(), modified);
          // delegate for import
          task.xmiResource = xmiFile;
          // are we done? 
          if (!xmiFile.isWritten()) {
            // step 1. resolve the specification file
            File specificationFile = task.getSpecificationFile();
            // task sucessfully executed ?
            if (specificationFile != null && (specificationFile.length() > 0) && specificationFile.canRead()) {
              // bridgeId to use for conversion.
              String bridgeId = MBLST.BRIDGE_SPEC_TIBCOSPOTFIREDOCUMENT_IMPORT.getBridge_Id();
              // create a task
              DxpMimbTask mimbTask = new DxpMimbTask(task.item.getName(), task.item.getId(), bridgeId, specificationFile, xmiFile, this.bo_misc, this.connectionsFile.getPath());
              // delegate for import
              task.mimbTask = mimbTask;
              // enqueue for execution
              mimbTasks.add(mimbTask);
            }
          }
        }
      }

      // step 2. run the conversion tasks.
      if (!mimbTasks.isEmpty()) {
        // invocation in progress.
        new MIRThreadPoolManager("mimb", threads, logger).invokeTasks(mimbTasks);
      }

      // step 5. move generated content into bridge output
      Set<MIRStoreContent> failedDocuments = new HashSet<>();

      // iterate in sequential order
      for (SpotfireLibraryObject task : this.libraryObjectsToDownload) {
        // only DXP objects are parsed
        if (task.item instanceof Dxp) {
          // the mimb task
          if ((task.mimbTask != null && !task.mimbTask.isSuccessful())
              ||(!task.xmiResource.isWritten())) {
            // add the failed document to the delete list.
            failedDocuments.add(task.modelContent);
            // next item
            continue;
          }
          // the xmi file
          File xmiFile = task.xmiResource.getFile();
          // copy into xmi manager
          xmiManager.copyModel(task.modelContent, xmiFile);

          // parse model to resolve connection
          MIRStoreModel storeModel = null;
          try {
            // Only the element types in SPARSE_LOADING_ELEMENT_TYPES are loaded, so anything the
            // connection loop below reads must be among them. On failure the document keeps its
            // copied model but gets no connections, and it is not added to failedDocuments.
            storeModel = (MIRStoreModel) MIRMIXImport.sparseLoad(xmiFile, SPARSE_LOADING_ELEMENT_TYPES);
          } catch (MIRException e) {
            // error while loading model
            MBI_TSFS.ERROR_LOADING_DOCUMENT.log(e, task.item.getName(), e.toString());
            // next item
            continue;
          }

          // restore connections
          for (MIRStoreConnection storeConnection : storeModel.getStoreConnections()) {
            // stereotype of the original connection
            String stereotype = storeConnection.getStereotype();
            // referenced connection ?
            if (!stereotype.isEmpty()) {
              // lookup for the connection object.
              SpotfireLibraryObject referencedConnection = this.connectionsByLibraryId.get( stereotype );
              // referenced connection is found
              if (referencedConnection != null) {
                // The stereotype holds the library id of the referenced connection, so it matches
                // the connectionsByLibraryId keys filled while browsing.
                MIRStoreContent supplierContent = referencedConnection.modelContent;

                // import the connection only once
                if (supplierContent.getSupplierOfConnectionCount() <= 0) {
                  // import the connection
                  this.importConnection(referencedConnection);
                }

                // create connection between client and supplier
                MIRConnection connection = this.createConnection( supplierContent, task.modelContent, storeConnection.getName() );
                // M:1 relationship associate several client DXP with a single supplier connection
                connection.setMatchingRule((short) 0);
              }
            }
            else
            // local connection ?
            if (this.selectedLocalConnections.contains(task.item.getId())) {
              // Create a store content and its associated store model to contain the local store connection definition in Server import.
              MIRStoreContent localConnection = this.createLocalConnection( task.item, storeConnection );
              // model key valued with the last modification time of the file being currently imported.
              localConnection.setModelKey( MIRBridgeLib.getLastModificationTime( xmiFile ) );
              // create connection between client and supplier
              MIRConnection connection = this.createConnection( localConnection, task.modelContent, storeConnection.getName() );
              // M:1 relationship associate several client DXP with a single supplier connection
              connection.setMatchingRule((short) 0);
            }
          }
        }
      }

      // done - all failed documents are deleted
      for (MIRStoreContent document : failedDocuments) {
        // Deletion happens after the loop so the list being walked is not changed while linking.
        document.delete();
      }

      // done - all orphan connections are deleted
      for (SpotfireLibraryObject task : this.connectionsByLibraryId.values()) {
        // orphan connection are deleted
        if (task.modelContent.getSupplierOfConnectionCount() <= 0) {
          // Covers every connection collected while browsing, including those never imported
          // because no surviving DXP referenced them.
          task.modelContent.delete();
        }
      }

      // strip
      MIRBridgeLib.stripUnusedFolders(repositoryModel);

      // relational summary
      MIRBiSummarizer summarizer = new MIRBiSummarizer();
      // Runs after the failed documents and orphan connections are gone, so the summary sees only
      // the final model.
      summarizer.run(repositoryModel, xmiManager);
    } finally {
      // additional restore
      if (this.connectionsFile != null && this.connectionsFile.exists()) {
        this.connectionsFile.delete();
      }
    }

    return this.repositoryModel;
  }

  /**
   * Constant array of types which will be loaded in the sparse loading.
   */
  private static final short[] SPARSE_LOADING_ELEMENT_TYPES = new short[] { 2, 216 };

  /**
   * A checksum is computed only for a directory structure model; any other model returns null.
   */
  public MixChecksum compute(MIRModel model) throws MIRException {
    // delegate
    if (model instanceof MIRDirectoryStructureModel) {
      return DirectoryChecksum.compute((MIRDirectoryStructureModel) model);
    }

    return null;
  }
}
