/*
 * Builds and shows the notice dialog whenever a show message arrives, reading every text and flag
 * from Entry's static fields. The body is a vertical list of text views: the sub-title, then the
 * content parsed as HTML, then the age tips when they are on. The dialog is stored in
 * DialogHelper.current before it is shown. With age tips on and a positive close time, a dismiss
 * is posted on this same handler.
 */
package com.hn.union.ecdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn.union.ad.sdk.Ut;

/**
 * Shows the notice dialog from Entry's values on Entry.currentActivity when it gets
 * Entry.MSG_SHOW_DIALOG.
 */
public class DialogHandler extends Handler {

    public DialogHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != Entry.MSG_SHOW_DIALOG) {
            return;
        }
        Activity ac = Entry.currentActivity;
        if (ac.isFinishing()) {
            Ut.logD("ac is finishing.");
            return;
        }
        LinearLayout body = new LinearLayout(ac);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(48, 24, 48, 0);
        addText(body, Entry.subTitle);
        // The content can carry tags such as bold and line breaks, as DialogStrings' prefixes do,
        // so it is parsed rather than set as plain text.
        addText(body, Html.fromHtml(Entry.content, Html.FROM_HTML_MODE_LEGACY));
        if (Entry.showAgeTips) {
            addText(body, Html.fromHtml(Entry.ageContent, Html.FROM_HTML_MODE_LEGACY));
        }
        final AlertDialog dialog = new AlertDialog.Builder(ac)
                .setTitle(Entry.title)
                .setView(body)
                .setPositiveButton(Entry.confirmText, null)
                .create();
        DialogHelper.current = dialog;
        dialog.show();
        // The age tips close the dialog by themselves after closeTime seconds.
        if (Entry.showAgeTips && Entry.closeTime > 0) {
            // closeTime is in seconds, so 15 gives a 15000 ms delay; zero or a negative value
            // posts nothing.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, Entry.closeTime * 1000);
        }
    }

    private static void addText(LinearLayout body, CharSequence text) {
        TextView view = new TextView(body.getContext());
        view.setText(text);
        body.addView(view);
    }

}
