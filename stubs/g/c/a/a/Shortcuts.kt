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
import g.c.a.b.ShortcutPermission

/** Marks the shortcut long-lived, so the system keeps it when the app no longer publishes it. */
fun ShortcutInfoCompat.Builder.setLongLived(): ShortcutInfoCompat.Builder = setLongLived(true)

/** The shortcut's icon from a resource. */
fun ShortcutInfoCompat.Builder.setIcon(iconRes: Int, context: Context): ShortcutInfoCompat.Builder =
    setIcon(IconCompat.createWithResource(context, iconRes))

/** The shortcut's intent, with that action. */
fun ShortcutInfoCompat.Builder.setIntent(intent: Intent, action: String): ShortcutInfoCompat.Builder =
    setIntent(intent.setAction(action))

/** Runs the shortcut request again (handed to the callbacks). */
class RequestExecutor(private val request: () -> Unit) {
    fun execute() = request()
}

/** What happens after ShortcutHelper.requestPinShortcut: a pin was requested, a pinned shortcut was updated, or pinning is not possible. */
abstract class ShortcutAction {
    abstract fun onPinRequested(success: Boolean, code: Int, executor: RequestExecutor)

    abstract fun onUpdated(success: Boolean)

    abstract fun onPinUnsupported(context: Context, code: Int, executor: RequestExecutor)
}

class ShortcutHelper private constructor() {

    /** Told the id and label of a shortcut once the launcher has pinned it. */
    interface OnAsyncCreateListener {
        fun onAsyncCreate(id: String, label: String)
    }

    companion object {
        private val instance = ShortcutHelper()

        fun getInstance(): ShortcutHelper = instance
    }

    private var pinListener: OnAsyncCreateListener? = null

    fun setOnAsyncCreateListener(listener: OnAsyncCreateListener) {
        pinListener = listener
    }

    /**
     * Updates the shortcut when one with its id is pinned; otherwise asks the launcher to pin it.
     */
    fun requestPinShortcut(context: Context, shortcut: ShortcutInfoCompat, callback: ShortcutAction) {
        val executor = RequestExecutor { requestPinShortcut(context, shortcut, callback) }
        val pinned = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)
            .any { it.id == shortcut.id }
        if (pinned) {
            callback.onUpdated(ShortcutManagerCompat.updateShortcuts(context, listOf(shortcut)))
            return
        }
        val code = ShortcutPermission.check(context)
        if (code != 0) {
            callback.onPinUnsupported(context, code, executor)
            return
        }
        callback.onPinRequested(ShortcutManagerCompat.requestPinShortcut(context, shortcut, pinResult(context, shortcut)), code, executor)
    }

    /** A sender the launcher fires once the shortcut is pinned; it tells the pin listener. */
    private fun pinResult(context: Context, shortcut: ShortcutInfoCompat): IntentSender {
        val app = context.applicationContext
        val action = app.packageName + ".SHORTCUT_PINNED." + shortcut.id
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                app.unregisterReceiver(this)
                pinListener?.onAsyncCreate(shortcut.id, shortcut.shortLabel.toString())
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
