package fenbenex.application.hidden;

import android.app.Application;
import android.os.Environment;

import com.hide.iwmea.tb.R;

import org.litepal.LitePal;

import java.io.File;

import rxhttp.wrapper.param.RxHttp;

/**
 * The application: sets up the database and the config server's address, and names the folders the app works in.
 */
public class App extends Application {

    private static App instance;

    public static App getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        RxHttp.setBaseUrl(getString(R.string.config_base_url));
    }

    private static File folder(File dir) {
        dir.mkdirs();
        return dir;
    }

    /**
     * The folder the phone's theme manager reads .hwt themes from.
     */
    public File getThemeDir() {
        return folder(new File(Environment.getExternalStorageDirectory(), "Huawei/Themes"));
    }

    public File getWorksDir() {
        return folder(new File(getExternalFilesDir(null), "works"));
    }

    public String getImagePath() {
        return folder(new File(getExternalFilesDir(null), "images")).getAbsolutePath();
    }

    public String getCompressDir() {
        return folder(new File(getCacheDir(), "compress")).getAbsolutePath();
    }
}
