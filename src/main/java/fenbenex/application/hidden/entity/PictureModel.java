package fenbenex.application.hidden.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A saved picture, stored as the path of its file.
 */
public class PictureModel extends LitePalSupport {

    private int id;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
