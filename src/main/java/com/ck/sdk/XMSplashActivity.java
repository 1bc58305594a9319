/*
 * Shows a full-screen splash image, then launches the activity named by the SDK param
 * "GameActivity" and finishes. The handler polls XiaoMiOnlineApplication.miSplashEnd every 200 ms.
 * Once the flag is true, or at once when CKSDK has no application, it waits 2000 ms more before
 * launching. onDestroy removes pending messages, so a destroyed splash never starts the game.
 */
package com.ck.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 小米闪屏activity
 */
public class XMSplashActivity extends Activity {
    private static final int SPLASH_TIME_MS = 2000;
    private static final int CHECK_INTERVAL_MS = 200;

    private static final int MSG_CHECK_MISPLASH = 1000;
    private static final int MSG_FINISH_MY_SPLASH = 2000;
    private SplashHandler mHandler = new SplashHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appendAnimation();
        mHandler.sendEmptyMessage(MSG_CHECK_MISPLASH);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void appendAnimation() {
        ImageView image = new ImageView(this);
        int idSplash = getResources().getIdentifier("ck_splash", "drawable", getPackageName());
        setContentView(image, idSplash);
    }

    private void setContentView(ImageView image, int idSplash) {
        // If the "ck_splash" drawable is absent, its identifier is 0 and no content view is set.
        if (idSplash != 0) {
            Drawable d = getResources().getDrawable(idSplash);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageDrawable(d);
            setContentView(image);
        }
    }

    private class SplashHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_MISPLASH:
                    if (null == CKSDK.getInstance().getApplication()) {
                        //为空,不走自己定制的application
                        this.sendEmptyMessageDelayed(MSG_FINISH_MY_SPLASH, SPLASH_TIME_MS);
                        return;
                    }

                    // Example: if init ends after 1 s, about 1 s of polling plus 2 s of delay
                    // keeps the splash up for roughly 3 s.
                    if (XiaoMiOnlineApplication.miSplashEnd) {
                        this.sendEmptyMessageDelayed(MSG_FINISH_MY_SPLASH, SPLASH_TIME_MS);
                    } else {
                        this.sendEmptyMessageDelayed(MSG_CHECK_MISPLASH, CHECK_INTERVAL_MS);

                    }
                    break;
                case MSG_FINISH_MY_SPLASH:
                    String activityName = CKSDK.getInstance().getSDKParams().getString("GameActivity");
                    try {
                        Class<?> mainClass = Class.forName(activityName);
                        Intent intent = new Intent(XMSplashActivity.this, mainClass);
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    finish();
                    break;
            }
        }
    }
}
