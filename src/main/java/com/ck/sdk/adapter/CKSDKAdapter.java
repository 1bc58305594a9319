/*
 * Base class for a channel SDK: subclasses implement login, pay, order parsing and role
 * submission, and report back through the protected helpers, which reach the game through CKSDK's
 * listener. Two server tasks POST a RequestBean on a background thread and sort the reply on the
 * main thread. A null reply, or one whose resultCode is missing or not 0, goes to onFail;
 * otherwise the reply's result object goes to onResult. A successful login passes that JSON on as
 * text, and an order result becomes a string map for parseOrderInfo.
 */
package com.ck.sdk.adapter;

import android.app.Activity;

import com.ck.sdk.CKSDK;
import com.ck.sdk.PayParams;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.utils.net.ChildThreadAsyncTask;
import com.ck.sdk.utils.net.HttpPostUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 渠道 SDK 的基类: 与 OL host 的登录和下单, 以及把结果交给游戏.
 */
public abstract class CKSDKAdapter {

    public abstract void login();

    public abstract void pay(PayParams params);

    public abstract void parseOrderInfo(RequestBean chargeChannel, HashMap<String, String> result);

    public abstract void submitExtraData(UserExtraData extraData);

    protected void onLoginFail(String msg) {
        CKSDK.getInstance().getListener().onLoginFail(msg);
    }

    protected void onPaySuccess(PayParams params) {
        CKSDK.getInstance().getListener().onPaySuccess(params);
    }

    protected void onPayFail(String msg) {
        CKSDK.getInstance().getListener().onPayFail(msg);
    }

    private abstract class ServerTask extends ChildThreadAsyncTask<RequestBean, Void, JSONObject> {
        ServerTask(Activity context) {
            super(context);
        }

        @Override
        protected JSONObject doInBackground(RequestBean... requestBeans) {
            // Only the first RequestBean is sent, so callers must pass at least one.
            return HttpPostUtil.doHttpPostReturnJsonObject(context, requestBeans[0]);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (json == null) {
                onFail("网络错误");
            } else if (json.optInt("resultCode", -1) != 0) {
                onFail(json.optString("msg"));
            } else {
                onResult(json.optJSONObject("result"));
            }
        }

        abstract void onResult(JSONObject result);

        abstract void onFail(String msg);
    }

    /**
     * 服务器校验渠道登录信息.
     */
    public class LoginHttpAsyncTask extends ServerTask {
        public LoginHttpAsyncTask(Activity context) {
            super(context);
        }

        @Override
        void onResult(JSONObject result) {
            CKSDK.getInstance().getListener().onLoginSuccess(result.toString());
        }

        @Override
        void onFail(String msg) {
            onLoginFail(msg);
        }
    }

    /**
     * 服务器下单, 订单信息交给 parseOrderInfo.
     */
    public class GetOrderHttpAsyncTask extends ServerTask {
        private final RequestBean requestBean;

        public GetOrderHttpAsyncTask(Activity context, RequestBean requestBean) {
            super(context);
            this.requestBean = requestBean;
        }

        @Override
        void onResult(JSONObject result) {
            HashMap<String, String> map = new HashMap<String, String>();
            for (Iterator<String> keys = result.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Each value is stored as its string form, e.g. the number 600 becomes "600".
                map.put(key, result.optString(key));
            }
            // Passes the bean the order was created from, so the subclass can match the reply to
            // its request.
            parseOrderInfo(requestBean, map);
        }

        @Override
        void onFail(String msg) {
            onPayFail(msg);
        }
    }
}
