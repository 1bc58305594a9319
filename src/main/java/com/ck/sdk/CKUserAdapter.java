/*
 * Login and role-data submission, implemented by the CK_User plugin class.
 */
package com.ck.sdk;

import com.ck.sdk.bean.UserExtraData;

public abstract class CKUserAdapter {
    public abstract void login();

    public abstract void submitExtraData(UserExtraData extraData);
}
