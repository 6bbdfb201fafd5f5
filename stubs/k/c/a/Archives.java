// Stand-in for a zip helper as the code calls it: add or replace entries of an archive (via zt-zip).
package k.c.a;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.zeroturnaround.zip.FileSource;
import org.zeroturnaround.zip.ZipEntrySource;
import org.zeroturnaround.zip.ZipUtil;

public class Archives {

    /**
     * Writes each entry into the archive under its name, replacing an entry of that name and keeping
     * the others; a folder goes in as name/child entries. A missing archive is created.
     */
    public static void addOrReplaceEntries(File archive, ArchiveEntry[] entries) {
        List<ZipEntrySource> sources = new ArrayList<>();
        for (ArchiveEntry entry : entries) {
            collect(entry.name, entry.file, sources);
        }
        ZipEntrySource[] array = sources.toArray(new ZipEntrySource[0]);
        if (archive.exists()) {
            ZipUtil.addOrReplaceEntries(archive, array);
        } else {
            ZipUtil.pack(array, archive);
        }
    }

    private static void collect(String name, File file, List<ZipEntrySource> sources) {
        File[] children = file.listFiles();
        if (children == null) {
            sources.add(new FileSource(name, file));
            return;
        }
        for (File child : children) {
            collect(name + "/" + child.getName(), child, sources);
        }
    }
}
