/*
 * Shows themed alert and confirm dialogs from any thread by posting the build work to the
 * context's main looper, so each method returns before its dialog appears. Both kinds build a
 * titleless dialog with a transparent window and show it. They then set the layout, apply
 * ThemeColors styling and fill the message with localized digits. Alerts are independent of each
 * other. showConfirm keeps a single static currentDialog and closes any earlier confirm before
 * opening a new one.
 */
package net.melsafen.jhub.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.melsafen.jhub.CharkhoneSdkApp;
import net.melsafen.jhub.inappsdk.R;
import net.melsafen.jhub.view.CHSDKButton;

public class DialogHelper {
    /**
     * The one confirm dialog open at a time; button listeners read this field when clicked, not
     * when they were created.
     */
    private static Dialog currentDialog;

    /**
     * Theme used by both dialog kinds; it is protected, so subclasses and classes in this package
     * can replace it.
     */
    protected static int dialogTheme = R.style.CH_SDK_dialog_theme;

    private static int alertLayout = R.layout.ch_sdk_dialog_alert;
    private static int askLayout = R.layout.ch_sdk_dialog_ask;

    /**
     * Posting through this handler runs the dialog code on the UI thread even when the caller is a
     * background task.
     */
    private static Handler createMainHandler(Context context) {
        return new Handler(context.getMainLooper());
    }

    /**
     * A non-cancelable alert that keeps the layout's default button text.
     */
    public static void showAlert(final Context context, final String text, @Nullable DialogInterface.OnDismissListener dismissListener) {
        showAlertWithButton(context, text, null, null, dismissListener);
    }

    public static void showAlertWithButton(final Context context, final String text,
                                           final String buttonText,
                                           final Boolean cancelable,
                                           @Nullable final DialogInterface.OnDismissListener dismissListener) {

        Handler handler = createMainHandler(context);
        handler.post(new Runnable() {

            @Override
            public void run() {

                // The theme comes in through a wrapper context here, while showConfirm passes it
                // straight to the Dialog constructor.
                Dialog dialog = new Dialog(new ContextThemeWrapper(context, dialogTheme));
                // requestFeature must come before any content is set, so it runs ahead of show and
                // setContentView.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                try {
                    // If show throws, for example because the context's window is gone, the dialog
                    // is abandoned and its listener never runs.
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                dialog.setContentView(alertLayout);
                applyUiProperties(context, dialog);
                // null means not cancelable, so only the button closes the alert.
                if (cancelable != null)
                    dialog.setCancelable(cancelable);
                else
                    dialog.setCancelable(false);
                ((TextView) dialog.findViewById(R.id.dialogpal_message)).setText(DeviceUtil.localizeDigits(text));
                Button btAlert = (Button) dialog.findViewById(android.R.id.button1);
                if (buttonText != null)
                    btAlert.setText(buttonText);

                final Dialog finalDialog = dialog;
                btAlert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is called by hand from the button, not registered on the
                        // dialog, so it runs only on a button press and before dismiss.
                        if (dismissListener != null)
                            dismissListener.onDismiss(finalDialog);
                        if (finalDialog != null)
                            finalDialog.dismiss();
                    }
                });

            }

        });
    }

    /**
     * cancelable is unboxed by setCancelable, so callers must pass a non-null value here, unlike
     * showAlertWithButton. A null button text hides that button.
     */
    public static void showConfirm(final Context context, final String text,
                                   final String yesButtonText, final String noButtonText,
                                   final Boolean cancelable,
                                   @Nullable final DialogInterface.OnDismissListener dismissListener,
                                   @Nullable final DialogInterface.OnCancelListener cancelListener) {

        Handler handler = createMainHandler(context);
        handler.post(new Runnable() {

            @Override
            public void run() {

                // Any earlier confirm is closed first; errors from dismissing a dialog whose
                // window is gone are only printed.
                try {
                    if (currentDialog != null)
                        currentDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                currentDialog = new Dialog(context, dialogTheme);
                currentDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                try {
                    currentDialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
                currentDialog.setContentView(askLayout);
                applyUiProperties(context, currentDialog);
                currentDialog.setCancelable(cancelable);
                ((TextView) currentDialog.findViewById(R.id.dialogpal_message)).setText(DeviceUtil.localizeDigits(text));
                Button positiveButton = (Button) currentDialog.findViewById(android.R.id.button1);
                if (yesButtonText != null) {
                    positiveButton.setText(yesButtonText);
                    positiveButton.setVisibility(View.VISIBLE);
                } else
                    positiveButton.setVisibility(View.GONE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Positive dismisses first and then calls the dismiss listener with the
                        // shared field.
                        if (currentDialog != null)
                            currentDialog.dismiss();
                        if (dismissListener != null)
                            dismissListener.onDismiss(currentDialog);
                    }
                });
                Button negativeButton = (Button) currentDialog.findViewById(android.R.id.button2);
                if (noButtonText != null) {
                    negativeButton.setText(noButtonText);
                    negativeButton.setVisibility(View.VISIBLE);
                } else
                    negativeButton.setVisibility(View.GONE);
                negativeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Negative calls the cancel listener before cancel(). Because that
                        // listener is not registered on the dialog, back-key or outside-touch
                        // cancels do not reach it.
                        if (cancelListener != null)
                            cancelListener.onCancel(currentDialog);
                        if (currentDialog != null)
                            currentDialog.cancel();
                    }
                });

            }

        });
    }
    /**
     * Styles the root, the message and whichever of the two buttons exist. Any failure, such as a
     * button view that is not a CHSDKButton or a malformed color value, is logged and leaves the
     * later steps unapplied.
     */
    private static void applyUiProperties(Context context, Dialog dialog) {
        try {
            // background
            ThemeColors.applyBackgroundColor(dialog.findViewById(R.id.root));

            // texts
            ThemeColors.applyTextColor(((TextView) dialog.findViewById(R.id.dialogpal_message)));

            List<CHSDKButton> buttons = new ArrayList<>();
            CHSDKButton b1 = dialog.findViewById(android.R.id.button1);
            if (b1 != null)
                buttons.add(b1);
            CHSDKButton b2 = dialog.findViewById(android.R.id.button2);
            if (b2 != null)
                buttons.add(b2);
            // buttons
            ThemeColors.applyButtonColors(buttons, 0);
            // Fixed text defaults, used only when at least one button text color key is set.
            ThemeColors.applyButtonTextColors(buttons, Color.parseColor("#ba8b01"), Color.parseColor("#acacac"));
        } catch (Exception e) {
            Log.e(CharkhoneSdkApp.TAG, "unable to set UI properties", e);
        }

    }


}
