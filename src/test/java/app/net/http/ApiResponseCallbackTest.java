/*
 * Checks how the app's request helpers report outcomes to a RequestCallback by sending requests to
 * routes that the test server serves, throws on or signs. Each test passes an Outcome, which
 * records whatever the callback was told, and then blocks in await until a code has arrived,
 * because the callbacks come back asynchronously. The cases cover an unrouted path and a throwing
 * route, a data field that is not an object, a signed answer read as a plain one, a token the
 * server does not hold, and the encrypted and signed request paths.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.community.app.AppTestRunner;
import com.community.app.SeedLogin;
import com.community.app.TestServer;
import com.community.app.net.bean.CoinBean;
import com.community.app.net.bean.LoginResult;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import app.common.util.CommonUtils;
import app.event.LoginEvent;
import app.prefs.AppPrefs;
import app.util2.AppUtils;
import stubs.server.Json;

/**
 * The app's request code (AppUtils.postRequest / postEncryptedRequest, CommonUtils) against the
 * stand-in server: how HTTP errors, bad JSON, an expired token and signed, encrypted answers reach
 * the caller's RequestCallback.
 */
@RunWith(AppTestRunner.class)
public class ApiResponseCallbackTest {
    /**
     * Every URL shares this host, and params builds the body from the same full URL, so the body
     * and the address always name the same path.
     */
    private static final String API = "https://api.forum.example";

    /** What a RequestCallback was told. */
    static class Outcome<T> implements RequestCallback<T> {
        T result;
        /**
         * code stays null until a callback runs, which is what await waits on; onSuccess sets it
         * to 0, so a success and an error can be told apart by code alone.
         */
        Integer code;
        String message;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            this.code = 0;
        }

        @Override
        public void onError(int retVal, String message) {
            this.code = retVal;
            this.message = message;
        }

        /**
         * Returns itself so a test can assert on await().code in one expression; if no callback
         * ran before waitFor returned, code is still null and the equality asserts fail.
         */
        Outcome<T> await() throws InterruptedException {
            SeedLogin.waitFor(() -> code != null);
            return this;
        }
    }

    public static class LoginEvents {
        final List<LoginEvent> seen = new ArrayList<>();

        @Subscribe
        public void on(LoginEvent event) {
            seen.add(event);
        }
    }

    private static String params(String path) {
        return new CommonParams(API + path).toJson().toString();
    }

    @Test
    public void httpErrorsAreReportedByTheirStatus() throws Exception {
        Outcome<LoginResult> notFound = new Outcome<>();
        AppUtils.postRequest(API + "/api/test/not_served", params("/api/test/not_served"),
                new JsonResponseParser<>(LoginResult.class, "data"), notFound);
        // No route serves this path, and the app reports that as -1005 with a fixed message; the
        // throwing route below yields -1002 instead, so the two failures are told apart by code.
        assertEquals(Integer.valueOf(-1005), notFound.await().code);
        assertEquals("Gửi yêu cầu thất bại", notFound.message);

        TestServer.server.route("/api/test/broken", r -> {
            throw new IllegalStateException("server fault");
        });
        Outcome<LoginResult> serverError = new Outcome<>();
        AppUtils.postRequest(API + "/api/test/broken", params("/api/test/broken"),
                new JsonResponseParser<>(LoginResult.class, "data"), serverError);
        assertEquals(Integer.valueOf(-1002), serverError.await().code);
    }

    @Test
    public void anAnswerThatIsNotTheExpectedJsonFailsTheRequest() throws Exception {
        TestServer.server.route("/api/test/bad_json", r -> {
            JsonObject answer = Json.ok();
            answer.addProperty("data", "not an object");
            return answer;
        });
        Outcome<LoginResult> outcome = new Outcome<>();
        AppUtils.postRequest(API + "/api/test/bad_json", params("/api/test/bad_json"),
                new JsonResponseParser<>(LoginResult.class, "data"), outcome);
        // The parser expects data to be an object; a string there ends in -1000, and onSuccess is
        // never called, so result stays null.
        assertEquals(Integer.valueOf(-1000), outcome.await().code);
        assertNull(outcome.result);

        // an encrypted answer (hex) read as a plain one is no JSON object either
        TestServer.server.route("/api/test/signed", r -> Json.ok(r.store.wallet(10001)));
        // postRequest does not decrypt, so an answer this route has signed and encrypted fails
        // parsing with the same -1000 as the bad data above.
        TestServer.server.signAnswersFor("/api/test/signed");
        Outcome<CoinBean> plain = new Outcome<>();
        AppUtils.postRequest(API + "/api/test/signed", params("/api/test/signed"),
                new JsonResponseParser<>(CoinBean.class, "data"), plain);
        assertEquals(Integer.valueOf(-1000), plain.await().code);
    }

    @Test
    public void anExpiredTokenSignsTheUserOutAndPostsALogoutEvent() throws Exception {
        SeedLogin.asMinh();
        // The server does not hold this token, so the coin query comes back with 401.
        AppPrefs.setLoginToken("token-the-server-forgot");
        LoginEvents events = new LoginEvents();
        // The subscriber is registered before the request and removed in finally, so a failing
        // assert does not leave it on the default bus for later tests.
        EventBus.getDefault().register(events);
        try {
            Outcome<CoinBean> outcome = new Outcome<>();
            CommonUtils.queryCoinBalance(outcome);
            outcome.await();

            assertEquals(Integer.valueOf(401), outcome.code);
            assertEquals("Vui lòng đăng nhập", outcome.message);
            assertTrue(AppPrefs.getLoginToken() == null || AppPrefs.getLoginToken().isEmpty());
            assertNull(AppPrefs.getLoginUser());
            assertEquals(1, events.seen.size());
            // The one logout event carries no user, and the stored token and user are already
            // cleared by the time the callback has run.
            assertNull(events.seen.get(0).user);
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void encryptedRequestsGetTheirSignedAnswerCheckedAndDecrypted() throws Exception {
        SeedLogin.asMinh();
        Outcome<CoinBean> outcome = new Outcome<>();
        AppUtils.postEncryptedRequest(API + "/api/coin/query", params("/api/coin/query"),
                new JsonResponseParser<>(CoinBean.class, "data"), outcome);
        outcome.await();

        assertEquals(Integer.valueOf(0), outcome.code);
        assertNotNull(outcome.result);
        double held = Json.d(TestServer.server.store().wallet(10001), "coin");
        // The balance must match the coin value held in the server's wallet for user 10001, within
        // 0.001 because it is a double.
        assertEquals(held, outcome.result.getBalance(), 0.001);
    }

    @Test
    public void aSignedAnswerWithoutAValidSignatureIsRefused() throws Exception {
        // The answer of a plain request carries no Sign2: the signed-answer callback refuses it.
        SeedLogin.asMinh();
        Outcome<CoinBean> outcome = new Outcome<>();
        com.news.common.ad.util.AdUtils.postSignedRequest(API + "/api/coin/query", params("/api/coin/query"),
                new JsonResponseParser<>(CoinBean.class, "data"), outcome);
        outcome.await();

        // The signed-answer path ends in -1001, not in the -1000 of a parse failure, and result
        // stays null.
        assertEquals(Integer.valueOf(-1001), outcome.code);
        assertNull(outcome.result);
    }

}
