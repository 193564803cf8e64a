// Stand-in for the MIMB host: runs a TIBCO Spotfire Document import stand-in, and in main the Server import.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.bridges.TibcoSpotfire.Server.Import.MIRTibcoSpotfireServerImport;
import MITI.messages.MIRBridgeConstants.MBLST;
import MITI.messages.MIRTibcoSpotfire.MBI_TISF;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRRepositoryObject;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MIMB {

  // run a bridge: the Document import stand-in writes the model of the DXP into the file
  public static void importModel(String bridgeId, BridgeOptions options, File file) throws MIRException {
    if (!MBLST.BRIDGE_SPEC_TIBCOSPOTFIREDOCUMENT_IMPORT.getBridge_Id().equals(bridgeId)) {
      throw new MIRException("Unknown bridge " + bridgeId);
    }
    File dxp = new File(options.getValue(MBI_TISF.BP_FILE, true));
    try {
      // library ids by path
      Map<String, String> ids = new HashMap<>();
      NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new File(options.getValue(MBI_TISF.BP_CONNECTIONS_FILE, true))).getElementsByTagName("item");
      for (int i = 0; i < items.getLength(); i++) {
        ids.put(((Element) items.item(i)).getAttribute("path"), ((Element) items.item(i)).getAttribute("id"));
      }
      MIRStoreModel model = new MIRStoreModel();
      for (String line : Files.readAllLines(dxp.toPath())) {
        String[] fields = line.split(";", -1);
        MIRStoreConnection connection = new MIRStoreConnection();
        connection.setName(fields[0]);
        if (fields.length == 2 && ids.containsKey(fields[1])) {
          connection.setStereotype(ids.get(fields[1]));
        } else if (fields.length == 3 && fields[1].isEmpty()) {
          connection.setSystemType(fields[2]);
        } else {
          throw new IOException("cannot read the line " + line);
        }
        model.addStoreConnection(connection);
      }
      try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
        out.writeObject(model);
      }
    } catch (Exception e) {
      throw new MIRException("Cannot import " + dxp + ": " + e.getMessage(), e);
    }
  }

  // usage: test|browse <option id>|run id=value...
  public static void main(String[] args) {
    BridgeOptions options = new BridgeOptions();
    for (String arg : args) {
      if (arg.contains("=")) {
        options.setValue(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
      }
    }
    MIRTibcoSpotfireServerImport bridge = new MIRTibcoSpotfireServerImport();
    try {
      if (args[0].equals("test")) {
        System.out.println(bridge.test(options));
      } else if (args[0].equals("browse")) {
        print(bridge.browse(args[1], options).getFolderContents(), "");
      } else {
        MIRDirectoryStructureModel model = bridge.run(options, new MIRMixManager());
        print(model.getFolderContents(), "");
        System.out.println("checksum " + bridge.compute(model));
      }
    } catch (MIRException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }

  // the folders, the documents and their connections
  private static void print(List<MIRRepositoryObject> contents, String indent) {
    for (MIRRepositoryObject content : contents) {
      if (content instanceof MIRFolder folder) {
        System.out.println(indent + "folder " + folder.getName() + " [" + folder.getNativeId() + "]");
        print(folder.getFolderContents(), indent + "  ");
      } else if (content instanceof MIRStoreContent document) {
        System.out.println(indent + "document " + document.getName() + " [" + document.getNativeId() + "]");
        for (MIRConnection connection : document.getClientOfConnections()) {
          MIRStoreContent supplier = connection.getSupplierStoreContent();
          System.out.println(indent + "  uses " + supplier.getName() + " [" + supplier.getNativeId() + "] " + ((MIRStoreModel) supplier.getModel()).getSystemType());
        }
      }
    }
  }
}
