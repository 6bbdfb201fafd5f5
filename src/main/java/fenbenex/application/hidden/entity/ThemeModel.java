/*
 * Models one work folder. loadModels lists the folders under App's works folder, and getModel
 * builds each one by reading description.xml through tagText and taking one icon through
 * DataSource. name and path are fixed at construction, while the text fields change through their
 * setters; DataSource.createDescriptionFile writes them back out. The Parcelable code carries
 * every field, including the icon, between screens.
 */
package fenbenex.application.hidden.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fenbenex.application.hidden.App;
import fenbenex.application.hidden.util.DataSource;

/**
 * A work: its folder (name and path), the texts of its description.xml and an icon from its
 * icons archive for the list (null when the archive lacks it).
 */
public class ThemeModel implements Parcelable {

    private final String name;
    private final String path;
    private String nameEn;
    private String nameCn;
    private String author;
    private String designer;
    private String des;
    private String version;
    private Bitmap icon;

    private ThemeModel(String name, String path) {
        this.name = name;
        this.path = path;
    }

    protected ThemeModel(Parcel in) {
        name = in.readString();
        path = in.readString();
        nameEn = in.readString();
        nameCn = in.readString();
        author = in.readString();
        designer = in.readString();
        des = in.readString();
        version = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<ThemeModel> CREATOR = new Creator<ThemeModel>() {
        @Override
        public ThemeModel createFromParcel(Parcel in) {
            return new ThemeModel(in);
        }

        @Override
        public ThemeModel[] newArray(int size) {
            return new ThemeModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor above, field for field.
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(nameEn);
        dest.writeString(nameCn);
        dest.writeString(author);
        dest.writeString(designer);
        dest.writeString(des);
        dest.writeString(version);
        dest.writeParcelable(icon, flags);
    }

    /**
     * Every folder in the works folder, sorted by name.
     */
    public static ArrayList<ThemeModel> loadModels() {
        ArrayList<ThemeModel> models = new ArrayList<>();
        File worksDir = App.getContext().getWorksDir();
        // listFiles returns null when the works folder cannot be listed; that case gives an empty
        // list.
        File[] dirs = worksDir.listFiles(File::isDirectory);
        if (dirs == null) {
            return models;
        }
        // File sorts by path, and every entry here has the same parent, so the order follows
        // folder names. On Android this comparison is case-sensitive, so "B" comes before "a".
        Arrays.sort(dirs);
        for (File dir : dirs) {
            models.add(getModel(worksDir.getAbsolutePath(), dir.getName()));
        }
        return models;
    }

    /**
     * The work in dir/name. Tags missing from its description.xml (or a missing file) give "".
     * The icon is the archive's image of the first getIcons() name.
     */
    public static ThemeModel getModel(String dir, String name) {
        // path is dir + "/" + name, so dir "/x/works" and name "t1" give "/x/works/t1", and the
        // description is read from "/x/works/t1/description.xml".
        ThemeModel model = new ThemeModel(name, dir + "/" + name);
        String content = DataSource.readFileContent(model.path + "/description.xml");
        model.nameEn = tagText(content, "title");
        model.nameCn = tagText(content, "title-cn");
        model.author = tagText(content, "author");
        model.designer = tagText(content, "designer");
        model.des = tagText(content, "briefinfo");
        model.version = tagText(content, "version");
        // getIcons is a LinkedHashMap, so its first key is always "com.android.contacts.png". The
        // archive is the file named icons inside the work folder, opened as a zip.
        model.icon = DataSource.buildIconPath(model.path + "/icons", DataSource.getIcons().keySet().iterator().next());
        return model;
    }

    /**
     * Names for a menu, in the order of the list.
     */
    public static String[] getModelsName(List<ThemeModel> list) {
        // The array has the same length and order as the list, so a menu choice at index i is
        // list.get(i).
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).name;
        }
        return names;
    }

    // The text between the first <tag> and the first </tag>
    private static String tagText(String content, String tag) {
        // The search includes the closing bracket, so "<title>" does not match "<title-cn>".
        // Example: for "<title>Abc</title>", start is 0, the text begins at 0 + 5 + 2 = 7 and end
        // is 10, giving "Abc".
        int start = content.indexOf("<" + tag + ">");
        int end = content.indexOf("</" + tag + ">");
        // A missing opening tag, a missing closing tag (end -1), or a closing tag that comes first
        // all give "". A tag written with attributes, such as "<title x>", is not found either.
        return start < 0 || end < start ? "" : content.substring(start + tag.length() + 2, end);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
