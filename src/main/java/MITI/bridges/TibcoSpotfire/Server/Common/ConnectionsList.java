/*
 * Collects library items in insertion order and writes them as an XML file for the Document import
 * bridge to read: a connections root holding one empty item element per entry, each with id, type,
 * name and path attributes and, only for items that have one, a connectorType attribute.
 */
package MITI.bridges.TibcoSpotfire.Server.Common;

import MITI.MIRException;
import MITI.messages.MIRTibcoSpotfire.MBI_TSFS;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.XMLOutputFactory;

/** the library items that the Document import bridge resolves */
public class ConnectionsList {

  /** items of the list */
  private final List<Item> items = new ArrayList<>();

  public void add(Item item) {
    items.add(item);
  }

  // write one element per item
  public void saveToFile(File file) throws MIRException {
    try (OutputStream out = new FileOutputStream(file)) {
      // The writer encodes as UTF-8, and writeEndDocument closes the still-open connections
      // element, so with no items the file holds only an empty root.
      XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
      writer.writeStartDocument();
      writer.writeStartElement("connections");
      for (Item item : items) {
        writer.writeEmptyElement("item");
        writer.writeAttribute("id", item.getId());
        writer.writeAttribute("type", item.getType());
        writer.writeAttribute("name", item.getName());
        writer.writeAttribute("path", item.getPath());
        // connector type, where there is one
        if (item.getConnectorType() != null) {
          writer.writeAttribute("connectorType", item.getConnectorType());
        }
      }
      writer.writeEndDocument();
      writer.close();
    } catch (IOException | XMLStreamException e) {
      // I/O and XML failures are both rethrown as one MIRException that names the file and keeps
      // the cause.
      throw new MIRException(MBI_TSFS.ERR_WRITING_FILE.getMessage(file, e), e);
    }
  }
}
