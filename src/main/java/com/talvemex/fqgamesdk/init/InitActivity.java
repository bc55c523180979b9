/*
 * Headless activity that waits for InstallManager, then sends the init request, reports the
 * server's answer to FqGameHandler.initCallBack and closes itself. On success it first copies the
 * support contacts and the float-ball flag into GameConfig for later screens.
 */
package com.talvemex.fqgamesdk.init;

import android.app.Activity;
import android.os.Bundle;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultInitBody;
import com.talvemex.fqgamesdk.common.FqGameHandler;
import com.talvemex.fqgamesdk.utils.InstallManager;
import com.talvemex.fqgamesdk.utils.RequestFactory;
import com.talvemex.fqgamesdk.utils.RetrofitUtils;

import game.sdk.common.config.GameConfig;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Initializes the SDK: install referrer on the first launch, then the init request to the server.
 */
public class InitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestInit runs only from this completion callback, so no init request leaves before
        // install handling ends.
        InstallManager.getInstance().init(this, new InstallManager.InstallCallback() {
            @Override
            public void onComplete() {
                requestInit();
            }
        });
    }

    private void requestInit() {
        RetrofitUtils.getInstance().init(RequestFactory.getInstance().buildInitRequest(), new Observer<ResultContent<ResultInitBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultInitBody> result) {
                // Only "00000" counts as success; any other code, such as "30010", hands the
                // server's message to onFail.
                if ("00000".equals(result.getHead().getResponseCode())) {
                    ResultInitBody body = result.getBody();
                    GameConfig.supportEmail = body.getSupportEmail();
                    GameConfig.supportPhone = body.getSupportPhone();
                    GameConfig.floatBallDisabled = body.isFloatBallDisabled();
                    // GameConfig is filled before onSuccess, so the callback already sees the new
                    // values.
                    FqGameHandler.initCallBack.onSuccess(result.getHead().getResponseMsg());
                } else {
                    FqGameHandler.initCallBack.onFail(result.getHead().getResponseMsg());
                }
                // Success and failure both close the activity.
                finish();
            }

            @Override
            public void onError(Throwable e) {
                // String.valueOf turns a null message into the text "null" instead of passing
                // null.
                FqGameHandler.initCallBack.onFail(String.valueOf(e.getMessage()));
                finish();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
