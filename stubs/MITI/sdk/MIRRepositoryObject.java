// Stand-in for the MIMB host SDK.
package MITI.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MIRRepositoryObject extends MIRElement {

  // the lists that hold this object, unhooked by delete()
  final List<List<?>> holders = new ArrayList<>();

  public void setLastModificationTime(MIRDate time) {
    this.modificationTime = time;
  }

  // add an object to a list, renamed "name (n)" while a sibling has its name
  static <T extends MIRRepositoryObject> void addUniqueName(List<T> list, T object) {
    String name = object.getName();
    for (int i = 2; list.stream().anyMatch(o -> Objects.equals(o.getName(), object.getName())); i++) {
      object.setName(name + " (" + i + ")");
    }
    add(list, object);
  }

  static <T extends MIRRepositoryObject> void add(List<T> list, T object) {
    list.add(object);
    object.holders.add(list);
  }
}
