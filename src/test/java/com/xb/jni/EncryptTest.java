package com.xb.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.net.bean.CoinBean;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.net.http.ApiResponseCallback;
import app.net.http.CommonParams;
import app.net.http.JsonResponseParser;
import app.net.http.RequestCallback;

/**
 * The native library xbencrypt as the app loads it: the APK check refuses a build not signed with
 * the release certificate, and a request signature made for another body is refused by the server.
 */
@RunWith(AppTestRunner.class)
public class EncryptTest {

    @Test
    public void theApkCheckRefusesThisBuild() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(Encrypt.verifyAPK(app));
        assertFalse(AdsEncrypt.verifyAPK(app));
    }

    @Test
    public void aSignatureOfAnotherBodyIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SeedLogin.asMinh();
        String url = "https://api.forum.example/api/coin/query";
        String body = new CommonParams(url).toJson().toString();
        Integer[] code = {null};
        String[] message = {null};
        PostStringBuilder builder = new PostStringBuilder();
        builder.url = url;
        builder.content = body;
        builder.addHeader("Sign", Encrypt.sg(app, body + " "));
        builder.build().execute(new ApiResponseCallback<>(new JsonResponseParser<>(CoinBean.class, "data"),
                new RequestCallback<CoinBean>() {
                    @Override
                    public void onSuccess(CoinBean result) {
                        code[0] = 0;
                    }

                    @Override
                    public void onError(int retVal, String msg) {
                        code[0] = retVal;
                        message[0] = msg;
                    }
                }));
        SeedLogin.waitFor(() -> code[0] != null);
        assertEquals(Integer.valueOf(1004), code[0]);
        assertEquals("Chữ ký không hợp lệ", message[0]);
    }
}
