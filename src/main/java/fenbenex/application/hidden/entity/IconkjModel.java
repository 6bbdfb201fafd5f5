/*
 * A LitePal entity that also travels between screens as a Parcelable. The four-argument
 * constructor fills an entry for an installed app; id, uid and name stay 0 or null until their
 * setters are called. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them.
 */
package fenbenex.application.hidden.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

/**
 * An installed app a shortcut opens: its launcher title, package and main activity. name and uid
 * belong to the shortcut made for it. The icon travels in the parcel but is not stored.
 */
public class IconkjModel extends LitePalSupport implements Parcelable {

    /**
     * The field named id is the one LitePal uses for the row; uid is a separate value for the
     * shortcut.
     */
    private int id;
    private int uid;
    private String name;
    private String title;
    private String packageName;
    private String mainAct;
    private Bitmap icon;

    public IconkjModel() {
    }

    /**
     * name, uid and id are left unset here and are filled later through their setters.
     */
    public IconkjModel(String title, String packageName, String mainAct, Bitmap icon) {
        this.title = title;
        this.packageName = packageName;
        this.mainAct = mainAct;
        this.icon = icon;
    }

    /**
     * The read order (id, uid, name, title, packageName, mainAct, icon) must match writeToParcel;
     * changing one side alone shifts every later field.
     */
    protected IconkjModel(Parcel in) {
        id = in.readInt();
        uid = in.readInt();
        name = in.readString();
        title = in.readString();
        packageName = in.readString();
        mainAct = in.readString();
        // A null icon written by writeParcelable comes back as null here.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<IconkjModel> CREATOR = new Creator<IconkjModel>() {
        @Override
        public IconkjModel createFromParcel(Parcel in) {
            return new IconkjModel(in);
        }

        @Override
        public IconkjModel[] newArray(int size) {
            return new IconkjModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeString(mainAct);
        // The whole Bitmap goes into the parcel, so a large icon makes the parcel, and any intent
        // carrying it, large too.
        dest.writeParcelable(icon, flags);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getPackage() {
        return packageName;
    }

    public String getMainAct() {
        return mainAct;
    }

    public Bitmap getIcon() {
        return icon;
    }
}
