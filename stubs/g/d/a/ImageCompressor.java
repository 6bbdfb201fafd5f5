// Stand-in for an image compressor as the code calls it: scales an image into a folder as a new file.
package g.d.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCompressor {

    private final float maxWidth;
    private final float maxHeight;
    private final int quality;
    private final String fileName;
    private final Bitmap.CompressFormat format;
    private final String folder;

    private ImageCompressor(Builder builder) {
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        quality = builder.quality;
        fileName = builder.fileName;
        format = builder.format;
        folder = builder.folder;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Writes the image scaled to fit within the maximum width and height, keeping its aspect ratio, and
     * returns the new file; null when the image can't be read, decoded or written.
     */
    public File compressToFile(File image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Decode at a power-of-two reduction that still is at least the target size.
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap decoded = BitmapFactory.decodeFile(image.getPath(), options);
        if (decoded == null) {
            return null;
        }
        float scale = Math.min(maxWidth / decoded.getWidth(), maxHeight / decoded.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
                Math.max(1, Math.round(decoded.getHeight() * scale)), true);
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File out = new File(folder, fileName + extension);
        try (OutputStream stream = new FileOutputStream(out)) {
            return scaled.compress(format, quality, stream) ? out : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static class Builder {
        private float maxWidth;
        private float maxHeight;
        private int quality;
        private String fileName;
        private Bitmap.CompressFormat format;
        private String folder;

        Builder(Context context) {
            folder = context.getCacheDir().getPath();
        }

        /** Maximum width in pixels. */
        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /** Maximum height in pixels. */
        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        /** Compression quality, 0 to 100. */
        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        /** File name without extension. */
        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        /** Folder the file goes into (the cache dir unless set). */
        public Builder setDestinationDirectoryPath(String folder) {
            this.folder = folder;
            return this;
        }

        public ImageCompressor build() {
            return new ImageCompressor(this);
        }
    }
}
