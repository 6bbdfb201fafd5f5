/*
 * Builds a screen where the user names a launcher shortcut, picks a linked IconkjModel record
 * through IconActivity, and pins a shortcut that opens TransparentActivity. init wires the
 * buttons, and onIconResult stores the picked record in model and sets appLinked. The save button
 * checks permission, name and appLinked, then gives model its uid and id by name and calls
 * createShortcut. The pin callbacks then write model to LitePal, so model, iconResId and appLinked
 * are shared across these steps.
 */
package fenbenex.application.hidden.activty

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.pm.ShortcutInfoCompat
import com.hide.iwmea.tb.R
import g.b.a.PermissionSettings
import g.c.a.a.RequestExecutor
import g.c.a.a.ShortcutAction
import g.c.a.a.ShortcutHelper
import g.c.a.a.setIcon
import g.c.a.a.setIntent
import g.c.a.a.setLongLived
import g.c.a.b.ShortcutPermission
import org.litepal.LitePal
import fenbenex.application.hidden.ViewIds
import fenbenex.application.hidden.ad.BaseAdHost
import fenbenex.application.hidden.entity.IconkjModel

class ThActivity : BaseAdHost() {
    /**
     * Icon drawn on screen and used as the shortcut icon; init replaces it with the "path" extra,
     * falling back to rmd01.
     */
    var iconResId: Int = R.mipmap.rmd01
    /**
     * Replaced entirely by the picked record in onIconResult; the save click then sets its name,
     * uid and id.
     */
    var model: IconkjModel = IconkjModel()

    /**
     * Becomes true only when a pick returns a non-null model, and nothing sets it back to false;
     * save is refused while it is false.
     */
    private var appLinked = false

    // 图标选择结果回调
    private val launcherCallback: ActivityResultCallback<ActivityResult> =
        ActivityResultCallback<ActivityResult> { result -> onIconResult(result) }

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    /**
     * On Huawei or Samsung (case-insensitive match) it only logs, as the log text says the system
     * shows its own prompt; on other devices it shows a success toast.
     */
    private val createCallback: ShortcutHelper.OnAsyncCreateListener by lazy {
        object : ShortcutHelper.OnAsyncCreateListener {
            override fun onAsyncCreate(id: String, label: String) {
                val manufacturer = Build.MANUFACTURER
                when {
                    manufacturer.equals("huawei", true) || manufacturer.equals("samsung", true) -> {
                        Log.d("TAG", "onAsyncCreate: 系统会提示")
                    }
                    else -> Toast.makeText(this@ThActivity, "创建成功", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Passed with each pin request; onUpdated updates the row whose id was set during the save
     * click, and onPinUnsupported does nothing.
     */
    private val updateCallback: ShortcutAction by lazy {
        object : ShortcutAction() {
            /**
             * This branch saves model as a new row, or, for a stored name (model.id set from its row),
             * updates that row, so its uid keeps one record.
             */
            override fun onPinRequested(success: Boolean, code: Int, executor: RequestExecutor) {
                if (model.id != 0) model.update(model.id.toLong()) else model.save()
            }

            override fun onUpdated(success: Boolean) {
                model.update(model.id.toLong())
                Toast.makeText(this@ThActivity, "更新成功", Toast.LENGTH_SHORT).show()
            }

            override fun onPinUnsupported(context: Context, code: Int, executor: RequestExecutor) {
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_th
    }

    override fun init() {
        val topBarLayout = findViewById<com.qmuiteam.qmui.widget.QMUITopBarLayout>(ViewIds.topBar)
        topBarLayout.setTitle("开始替换")
        topBarLayout.addLeftBackImageButton().setOnClickListener { finish() }

        // The "path" extra carries a drawable resource id, not a file path.
        iconResId = intent.getIntExtra("path", R.mipmap.rmd01)

        val iconImage = findViewById<ImageView>(ViewIds.iconImage)
        iconImage.setImageResource(iconResId)

        findViewById<com.qmuiteam.qmui.alpha.QMUIAlphaImageButton>(ViewIds.saveButton).setOnClickListener {
            val permission = ShortcutPermission.check(activity)
            // The first test is covered by the second, so any result other than 0 opens the dialog
            // and stops the save.
            if (permission == -1 || permission != 0) {
                val builder = com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(activity)
                builder.setTitle("是否去授权")
                builder.setMessage("您还没有授予创建快捷方式权限")
                builder.addAction("取消") { dialog, _ -> dialog.dismiss() }
                builder.addAction("确定") { dialog, _ ->
                    PermissionSettings.open(activity, "com.android.launcher.permission.INSTALL_SHORTCUT")
                    dialog.dismiss()
                }
                builder.show()
                return@setOnClickListener
            }

            // The name is stored before validation, so a rejected blank name still stays in model.
            model.name = findViewById<EditText>(ViewIds.nameInput).text.toString()

            val n = findViewById<EditText>(ViewIds.nameInput).text.toString()
            // Trimming rejects a name made only of spaces, for example "  ".
            if (n.trim().isEmpty()) {
                Toast.makeText(activity, "请输入图标名称", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            if (!appLinked) {
                Toast.makeText(activity, "请选择关联应用", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // 同名图标沿用已有 uid，否则取最大 uid + 1
            val existing = LitePal.where("name = ?", model.name).findFirst(IconkjModel::class.java)
            // Example: an existing row with id 5 and uid 3 gives model id 5, so onPinRequested
            // updates that row. A new name with a maximum uid of 7 gives uid 8 and id 0, so a new
            // row is saved.
            if (existing != null) {
                model.uid = existing.uid
                model.id = existing.id
            } else {
                model.id = 0
                val maxId = LitePal.max(IconkjModel::class.java, "uid", Int::class.javaPrimitiveType)
                model.uid = maxId.toInt() + 1
            }

            createShortcut()
        }

        // androidx requires this registration before the activity reaches STARTED, which is why it
        // sits in init rather than in the click handler.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), launcherCallback)

        findViewById<android.widget.TextView>(ViewIds.pickIconText).setOnClickListener {
            resultLauncher.launch(Intent(this, IconActivity::class.java))
        }
        findViewById<android.widget.TextView>(ViewIds.permissionText).setOnClickListener {
            PermissionSettings.open(activity, "com.android.launcher.permission.INSTALL_SHORTCUT")
        }

        showBannerAd(findViewById(ViewIds.adContainer))
    }

    // 处理图标选择页返回的结果
    private fun onIconResult(result: ActivityResult) {
        // A cancelled result or one without data leaves model and appLinked unchanged.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val data = result.data
            val selected = data!!.getParcelableExtra<Parcelable>("icon") as IconkjModel?
            if (selected != null) {
                findViewById<android.widget.TextView>(ViewIds.pickIconText).text = selected.title
                model = selected
                appLinked = true
            }
        }
        // This runs for every returned result, including cancellations, so the create listener is
        // set on the helper once a pick attempt ends.
        ShortcutHelper.getInstance().setOnAsyncCreateListener(createCallback)
    }

    private fun createShortcut() {
        // The uid string becomes the shortcut id, so saving an existing name reuses that
        // shortcut's id.
        val builder = ShortcutInfoCompat.Builder(this, model.uid.toString())
        builder.setShortLabel(model.name)
        builder.setLongLived()
        builder.setIcon(iconResId, this)

        // The launch intent carries the name, the uid as a string and an isShortcut flag, and it
        // is sent with the VIEW action.
        val intent = Intent(this, TransparentActivity::class.java)
        intent.putExtra("name", model.name)
        intent.putExtra("id", model.uid.toString())
        intent.putExtra("isShortcut", true)
        builder.setIntent(intent, "android.intent.action.VIEW")

        val shortcut = builder.build()
        // The pin outcome comes back through updateCallback, which is what saves or updates model.
        ShortcutHelper.getInstance().requestPinShortcut(this, shortcut, callback = updateCallback)
    }
}
