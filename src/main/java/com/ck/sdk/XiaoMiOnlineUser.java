/*
 * A user-side adapter that forwards to the shared XiaoMiOnlineSDK instance: its constructor runs
 * initSDK with the activity and CKSDK's parameters, and login and submitExtraData only forward, so
 * they depend on the constructor having run.
 */
package com.ck.sdk;

import android.app.Activity;

import com.ck.sdk.bean.UserExtraData;

/**
 * 小米 在线sdk
 */
public class XiaoMiOnlineUser extends CKUserAdapter {

	private Activity context;


	public XiaoMiOnlineUser(Activity context) {
		this.context = context;


		XiaoMiOnlineSDK.getInstance().initSDK(context, CKSDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		XiaoMiOnlineSDK.getInstance().login();

	}



	@Override
	public void submitExtraData(final UserExtraData extraData) {

		XiaoMiOnlineSDK.getInstance().submitExtraData(extraData);

	}

}
