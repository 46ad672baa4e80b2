// Stand-in for the portal client's metadata export: copies the producers' metadata
// (<mds>/oracle/adf/portlet/<producer id>/...) and the connections file into an export directory.
package oracle.portlet.client.adapter.simple;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public class SimpleImportExport {
  public static final String PRODUCER_ROOT = "oracle/adf/portlet";

  public SimpleImportExport() {}

  /**
   * Copies <sourceMdsPath>/oracle/adf/portlet/<id>/... of each producer id to
   * <exportDir>/oracle/adf/portlet/<id>/..., and the connections file (a %-encoded file: URL) to
   * <exportDir>/connections.xml. The export root is the name the application sees the store under
   * at run time; it does not change where files are written.
   */
  public void mdsExport(String sourceMdsPath, String connectionsXmlUrl, String exportDir, List producerIds,
      String exportRoot) throws Exception {
    File src = new File(sourceMdsPath);
    if (!src.isDirectory()) {
      throw new FileNotFoundException("The metadata store " + sourceMdsPath + " does not exist");
    }
    File out = new File(exportDir);
    if (!out.isDirectory() && !out.mkdirs()) {
      throw new IOException("Cannot create the export directory " + exportDir);
    }
    if (producerIds != null) {
      for (Iterator it = producerIds.iterator(); it.hasNext(); ) {
        String id = String.valueOf(it.next());
        File from = new File(src, PRODUCER_ROOT + "/" + id);
        if (!from.isDirectory()) {
          throw new FileNotFoundException("No metadata for producer " + id + " in " + from);
        }
        copyTree(from.toPath(), new File(out, PRODUCER_ROOT + "/" + id).toPath());
      }
    }
    if (connectionsXmlUrl != null) {
      File conn;
      try {
        conn = new File(new URI(connectionsXmlUrl));
      } catch (Exception e) {
        throw new IOException("Bad connections URL " + connectionsXmlUrl + ": " + e.getMessage(), e);
      }
      if (!conn.isFile()) {
        throw new FileNotFoundException("The connections file " + conn + " does not exist");
      }
      Files.copy(conn.toPath(), new File(out, "connections.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }

  private static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> walk = Files.walk(from)) {
      for (Path p : (Iterable<Path>) walk::iterator) {
        Path dest = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) {
          Files.createDirectories(dest);
        } else {
          Files.createDirectories(dest.getParent());
          Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }
}
