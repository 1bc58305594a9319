/*
 * Picks which video-ad platform to load and show from a server-supplied list, rotating through
 * platforms by priority and by a per-platform daily play count. The constructor starts a
 * background request, and its result feeds initConfigData. That method restores today's index and
 * play count from SharedPreferences and then calls preloadAcd. preloadAcd builds or reuses a
 * platform adapter and loads it after a delay. The shared adListener then sets loadSuccess, tries
 * the next platform on failure, or preloads again after an ad closes. showVideo plays the loaded
 * adapter and saves the updated count, and results are forwarded to the CKACD listener.
 */
package com.ck.sdk;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.ck.sdk.acdbean.SortByPriority;
import com.ck.sdk.acdutil.ACDUtil;
import com.ck.sdk.adapter.CKACdAdapter;
import com.ck.sdk.bean.ACDBean;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.interfaces.ACdCKSDKListener;
import com.ck.sdk.plugin.CKACD;
import com.ck.sdk.utils.DeviceInfo;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.ObjectTranslatorUtils;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.ChildThreadAsyncTask;
import com.ck.sdk.utils.net.HttpPostUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有广告的封装类
 */
public class ACDAllSDK extends CKACdAdapter {

    protected static final String TAG = ACDAllSDK.class.getSimpleName();
    private static final String XIAOMI = "xiaomi";
    private static final String ADMOB = "admob";
    private static final String TOUTIAO = "toutiao";
    private static final String VUNGLE = "vungle";
    private static final String GDT = "gdt";
    private static final String UNITY = "unity";
    private static final String M4399 = "4399";
    private static final String QIHOO = "qihoo";
    private static final String VIVO = "vivo";
    private static final String OPPO = "oppo";
    protected static final String configDataKey = "configDataKey";
    /**
     * Today's saved play record, or null when none was stored for today; preloadAcd only advances
     * by play count while this is non-null.
     */
    JSONObject todayData = null;
    /**
     * Adapters already built, keyed by platform name, so preloadAcd reuses one instead of loading
     * its class again.
     */
    HashMap<String, CKACdAdapter> mapAcdAdapter = new HashMap<String, CKACdAdapter>();
    /**
     * Platform configs sorted by SortByPriority; index points into this list.
     */
    List<ACDBean> listACDBean = new ArrayList<ACDBean>();

    private Activity mContext;
    private static final String indexKey = "index";
    private static final String timeKey = "time";
    private static final String nameKey = "name";
    protected static final String videoShowedData = "videoShowedData";
    private int index = 0; //平台优级别下标
    private int time = 0; //平台的播放次数
    /**
     * Consecutive load failures, reset only by onLoadSuccess; once it reaches loadFailMaxTime the
     * failure is reported instead of trying another platform.
     */
    private int loadFailTime = 0;
    private int loadFailMaxTime = 5;

    Handler handler = null;

    public ACDAllSDK(Activity context) {
        super();
        this.mContext = context;
        // Config is fetched at construction, so no ad loads until the request returns resultCode 0
        // with a "result" array; on any other outcome nothing further happens.
        getServerData();
    }

    private void getServerData() {
        // 获取服务器配置的指定平台
        LogUtil.iT(TAG, "开始网络配置广告数据：");
        ChildThreadAsyncTask<Void, Void, JSONObject> task = new ChildThreadAsyncTask<Void, Void, JSONObject>(
                mContext) {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                RequestBean requestBean = new RequestBean();
                requestBean.addParam("versionCode", DeviceInfo.getVersion_code());
                StringBuffer url = new StringBuffer();
                url.append(CKSDK.getInstance().getOLHost()).append("/adConfig/adFrontEnd");
                requestBean.setApiUrl(url.toString());

                // Runs off the main thread and posts versionCode to the OL host's
                // /adConfig/adFrontEnd endpoint.
                return HttpPostUtil.doHttpPostReturnJsonObject(context, requestBean);
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                LogUtil.iT(TAG, "result=" + result);
                if (result != null && result.optInt("resultCode") == 0) {
                    JSONArray arr = result.optJSONArray("result");
                    if (arr != null) {
                        initConfigData(arr);
                    }
                }
            }
        };
        task.execute();
    }

    private void initConfigData(JSONArray jsonData) {
        LogUtil.iT(TAG, "网络配置广告数据：" + jsonData);
        String savedData = SPUtil.getString(mContext, configDataKey, null);
        // A changed config also clears the stored play record, because the saved index addresses
        // positions in the old list.
        if (!jsonData.toString().equals(savedData)) {
            LogUtil.iT(TAG, "服务器更新了广告配置数据");
            //删除上次的保存记录
            SPUtil.remove(mContext, configDataKey);
            SPUtil.remove(mContext, videoShowedData);
            SPUtil.setString(mContext, configDataKey, jsonData.toString());
        } else {
            LogUtil.iT(TAG, "本地数据与服务器相等，");
        }
        //对下次要显示的平台，进行组装
        listACDBean = ObjectTranslatorUtils.jsonArray2pojoList(jsonData, ACDBean.class);
        // Sorting happens before index is restored, because the saved index refers to this sorted
        // order.
        Collections.sort(listACDBean, new SortByPriority());
        //首先，拉   index  对应的广告
        String data = SPUtil.getString(mContext, videoShowedData, null);
        if (data != null) {
            LogUtil.iT(TAG, "本地保存的播放记录：" + data);
            try {
                JSONObject o = new JSONObject(data);
                todayData = o.optJSONObject(ACDUtil.getTodayKey());
                // A record exists but not under today's key, so index and time keep their initial
                // 0 and rotation starts from the top-priority platform.
                if (todayData == null) { //说明现在已经是第二天
                    SPUtil.remove(mContext, configDataKey);
                } else {
                    index = todayData.optInt(indexKey);
                    time = todayData.optInt(timeKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //预加载广告
        preloadAcd();
    }

    /**
     * 预加载
     */
    public void loadAdDelayed(final CKACdAdapter initACdAdapter) {
        // A missing adapter (empty appId or unknown name in initAcd) is reported through
        // adListener, so it counts as a load failure and the next platform is tried.
        if (initACdAdapter == null) {
            LogUtil.iT(TAG, "预加载对象initACdAdapter 为空，请检查代码----------------------------------------");
            adListener.onLoadFail(null);
            return;
        }
        // The handler is created lazily on the main looper, and the 2000 ms delay applies to every
        // load attempt, including retries.
        if (handler == null) {
            handler = new Handler(mContext.getMainLooper());
        }
        handler.postDelayed(new Runnable() {
            public void run() {
                initACdAdapter.loadAd(0, 0);
            }
        }, 2000);
    }

    @Override
    public void showVideo() {
        // 根据 index  和 time
        LogUtil.iT(TAG, "listACDBean.size()= " + listACDBean.size() + "; mapAcdAdapter.size()=" + mapAcdAdapter.size()
                + "; loadSuccess=" + loadSuccess + ";index=" + index);
        // Allows only one show per successful load: loadSuccess is cleared here and set again only
        // by adListener.onLoadSuccess after the next preload.
        if (loadSuccess && listACDBean != null && listACDBean.size() >= 1) {
            loadSuccess = false;
            ACDBean obj = listACDBean.get(index);
            mapAcdAdapter.get(obj.getName()).showVideo();
            // The play is counted when shown, before onCloseAd triggers the preload that compares
            // time against the platform limit.
            savePlayData(obj);
        }
    }

    private void savePlayData(ACDBean obj) {
        try {
            // The stored JSON holds only today's key, so writing it discards records of earlier
            // days; time is pre-incremented, so with time 2 both the saved and in-memory count
            // become 3.
            todayData = new JSONObject();
            todayData.put(nameKey, obj.getName());
            todayData.put(indexKey, index);
            todayData.put(timeKey, ++time);
            LogUtil.iT(TAG, "当前平台已经播放的次数time=" + time);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ACDUtil.getTodayKey(), todayData);
            LogUtil.iT(TAG, "要保存的播放记录：" + jsonObject.toString());
            SPUtil.setString(mContext, videoShowedData, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从  index  开始，遍历有配置的广告，进行预加载.  当index超出范围时将index  time置0
     */
    private void preloadAcd() {
        LogUtil.iT(TAG, "preloadAcd   index=" + index + " time=" + time);
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 没有可用的广告配置
                    if (listACDBean.isEmpty()) {
                        onAcdLoadFail("");
                        return;
                    }
                    // An index out of range, such as after onLoadFail stepped past the last
                    // platform, wraps to the first platform with a fresh count.
                    if (index < 0 || index >= listACDBean.size()) {//说明有问题
                        index = 0;
                        time = 0;
                    } else if (todayData != null && time >= listACDBean.get(index).getTime()) {
                        time = 0;
                        index++;
                        //再次判断是否超出
                        if (index >= listACDBean.size()) {
                            index = 0;
                            time = 0;
                        }
                    }
                    LogUtil.iT(TAG, "preloadAcd   index=" + index + "time=" + time);
                    CKACdAdapter initACdAdapter = null;
                    // Each platform's adapter is created once through reflection and then reused.
                    if (mapAcdAdapter.containsKey(listACDBean.get(index).getName())) {
                        initACdAdapter = mapAcdAdapter.get(listACDBean.get(index).getName());
                    } else {
                        initACdAdapter = initAcd(listACDBean.get(index));
                    }
                    loadAdDelayed(initACdAdapter);
                }
            });
        } else {
            LogUtil.iT(TAG, "context 对象为空");
            onAcdLoadFail("");
        }
    }

    private CKACdAdapter initAcd(ACDBean acdBean) {
        LogUtil.iT(TAG, "initAcd Name=" + acdBean.getName());
        CKACdAdapter adapter = null;
        // Without an appId no adapter is created, and loadAdDelayed turns the null into a load
        // failure.
        if (TextUtils.isEmpty(acdBean.getAppId())) {
            LogUtil.iT(TAG, acdBean.getName() + " appid 为空，请检查配置");
            return adapter;
        }
        // The platform name from the config chooses the adapter class loaded by reflection; an
        // unrecognised name falls to default and yields null.
        switch (acdBean.getName()) {
            case XIAOMI:
                adapter = loadAcdObj(acdBean, "com.ck.sdk.XiaoMiVideoADSDK");
                break;
            case ADMOB:
                adapter = loadAcdObj(acdBean, "com.haoyx.opensdk.AdmobVideoAdSDK");
                break;
            case TOUTIAO:
                adapter = loadAcdObj(acdBean, "com.ck.sdk.TouTiaoVideoAdSDK");
                break;
            case VUNGLE:
                adapter = loadAcdObj(acdBean, "com.haoyx.opensdk.VungleVideoAdSDK");
                break;
            case GDT:
                adapter = loadAcdObj(acdBean, "com.ck.sdk.GDTVideoAdSDK");
                break;
            case UNITY:
                adapter = loadAcdObj(acdBean, "com.haoyx.opensdk.UnityVideoAdSDK");
                break;
            case M4399:
                adapter = loadAcdObj(acdBean, "com.ck.sdk.M4399VideoAdSDK");
                break;
            case QIHOO:
                adapter = loadAcdObj(acdBean, "com.ck.sdk.QihooVideoADSDK");
                break;
            case VIVO:
                adapter = loadAcdObj(acdBean, "com.ck.sdk.ViVoVideoAdSDK");
                break;
            case OPPO:
                adapter = loadAcdObj(acdBean, "com.ck.sdk.OPPOVideoAdSDK");
                break;
            default:
                break;
        }
        if (adapter != null) {
            //自定义的监听
            adapter.setAcdListener(adListener);
        }
        return adapter;
    }

    private CKACdAdapter loadAcdObj(ACDBean acdBean, String className) {
        CKACdAdapter acdObj = (CKACdAdapter) ACDUtil.loadObjectWithParam(className, mContext, acdBean);
        // Only the first adapter per name is cached; a later one is still returned but not stored.
        if (acdObj != null && !mapAcdAdapter.containsKey(acdBean.getName())) {
            mapAcdAdapter.put(acdBean.getName(), acdObj);
        }
        return acdObj;
    }

    /**
     * 自定义广告监听器
     */
    private ACdCKSDKListener adListener = new ACdCKSDKListener() {

        @Override
        public void onShowAd() {
            LogUtil.iT(TAG, "onShowAd");
        }

        @Override
        public void onLoadSuccess() {
            LogUtil.iT(TAG, "onLoadSuccess");
            loadSuccess = true;
            loadFailTime = 0;
            onAcdLoadSuccess();
        }

        @Override
        public void onLoadFail(String errMsg) {
            LogUtil.iT(TAG, "onLoadFail  loadFailTime=" + loadFailTime);
            loadFailTime++;
            // Example: with loadFailMaxTime 5, each of the first four consecutive failures tries
            // the next platform, and the fifth is reported to the game.
            if (loadFailTime < loadFailMaxTime) {
                index++;
                time = 0;
                preloadAcd();
            } else {
                onAcdLoadFail(errMsg);
            }
        }

        @Override
        public void onCloseAd(boolean reward) {
            LogUtil.iT(TAG, "onCloseAd; reward=" + reward);
            onAcdClose(reward);
            // After each close the next ad is preloaded so a later showVideo can succeed; rotation
            // by play count is applied in that preload.
            preloadAcd();
        }
    };

    @Override
    protected void onAcdLoadSuccess() {
        // Forwarded only when the game registered a listener with CKACD; otherwise the event is
        // dropped.
        if (CKACD.getInstance().getaCdCKSDKListener() != null)
            CKACD.getInstance().getaCdCKSDKListener().onLoadSuccess();
    }

    @Override
    protected void onAcdLoadFail(String errMsg) {
        if (CKACD.getInstance().getaCdCKSDKListener() != null)
            CKACD.getInstance().getaCdCKSDKListener().onLoadFail(errMsg);
    }

    @Override
    protected void onAcdClose(boolean reward) {
        if (CKACD.getInstance().getaCdCKSDKListener() != null)
            CKACD.getInstance().getaCdCKSDKListener().onCloseAd(reward);
    }

}
