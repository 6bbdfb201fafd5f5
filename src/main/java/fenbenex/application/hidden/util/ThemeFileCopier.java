package fenbenex.application.hidden.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies a folder shipped in the assets, with its files and sub-folders, to a folder on storage.
 */
public final class ThemeFileCopier {

    private ThemeFileCopier() {
    }

    /**
     * Returns whether everything was copied; files already in destPath are overwritten.
     */
    public static boolean copy(Context context, String assetPath, String destPath) {
        try {
            copyTree(context.getAssets(), assetPath, new File(destPath));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // An asset path with no children is a file.
    private static void copyTree(AssetManager assets, String assetPath, File dest) throws IOException {
        String[] children = assets.list(assetPath);
        if (children == null || children.length == 0) {
            try (InputStream in = assets.open(assetPath)) {
                Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return;
        }
        dest.mkdirs();
        for (String child : children) {
            copyTree(assets, assetPath + "/" + child, new File(dest, child));
        }
    }
}
