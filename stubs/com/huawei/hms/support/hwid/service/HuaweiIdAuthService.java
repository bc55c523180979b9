// Stand-in for HMS Account Kit: silent sign-in succeeds with a made-up account unless a test makes it fail.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    /** Action of the sign-in page intent; the page answers with extra "HUAWEIID_SIGNIN_RESULT" (JSON). */
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.action.SIGN_IN";
    /** Test hook: a non-zero status code makes silent sign-in fail with an ApiException of that code; 0 = success. */
    public static int silentSignInFailure;

    public Task<AuthHuaweiId> silentSignIn() {
        Log.i("HMS", "silentSignIn failure=" + silentSignInFailure);
        if (silentSignInFailure != 0) {
            return Task.forException(new ApiException(new Status(silentSignInFailure)));
        }
        return Task.forResult(new AuthHuaweiId("Huawei Player"));
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
