/*
 * Shows a dialog styled with NewDialog that holds only a spinner, through the static show, and
 * hides it through dismissIt; both calls go through one shared static field.
 */
package com.braratra.splashScreen;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

import com.obvenex.HumanBrainPower.R;

public class MyProgressDialog extends Dialog {

    private static MyProgressDialog dialog;

    public MyProgressDialog(Context context) {
        super(context, R.style.NewDialog);
    }

    public static void show(Context context, CharSequence title, CharSequence message) {
        // Each call replaces the kept dialog, so dismissIt reaches only the latest one shown.
        dialog = new MyProgressDialog(context);
        dialog.setTitle(title);
        dialog.addContentView(new ProgressBar(context),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    public static void dismissIt() {
        // Does nothing before any show, or once the kept dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
