package fenbenex.application.hidden.activty;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.litepal.LitePal;

import fenbenex.application.hidden.MainActivity;
import fenbenex.application.hidden.entity.IconkjModel;

/**
 * Invisible trampoline. It looks up the IconkjModel whose uid equals the "id" extra and launches
 * that record's package and main activity. With no match, or when that activity can't be started,
 * it opens MainActivity instead.
 */
public class TransparentActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        String str;
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            boolean booleanExtra = intent.getBooleanExtra("isShortcut", false);
            String stringExtra = intent.getStringExtra("name");
            str = intent.getStringExtra("id");
            Log.d("TransparentActivity", "onCreate: isShortcut = " + booleanExtra + "，name = " + stringExtra + "，uid = " + str);
        } else {
            str = "";
        }
        IconkjModel iconkjModel = (IconkjModel) LitePal.where("uid = ?", str).findFirst(IconkjModel.class);
        if (iconkjModel == null) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            // Built like a launcher start, with action MAIN and category LAUNCHER, aimed at the
            // stored package and activity names.
            Intent intent2 = new Intent("android.intent.action.MAIN");
            intent2.addCategory("android.intent.category.LAUNCHER");
            intent2.setComponent(new ComponentName(iconkjModel.getPackage(), iconkjModel.getMainAct()));
            try {
                startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                // The linked app is gone or its activity renamed: open MainActivity, as with no match.
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        // Always finishes, whichever target was started, so this screen never stays on the back
        // stack.
        finish();
    }
}
