package fenbenex.application.hidden.entity;

import android.graphics.Bitmap;

/**
 * One icon of a work's icons archive: its file name there, the app title it stands for (may be
 * null) and its decoded image.
 */
public class IconModel {

    private final String name;
    private final String title;
    private Bitmap icon;

    public IconModel(String name, String title, Bitmap icon) {
        this.name = name;
        this.title = title;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
