/*
 * A base activity that asks for runtime permissions and answers a PermissionListener. It first
 * keeps only the permissions the app does not hold yet and asks the system for just those. Later,
 * in onRequestPermissionsResult, it splits the system's answer into granted and denied lists and
 * calls exactly one listener method. The listener sits in a field shared by both steps, so a new
 * request replaces the listener of any request still waiting for its answer.
 */
package com.tencent.tmgp.zy.ddzjdb;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that asks for runtime permissions and answers a PermissionListener.
 */
public class CheckPermissionActivity extends Activity {

    /**
     * Marks this class's own requests, so that results carrying any other code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    private PermissionListener mListener;

    /**
     * Requests the permissions not granted yet. When none is missing, onGranted() is called at
     * once; otherwise the result gives onGranted(list) or onDenied(list).
     */
    public void requestRunTimePermission(String[] permissions, PermissionListener listener) {
        // Stored even when nothing is missing, so a later result with this code still reaches the
        // newest listener.
        mListener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
        } else {
            // For example, if storage is already granted and phone state is not, only phone state
            // is requested.
            requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are still passed to super first. The listener is skipped for foreign codes and
        // when no request has been made.
        if (requestCode != PERMISSION_REQUEST_CODE || mListener == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // A single denial is enough to choose onDenied. For results {0, -1} it receives only the
        // second permission, and the granted one is not reported at all.
        if (denied.isEmpty()) {
            mListener.onGranted(granted);
        } else {
            mListener.onDenied(denied);
        }
    }
}
