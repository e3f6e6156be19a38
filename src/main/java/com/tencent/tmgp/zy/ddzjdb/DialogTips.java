/*
 * Builds a non-cancelable alert with one button and reports both its appearance and the button
 * press to the game's scripts, each as a UnitySendMessage with an empty text.
 */
package com.tencent.tmgp.zy.ddzjdb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import static com.unity3d.player.UnityPlayer.UnitySendMessage;

/**
 * Dialogs shown for the game's scripts.
 */
public class DialogTips {

    /**
     * Shows message with one button labelled btn. Showing it sends presentCallBack, pressing the
     * button sends userCallBack, both to gameObject.
     */
    public static void ShowAlertDialog(Activity activity, final String gameObject, String message,
                                       final String userCallBack, final String presentCallBack, String btn) {
        // Because the dialog is not cancelable, back and outside taps leave it open. The button is
        // the only way to close it, and pressing it always sends userCallBack.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UnitySendMessage(gameObject, userCallBack, "");
                    }
                })
                .create();
        // The show listener is attached before show, so presentCallBack goes out when the dialog
        // appears, ahead of any button press.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                UnitySendMessage(gameObject, presentCallBack, "");
            }
        });
        dialog.show();
    }
}
