package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Stand-in for the Mimo ad SDK (not served): an ad loads at once and a show plays to the
 * end on the next turn of the main looper.
 */
public class AdWorkerFactory {
    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, final String placeId, AdType type) {
        return new IRewardVideoAdWorker() {
            private MimoRewardVideoListener listener;
            private boolean ready;

            @Override
            public void setListener(MimoRewardVideoListener listener) {
                this.listener = listener;
            }

            @Override
            public void load() {
                Log.i("AdWorkerFactory", "load " + placeId);
                ready = true;
                // onAdLoaded runs inside load(), before it returns; the real Mimo SDK fetches the
                // ad over the network and reports the load later.
                listener.onAdLoaded(1);
            }

            @Override
            public boolean isReady() {
                return ready;
            }

            @Override
            public void show() {
                ready = false;
                listener.onAdPresent();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoStart();
                        listener.onVideoComplete();
                        listener.onStimulateSuccess();
                        listener.onAdDismissed();
                    }
                });
            }

            @Override
            public void recycle() {
                Log.i("AdWorkerFactory", "recycle " + placeId);
                ready = false;
            }
        };
    }
}
