// Stand-in for a shortcut helper as the code calls it: builder extensions, pin-or-update and its callbacks.
package g.c.a.a

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

/** Marks the shortcut long-lived, so the system keeps it when the app no longer publishes it. */
fun ShortcutInfoCompat.Builder.b(): ShortcutInfoCompat.Builder = setLongLived(true)

/** The shortcut's icon from a resource. */
fun ShortcutInfoCompat.Builder.d(iconRes: Int, context: Context): ShortcutInfoCompat.Builder =
    setIcon(IconCompat.createWithResource(context, iconRes))

/** The shortcut's intent, with that action. */
fun ShortcutInfoCompat.Builder.e(intent: Intent, action: String): ShortcutInfoCompat.Builder =
    setIntent(intent.setAction(action))

/** Runs the shortcut request again (handed to the callbacks). */
class b(private val request: () -> Unit) {
    fun a() = request()
}

/** What happens after c.e: a = a pin was requested, b = a pinned shortcut was updated, c = pinning is not possible. */
abstract class d_2 {
    abstract fun a(success: Boolean, code: Int, executor: b)

    abstract fun b(success: Boolean)

    abstract fun c(context: Context, code: Int, executor: b)
}

class c private constructor() {

    /** Told the id and label of a shortcut once the launcher has pinned it. */
    interface a {
        fun a(id: String, label: String)
    }

    companion object b {
        private val instance = c()

        fun a(): c = instance
    }

    private var pinListener: a? = null

    fun b(listener: a) {
        pinListener = listener
    }

    /**
     * Updates the shortcut when one with its id is pinned; otherwise asks the launcher to pin it.
     */
    fun e(context: Context, shortcut: ShortcutInfoCompat, callback: d_2) {
        val executor = g.c.a.a.b { e(context, shortcut, callback) }
        val pinned = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)
            .any { it.id == shortcut.id }
        if (pinned) {
            callback.b(ShortcutManagerCompat.updateShortcuts(context, listOf(shortcut)))
            return
        }
        val code = g.c.a.b.a.a(context)
        if (code != 0) {
            callback.c(context, code, executor)
            return
        }
        callback.a(ShortcutManagerCompat.requestPinShortcut(context, shortcut, pinResult(context, shortcut)), code, executor)
    }

    /** A sender the launcher fires once the shortcut is pinned; it tells the pin listener. */
    private fun pinResult(context: Context, shortcut: ShortcutInfoCompat): IntentSender {
        val app = context.applicationContext
        val action = app.packageName + ".SHORTCUT_PINNED." + shortcut.id
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                app.unregisterReceiver(this)
                pinListener?.a(shortcut.id, shortcut.shortLabel.toString())
            }
        }
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        } else {
            app.registerReceiver(receiver, IntentFilter(action))
        }
        val intent = Intent(action).setPackage(app.packageName)
        return PendingIntent.getBroadcast(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            .intentSender
    }
}
