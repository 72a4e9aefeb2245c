/*
 * Turns init parameters into static settings for a notice dialog, and can later post a request to
 * show that dialog. onApplicationCreate checks that a required class can be loaded, reports
 * success or failure to the init listener, prefixes the default title and registers activity
 * lifecycle callbacks. onActivityCreate keeps the activity and fills the static fields. Each text
 * field comes from the init parameter if present, else from a DialogHelper lookup, else from a
 * DialogStrings default chosen by compType. Other classes in the package read these statics, so
 * onActivityCreate must run before showDialog or any rendering.
 */
package com.hn.union.ecdialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hn.union.ad.sdk.Ut;
import com.hn.union.ad.sdk.platform.BaseEntry;
import com.hn.union.ad.sdk.platform.HNAdError;

public class Entry extends BaseEntry {
    private static String channelId;
    private static boolean showEntry;
    static boolean showMenu;
    static boolean showItemAd;
    static boolean showItemPriv;
    static boolean showItemMore;
    static boolean show4399Py;
    static boolean showGb;
    static boolean showAgeTips;
    static boolean menuExpanded;
    /**
     * Kept above 2: a configured value of 2 or less falls back to 12.
     */
    static int playerAge;
    /**
     * Comes from close_time and defaults to 15; an explicit 0 is also replaced by 15.
     */
    static long closeTime;
    static String itemAdPosId;
    static String ageContent;

    private static int compType;
    static String title;
    static String subTitle;
    static String confirmText;
    static String content;

    static String gmName;

    static boolean unusedFlagX;
    static boolean unusedFlagY;

    /**
     * Set on every onActivityCreate, even without init params, and required non-null by
     * showDialog.
     */
    static Activity currentActivity;

    static final int MSG_SHOW_DIALOG = 1;
    private static final int MSG_HIDE_DIALOG = 2;
    private static final int MSG_REFRESH_DIALOG = 3;
    private static final int MSG_CLOSE_DIALOG = 4;
    private static final long SHOW_DELAY_MS = 500;

    /**
     * Fills the BaseEntry fields that identify this module, its version and the permissions it
     * declares.
     */
    public Entry() {
        sdkNm = "ecdialog";
        sdkVer = "1.1.3";
        sdkPermission = DialogStrings.permissions;
    }

    @Override
    public void onActivityCreate(Activity ac) {
        // Assigned before the params check, so showDialog can still work when no init params were
        // supplied.
        currentActivity = ac;

        // Without init params every setting keeps its previous static value, which is false, 0 or
        // null if never set.
        if (mInitParams == null) {
            return;
        }

        // A missing comp_type gives 0, which then selects texts through the DialogHelper type
        // predicates like any other value.
        compType = mInitParams.optInt("comp_type", 0);

        // Three-step resolution: a present key wins even if its value is empty, then the emptiness
        // check below falls back to the default title.
        title = mInitParams.has("title") ?
                mInitParams.optString("title") : DialogHelper.getTitle(currentActivity);
        title = TextUtils.isEmpty(title) ? DialogStrings.defaultTitle : title;

        subTitle = mInitParams.has("sub_title") ?
                mInitParams.optString("sub_title") : DialogHelper.getSubTitle(currentActivity);
        // An empty subtitle is replaced by the first DialogStrings subtitle whose compType
        // predicate matches, tested first to sixth; if none matches, defaultSubTitle is used.
        subTitle = TextUtils.isEmpty(subTitle) ? (DialogHelper.isFirstCompType(compType) ?
                DialogStrings.firstSubTitle : (DialogHelper.isSecondCompType(compType) ? DialogStrings.secondSubTitle :
                (DialogHelper.isThirdCompType(compType) ? DialogStrings.thirdSubTitle : (DialogHelper.isFourthCompType(compType) ?
                        DialogStrings.fourthSubTitle : (DialogHelper.isFifthCompType(compType) ? DialogStrings.fifthSubTitle :
                        (DialogHelper.isSixthCompType(compType) ? DialogStrings.sixthSubTitle: DialogStrings.defaultSubTitle)))))) :
                subTitle;

        content = mInitParams.has("content") ?
                mInitParams.optString("content") : DialogHelper.getContent(currentActivity);

        // Decides whether the compType-specific prefix is prepended to both supplied and default
        // content.
        boolean hasPrefix = DialogHelper.hasContentPrefix(mContext);
        String contentPrefix = DialogHelper.isFirstCompType(compType) ?
                DialogStrings.firstContentPrefix : (DialogHelper.isThirdCompType(compType) ? DialogStrings.thirdContentPrefix :
                (DialogHelper.isSecondCompType(compType) ? DialogStrings.secondContentPrefix :
                (DialogHelper.isFourthCompType(compType) ? DialogStrings.fourthContentPrefix: (DialogHelper.isFifthCompType(compType) ? DialogStrings.fifthContentPrefix: (DialogHelper.isSixthCompType(compType) ? DialogStrings.sixthContentPrefix: DialogStrings.defaultContentPrefix)))));
        String defaultContent = DialogHelper.isFirstCompType(compType) ?
                DialogStrings.firstContent : (DialogHelper.isThirdCompType(compType) ? DialogStrings.thirdContent :
                (DialogHelper.isSecondCompType(compType)? DialogStrings.secondContent :
                (DialogHelper.isFourthCompType(compType) ? DialogStrings.fourthContent: (DialogHelper.isFifthCompType(compType)?DialogStrings.fifthContent: (DialogHelper.isSixthCompType(compType)?DialogStrings.sixthContent: DialogStrings.defaultContent)))));
        // For example, with hasPrefix true and content "X", the result is prefix + "X"; with
        // content empty, it is prefix + the compType default.
        if (TextUtils.isEmpty(content)) {
            content = hasPrefix ? (contentPrefix + defaultContent) : defaultContent;
        } else {
            content = !hasPrefix ? content : (contentPrefix + content);
        }

        confirmText = mInitParams.has("confirm_text") ?
                mInitParams.optString("confirm_text") : DialogHelper.getConfirmText(currentActivity);
        // An empty or missing confirm text falls back to a fixed literal.
        confirmText = TextUtils.isEmpty(confirmText) ? "关闭" : confirmText;

        showEntry = mInitParams.has("is_show_entry") ?
                mInitParams.optBoolean("is_show_entry") : DialogHelper.isShowEntry(currentActivity);

        // Unlike showEntry, there is no DialogHelper fallback; the menu is off unless the
        // parameter is given.
        showMenu = mInitParams.has("is_show_menu") ?
                mInitParams.optBoolean("is_show_menu") : false;

        // optString with a null fallback leaves gmName null when the key is absent.
        gmName = mInitParams.optString("gm_name", null);

        Ut.logD("smenu:" + showMenu);
        // The menu item flags are read only when the menu is on; otherwise they keep their
        // previous static values.
        if (showMenu) {
            showItemAd = mInitParams.has("is_show_item_ad") ?
                    mInitParams.optBoolean("is_show_item_ad") : false;
            showItemMore = mInitParams.has("is_show_item_more") ?
                    mInitParams.optBoolean("is_show_item_more") : false;
            showItemPriv = mInitParams.has("is_show_item_priv") ?
                    mInitParams.optBoolean("is_show_item_priv") : false;
            show4399Py = mInitParams.has("is_show_4399_py") ?
                    mInitParams.optBoolean("is_show_4399_py") : false;
            showGb = mInitParams.has("is_show_gb") ?
                    mInitParams.optBoolean("is_show_gb") : false;

            menuExpanded = mInitParams.has("is_menu_exp") ?
                    mInitParams.optBoolean("is_menu_exp") : false;
            // A missing ad position id becomes the literal "def".
            itemAdPosId = mInitParams.has("item_ad_posid") ?
                    mInitParams.optString("item_ad_posid") : "def";

            // Runs after the parameter flags are read because it can only switch flags on, never
            // off.
            resolveChannel(ac);
        }

        showAgeTips = mInitParams.optBoolean("is_show_agetips", false);
        if (showAgeTips) {
            // For example, player_age 16 stays 16, while 0, 2 or a missing value gives 12.
            playerAge = mInitParams.optInt("player_age", 12);
            playerAge = playerAge <= 2 ? 12 : playerAge;
            ageContent = mInitParams.optString("age_content",
                    "1.本游戏适用于年满@age周岁及以上的用户，建议未成年人在家长监护下使用本游戏产品。<br />\n" +
                            "2.本游戏中有用户实名认证系统，认证为未成年人的用户将接受以下管理:" +
                            "未成年人仅可在周五、周六、周日和法定节假日每日20时至21时使用,其他时间不以任何形式向未成年人提供游戏服务。<br />\n" +
                            "3.本游戏以相关趣味故事为题材，通过游戏,玩家能感受到玄幻色彩的美术风格和剧情体验,游戏里有益智玩法，需要玩家通过数值分析策略,来提升自己的能力,完成挑战,有助于培养玩家的逻辑思维,数值分析能力!\n" +
                            "</p>");
            // Also catches an age_content key that is present but empty, which optString would
            // return as-is.
            if (TextUtils.isEmpty(ageContent)) {
                ageContent = "1.本游戏适用于年满@age周岁及以上的用户，建议未成年人在家长监护下使用本游戏产品。<br />\n" +
                        "2.本游戏中有用户实名认证系统，认证为未成年人的用户将接受以下管理:" +
                        "未成年人仅可在周五、周六、周日和法定节假日每日20时至21时使用,其他时间不以任何形式向未成年人提供游戏服务。<br />\n" +
                        "3.本游戏以相关趣味故事为题材，通过游戏,玩家能感受到玄幻色彩的美术风格和剧情体验,游戏里有益智玩法，需要玩家通过数值分析策略,来提升自己的能力,完成挑战,有助于培养玩家的逻辑思维,数值分析能力!\n" +
                        "</p>";
            }
            // The "@age" placeholder has no regex metacharacters, so replaceAll swaps each
            // occurrence; age 16 turns "@age" into "16".
            ageContent = ageContent.replaceAll("@age", String.valueOf(playerAge));

            closeTime = mInitParams.optLong("close_time", 15);
            // Only an explicit 0 is replaced; negative values pass through unchanged.
            if (0L == closeTime) {
                closeTime = 15;
            }
        }
    }

    @Override
    public void onStart(Activity ac) {
    }

    @Override
    public void onResume(Activity ac) {
    }

    @Override
    public void onPause(Activity ac) {
    }

    @Override
    public void onStop(Activity ac) {
    }

    @Override
    public void onRestart(Activity ac) {
    }

    @Override
    public void onDestroy(Activity ac) {
        // Drops the helper's reference when an activity is destroyed, so it does not hold on to
        // the destroyed activity.
        DialogHelper.current = null;
    }

    @Override
    public void onNewIntent(Activity ac, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity ac, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(Activity ac, int requestCode,
                                              String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Activity ac, Configuration newConfig) {
    }

    @Override
    public void onApplicationCreate() {
        // The init listener gets error 112 if the class cannot be loaded, and setup stops before
        // the title prefix and lifecycle callbacks are applied.
        Class<?> dialogClass = Ut.getCls(mContext.getClassLoader(),
                "com.recy.ecsic.ECNoticeUtil");
        if (dialogClass == null) {
            if (mInitListener != null) {
                mInitListener.onFail(new HNAdError(112,
                        "找不到jar主类..."));
            }
            return;
        }
        // Must happen before onActivityCreate, which falls back to defaultTitle for empty titles.
        DialogStrings.defaultTitle = DialogHelper.getTitlePrefix(mContext) + DialogStrings.defaultTitle;
        if (mInitListener != null) {
            mInitListener.onSuccess();
        }

        // Callbacks are registered only when mContext is an Application instance; any other
        // context skips them.
        if (mContext instanceof Application) {
            Application app = (Application) mContext;
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    public void onApplicationTerminate(Context context) {
    }

    @Override
    public void onApplicationLowMemory(Context context) {
    }

    @Override
    public void onApplicationConfigurationChanged(Context context, Configuration newConfig) {
    }

    /**
     * Bound to the main looper, so posted messages run on the UI thread whichever thread calls
     * showDialog.
     */
    static Handler handler = new DialogHandler(Looper.getMainLooper());

    /**
     * Reflects the value set by the most recent onActivityCreate with init params.
     */
    public static boolean needShowEntry() {
        return showEntry;
    }

    public static void showDialog() {
        Ut.logD("showDialog");
        if (currentActivity == null) {
            Ut.logD("ac is nil.");
            return;
        }

        // Posts MSG_SHOW_DIALOG after 500 ms; the caller gets no result, and nothing is posted if
        // no activity has been recorded.
        if (handler != null) {
            Ut.logD("showDialog send");
            handler.sendEmptyMessageDelayed(MSG_SHOW_DIALOG, SHOW_DELAY_MS);
        } else {
            Ut.logD("handler is nil.");
        }
    }

    /**
     * Created when the instance is built and bound to this Entry; registered in
     * onApplicationCreate.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks(this);

    private void resolveChannel(Activity ac) {
        try {
            if (ac == null) {
                Ut.logE("ac is null");
                return;
            }
            // An id below 1 is treated as a missing resource, so the manifest meta-data value is
            // used instead.
            int stringId = Ut.getStringId(ac, "ec_iap_channel_id");
            if (stringId < 1) {
                Ut.logE("strid is " + stringId);
                channelId = Ut.getMetaDataFromApplication(ac, "ec_iap_channel_id", null);
                Ut.logE("strid md is " + channelId);
                // With neither a resource nor meta-data, no flags change and menuExpanded stays as
                // configured.
                if (channelId == null) {
                    return;
                }
            }
            String channel = channelId;
            // A positive resource id skips the meta-data lookup; the channel then comes from
            // channelId if already set, otherwise from the string resource.
            if (channel == null) {
                channel = ac.getResources().getString(stringId);
            }
            // These two channel ids turn on the more and privacy items; the chain below can still
            // add further flags.
            if ("1006".equals(channel) || "1070".equals(channel)) {
                showItemMore = true;
                showItemPriv = true;
            }

            // Every channel except the tag checked in the else-if gets the privacy item; that tag
            // gets the showGb flag instead.
            if ("1007".equals(channel) || "1017".equals(channel)) {
                showItemPriv = true;
            } else if ("jrtt".equals(channel)) {
                showGb = true;
            } else {
                showItemPriv = true;
            }

            // Reached whenever a channel was resolved, so the menu always starts expanded in that
            // case.
            menuExpanded = true;

            String pkgName = ac.getPackageName();
            // Package-name suffixes add further flags on top of the channel rules; none are
            // cleared.
            if (!TextUtils.isEmpty(pkgName) && pkgName.endsWith(".nearme.gamecenter")) {
                showItemMore = true;
                showItemPriv = true;
                menuExpanded = true;
            } else if (!TextUtils.isEmpty(pkgName)
                    && (pkgName.endsWith(".vivo") || pkgName.endsWith(".mi") || pkgName.endsWith(".mig"))) {
                showItemPriv = true;
                menuExpanded = true;
                showGb = true;
            }
        } catch (Exception e) {
            // Any failure here only logs; flags set before the exception stay set.
            e.printStackTrace();
        }
    }

}
