package fenbenex.application.hidden.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.yyx.beautifylib.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import fenbenex.application.hidden.App;

/**
 * The logo canvas: a base image filling the canvas with texts and stickers drawn over it. Item
 * places are kept as fractions of the canvas, so the saved picture matches the screen at any size.
 */
public class BeautifyImageView extends View {
    private final List<Item> items = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint editPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Bitmap image;
    // Width / height the canvas keeps after a crop; 0 lets the base image fill the whole view.
    private float contentRatio;
    private CropImageView.CropMode cropMode = CropImageView.CropMode.RATIO_1_1;
    private boolean editEnabled;
    private boolean cropEnabled;
    private boolean saveMode;
    private float lastX;
    private float lastY;

    public BeautifyImageView(Context context) {
        this(context, null);
    }

    public BeautifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        editPaint.set(framePaint);
        editPaint.setColor(0xFF1E88E5);
        shadePaint.setColor(0x99000000);
    }

    /**
     * Replaces the base image; items stay. A null bitmap is ignored.
     */
    public void setImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        image = bitmap;
        contentRatio = 0;
        invalidate();
    }

    public void addText(String text, int color) {
        addItem(new Item(text, color, null));
    }

    public void addSticker(int drawableResId) {
        Drawable drawable = getContext().getDrawable(drawableResId);
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 200;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 200;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        addItem(new Item(null, 0, bitmap));
    }

    /**
     * New items start at the centre, each one a little lower right, and become the dragged one.
     */
    private void addItem(Item item) {
        item.fx = item.fy = 0.5f + 0.06f * (items.size() % 5);
        items.add(item);
        editEnabled = true;
        invalidate();
    }

    public void setEditEnabled(boolean enabled) {
        editEnabled = enabled;
        invalidate();
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        invalidate();
    }

    public void setCropMode(CropImageView.CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setSaveMode(boolean saveMode) {
        this.saveMode = saveMode;
        invalidate();
    }

    /**
     * Cuts the composed picture to the largest centred rect of the crop ratio; the result, items
     * included, becomes the base image.
     */
    public void confirmCrop() {
        Bitmap picture = compose();
        if (picture == null) {
            return;
        }
        float ratio = cropRatio();
        RectF rect = centredRect(picture.getWidth(), picture.getHeight(), ratio);
        Bitmap cropped = Bitmap.createBitmap(picture, Math.round(rect.left), Math.round(rect.top),
                Math.max(1, Math.round(rect.width())), Math.max(1, Math.round(rect.height())));
        items.clear();
        image = cropped;
        contentRatio = ratio;
        invalidate();
    }

    /**
     * Writes the composed picture as a PNG into the app's image folder and returns its path, or
     * null when there is nothing to draw or the file cannot be written.
     */
    public String saveImage() {
        Bitmap picture = compose();
        if (picture == null) {
            return null;
        }
        File file = new File(App.getContext().getImagePath(), "logo_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!picture.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editEnabled || items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                RectF content = contentRect();
                Item item = items.get(items.size() - 1);
                item.fx += (event.getX() - lastX) / content.width();
                item.fy += (event.getY() - lastY) / content.height();
                invalidate();
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF content = contentRect();
        if (content.isEmpty()) {
            return;
        }
        canvas.save();
        canvas.translate(content.left, content.top);
        drawPicture(canvas, content.width(), content.height());
        if (!saveMode && editEnabled && !items.isEmpty()) {
            canvas.drawRect(items.get(items.size() - 1).bounds(content.width(), content.height()), editPaint);
        }
        canvas.restore();
        if (!saveMode && cropEnabled) {
            RectF frame = centredRect(content.width(), content.height(), cropRatio());
            frame.offset(content.left, content.top);
            canvas.drawRect(content.left, content.top, content.right, frame.top, shadePaint);
            canvas.drawRect(content.left, frame.bottom, content.right, content.bottom, shadePaint);
            canvas.drawRect(content.left, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, content.right, frame.bottom, shadePaint);
            canvas.drawRect(frame, framePaint);
        }
    }

    /**
     * The picture at the canvas size on screen, or at the image's own size before layout.
     */
    private Bitmap compose() {
        RectF content = contentRect();
        int w = Math.round(content.width());
        int h = Math.round(content.height());
        if ((w <= 0 || h <= 0) && image != null) {
            w = image.getWidth();
            h = image.getHeight();
        }
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawPicture(new Canvas(picture), w, h);
        return picture;
    }

    private void drawPicture(Canvas canvas, float w, float h) {
        if (image != null) {
            canvas.drawBitmap(image, null, new RectF(0, 0, w, h), bitmapPaint);
        }
        for (Item item : items) {
            RectF bounds = item.bounds(w, h);
            if (item.sticker != null) {
                canvas.drawBitmap(item.sticker, null, bounds, bitmapPaint);
            } else {
                textPaint.setColor(item.color);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                canvas.drawText(item.text, bounds.centerX(), bounds.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
            }
        }
    }

    private RectF contentRect() {
        if (contentRatio > 0) {
            return centredRect(getWidth(), getHeight(), contentRatio);
        }
        return new RectF(0, 0, getWidth(), getHeight());
    }

    private float cropRatio() {
        switch (cropMode) {
            case RATIO_4_3:
                return 4f / 3f;
            case RATIO_3_4:
                return 3f / 4f;
            case RATIO_16_9:
                return 16f / 9f;
            default:
                return 1f;
        }
    }

    /**
     * Largest rect of the given width / height ratio centred in a w x h area.
     */
    private static RectF centredRect(float w, float h, float ratio) {
        float rw = w;
        float rh = w / ratio;
        if (rh > h) {
            rh = h;
            rw = h * ratio;
        }
        return new RectF((w - rw) / 2, (h - rh) / 2, (w + rw) / 2, (h + rh) / 2);
    }

    /**
     * A text or a sticker, centred at (fx, fy) given as fractions of the canvas.
     */
    private class Item {
        final String text;
        final int color;
        final Bitmap sticker;
        float fx;
        float fy;

        Item(String text, int color, Bitmap sticker) {
            this.text = text;
            this.color = color;
            this.sticker = sticker;
        }

        /**
         * Stickers fit in half the canvas's shorter side; text is an eighth of it high.
         */
        RectF bounds(float w, float h) {
            float side = Math.min(w, h);
            float iw;
            float ih;
            if (sticker != null) {
                float scale = side / 2 / Math.max(sticker.getWidth(), sticker.getHeight());
                iw = sticker.getWidth() * scale;
                ih = sticker.getHeight() * scale;
            } else {
                textPaint.setTextSize(side / 8);
                iw = textPaint.measureText(text);
                ih = textPaint.getFontSpacing();
            }
            float cx = fx * w;
            float cy = fy * h;
            return new RectF(cx - iw / 2, cy - ih / 2, cx + iw / 2, cy + ih / 2);
        }
    }
}
