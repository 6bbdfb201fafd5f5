/*
 * Collects, as int constants, the view ids that screens pass to findViewById, each copied from its
 * R.id value, so a layout id can be changed in one place. The private constructor means the class
 * holds only these constants and is never instantiated.
 */
package fenbenex.application.hidden;

import com.hide.iwmea.tb.R;

/**
 * View ids the screens look up with findViewById, each the id of that view in its layout. Every top
 * bar is R.id.topbar.
 */
public final class ViewIds {
    /**
     * The uppercase names and the camel-case names below follow no shared rule; each constant
     * simply mirrors the R.id entry it is assigned.
     */
    public static final int MASK_LAYOUT = R.id.maskLayout;
    public static final int MASK_LIST = R.id.maskList;
    public static final int TAB_LAYOUT = R.id.tabLayout;
    public static final int VIEW_PAGER = R.id.viewPager;
    public static final int adContainer = R.id.adContainer;
    public static final int addButton = R.id.addButton;
    public static final int applyButton = R.id.applyButton;
    public static final int authorInput = R.id.authorInput;
    public static final int bannerContainer = R.id.bannerContainer;
    public static final int bannerView = R.id.bannerView;
    /**
     * The picture edit ids, such as the four cb_picture_edit checkboxes, are separate ids, so each
     * view needs its own entry in its layout.
     */
    public static final int biv_picture_edit = R.id.biv_picture_edit;
    public static final int cb_picture_edit1 = R.id.cb_picture_edit1;
    public static final int cb_picture_edit2 = R.id.cb_picture_edit2;
    public static final int cb_picture_edit3 = R.id.cb_picture_edit3;
    public static final int cb_picture_edit4 = R.id.cb_picture_edit4;
    public static final int createButton = R.id.createButton;
    public static final int cropRatioList = R.id.cropRatioList;
    public static final int descriptionInput = R.id.descriptionInput;
    public static final int designerInput = R.id.designerInput;
    public static final int emptyImage = R.id.emptyImage;
    public static final int firstIconList = R.id.firstIconList;
    public static final int fl_picture_edit = R.id.fl_picture_edit;
    public static final int hidePanelButton = R.id.hidePanelButton;
    public static final int iconContent = R.id.iconContent;
    public static final int iconImage = R.id.iconImage;
    public static final int iconList = R.id.iconList;
    public static final int listButton = R.id.listButton;
    public static final int materialRecyclerView = R.id.materialRecyclerView;
    public static final int nameCnInput = R.id.nameCnInput;
    public static final int nameEnInput = R.id.nameEnInput;
    public static final int nameInput = R.id.nameInput;
    public static final int permissionText = R.id.permissionText;
    public static final int pickAudiosButton = R.id.pickAudiosButton;
    public static final int pickIconText = R.id.pickIconText;
    public static final int pickImageButton = R.id.pickImageButton;
    public static final int pickImagesButton = R.id.pickImagesButton;
    public static final int pickVideosButton = R.id.pickVideosButton;
    public static final int qib_color = R.id.qib_color;
    public static final int qib_pics = R.id.qib_pics;
    public static final int recyclerView = R.id.recyclerView;
    public static final int resetButton = R.id.resetButton;
    public static final int rl_picture_edit = R.id.rl_picture_edit;
    public static final int rv = R.id.rv;
    public static final int saveButton = R.id.saveButton;
    public static final int secondIconList = R.id.secondIconList;
    public static final int slideRecyclerView = R.id.slideRecyclerView;
    public static final int tabRecyclerView = R.id.tabRecyclerView;
    /**
     * testTopBar, themeTopBar and topBar hold the same value, so looking up any of them finds the
     * same view. They cannot tell apart two top bars in one layout, because findViewById returns
     * only one match for an id.
     */
    public static final int testTopBar = R.id.topbar;
    public static final int themeRecyclerView = R.id.themeRecyclerView;
    public static final int themeTopBar = R.id.topbar;
    public static final int topBar = R.id.topbar;
    public static final int version10Radio = R.id.version10Radio;
    public static final int version11Radio = R.id.version11Radio;
    public static final int version9Radio = R.id.version9Radio;

    /**
     * A private constructor stops instances; callers only read the static fields.
     */
    private ViewIds() {
    }
}
