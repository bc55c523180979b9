package com.talvemex.fqgamesdk.login.autologin;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;
import com.talvemex.fqgamesdk.utils.PrefsHelper;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.ResourceUtils;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import java.util.UUID;

import io.reactivex.Observer;

public class AutoLoginModel {

    /**
     * Guest login: the device id (a random UUID kept under "device_id", made on first use) is
     * both user name and password.
     */
    public void guestLogin(Observer<ResultContent<ResultLoginBody>> observer) {
        String deviceId = PrefsHelper.getInstance().getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            PrefsHelper.getInstance().putString("device_id", deviceId);
        }
        RetrofitUtils.getInstance().login(RequestFactory.getInstance().buildLoginRequest(deviceId, deviceId,
                ResourceUtils.getStringByName("login_type_visitor")), observer);
    }
}
