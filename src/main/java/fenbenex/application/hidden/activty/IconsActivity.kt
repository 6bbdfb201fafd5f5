/*
 * Lets the user replace the icon images of a theme. init reads the ThemeModel from the "data"
 * extra, loads its icons on a worker thread into two grids and registers the picker launcher.
 * onItemClick records the tapped row, grid id and adapter, then opens IconsPickerActivity. A
 * returned image path is converted at once, or kept in pendingIconPath until showIcons has rebuilt
 * the grids after a recreation. startIconConversion shrinks the image on a worker thread, and
 * applyIcon writes it for the tapped file and every file with the same title, then refreshes the
 * matching rows.
 */
package fenbenex.application.hidden.activty

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hide.iwmea.tb.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.quexin.pickmedialib.FileUtils
import g.d.a.ImageCompressor
import java.io.File
import k.c.a.ArchiveEntry
import k.c.a.Archives
import org.jetbrains.anko.startActivity
import fenbenex.application.hidden.App
import fenbenex.application.hidden.ViewIds
import fenbenex.application.hidden.ad.BaseAdHost
import fenbenex.application.hidden.adapter.IconAdapter
import fenbenex.application.hidden.util.DataSource
import fenbenex.application.hidden.entity.IconModel
import fenbenex.application.hidden.entity.ThemeModel

class IconsActivity : BaseAdHost(), com.chad.library.adapter.base.listener.OnItemClickListener {

    /**
     * Adapter of the last tapped grid, set in onItemClick or rebuilt in showIcons from
     * selectedList; it is unset after a recreation until the grids load, hence the isInitialized
     * check.
     */
    lateinit var madapter: IconAdapter

    /**
     * Stays null when init returns early for lack of a theme, and then the safe call in
     * onItemClick launches nothing.
     */
    private var pickerLauncher: ActivityResultLauncher<Intent>? = null
    private lateinit var themeModel: ThemeModel
    /**
     * Holds -1 until a row is chosen. It is stored along with madapter and the grid's id
     * (selectedList), because the result callback gets only the result intent. Position and grid
     * are kept in the saved state, so a recreated screen finds the icon again once its grids load.
     */
    var selectedPosition: Int = -1
        private set
    /**
     * View id of the RecyclerView holding the tapped cell; 0 means no grid chosen.
     */
    private var selectedList = 0
    /**
     * Image path that came back before madapter existed; showIcons converts it once both grids are
     * built.
     */
    private var pendingIconPath: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_icons
    }

    override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(this, IconsPickerActivity::class.java)
        val data = adapter.data[position] as IconModel
        // Only these two file names send the isMask flag; every other icon opens the picker
        // without it.
        if (data.name == "icon_shortcut_mask.png" || data.name == "icon_mask.png") intent.putExtra(
            "isMask",
            true
        )
        selectedPosition = position
        // An item view's parent is its RecyclerView, so this stores the id of firstIconList or
        // secondIconList.
        selectedList = (view.parent as View).id
        madapter = adapter as IconAdapter
        pickerLauncher?.launch(intent)
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        // Without a ThemeModel the screen finishes and init returns before the loading thread and
        // the launcher registration.
        themeModel = intent.getParcelableExtra("data") ?: return finish()
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle(themeModel.name)
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("应用", R.id.top_bar_right_text)
            .setOnClickListener {
                startActivity<ThemeApplyActivity>("data" to themeModel)
            }
        showLoading("正在加载图标...")
        Thread {
            // Icons are read from the theme's "icons" path, the same path applyIcon later writes
            // to.
            val icons = DataSource.loadIcons(this, themeModel.path + "/icons")
            runOnUiThread {
                showIcons(icons)
            }
        }.start()
        showBannerAd(findViewById(ViewIds.bannerContainer))


        // Cancelled results, missing extras and empty paths are ignored.
        pickerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    result.data?.let {
                        it.getStringExtra("iconPath")?.let { path ->
                            if (path.isNotEmpty())
                                if (::madapter.isInitialized) startIconConversion(madapter, selectedPosition, path)
                                else pendingIconPath = path
                        }
                    }
                }
            }
    }

    private fun startIconConversion(adapter: IconAdapter, selectedPosition: Int, path: String) {
        showLoading("")
        Thread {
            // Scale the picked image down to a 192x192 PNG icon
            val newIcon = ImageCompressor.builder(this)
                .setMaxWidth(192f)
                .setMaxHeight(192f)
                .setQuality(80)
                .setFileName(System.currentTimeMillis().toString())
                .setCompressFormat(Bitmap.CompressFormat.PNG)
                .setDestinationDirectoryPath(App.getContext().getCompressDir())
                .build()
                .compressToFile(File(path))
            // The picked source file is deleted before the result is checked, so it is gone even
            // when compression fails.
            FileUtils.deleteFile(path)
            // Both a null result and a returned file that does not exist count as failure.
            if (newIcon == null || !newIcon.exists()) {
                runOnUiThread {
                    dismissLoading()
                    com.qmuiteam.qmui.widget.dialog.QMUIDialog.MessageDialogBuilder(this).apply {
                        setMessage("图片太大，压缩失败，不可设置为图标！")
                        addAction("确定") { dialog, _ ->
                            dialog.dismiss()
                        }
                    }.show()
                }
                // This leaves only the worker lambda, so applyIcon is skipped; the indicator was
                // already dismissed above.
                return@Thread

            }
            applyIcon(adapter, selectedPosition, newIcon)
        }.start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("selectedPosition", selectedPosition)
        outState.putInt("selectedList", selectedList)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        selectedPosition = savedInstanceState.getInt("selectedPosition", -1)
        // A missing key reads as 0 here, which showIcons treats as no chosen grid.
        selectedList = savedInstanceState.getInt("selectedList")
    }

    private fun showIcons(icons: ArrayList<ArrayList<IconModel>>) {
        showIconGrids(icons)
        // After a recreation the chosen grid's adapter is known only now; a pick that came back
        // before the grids loaded is applied here.
        if (selectedList != 0) madapter = findViewById<RecyclerView>(selectedList).adapter as IconAdapter
        pendingIconPath?.let { startIconConversion(madapter, selectedPosition, it) }
        dismissLoading()
        // The content layout is shown only after both grids have their adapters.
        findViewById<LinearLayout>(ViewIds.iconContent).visibility = View.VISIBLE
    }

    // The first two icon groups, each in its own four-column grid
    private fun showIconGrids(icons: ArrayList<ArrayList<IconModel>>) {
        // icons must hold at least two groups; with fewer, icons[1] throws on the UI thread.
        IconAdapter(icons[0]).let { adapter ->
            adapter.setOnItemClickListener(this)
            findViewById<RecyclerView>(ViewIds.firstIconList).layoutManager = GridLayoutManager(this, 4)
            findViewById<RecyclerView>(ViewIds.firstIconList).adapter = adapter
        }
        IconAdapter(icons[1]).let { adapter ->
            adapter.setOnItemClickListener(this)
            findViewById<RecyclerView>(ViewIds.secondIconList).layoutManager = GridLayoutManager(this, 4)
            findViewById<RecyclerView>(ViewIds.secondIconList).adapter = adapter
        }
    }

    // Writes the new image for the clicked icon and every icon that shares its title
    private fun applyIcon(adapter: IconAdapter, position: Int, newIcon: File) {
        val outDir = themeModel.path + "/icons"
        val chosen = adapter.data[position] as IconModel
        // The hash set keeps each file name once, even when the title lookup below adds the tapped
        // name again.
        val names = hashSetOf<String>().also {
            it.add(chosen.name)
        }
        val rows = arrayListOf<Int>()
        // getIcons() is read as a map from file name to title. For example, if "a.png" titled
        // "Camera" is tapped and the map holds "b.png"→"Camera" and "c.png"→"Mail", names becomes
        // {a.png, b.png}.
        DataSource.getIcons().filter { it.value == chosen.title }
            .forEach { names.add(it.key) }
        // Row indexes come only from the tapped grid's adapter, so only cells in that grid are
        // refreshed below.
        adapter.data.forEachIndexed { index, data ->
            if (names.contains((data as IconModel).name)) rows.add(index)
        }
        // Every name gets an entry that points to the same compressed file, all written into
        // outDir in one call on the worker thread.
        Archives.addOrReplaceEntries(File(outDir), names.map { ArchiveEntry(it, newIcon) }.toTypedArray())
        FileUtils.deleteFile(newIcon.absolutePath)
        runOnUiThread {
            rows.forEach {
                val data = adapter.data[it] as IconModel
                // Each matching model's icon path is rebuilt from outDir and its name, and setData
                // rebinds that row.
                data.icon = DataSource.buildIconPath(outDir, data.name)
                adapter.setData(it, data)
            }
            dismissLoading()
            // The toast points the user to the top-bar button that opens ThemeApplyActivity.
            Toast.makeText(this, "图标已更新，需要应用到桌面请点击右上角应用！", Toast.LENGTH_LONG)
                .show()
        }
    }

}
