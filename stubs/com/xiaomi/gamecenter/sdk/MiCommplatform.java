// Stand-in for the phone maker's game service (sign-in and billing): not the real SDK. Nobody is
// signed in and nothing is paid unless a test's own call says so.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {
    private static MiCommplatform instance;
    private final MiAppInfo appInfo;
    private MiAccountInfo signedIn;
    private int payAnswer = -18003;
    public MiBuyInfoOnline lastBuyInfo;
    public Bundle lastBundle;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Activity activity, MiAppInfo appInfo) {
        instance = new MiCommplatform(appInfo);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** A test's own call: the account the next login answers with. */
    public void signIn(MiAccountInfo account) {
        signedIn = account;
    }

    /** A test's own call: the answer to the next payments (0: paid). */
    public void setPayAnswer(int code) {
        payAnswer = code;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(signedIn == null ? -102 : 0, signedIn);
    }

    public void miUniPayOnline(Activity activity, MiBuyInfoOnline buyInfo, Bundle bundle, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        lastBundle = bundle;
        listener.finishPayProcess(payAnswer);
    }
}
