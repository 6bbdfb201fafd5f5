package fenbenex.application.hidden.entity;

import com.hide.iwmea.tb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat bubble the app ships: its swatch image and the assets folder of its files.
 */
public class Qpmodel {

    public int icon;
    public String path;

    private Qpmodel(int icon, String path) {
        this.icon = icon;
        this.path = path;
    }

    public static List<Qpmodel> getlist() {
        List<Qpmodel> list = new ArrayList<>();
        list.add(new Qpmodel(R.drawable.ds_bubble_green, "bubbles/green"));
        list.add(new Qpmodel(R.drawable.ds_bubble_blue, "bubbles/blue"));
        return list;
    }
}
