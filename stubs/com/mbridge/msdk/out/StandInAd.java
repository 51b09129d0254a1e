// Stand-in for the Mintegral (MBridge) ad SDK, which no registry here serves and whose ad servers
// are out of reach: only the members that AdapterMintegral calls. See README.md.
package com.mbridge.msdk.out;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * What the stand-in's handlers share: callbacks posted to the main Looper, and a plain dialog in
 * place of the ad, whose "Open" button is the ad click.
 */
public class StandInAd {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void show(Context context, Runnable onClick, Runnable onClose) {
        new AlertDialog.Builder(context)
                .setMessage("Stand-in ad")
                .setPositiveButton("Open", (dialog, which) -> onClick.run())
                .setNegativeButton("Close", null)
                .setOnDismissListener(dialog -> onClose.run())
                .show();
    }
}
