/*
 * Connects the host game to the MiCommplatform game-center library for initialization, login,
 * payment and role reporting, as a single shared adapter on top of CKSDKAdapter. initSDK must run
 * first: it stores the Activity and config, starts the platform and registers lifecycle and
 * permission callbacks, and the other methods all use that stored Activity. Login passes the
 * platform's uid and session to the game's own server through an HTTP task. Payment has two
 * stages: pay() asks the server for an order, then parseOrderInfo() starts the platform purchase
 * using the PayParams saved by pay() and any role data saved by submitExtraData(). Platform
 * callbacks are mapped to the adapter's success and failure hooks on the UI thread.
 */
package com.ck.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.ck.sdk.adapter.CKSDKAdapter;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.net.RequestParamUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米 在线sdk
 *
 */
public class XiaoMiOnlineSDK extends CKSDKAdapter {


    protected static final String TAG = "XiaoMiOnlineSDK";
    /**
     * Created lazily by getInstance; the private constructor leaves this as the only way to get an
     * instance.
     */
    private static XiaoMiOnlineSDK instance;
    private String xiaomiAppid;
    private String xiaomiAppKey;
    private static final String PaySDKName = "xiaomi";
    private Activity mContext;
    private UserExtraData extraData;

    /**
     * Reset by pay() and set once the payment listener gets a final code, so later callbacks for
     * the same purchase are ignored.
     */
    private boolean haveReturn;

    /**
     * Stays false until login() is first called; while false, permission results with request code
     * 10000 are forwarded as the init result.
     */
    private boolean isInit;
    private HashMap<String,HashMap<String,String>> goodsHashMap=new HashMap<String, HashMap<String,String>>();

    /**
     * Saved by pay() and read later by parseOrderInfo() for the price and by paySuccessCallback(),
     * so pay() must run before either of them.
     */
    private PayParams mParams;



    public static XiaoMiOnlineSDK getInstance() {
        if (instance == null) {
            instance = new XiaoMiOnlineSDK();
        }
        return instance;
    }

    private XiaoMiOnlineSDK() {

    }



    /**
     * Reads the app id and key from the SDK config into fields; nothing else in this class reads
     * those two fields.
     */
    private void parseSDKParams(SDKParams params) {
        xiaomiAppid = params.getString("XiaoMi_AppID");
        xiaomiAppKey = params.getString("XiaoMi_AppKey");
    }

    /**
     * The Activity is stored before initXiaoMiSDK runs, because that method passes mContext, not
     * its own parameter, to the platform.
     */
    public void initSDK(final Activity context, SDKParams params) {
        mContext = context;
        parseSDKParams(params);

        initXiaoMiSDK(context);

        setActivityCallBack();
    }

    // Activity 生命周期与权限回调
    private void setActivityCallBack() {
        // Replaces the activity callback held by CKSDK, so the platform hears about the main
        // Activity being destroyed and permission results are logged and routed.
        CKSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

            @Override
            public void onDestroy() {
                super.onDestroy();
                MiCommplatform.getInstance().onMainActivityDestory(mContext);

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                   int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                LogUtil.iT(TAG, "requestCode:"+ requestCode);
                for (int i=0;i<grantResults.length;i++){
                    LogUtil.iT(TAG, "permissions:"+i+"=="+permissions[i]+"grantResult"+i+"=="+grantResults[i]);
                }

                // Once login() has set isInit, permission results are only logged and no longer
                // produce an init result.
                if(!isInit){
                    switch (requestCode) {
                        case 10000:
                            // Reports the init result before looking at the grants; the loop below
                            // only logs whether READ_PHONE_STATE was granted or refused.
                            CKSDK.getInstance().onInitRequestPermissonResult(new InitResult());
                            for(int i=0;i<grantResults.length;i++){
                                Log.i(TAG, "权限:"+permissions[i]);
                                if(Manifest.permission.READ_PHONE_STATE.equals(permissions[i])){
                                    if(grantResults[i]==PackageManager.PERMISSION_GRANTED){
                                        Log.i(TAG, "获取到权限:"+permissions[i]);
                                    }else{
                                        Log.i(TAG, "拒绝权限:"+permissions[i]);
                                    }
                                }
                            }

                            break;

                        default:
                            break;
                    }
                }

            }

        });
    }


    /**
     * 小米初始化
     * @param context
     */
    private void initXiaoMiSDK(Activity context) {


        // Must run after initSDK has set mContext, or the platform receives a null Activity.
        MiCommplatform.getInstance().onMainActivityCreate(mContext);

        LogUtil.iT(TAG, "获取到权限Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT);
        LogUtil.iT(TAG, "获取到权限targetSdkVersion:"+context.getApplicationInfo().targetSdkVersion);
        int targetSdkVersion=context.getApplicationInfo().targetSdkVersion;
        // Runtime permissions apply only when the device is API 23 or higher and the app targets
        // above 22; otherwise init is reported at once through onInitResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&targetSdkVersion>22) {

            // All three permissions must already be granted for the result to be reported here; if
            // any is missing this method reports nothing, and the result can come later through
            // the request-code-10000 branch of the permission callback.
            if(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)&&
                    PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)&&
                    PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)){
                CKSDK.getInstance().onInitRequestPermissonResult(new InitResult());
            }
        } else {
            Log.i(TAG, "获取到权限:"+Build.VERSION.SDK_INT);
            CKSDK.getInstance().onInitResult(new InitResult());
        }
    }


    @Override
    public void login() {

        // Marks init as finished so later permission results no longer trigger the init callback.
        isInit=true;
        MiCommplatform.getInstance().miLogin(mContext, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                LogUtil.iT("收到登录回调","");
                LogUtil.iT("code", code);
                // -18006 is treated as still in progress and ignored, -12 as a cancel, 0 as
                // success, and any other code as failure with the code put before the message,
                // e.g. "-102_登录失败".
                switch (code) {
                    case -18006:
                        // 进行中 不操作
                        break;
                    // 取消登录
                    case -12:
                        onLoginFail(code+"_"+"取消登录");
                        break;

                    // 登录成功
                    case 0:

                        LogUtil.iT("XiaoMiOnlineSDK", "accountInfo:"+accountInfo);
                        final String userId = String.valueOf(accountInfo.getUid());
                        // sessionId 用以登录时候的参数校验
                        final String sessionId = accountInfo.getSessionId();
                        // The server login is started from the UI thread instead of the platform's
                        // callback thread.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginServer(userId, sessionId);
                            }
                        });

                        break;
                    default:
                        // 登录失败
                        onLoginFail(code + "_" + "登录失败");
                        break;
                }
            }
        });
    }



    /**
     * Wraps the platform uid and sessionId in a JSON object and sends it, tagged with the SDK name
     * "xiaomi", to the login HTTP task, which checks it on the game server.
     */
    private void loginServer(String userId, String sessionId) {
        JSONObject verifyInfo = new JSONObject();
        try {

            verifyInfo.put("userId", userId);// 玩家在小米开放平台的账号id
            verifyInfo.put("sessionId", sessionId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBean requestBean = RequestParamUtil.getLoginRequesBeanBySdkName(verifyInfo,
                PaySDKName);
        new CKSDKAdapter.LoginHttpAsyncTask(mContext).execute(requestBean);
    }


    @Override
    public void pay(final PayParams params) {
        // Clears the result guard before each new purchase so that purchase's first final code is
        // handled.
        haveReturn = false;
        this.mParams = params;

        RequestBean requestBean = RequestParamUtil.getPayRequesBeanBySdkName(PaySDKName, 141,
                mParams);
        // Only asks the server for an order here; the platform payment UI is opened later, in
        // parseOrderInfo, once the order result arrives.
        new CKSDKAdapter.GetOrderHttpAsyncTask(mContext, requestBean).execute(requestBean);

    }

    /**
     * Uses the server's orderId and cpUserInfo from result to build the platform purchase and then
     * opens the platform payment flow.
     */
    @Override
    public void parseOrderInfo(final RequestBean chargeChannel,
                               final HashMap<String, String> result) {

        final String orderId = result.get("orderId");
        String cpUserInfo = result.get("cpUserInfo");

        final MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpUserInfo(cpUserInfo);
        buyInfo.setCpOrderId(orderId);
        // The price in mParams is divided by 100 before use, so a price of 600 becomes an amount
        // of 6.
        buyInfo.setAmount(mParams.getPrice() / 100);

        Bundle extraInfo = new Bundle();
        extraInfo.putString("balance", "0"); // 虚拟货币余额

        extraInfo.putString("vip", "0"); // VIP等级
        // Role fields are only added after submitExtraData has run; otherwise the bundle carries
        // just balance and vip.
        if (extraData != null) {
            extraInfo.putString("lv", extraData.getRoleLevel()); // 角色等级
            extraInfo.putString("partyName", ""); // 工会、帮派
            extraInfo.putString("roleName", extraData.getRoleName()); // 角色名称

            extraInfo.putString("roleId", extraData.getRoleID()); // 角色id
            extraInfo.putString("serverName", extraData.getServerName()); // 所在服务器名称
        }

        buyInfo.setExtraInfo(extraInfo); // 设置透传信息
        try {

            MiCommplatform.getInstance().miUniPay(mContext, buyInfo,
                    new OnPayProcessListener() {
                        @Override
                        public void finishPayProcess(int code) {
                            if (!haveReturn) {

                                // Only the in-progress code -18006 leaves the guard open: a run of
                                // -18006 then 0 reports success, but 0 followed by any other code
                                // reports only the first.
                                haveReturn = code != -18006;
                                LogUtil.iT("payReturncode", code + "");

                                switch (code) {

                                    // 支付成功
                                    case 0:
                                        paySuccessCallback();
                                        break;
                                    case -18006:
                                        // 进行中
                                        break;

                                    // 取消
                                    case -18004:
                                        payFailCallback(code + "_" + "取消支付");
                                        break;

                                    // 支付失败
                                    case -18003:
                                        payFailCallback(code + "_" + "支付失败");
                                        break;
                                    // -18005 is reported as success, the same as 0.
                                    case -18005:
                                        paySuccessCallback();
                                        break;
                                    default:
                                        payFailCallback(code + "_" + "支付失败");
                                        break;
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void submitExtraData(final UserExtraData extraData) {
        this.extraData = extraData;

        RoleData data = new RoleData();
        data.setLevel(extraData.getRoleLevel());
        data.setRoleId(extraData.getRoleID());
        data.setRoleName(extraData.getRoleName());

        data.setServerId(extraData.getServerID());
        data.setServerName(extraData.getServerName());
        data.setZoneId(extraData.getZoneId());
        data.setZoneName(extraData.getZoneName());

        int callType = extraData.getCallType();

        // Only call types 0, 1 and 3 are sent to the platform; other values are just stored in
        // extraData.
        switch (callType) {
            case 0:
            case 1:
            case 3:
                LogUtil.iT(TAG, "callType:"+ callType);
                MiCommplatform.getInstance().submitRoleData(mContext, data);

                break;
            default:
                break;
        }

    }


    /**
     * 支付失败回调
     */
    private void payFailCallback(final String errMsg) {
        // Moves the failure report to the UI thread, since the payment listener can be called on
        // another thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPayFail(errMsg);
            }
        });
    }

    /**
     * 支付成功回调
     */
    private void paySuccessCallback() {
        // mParams is read when the runnable runs, so onPaySuccess gets the params held at that
        // moment.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPaySuccess(mParams);
            }
        });

    }

}
