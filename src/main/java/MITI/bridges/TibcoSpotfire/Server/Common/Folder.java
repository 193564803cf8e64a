package MITI.bridges.TibcoSpotfire.Server.Common;

import java.util.ArrayList;
import java.util.List;

/** a library folder */
public class Folder extends Item {

  /** items of the folder */
  private final List<Item> children = new ArrayList<>();

  public List<Item> getChildren() {
    return children;
  }

  // add an item to the folder
  public void addChild(Item item) {
    children.add(item);
    item.parentFolder = this;
  }
}
