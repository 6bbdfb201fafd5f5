/*
 * Shows two grids of icon entries and hands the tapped entry back to the screen that opened this
 * one. init sets up the top bar and shows a loading indicator. It then loads the icon groups on a
 * worker thread and posts them to the UI thread, where showIconGrids fills both grids and
 * dismisses the indicator. Tapping a cell in either grid goes to onItemClick, which returns that
 * entry under the "icon" extra with RESULT_OK and closes the screen.
 */
package fenbenex.application.hidden.activty

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hide.iwmea.tb.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import fenbenex.application.hidden.ViewIds
import fenbenex.application.hidden.ad.BaseAdHost
import fenbenex.application.hidden.adapter.IconkjAdapter
import fenbenex.application.hidden.util.DataSource
import fenbenex.application.hidden.entity.IconkjModel

class IconActivity : BaseAdHost(), com.chad.library.adapter.base.listener.OnItemClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_icons
    }

    override fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast holds because both grids use IconkjAdapter over IconkjModel lists; position
        // indexes the tapped grid's own list, not the two grids combined.
        val data = adapter.data[position] as IconkjModel
        setResult(RESULT_OK, Intent().apply {
            // The caller reads the chosen model back from the "icon" extra of the result intent.
            putExtra("icon", data)
        })
        finish()
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("选择应用")
        showLoading("正在加载图标...")
        // Loading runs on a plain thread so the UI stays responsive, and only the view updates are
        // posted back, since views may be touched only on the main thread.
        Thread {
            val icons = DataSource.loadIconkjGroups()
            runOnUiThread {
                showIconGrids(icons)
                findViewById<LinearLayout>(ViewIds.iconContent).visibility = View.VISIBLE
            }
        }.start()
        // The banner is requested right away, without waiting for the icons to load.
        showBannerAd(findViewById(ViewIds.bannerContainer))
    }

    // The first two icon groups, each in its own four-column grid
    private fun showIconGrids(icons: ArrayList<ArrayList<IconkjModel>>) {
        // icons must hold at least two groups; with fewer, icons[1] throws
        // IndexOutOfBoundsException on the UI thread.
        IconkjAdapter(icons[0]).let { adapter ->
            adapter.setOnItemClickListener(this)
            findViewById<RecyclerView>(ViewIds.firstIconList).layoutManager = GridLayoutManager(this, 4)
            findViewById<RecyclerView>(ViewIds.firstIconList).adapter = adapter
        }
        IconkjAdapter(icons[1]).let { adapter ->
            adapter.setOnItemClickListener(this)
            findViewById<RecyclerView>(ViewIds.secondIconList).layoutManager = GridLayoutManager(this, 4)
            findViewById<RecyclerView>(ViewIds.secondIconList).adapter = adapter
        }
        dismissLoading()
    }

}
