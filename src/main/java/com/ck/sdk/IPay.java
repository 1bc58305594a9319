/*
 * Implemented by the CK_Pay class, which CKSDK.init builds with the Activity.
 */
package com.ck.sdk;

public interface IPay {
    void pay(PayParams data);
}
