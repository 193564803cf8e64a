/*
 * Holds the metadata of one Spotfire library item, and create picks the subclass that matches its
 * library type string. The parentFolder link is package-visible so that Folder.addChild can set it
 * when it adds the item, which makes getParentFolder return the containing folder; items never
 * added to a folder, such as a root, keep null.
 */
package MITI.bridges.TibcoSpotfire.Server.Common;

import java.util.Calendar;

/** a Spotfire library item */
public class Item {

  /** library id */
  private String id;
  /** title */
  private String name;
  /** description */
  private String description;
  /** library type, e.g. spotfire.dxp */
  private String type;
  /** library path */
  private String path;
  /** creation time */
  private Calendar created;
  /** creator */
  private String createdBy;
  /** last modification time */
  private Calendar modified;
  /** last modifier */
  private String modifiedBy;
  /** Spotfire connector type of a connection, else null */
  private String connectorType;
  /** parent folder, null for the root */
  Folder parentFolder;

  // an item of the class of its library type
  public static Item create(String type) {
    // Matches the exact, case-sensitive type string, so spotfire.dxp yields a Dxp but SPOTFIRE.DXP
    // falls to the default; a null type throws NullPointerException in the switch.
    return switch (type) {
      case "spotfire.folder" -> new Folder();
      case "spotfire.dxp" -> new Dxp();
      case "spotfire.connectiondatasource" -> new ConnectionDataSource();
      case "spotfire.dataconnection" -> new DataConnection();
      case "spotfire.datasource" -> new DataSource();
      case "spotfire.query" -> new Query();
      case "spotfire.column" -> new Column();
      // Any unlisted type still gets a plain Item, so create never returns null for a non-null
      // type.
      default -> new Item();
    };
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getType() {
    return type;
  }

  /**
   * create does not store the type it was given, so the type attribute that ConnectionsList writes
   * stays null until this is called.
   */
  public void setType(String type) {
    this.type = type;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public Calendar getCreated() {
    return created;
  }

  public void setCreated(Calendar created) {
    this.created = created;
  }

  public String getCreatedBy() {
    return createdBy;
  }

  public void setCreatedBy(String createdBy) {
    this.createdBy = createdBy;
  }

  public Calendar getModified() {
    return modified;
  }

  public void setModified(Calendar modified) {
    this.modified = modified;
  }

  public String getModifiedBy() {
    return modifiedBy;
  }

  public void setModifiedBy(String modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  public String getConnectorType() {
    return connectorType;
  }

  public void setConnectorType(String connectorType) {
    this.connectorType = connectorType;
  }

  public Folder getParentFolder() {
    return parentFolder;
  }
}
