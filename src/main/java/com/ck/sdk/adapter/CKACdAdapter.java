/*
 * Base for ad platform adapters: subclasses put the permissions they need into aList and a denial
 * message into tip in initPermissionInfo, and supply loadAcdDirectly and showVideo.
 * checkAndRequestPermission rebuilds that list and loads at once when everything is granted.
 * Otherwise it registers an activity callback with CKSDK once and asks the activity for the
 * missing permissions. That callback then either loads, or on any denial shows a dialog leading to
 * the app's system settings and reports a failure. Outcomes reach the game through the onAcd
 * methods, which forward to the listener given to setAcdListener.
 */
package com.ck.sdk.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.ck.sdk.ActivityCallbackAdapter;
import com.ck.sdk.CKSDK;
import com.ck.sdk.interfaces.ACdCKSDKListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告平台适配器的基类: 权限检查和把事件交给监听器.
 */
public abstract class CKACdAdapter {
    /**
     * Tags the request so the callback ignores results that belong to other permission requests.
     */
    private static final int PERMISSION_REQUEST_CODE = 10001;
    protected boolean loadSuccess;
    /**
     * Refilled by initPermissionInfo on every check; it is cleared first so that repeated checks
     * don't stack duplicate entries.
     */
    protected List<String> aList = new ArrayList<String>();
    protected String tip;
    private ACdCKSDKListener acdListener;
    /**
     * Becomes true on the first check that finds a missing permission, so each adapter registers
     * its callback with CKSDK only once.
     */
    private boolean permissionCallbackSet;

    public abstract void showVideo();

    public void loadAd(int adLocation, int adMemory) {
    }

    public void loadAcdDirectly() {
    }

    protected void initPermissionInfo() {
    }

    public void setAcdListener(ACdCKSDKListener acdListener) {
        this.acdListener = acdListener;
    }

    /**
     * aList 中的权限都已授予时直接加载, 否则先申请; 被拒绝时弹出 tip 并加载失败.
     */
    public void checkAndRequestPermission(final Activity activity) {
        aList.clear();
        initPermissionInfo();
        List<String> missing = new ArrayList<String>();
        for (String permission : aList) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            loadAcdDirectly();
            return;
        }
        if (!permissionCallbackSet) {
            permissionCallbackSet = true;
            CKSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    if (requestCode != PERMISSION_REQUEST_CODE) {
                        return;
                    }
                    // Any one denied entry fails the whole load; an empty grantResults array skips
                    // the loop and counts as granted.
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            showTip(activity);
                            onAcdLoadFail(tip);
                            return;
                        }
                    }
                    loadAcdDirectly();
                }
            });
        }
        // Runs on every check that has missing permissions, even after the callback is already
        // registered.
        activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    private void showTip(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage(tip)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                }).show();
    }

    /**
     * These three need setAcdListener to have been called first, because the listener is used
     * without a null check.
     */
    protected void onAcdLoadSuccess() {
        acdListener.onLoadSuccess();
    }

    protected void onAcdLoadFail(String errMsg) {
        acdListener.onLoadFail(errMsg);
    }

    protected void onAcdClose(boolean reward) {
        acdListener.onCloseAd(reward);
    }
}
