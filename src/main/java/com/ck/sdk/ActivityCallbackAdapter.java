package com.ck.sdk;

/**
 * 游戏 Activity 回调, 由 CKSDK 分发.
 */
public class ActivityCallbackAdapter {
    public void onDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
