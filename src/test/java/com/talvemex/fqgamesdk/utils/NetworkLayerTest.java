/*
 * Checks, under Robolectric, that login requests from RequestFactory carry a verificationCode
 * matching one recomputed here from the body fields and head timestamp. It also checks that
 * RetrofitUtils sends such a request to the TestSupport server and hands the parsed answer to an
 * Observer. ResourceUtils is initialised with the Robolectric application before each test, so it
 * is ready before any request is built. The round-trip test collects every answer into one list
 * and polls its size, so answers are read in arrival order.
 */
package com.talvemex.fqgamesdk.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvemex.fqgamesdk.TestSupport;
import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.bean.result.ResultLoginBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    @Before
    public void setUp() {
        ResourceUtils.init(RuntimeEnvironment.getApplication());
    }

    /** The signature: MD5 of the sorted body fields and values plus the timestamp, DES-encrypted with its last 8 characters. */
    @Test
    public void signedRequestBody() throws Exception {
        JsonObject request = JsonParser.parseString(RequestFactory.getInstance().buildLoginRequest("ann", null, "2")).getAsJsonObject();
        JsonObject head = request.getAsJsonObject("head");
        // A null password goes out as an empty string, so the digest input below has nothing
        // between "pwd" and "userName".
        assertEquals("", request.getAsJsonObject("body").get("pwd").getAsString());
        // Keys and values alternate in key order, e.g. "loginType"+"2"+"pwd"+""+"userName"+"ann",
        // then the timestamp; %032x keeps leading zeros so the hex is always 32 characters.
        String digest = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("loginType2pwduserNameann" + head.get("timestamp").getAsString()).getBytes(StandardCharsets.UTF_8))));
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DES needs an 8-byte key, and substring(24) of the 32-character hex is exactly its last 8
        // characters.
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest.substring(24).getBytes(StandardCharsets.UTF_8), "DES"));
        assertEquals(Base64.getEncoder().encodeToString(des.doFinal(digest.getBytes(StandardCharsets.UTF_8))),
                head.get("verificationCode").getAsString());
    }

    /** A login round trip through RetrofitUtils to the game server: success, then a wrong password (30001). */
    @Test
    public void loginRoundTrip() {
        // The nanoTime suffix gives a user name no earlier run has used.
        String name = "bob" + System.nanoTime();
        String uid = TestSupport.server().addAccount(name, "secret");
        List<ResultContent<ResultLoginBody>> answers = new ArrayList<>();
        RetrofitUtils.getInstance().login(RequestFactory.getInstance().buildLoginRequest(name, "secret", "2"), collect(answers));
        // The login answers asynchronously, so the test blocks until collect has added the answer
        // before reading it.
        TestSupport.waitFor(() -> answers.size() == 1);
        assertEquals("00000", answers.get(0).getHead().getResponseCode());
        assertEquals(uid, answers.get(0).getBody().getUid());
        RetrofitUtils.getInstance().login(RequestFactory.getInstance().buildLoginRequest(name, "wrong", "2"), collect(answers));
        TestSupport.waitFor(() -> answers.size() == 2);
        assertEquals("30001", answers.get(1).getHead().getResponseCode());
    }

    /**
     * The returned Observer only appends each onNext result to answers; subscription and
     * completion do nothing.
     */
    private static Observer<ResultContent<ResultLoginBody>> collect(List<ResultContent<ResultLoginBody>> answers) {
        return new Observer<ResultContent<ResultLoginBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultContent<ResultLoginBody> result) {
                answers.add(result);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
