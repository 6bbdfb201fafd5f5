/*
 * Runs an image editor screen around one BeautifyImageView canvas. The canvas is sized to an
 * aspect ratio chosen by the launch type, given a default background, then changed with text,
 * stickers, a picked photo, a solid color or a crop. Four tabs set the shared mode field, show or
 * hide the palette button, the image-pick button and the horizontal list, and fill that list or
 * open another screen. The mode then decides what a color from ColorPickerDialog does. The top
 * bar's right button only calls showAd; saving happens later in onAdComplete, which writes the
 * canvas to storage, records the path in a PictureModel and finishes.
 */
package fenbenex.application.hidden.activty

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hide.iwmea.tb.R
import com.muzhi.camerasdk.library.utils.PhotoUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quexin.pickmedialib.BitmapUtils
import com.yyx.beautifylib.view.CropImageView

import org.jetbrains.anko.startActivity

import fenbenex.application.hidden.ViewIds
import fenbenex.application.hidden.ad.BaseAdHost
import fenbenex.application.hidden.adapter.ImageCheckAdapter
import fenbenex.application.hidden.adapter.SelectableImageAdapter
import fenbenex.application.hidden.base.BaseFragment
import fenbenex.application.hidden.entity.PictureModel
import fenbenex.application.hidden.fragment.CropFragment
import fenbenex.application.hidden.util.DataSource
import fenbenex.application.hidden.util.DensityUtils
import fenbenex.application.hidden.util.PermissionUtils
import fenbenex.application.hidden.view.BeautifyImageView
import fenbenex.application.hidden.view.ColorPickerDialog
import fenbenex.application.hidden.view.ListDividerDecoration

/**
 * Extends BaseAdHost, which supplies the showAd, showBannerAd and onAdComplete hooks used below.
 * Every view is looked up again with findViewById on each use, and no view references are kept in
 * fields.
 */
class HbActivity : BaseAdHost() {
    private var mode = 1 // 1文字 2吸色 3背景 4 裁切
    /**
     * The fragment passed to showFragment most recently. showFragment compares the next fragment
     * against it to decide whether the previous panel must be hidden.
     */
    private var currentFragment: BaseFragment? = null
    /**
     * Created on the first tap of tab 4 and reused after that. Repeat taps show the same instance
     * and do not add a second copy to the container.
     */
    private var cropFragment: CropFragment? = null

    companion object {
        /**
         * Does nothing when the context is null. Otherwise it passes type as an extra, which init
         * reads to pick the canvas ratio; a missing extra means 1.
         */
        fun start(context: Context?, type: Int) {
            if (context != null) {
                context.startActivity<HbActivity>("type" to type)
            }
        }
    }

    override fun getLayoutId():Int{
        return R.layout.activity_hb

    }
    /**
     * Null until init assigns it. The qib_pics click reads it through ?.launch at tap time, so it
     * does not matter that the listener is set before the assignment.
     */
    private var pickMediaLauncher: ActivityResultLauncher<PickerMediaParameter>? = null
    override fun init() {
        // No tab is highlighted or selected here, so mode keeps its initial value 1 until a tab is
        // tapped. A palette color chosen before any tap therefore opens the text dialog.
        bindClickListeners()
        // Values 1 to 7 choose a ratio in applyAspectRatio. Any other value leaves the canvas at
        // its laid-out size.
        val type = intent.getIntExtra("type", 1)
        applyAspectRatio(type)
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("logo制作")
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener {
            finish()
        }
        //获取右上角按钮
        val right = findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("完成", R.id.top_bar_right_image)
        // This button does not save the canvas itself. It starts an ad, and the save runs in
        // onAdComplete.
        right.setOnClickListener {
            showAd()
        }
        // The decoration is added once to the shared list. Tabs 1 and 3 later replace only its
        // adapter and layout manager, so dividers do not stack up.
        findViewById<RecyclerView>(ViewIds.rv).addItemDecoration(
            ListDividerDecoration(
                activity,
                1,
                DensityUtils.dp2px(activity, 10f),
                resources.getColor(R.color.white)
            )
        )

        // When pos is present, flag picks an index into the list that DataSource.gettz returns for
        // that pos. The entry at that index is added as a sticker, so flag must be a valid index
        // for that list.
        if (intent.hasExtra("pos")) {
            var index = intent.getIntExtra("flag",0)
            applyBackground(DataSource.gettz(intent.getIntExtra("pos", 0))[index])

        }
        // What the picked color does depends on mode; see showColorPicker.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_color).setOnClickListener {
            showColorPicker()
            }
        // Asks for images only and tags the request with code 1. The result callback checks for
        // that code before it uses the data.
        findViewById<QMUIAlphaImageButton>(ViewIds.qib_pics).setOnClickListener {
            pickMediaLauncher?.launch(PickerMediaParameter().apply {
                image()
                requestCode(1)
            })
        }
        // The callback ignores results that were not picked or that carry another request code,
        // and then leaves the canvas unchanged.
        pickMediaLauncher = registerForActivityResult(PickerMediaContract()) { result ->
            if (result.isPicked() && result.getRequestCode() == 1) {
                // The first picked item is cast to MediaModel. Its path is turned into a bitmap that
                // replaces the canvas image.
                var bmp = PhotoUtils.getBitmap((result.resultData[0] as MediaModel).path)

                findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).setImage(bmp)
            }

        }
        // Shows a banner ad in bannerView through BaseAdHost.
        showBannerAd(findViewById(ViewIds.bannerView))
    }

    /**
     * super runs first. Then the save steps are passed as the callback of the
     * MANAGE_EXTERNAL_STORAGE request in PermissionUtils.
     */
    override fun onAdComplete() {
        super.onAdComplete()

          PermissionUtils.requestPermission(
            activity,
            {
                // Save mode is turned on and cropping turned off before saveImage is called.
                findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).setSaveMode(true)
                findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).setCropEnabled(false)

                // The path returned by saveImage goes into a new PictureModel, and save is called
                // on that model. A toast confirms the save, and the screen closes.
                val path = findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).saveImage()

                var model=PictureModel()

                model.path=path

                model.save()
                Toast.makeText(activity, "保存成功！", Toast.LENGTH_LONG).show()
                finish()
            },
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )

    }

    /**
     * Within this class, tabs set mode to 1 through 4, and showColorPicker acts only on 1 and 3.
     */
    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun getMode(): Int {
        return mode
    }

    /**
     * Public so that callers holding this activity can forward a crop mode to the canvas.
     */
    fun setCropMode2(model: CropImageView.CropMode) {
        findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).setCropMode(model)
    }

    /**
     * 根据类型设置画布区域的宽高比例
     */
    private fun applyAspectRatio(type: Int) {

        // Sets the first default background at once, so the canvas shows an image while the resize
        // listener and the delayed reload below are still pending.
        val drawable =
            BitmapUtils.drawableToBitmap(getDrawable(DataSource.getbg()[0]))

        findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).setImage(drawable)

        // Width and height are 0 until the first layout, so each case waits in a pre-draw
        // listener. The listener removes itself first so that it runs only once. It then writes
        // new layout params, which asks for another layout. Cases 2 to 6 fit the ratio into the
        // current box: they set the height from the width, or the width from the height when that
        // height would overflow.
        when (type) {
            // Square canvas: the height is copied from the width, with no check against the height
            // available.
            1 -> findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.removeOnPreDrawListener(this)
                        val layoutParams = findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams
                        layoutParams.height = findViewById<RelativeLayout>(ViewIds.rl_picture_edit).width
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams = layoutParams
                        // Returning true lets the current frame draw; the new size takes effect in
                        // the layout that the params change requests.
                        return true
                    }
                })

            2 -> findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.removeOnPreDrawListener(this)
                        val layoutParams = findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams
                        // Integer division truncates before the multiply. Width 1080 gives 1080 /
                        // 2 * 3 = 1620 for a 2:3 canvas. If that is taller than the current
                        // height, the width comes from the height: height / 3 * 2.
                        val hight = (findViewById<RelativeLayout>(ViewIds.rl_picture_edit).width / 2 * 3)
                        if (hight > findViewById<RelativeLayout>(ViewIds.rl_picture_edit).getHeight()) {
                            // Only the width changes here, and the height keeps its current value.
                            // For example, a 1080 x 1400 area gives 1620 > 1400, so the width
                            // becomes 1400 / 3 * 2 = 932.
                            layoutParams.width = (findViewById<RelativeLayout>(ViewIds.rl_picture_edit).height / 3 * 2)
                        } else {
                            layoutParams.height = hight
                        }
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams = layoutParams
                        return true
                    }
                })

            3 -> findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.removeOnPreDrawListener(this)
                        val layoutParams = findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams
                        // 3:4 canvas. Width 1080 gives height 1080 / 3 * 4 = 1440. Otherwise the
                        // width comes from the height: height / 4 * 3.
                        val value1 = (findViewById<RelativeLayout>(ViewIds.rl_picture_edit).width / 3) * 4
                        if (value1 > findViewById<RelativeLayout>(ViewIds.rl_picture_edit).getHeight()) {
                            // For example, a 1080 x 1200 area gives 1440 > 1200, so the width
                            // becomes 1200 / 4 * 3 = 900.
                            layoutParams.width = (findViewById<RelativeLayout>(ViewIds.rl_picture_edit).height / 4 * 3)
                        } else {
                            layoutParams.height = value1
                        }
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams = layoutParams
                        return true
                    }
                })

            4 -> findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.removeOnPreDrawListener(this)
                        val layoutParams = findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams
                        // 9:16 canvas. Width 1080 gives height 1080 / 9 * 16 = 1920. Otherwise the
                        // width comes from the height: height / 16 * 9.
                        val height2 = ((findViewById<RelativeLayout>(ViewIds.rl_picture_edit).width / 9) * 16)
                        if (height2 > findViewById<RelativeLayout>(ViewIds.rl_picture_edit).getHeight()) {
                            // For example, a 1080 x 1500 area gives 1920 > 1500, so the width
                            // becomes 1500 / 16 * 9 = 837, because 1500 / 16 truncates to 93.
                            layoutParams.width = (findViewById<RelativeLayout>(ViewIds.rl_picture_edit).height / 16 * 9)
                        } else {
                            layoutParams.height = height2

                        }
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams = layoutParams
                        return true
                    }
                })

            5 -> findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.removeOnPreDrawListener(this)
                        val layoutParams = findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams
                        // 3:2 canvas. Width 1080 gives height 1080 / 3 * 2 = 720. If that is taller than the current
                        // height, the width comes from the height: height / 2 * 3.
                        val height2 = ((findViewById<RelativeLayout>(ViewIds.rl_picture_edit).width / 3) * 2)
                        if (height2 > findViewById<RelativeLayout>(ViewIds.rl_picture_edit).getHeight()) {
                            // For example, a 1080 x 600 area gives 720 > 600, so the width becomes
                            // 600 / 2 * 3 = 900.
                            layoutParams.width = (findViewById<RelativeLayout>(ViewIds.rl_picture_edit).height / 2 * 3)
                        } else {
                            layoutParams.height = height2
                        }
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams = layoutParams
                        return true
                    }
                })

            6 -> findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.removeOnPreDrawListener(this)
                        val layoutParams = findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams
                        // 4:3 canvas. Width 1080 gives height 1080 / 4 * 3 = 810. If that is taller than the current
                        // height, the width comes from the height: height / 3 * 4.
                        val value = ((findViewById<RelativeLayout>(ViewIds.rl_picture_edit).width / 4) * 3)
                        if (value > findViewById<RelativeLayout>(ViewIds.rl_picture_edit).getHeight()) {
                            // For example, a 1080 x 700 area gives 810 > 700, so the width becomes
                            // 700 / 3 * 4 = 932.
                            layoutParams.width = (findViewById<RelativeLayout>(ViewIds.rl_picture_edit).height / 3 * 4)
                        } else {
                            layoutParams.height = value

                        }
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams = layoutParams
                        return true
                    }
                })


            // 16:9 canvas with no height check. A width of 1080 gives 1080 / 16 * 9 = 603, because
            // 1080 / 16 truncates to 67.
            7 -> findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.addOnPreDrawListener(
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).viewTreeObserver.removeOnPreDrawListener(this)
                        val layoutParams = findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams
                        layoutParams.height =
                            ((findViewById<RelativeLayout>(ViewIds.rl_picture_edit).width / 16) * 9)
                        findViewById<RelativeLayout>(ViewIds.rl_picture_edit).layoutParams = layoutParams
                        return true
                    }
                })
            else -> {}
        }

        // The worker thread does no work of its own. It posts a block to the UI thread, which
        // decodes the first background again and sets it on the canvas 100 ms later. This second
        // setImage comes after the one at the top of this method.
        Thread {
            runOnUiThread {
                var drawable =
                    BitmapUtils.drawableToBitmap(getDrawable(DataSource.getbg()[0]))

                findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).postDelayed(
                    {
                        findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).setImage(
                            drawable
                        )
                        // Drops the block's reference to the bitmap once the canvas has it.
                        drawable = null
                    },
                    100
                )

            }
        }.start()
    }

    /**
     * Handles the return from tab 2's SuckActivity, which uses request code 200. As in init, pos
     * and flag choose a DataSource.gettz entry that is added as a sticker. A cancel or a null
     * intent leaves the canvas unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            applyBackground(DataSource.gettz(data.getIntExtra("pos", 0))[data.getIntExtra("flag",0)])

        }
    }

    // UI initialization
    private fun bindClickListeners() {
        // Text tab: hides the image-pick button, shows the palette button and the list, and fills
        // the list with preset colors whose clicks open the text dialog.
        findViewById<QMUIAlphaTextView>(ViewIds.cb_picture_edit1).setOnClickListener {
            setMode(1)

            findViewById<QMUIAlphaImageButton>(ViewIds.qib_pics).setVisibility(View.GONE)
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_color).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(ViewIds.rv).setVisibility(View.VISIBLE)
            // Each tab gives its icon bounds from its minimum size, because setCompoundDrawables
            // draws nothing without bounds. setTabStyle then resets all four tabs before it
            // applies this icon.
            var drawables = resources.getDrawable(R.mipmap.ic_wzs)
            drawables.setBounds(0, 0, drawables.minimumWidth, drawables.minimumHeight)
            setTabStyle(findViewById(ViewIds.cb_picture_edit1), drawables)
            showColorList()
        }

        // Hides every panel control and turns off editing and cropping on the canvas. It then
        // opens SuckActivity with flagtype 2, and the result arrives in onActivityResult under
        // request code 200.
        findViewById<QMUIAlphaTextView>(ViewIds.cb_picture_edit2).setOnClickListener {

            findViewById<QMUIAlphaImageButton>(ViewIds.qib_pics).setVisibility(View.GONE)
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_color).setVisibility(View.GONE)
            findViewById<RecyclerView>(ViewIds.rv).setVisibility(View.GONE)
            setMode(2)

            var drawables = resources.getDrawable(R.mipmap.ic_scs)
            drawables.setBounds(0, 0, drawables.minimumWidth, drawables.minimumHeight)
            setTabStyle(findViewById(ViewIds.cb_picture_edit2), drawables)
            findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).setEditEnabled(false)
            findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).setCropEnabled(false)
            startActivityForResult(Intent(this, SuckActivity::class.java).apply {
                putExtra("flagtype", 2)
            }, 200)
        }

        // Background tab: shows both buttons and the list, filled with background thumbnails. With
        // mode 3, a palette color replaces the canvas with a solid bitmap.
        findViewById<QMUIAlphaTextView>(ViewIds.cb_picture_edit3).setOnClickListener {

            findViewById<QMUIAlphaImageButton>(ViewIds.qib_pics).setVisibility(View.VISIBLE)
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_color).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(ViewIds.rv).setVisibility(View.VISIBLE)

            setMode(3)
            var drawables = resources.getDrawable(R.mipmap.ic_bgs)
            drawables.setBounds(0, 0, drawables.minimumWidth, drawables.minimumHeight)
            setTabStyle(findViewById(ViewIds.cb_picture_edit3), drawables)
            showBackgroundList()
        }

        // Crop tab: hides the panel controls, shows the crop fragment and switches the canvas from
        // editing to cropping. hidePanel turns cropping off again.
        findViewById<QMUIAlphaTextView>(ViewIds.cb_picture_edit4).setOnClickListener {

            findViewById<QMUIAlphaImageButton>(ViewIds.qib_pics).setVisibility(View.GONE)
            findViewById<QMUIAlphaImageButton>(ViewIds.qib_color).setVisibility(View.GONE)
            findViewById<RecyclerView>(ViewIds.rv).setVisibility(View.GONE)

            setMode(4)
            var drawables = resources.getDrawable(R.mipmap.ic_cjs)
            drawables.setBounds(0, 0, drawables.minimumWidth, drawables.minimumHeight)
            setTabStyle(findViewById(ViewIds.cb_picture_edit4), drawables)

            if (cropFragment == null)
                cropFragment = CropFragment(this)
            // The !! holds because the lines above assign the field whenever it is null.
            showFragment(cropFragment!!)
            findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).setEditEnabled(false)
            findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).setCropEnabled(true)
        }


    }

    /**
     * Builds one transaction that adds or shows the fragment in fl_picture_edit and hides the
     * previous one. The commit waits 100 ms on the container's message queue.
     */
    private fun showFragment(fragment: BaseFragment) {
        println("updateFragment: $fragment")
        var ft = supportFragmentManager.beginTransaction()
        // 检查是否已添加
        if (fragment.isAdded) {

            ft.show(fragment)
        } else {
            // A fragment is added only on its first use; later calls find it already added and
            // just show it.
            ft.add(R.id.fl_picture_edit, fragment)
        }
        // 隐藏已存在的
        if (currentFragment != null && currentFragment != fragment) {
            ft.hide(currentFragment!!)
        }
        // Updated before the delayed commit runs. A second call within 100 ms therefore compares
        // against this fragment, even though its transaction is still pending.
        currentFragment = fragment
        findViewById<FrameLayout>(ViewIds.fl_picture_edit).postDelayed({
            ft.commit()
            // The container becomes visible together with the commit; hidePanel sets it back to
            // GONE.
            findViewById<FrameLayout>(ViewIds.fl_picture_edit).setVisibility(View.VISIBLE)
        }, 100)

    }

    /**
     * First resets all four tabs to the unselected color and icon, then gives the tapped view the
     * passed icon and the selected color. The reset has to come first, or it would overwrite the
     * tapped tab's new style.
     */
    fun setTabStyle(view: QMUIAlphaTextView, drawable: Drawable) {
        findViewById<QMUIAlphaTextView>(ViewIds.cb_picture_edit1).setTextColor(view.context.getResources().getColor(R.color.hbtvu))
        findViewById<QMUIAlphaTextView>(ViewIds.cb_picture_edit2).setTextColor(view.context.getResources().getColor(R.color.hbtvu))
        findViewById<QMUIAlphaTextView>(ViewIds.cb_picture_edit3).setTextColor(view.context.getResources().getColor(R.color.hbtvu))
        findViewById<QMUIAlphaTextView>(ViewIds.cb_picture_edit4).setTextColor(view.context.getResources().getColor(R.color.hbtvu))
        var drawables = resources.getDrawable(R.mipmap.ic_wzu)
        drawables.setBounds(0, 0, drawables.minimumWidth, drawables.minimumHeight)
        findViewById<QMUIAlphaTextView>(ViewIds.cb_picture_edit1).setCompoundDrawables(null, drawables, null, null)
        var drawables2 = resources.getDrawable(R.mipmap.ic_scu)
        drawables2.setBounds(0, 0, drawables.minimumWidth, drawables.minimumHeight)
        findViewById<QMUIAlphaTextView>(ViewIds.cb_picture_edit2).setCompoundDrawables(null, drawables2, null, null)
        var drawables3 = resources.getDrawable(R.mipmap.ic_bju)
        drawables3.setBounds(0, 0, drawables.minimumWidth, drawables.minimumHeight)
        findViewById<QMUIAlphaTextView>(ViewIds.cb_picture_edit3).setCompoundDrawables(null, drawables3, null, null)
        var drawables4 = resources.getDrawable(R.mipmap.ic_cju)
        drawables4.setBounds(0, 0, drawables.minimumWidth, drawables.minimumHeight)
        findViewById<QMUIAlphaTextView>(ViewIds.cb_picture_edit4).setCompoundDrawables(null, drawables4, null, null)

        view.setCompoundDrawables(null, drawable, null, null)
        view.setTextColor(view.context.getResources().getColor(R.color.hbtv))
    }


    /**
     * Creates a new adapter on each call. A click marks that position selected, resolves the color
     * at the same position and opens the text dialog with it.
     */
    fun showColorList() {
        var colorAdapter = SelectableImageAdapter(
            DataSource.getcolors()
        )
        findViewById<RecyclerView>(ViewIds.rv).setLayoutManager(
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        )
        findViewById<RecyclerView>(ViewIds.rv).setAdapter(colorAdapter)
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            colorAdapter.setSelectedPosition(position)
            // getcolors holds color resource ids, which are turned into color ints here. The same
            // list backs the adapter, so the positions line up.
            val color = resources.getColor(DataSource.getcolors()[position])
            showTextInputDialog(color)
        }
    }


    /**
     * Cancel just dismisses. Confirm trims the input: empty or whitespace-only text keeps the
     * dialog open and shows a toast, and any other text is added to the canvas in the given color.
     */
    fun showTextInputDialog(color: Int) {
        val builder = QMUIDialog.EditTextDialogBuilder(activity)
        builder.setPlaceholder("请输入内容")
        // 1 is InputType.TYPE_CLASS_TEXT, plain text input.
        builder.setInputType(1)
        builder.addAction(
            "取消"
        ) { dialog, index -> dialog.dismiss() }
        builder.addAction(
            "确定"
        ) { dialog, index ->

            val tips: String = builder.getEditText().getText().toString()
            val s: String = tips.trim()
            if (s.length > 0) {
                findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).addText(s, color)
                dialog.dismiss()
            } else {
                Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show()
            }
        }
        builder.show()
    }

    /**
     * A selected color is handled according to the current mode. Mode 1 opens the text dialog with
     * it, mode 3 makes it a solid canvas image, and modes 2 and 4 ignore it.
     */
    fun showColorPicker() {
        val dialog = ColorPickerDialog()
        dialog.setDefaultColor(R.color.colora4)
        dialog.setOnColorSelectedListener {
            when (getMode()) {
                1 -> showTextInputDialog(it)

                3 -> {
                    // RGB_565 has no alpha channel, so a translucent color is stored as opaque.
                    // The 800 x 800 size does not depend on the canvas size.
                    val bmp = Bitmap.createBitmap(800, 800, Bitmap.Config.RGB_565)
                    bmp.eraseColor(it)
                    findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).setImage(bmp)

                }
            }
        }
        dialog.show(supportFragmentManager, "color_picker")
    }

    /**
     * Thumbnails come from getbgThumbs, but a click decodes the full image at the same position
     * from getbg. The two lists must line up index for index.
     */
    fun showBackgroundList() {
        var colorAdapter = ImageCheckAdapter(
            DataSource.getbgThumbs()
        )
        findViewById<RecyclerView>(ViewIds.rv).setLayoutManager(
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        )
        findViewById<RecyclerView>(ViewIds.rv).setAdapter(colorAdapter)
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            val drawable =
                BitmapUtils.drawableToBitmap(getDrawable(DataSource.getbg()[position]))
            findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).setImage(drawable)
            colorAdapter.setSelectedPosition(position)
        }
    }

    /**
     * Adds the resource to the canvas as a sticker and does not replace the image. It is called
     * from init's extras and from the request 200 result.
     */
    fun applyBackground(resId: Int) {
        findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).addSticker(resId)

    }

    /**
     * Hides the fragment container, turns cropping off on the canvas and clears the selected state
     * of cb_picture_edit3.
     */
    fun hidePanel() {
        findViewById<FrameLayout>(ViewIds.fl_picture_edit).setVisibility(View.GONE)
        findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).setCropEnabled(false)
        findViewById<QMUIAlphaTextView>(ViewIds.cb_picture_edit3).setSelected(false)
    }

    /**
     * hidePanel runs first, so cropping is already off on the view when confirmCrop is called.
     */
    fun resetPicture() {
        hidePanel()
        findViewById<BeautifyImageView>(ViewIds.biv_picture_edit).confirmCrop()
    }

}
