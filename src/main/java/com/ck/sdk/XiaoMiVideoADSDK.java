/*
 * Loads and shows rewarded video ads through the MimoSdk library for the CKACdAdapter ad layer.
 * The two-argument constructor takes the app id and placement id from an ACDBean, starts MimoSdk
 * and registers a destroy hook; loading waits for a load request. An ad worker is only created and
 * loaded once init has succeeded with READ_PHONE_STATE granted, or through loadAcdDirectly. Worker
 * events become adapter callbacks: loaded or failed, and a close flag that is true only when the
 * video plays to the end.
 */
package com.ck.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.ck.sdk.adapter.CKACdAdapter;
import com.ck.sdk.bean.ACDBean;
import com.ck.sdk.utils.LogUtil;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class XiaoMiVideoADSDK extends CKACdAdapter {
    /**
     * Created by loadAcdDirectly and null until then; showVideo and onDestroy check it for null.
     */
    private IRewardVideoAdWorker videoAdWorker;

    private String appId;



    private String rewardedPlacementId;
    private String TAG = XiaoMiVideoADSDK.class.getSimpleName();
    /**
     * Anonymous listeners read mContext only when called, so it does not matter that the field is
     * declared below them.
     */
    IMimoSdkListener sdkListener = new IMimoSdkListener() {
        @SuppressLint("NewApi")
        @Override
        public void onSdkInitSuccess() {
            LogUtil.iT(TAG, "初始化成功");

            // Context.checkSelfPermission exists from API 23 on, which is why the NewApi lint
            // check is suppressed here; without the permission, no load starts from this callback.
            int hasPermission = mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                loadAcdDirectly();
            }



        }

        @Override
        public void onSdkInitFailed() {
            LogUtil.iT(TAG, "初始化失败");
            onAcdLoadFail("初始化失败");

        }
    };
    /**
     * Maps worker events to adapter callbacks; present, click, dismiss, pause and start are only
     * logged.
     */
    MimoRewardVideoListener mimoVideoListener = new MimoRewardVideoListener() {
        @Override
        public void onStimulateSuccess() {
            LogUtil.iT(TAG, "onStimulateSuccess");

        }

        @Override
        public void onAdPresent() {
            LogUtil.iT(TAG, "onAdPresent");

        }


        @Override
        public void onAdLoaded(int size) {
            LogUtil.iT(TAG, "onAdLoaded:" + size);
            onAcdLoadSuccess();

        }

        @Override
        public void onAdFailed(String errMsg) {
            LogUtil.iT(TAG, "onAdFailed:" + errMsg);
            onAcdLoadFail(errMsg);
        }

        @Override
        public void onAdDismissed() {
            LogUtil.iT(TAG, "onAdDismissed");
        }

        @Override
        public void onAdClick() {
            LogUtil.iT(TAG, "onAdClick");
        }


        @Override
        public void onVideoStart()
        {
            LogUtil.iT(TAG, "onVideoStart");

        }

        @Override
        public void onVideoPause() {
            LogUtil.iT(TAG, "onVideoPause");

        }

        @Override
        public void onVideoComplete()
        {
            LogUtil.iT(TAG, "onVideoComplete");
            // Only a completed video reports a close with reward true; a dismissed video reports
            // nothing from this listener.
            onAcdClose(true);

        }
    };
    private Activity mContext;

    /**
     * Starts init and asks for a load without setting appId or the placement id.
     */
    public XiaoMiVideoADSDK(Activity context) {
        this.mContext=context;
        initSdk();
        loadAd(0, 0);

    }

    /**
     * Unlike the one-argument constructor, this one does not start a load; the caller must call
     * loadAd later.
     */
    public XiaoMiVideoADSDK(Activity context, final ACDBean param) {
        this.mContext=context;
        this.appId=param.getAppId();
         this.rewardedPlacementId = param.getVideoPlaceId();
        initSdk();

          setActivityCallBack();



    }

    // 页面销毁时回收广告
    private void setActivityCallBack() {
        // Recycles the ad worker when the Activity is destroyed, if one was created.
        CKSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onDestroy() {
                super.onDestroy();
                if (videoAdWorker != null) {
                    try {
                        videoAdWorker.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    private void initSdk() {

        String fakeAppKey = "fake_app_key";
        String fakeAppToken = "fake_app_token";


        // Init is asynchronous; the result arrives through sdkListener.
        MimoSdk.init(mContext, appId, fakeAppKey, fakeAppToken, sdkListener);

    }


    @Override
    public void loadAd(int adLocation, int adMemory) {

        // The ad location and memory arguments are ignored; loading goes through the base class's
        // permission check with READ_PHONE_STATE.
        checkAndRequestPermission(mContext);

    }


    @Override
    protected void initPermissionInfo() {

        // Fills the list and tip text used by the base class's permission request.
        aList.add(Manifest.permission.READ_PHONE_STATE);

        tip = "因不允许获取手机识别码，无法进入游戏，请点击左下角按钮“设置”前往“应用权限”中允许获取，设置完成后可进入游戏";

    }


    @Override
    public void loadAcdDirectly() {
        LogUtil.iT(TAG, "loadAcdDirectly");
        try {
            // If creating the worker throws, videoAdWorker keeps its old value, which is null
            // before any earlier load.
            videoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(mContext, rewardedPlacementId, AdType.AD_REWARDED_VIDEO);

            videoAdWorker.setListener(mimoVideoListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (videoAdWorker != null) {
            try {
                videoAdWorker.load();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void showVideo() {
        if (videoAdWorker != null && videoAdWorker.isReady()) {
            try {
                videoAdWorker.show();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Reached when no worker exists, it is not ready, or show() throws, so the caller always
        // hears a close, without reward.
        onAcdClose(false);
    }


}
