package com.hn.union.ecdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.hn.union.ad.sdk.Ut;

/**
 * The app's own dialog settings, which Entry falls back to when an init param is missing, and
 * the comp_type kinds. Each setting is a string resource of its name, else the manifest meta-data
 * of that name, as Entry reads ec_iap_channel_id.
 */
public class DialogHelper {

    /**
     * The notice dialog on screen.
     */
    static Dialog current;

    static String getTitle(Activity ac) {
        return getSetting(ac, "ec_title");
    }

    static String getSubTitle(Activity ac) {
        return getSetting(ac, "ec_sub_title");
    }

    static String getContent(Activity ac) {
        return getSetting(ac, "ec_content");
    }

    static String getConfirmText(Activity ac) {
        return getSetting(ac, "ec_confirm_text");
    }

    static boolean isShowEntry(Activity ac) {
        return Boolean.parseBoolean(getSetting(ac, "ec_is_show_entry"));
    }

    static boolean hasContentPrefix(Context context) {
        return Boolean.parseBoolean(getSetting(context, "ec_content_prefix"));
    }

    /**
     * The app's label.
     */
    static String getTitlePrefix(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    static boolean isFirstCompType(int compType) {
        return compType == 1;
    }

    static boolean isSecondCompType(int compType) {
        return compType == 2;
    }

    static boolean isThirdCompType(int compType) {
        return compType == 3;
    }

    static boolean isFourthCompType(int compType) {
        return compType == 4;
    }

    static boolean isFifthCompType(int compType) {
        return compType == 5;
    }

    static boolean isSixthCompType(int compType) {
        return compType == 6;
    }

    private static String getSetting(Context context, String name) {
        int stringId = Ut.getStringId(context, name);
        return stringId > 0 ? context.getString(stringId) : Ut.getMetaDataFromApplication(context, name, null);
    }

}
