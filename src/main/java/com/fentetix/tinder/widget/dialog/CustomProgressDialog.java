/*
 * Shows a centered progress dialog whose image runs a frame animation. createDialog builds the
 * dialog and stores it, gaining window focus starts the animation, and detaching from the window
 * stops it.
 */
package com.fentetix.tinder.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;

import com.fentetix.tinder.R;

/**
 * The static field holds the dialog from the latest createDialog call; each call replaces it.
 */
public class CustomProgressDialog extends Dialog {
    private static CustomProgressDialog customProgressDialog = null;
    private Context context = null;
    private AnimationDrawable drawable;

    public CustomProgressDialog(final Context context) {
        super(context);
        this.context = context;
    }

    public CustomProgressDialog(final Context context, final int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Each call makes a new dialog with progress_dialog_layout, centered and not closed by outside
     * touches.
     */
    public static CustomProgressDialog createDialog(final Context context) {
        customProgressDialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.progress_dialog_layout);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(false);
        return customProgressDialog;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // drawable stays null until window focus first arrives, and only a running animation is
        // stopped.
        if (drawable != null && drawable.isRunning()) {
            drawable.stop();
            findViewById(R.id.image_dialog).clearAnimation();
        }
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // No animation starts before createDialog has run at least once.
        if (customProgressDialog == null) {
            return;
        }
        // image_dialog's background must be an AnimationDrawable, or the cast throws
        // ClassCastException; it is fetched again on every focus change.
        drawable = (AnimationDrawable) findViewById(R.id.image_dialog).getBackground();
        drawable.start();
    }
}
