// Stand-in for a zip helper's entry as the code calls it: a file or folder to store under a name.
package k.c.a;

import java.io.File;

public class ArchiveEntry {

    final String name;
    final File file;

    public ArchiveEntry(String name, File file) {
        this.name = name;
        this.file = file;
    }
}
