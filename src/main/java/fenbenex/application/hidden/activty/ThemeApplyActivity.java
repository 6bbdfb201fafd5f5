/*
 * Lets the user review and edit a theme's metadata, then packs the theme into a theme.hwt archive
 * and installs a copy in the app's theme directory. init takes a ThemeModel from the "data" extra,
 * and loadThemeInfo fills the form from the theme's description.xml. Tapping apply runs
 * validateInput, which copies each field back into the model and stops at the first empty one.
 * Only after it passes does update run, which writes description.xml, adds it and the icons folder
 * to the archive, and copies the archive out. All methods share the themeModel field, which must
 * be set before any of them runs.
 */
package fenbenex.application.hidden.activty;

import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.hide.iwmea.tb.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.FileUtils;

import java.io.File;

import k.c.a.ArchiveEntry;
import k.c.a.Archives;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

import fenbenex.application.hidden.App;
import fenbenex.application.hidden.ViewIds;
import fenbenex.application.hidden.ad.BaseAdHost;
import fenbenex.application.hidden.entity.ThemeModel;
import fenbenex.application.hidden.util.DataSource;

public final class ThemeApplyActivity extends BaseAdHost {
    /**
     * Set once in init from the launching intent. Every other method reads it and throws if it was
     * never set.
     */
    private ThemeModel themeModel;

    /**
     * Returns true only when all five text fields are non-empty. Fields are checked in form order:
     * EN name, CN name, author, designer, description. Each is written to the model before it is
     * tested, so on failure the earlier fields are already updated and the later ones keep their
     * old values. The version is set only on success.
     */
    private final boolean validateInput() {
        ThemeModel themeModel = this.themeModel;
        if (themeModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themeModel");
            throw null;
        }
        themeModel.setNameEn(((EditText) findViewById(ViewIds.nameEnInput)).getText().toString());
        // Holds the toast text for the first empty field. It stays empty only on the success path,
        // which returns before the toast.
        String str = "";
        ThemeModel themeModel2 = this.themeModel;
        if (themeModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themeModel");
            throw null;
        } else if (TextUtils.isEmpty(themeModel2.getNameEn())) {
            str = "请输入主题名称-EN";
        } else {
            ThemeModel themeModel3 = this.themeModel;
            if (themeModel3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                throw null;
            }
            themeModel3.setNameCn(((EditText) findViewById(ViewIds.nameCnInput)).getText().toString());
            ThemeModel themeModel4 = this.themeModel;
            if (themeModel4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                throw null;
            } else if (TextUtils.isEmpty(themeModel4.getNameCn())) {
                str = "请输入主题名称-CN";
            } else {
                ThemeModel themeModel5 = this.themeModel;
                if (themeModel5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                    throw null;
                }
                themeModel5.setAuthor(((EditText) findViewById(ViewIds.authorInput)).getText().toString());
                ThemeModel themeModel6 = this.themeModel;
                if (themeModel6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                    throw null;
                } else if (TextUtils.isEmpty(themeModel6.getAuthor())) {
                    str = "请输入开发者";
                } else {
                    ThemeModel themeModel7 = this.themeModel;
                    if (themeModel7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                        throw null;
                    }
                    themeModel7.setDesigner(((EditText) findViewById(ViewIds.designerInput)).getText().toString());
                    ThemeModel themeModel8 = this.themeModel;
                    if (themeModel8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                        throw null;
                    } else if (TextUtils.isEmpty(themeModel8.getDesigner())) {
                        str = "请输入设计师";
                    } else {
                        ThemeModel themeModel9 = this.themeModel;
                        if (themeModel9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                            throw null;
                        }
                        themeModel9.setDes(((EditText) findViewById(ViewIds.descriptionInput)).getText().toString());
                        ThemeModel themeModel10 = this.themeModel;
                        if (themeModel10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                            throw null;
                        } else if (TextUtils.isEmpty(themeModel10.getDes())) {
                            str = "请输入主题简介";
                        } else {
                            // The 9 radio gives "9.0.100" and the 10 radio gives "10.0.100".
                            // Anything else, including no selection, falls through to "11.0.0".
                            if (((RadioButton) findViewById(ViewIds.version9Radio)).isChecked()) {
                                ThemeModel themeModel11 = this.themeModel;
                                if (themeModel11 != null) {
                                    themeModel11.setVersion("9.0.100");
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                                    throw null;
                                }
                            } else if (((RadioButton) findViewById(ViewIds.version10Radio)).isChecked()) {
                                ThemeModel themeModel12 = this.themeModel;
                                if (themeModel12 != null) {
                                    themeModel12.setVersion("10.0.100");
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                                    throw null;
                                }
                            } else {
                                ThemeModel themeModel13 = this.themeModel;
                                if (themeModel13 != null) {
                                    themeModel13.setVersion("11.0.0");
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                                    throw null;
                                }
                            }
                            return true;
                        }
                    }
                }
            }
        }
        // Reached only when a field was empty, so str names that field.
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
        return false;
    }

    private static final void onBackClick(ThemeApplyActivity themeApplyActivity, View view) {
        themeApplyActivity.finish();
    }

    /**
     * update runs only after validation passes, so description.xml is written from the values the
     * user just entered.
     */
    private static final void onApplyClick(ThemeApplyActivity themeApplyActivity, View view) {
        if (themeApplyActivity.validateInput()) {
            themeApplyActivity.update();
        }
    }

    // The text between open and the first close after it, or "" when either tag is missing
    private static String textBetween(String content, String open, String close) {
        // The search for close starts at start, not at the end of open, and still works for these
        // tags because no closing tag occurs inside its opening tag. "<title>" also never matches
        // "<title-cn>", since the character after "title" differs. Example: content
        // "<author>Ann</author>" with open "<author>" gives start 0 and end 11, so the result is
        // substring(8, 11) = "Ann".
        int start = content.indexOf(open);
        int end = start < 0 ? -1 : content.indexOf(close, start);
        return end < 0 ? "" : content.substring(start + open.length(), end);
    }

    // Reads the theme fields from description.xml and fills the form with them
    private final void loadThemeInfo() {
        ThemeModel themeModel = this.themeModel;
        if (themeModel != null) {
            // The whole file is read once, and each field is sliced out of the same string.
            String content = DataSource.readFileContent(themeModel.getPath() + "/description.xml");
            ThemeModel themeModel2 = this.themeModel;
            if (themeModel2 != null) {
                // Takes the text between the first "<title>" and the first "</title>" after it:
                // "<title>Foo</title>" gives "Foo". A missing tag leaves the field empty.
                String substring = textBetween(content, "<title>", "</title>");
                themeModel2.setNameEn(substring);
                ((EditText) findViewById(ViewIds.nameEnInput)).setText(themeModel2.getNameEn());
                ThemeModel themeModel3 = this.themeModel;
                if (themeModel3 != null) {
                    String substring2 = textBetween(content, "<title-cn>", "</title-cn>");
                    themeModel3.setNameCn(substring2);
                    ((EditText) findViewById(ViewIds.nameCnInput)).setText(themeModel3.getNameCn());
                    ThemeModel themeModel4 = this.themeModel;
                    if (themeModel4 != null) {
                        String substring3 = textBetween(content, "<author>", "</author>");
                        themeModel4.setAuthor(substring3);
                        ((EditText) findViewById(ViewIds.authorInput)).setText(themeModel4.getAuthor());
                        ThemeModel themeModel5 = this.themeModel;
                        if (themeModel5 != null) {
                            String substring4 = textBetween(content, "<designer>", "</designer>");
                            themeModel5.setDesigner(substring4);
                            ((EditText) findViewById(ViewIds.designerInput)).setText(themeModel5.getDesigner());
                            ThemeModel themeModel6 = this.themeModel;
                            if (themeModel6 != null) {
                                String substring5 = textBetween(content, "<briefinfo>", "</briefinfo>");
                                themeModel6.setDes(substring5);
                                ((EditText) findViewById(ViewIds.descriptionInput)).setText(themeModel6.getDes());
                                ThemeModel themeModel7 = this.themeModel;
                                if (themeModel7 != null) {
                                    // The raw version text is stored here, but validateInput later
                                    // overwrites it from the radio buttons.
                                    String substring6 = textBetween(content, "<version>", "</version>");
                                    themeModel7.setVersion(substring6);
                                    String version = themeModel7.getVersion();
                                    // Only the exact strings "9.0.100" and "10.0.100" select the
                                    // first two radios. Any other value checks the 11 radio,
                                    // including an empty one from a missing tag.
                                    RadioButton radioButton = (RadioButton) findViewById("9.0.100".equals(version) ? ViewIds.version9Radio : "10.0.100".equals(version) ? ViewIds.version10Radio : ViewIds.version11Radio);
                                    radioButton.setChecked(true);
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("themeModel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("themeModel");
        throw null;
    }

    // Packs description.xml and the icons into theme.hwt and copies it into the theme directory
    private final void update() {
        ThemeModel themeModel = this.themeModel;
        // Default failure message, shown when createDescriptionFile returns null.
        String str = "应用失败！";
        if (themeModel != null) {
            File descriptionFile = DataSource.createDescriptionFile(themeModel);
            if (descriptionFile != null) {
                // Entry 0 is the generated description.xml and entry 1 is the theme's own icons
                // directory, both passed with the theme.hwt target to Archives.addOrReplaceEntries.
                ArchiveEntry[] entries = new ArchiveEntry[2];
                entries[0] = new ArchiveEntry("description.xml", descriptionFile);
                ThemeModel themeModel2 = this.themeModel;
                if (themeModel2 != null) {
                    String iconsPath = themeModel2.getPath() + "/icons";
                    entries[1] = new ArchiveEntry("icons", new File(iconsPath));
                    ThemeModel themeModel3 = this.themeModel;
                    if (themeModel3 != null) {
                        // The archive is updated in place inside the theme's own folder before it
                        // is copied.
                        Archives.addOrReplaceEntries(new File(themeModel3.getPath() + "/theme.hwt"), entries);
                        ThemeModel themeModel4 = this.themeModel;
                        if (themeModel4 != null) {
                            String themePath = themeModel4.getPath() + "/theme.hwt";
                            StringBuilder sb = new StringBuilder();
                            // The destination is the theme directory plus "/" + nameEn + ".hwt".
                            // For nameEn "Ocean" the copy is named Ocean.hwt, so the English name
                            // entered in the form decides the installed file name.
                            sb.append(App.getContext().getThemeDir().getAbsolutePath());
                            sb.append('/');
                            ThemeModel themeModel5 = this.themeModel;
                            if (themeModel5 != null) {
                                sb.append(themeModel5.getNameEn());
                                sb.append(".hwt");
                                // On success the guidance screen opens with isApply set to true,
                                // so it shows its confirmation dialog, and this screen closes. On
                                // failure this screen stays open so the user can try again.
                                if (FileUtils.copyFile(themePath, sb.toString())) {
                                    AnkoInternals.internalStartActivity(this, ThemeGuidanceActivity.class, new Pair[]{TuplesKt.to("isApply", Boolean.TRUE)});
                                    Toast.makeText(this, "应用成功！", Toast.LENGTH_LONG).show();
                                    finish();
                                    return;
                                }
                                Toast.makeText(this, "应用失败，请稍后再试！", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("themeModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("themeModel");
            throw null;
        }
        // Only the null description file case reaches this toast.
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_apply;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).setTitle("应用到主题");
        ((QMUITopBarLayout) findViewById(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(view -> onBackClick(this, view));
        // Without a "data" extra the screen closes at once, before loadThemeInfo runs or the apply
        // listener is attached, so no method ever sees an unset themeModel.
        Parcelable parcelableExtra = getIntent().getParcelableExtra("data");
        if (parcelableExtra == null) {
            finish();
            return;
        }
        this.themeModel = (ThemeModel) parcelableExtra;
        // The form is filled before the apply listener is attached, so validation always reads the
        // loaded values or the user's edits of them.
        loadThemeInfo();
        ((QMUIAlphaImageButton) findViewById(ViewIds.applyButton)).setOnClickListener(view -> onApplyClick(this, view));
        FrameLayout frameLayout = (FrameLayout) findViewById(ViewIds.bannerContainer);
        // The banner ad is placed in the layout's banner container through the inherited
        // showBannerAd.
        showBannerAd(frameLayout);
    }
}
