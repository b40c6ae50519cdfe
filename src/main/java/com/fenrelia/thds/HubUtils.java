package com.fenrelia.thds;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Toasts and dialogs, shown on the main thread.
 */
public class HubUtils extends BaseUtils {

    public void showTips(final String msg) {
        fenrelia().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message m) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    /**
     * labels[0] with actions[0] is the negative (cancel) button, labels[1] with actions[1] the
     * positive (confirm) one. The dialog closes only through a button.
     */
    public void showDialog(final String title, final String msg, final String[] labels,
                           final DialogInterface.OnClickListener[] actions) {
        fenrelia().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message m) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(msg)
                        .setNegativeButton(labels[0], actions[0])
                        .setPositiveButton(labels[1], actions[1])
                        .setCancelable(false)
                        .show();
                return false;
            }
        });
    }
}
