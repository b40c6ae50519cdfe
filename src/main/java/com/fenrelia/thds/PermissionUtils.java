/*
 * Checks and requests Android runtime permissions for the host activity and reports the outcome
 * through a single listener. requestPermission shows the system dialog under a private request
 * code; the host must forward its onRequestPermissionsResult here, where the results are sorted
 * into granted and two kinds of denied before the listener is called. askForPermission instead
 * opens the app's details page in system settings. Only one listener is kept, and setting another
 * replaces it.
 */
package com.fenrelia.thds;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.fenrelia.KYPlatform;

/**
 * Lint's API level check is off for the whole class; checkPermission guards its own calls by SDK
 * level.
 */
@SuppressLint("NewApi")
public class PermissionUtils extends BaseUtils {

    public static final int MY_PERMISSIONS_EXTERNAL = 0xa0;

    /**
     * Request code used by requestPermission; onRequestPermissionsResult ignores results with any
     * other code.
     */
    private static int REQUEST_CODE_PERMISSION = 8090;

    private OnRequestPermissionsListener onRequestPermissionsListener = null;

    public void setOnRequestPermissionsListener(OnRequestPermissionsListener l) {
        onRequestPermissionsListener = l;
    }

    /**
     * Below Android M permissions are granted at install, so this returns true; otherwise it
     * returns true only if every named permission is granted, stopping at the first that is not.
     * With no arguments it returns true.
     */
    public boolean checkPermission(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        else {
            for (String permission:permissions) {
                int checkResult = ContextCompat.checkSelfPermission(
                        getContext(),
                        permission
                );
                if (checkResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * requestPermissions is posted to the main thread, and results return with
     * REQUEST_CODE_PERMISSION.
     */
    public void requestPermission(final String[] permissions) {

        KYPlatform.getInstance().runOnMain(
                new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {

                        getActivity().requestPermissions(
                                permissions,
                                REQUEST_CODE_PERMISSION
                        );
                        return false;
                    }
                }
        );
    }

    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        if(onRequestPermissionsListener == null) {
            return;
        }

        // Names are joined with "|". Permissions denied with the rationale flag false go to
        // onRequestError, usually meaning "don't ask again". Permissions denied with the flag true
        // go to onRequestCancel.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            String granted = "";
            String reject = "";
            String rejectted = "";
            // The groups are reported only on the last entry, so an empty permissions array
            // reports nothing.
            for (int i=0; i<permissions.length; i++) {
                String item = permissions[i];
                int grantResult = grantResults[i];

                if(grantResult == PackageManager.PERMISSION_GRANTED) {
                    granted = granted.length() > 0 ? (granted + "|" + item) : item;
                }
                else if(!getActivity().shouldShowRequestPermissionRationale(item)) {
                    reject = reject.length() > 0 ? (reject + "|" + item) : item;
                }
                else {
                    rejectted = rejectted.length() > 0 ? (rejectted + "|" + item) : item;
                }

                if (i == permissions.length-1) {
                    if(rejectted.length() > 0) {
                        onRequestPermissionsListener.onRequestCancel(rejectted);
                    }

                    if(reject.length() > 0) {
                        onRequestPermissionsListener.onRequestError(reject);
                    }

                    // Granted is reported only when nothing was denied; with a mix, only the
                    // denied groups are reported, cancel before error.
                    if(granted.length() > 0 && rejectted.length() == 0 && reject.length() == 0) {
                        onRequestPermissionsListener.onRequestGranted(granted);
                    }
                }
            }
        }
    }

    /**
     * The result comes back to the activity under MY_PERMISSIONS_EXTERNAL; nothing in this class
     * handles it.
     */
    public void askForPermission() {
        Intent localIntent = new Intent();  //通过隐示意图启动另外一个页面
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", KYPlatform.info().getPackageName(), null));
        getActivity().startActivityForResult(localIntent, MY_PERMISSIONS_EXTERNAL);
    }

    public interface OnRequestPermissionsListener {
        void onRequestGranted(String permissions);
        void onRequestCancel(String permissions);
        void onRequestError(String permissions);
    }
}
