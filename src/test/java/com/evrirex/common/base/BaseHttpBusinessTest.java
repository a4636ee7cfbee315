package com.evrirex.common.base;

import android.os.Looper;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.http.retry.RetryerParamsBuilder;
import com.evrirex.common.http.retry.strategies.RetryStrategies;
import com.evrirex.common.http.retry.strategies.StopStrategies;
import com.evrirex.common.http.retry.strategies.WaitStrategies;
import com.evrirex.next.AppTestRunner;
import com.evrirex.next.TestHosts;
import com.evrirex.stub.server.StubBackend;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The HTTP framework against the stand-in backend (and a tiny server where the backend has no such answer).
 */
@RunWith(AppTestRunner.class)
public class BaseHttpBusinessTest {

    private static final StubBackend backend = TestHosts.backend();
    private final BaseHttpBusiness http = new BaseHttpBusiness(RuntimeEnvironment.getApplication());

    @After
    public void logout() {
        UserBll.getInstance().saveMyUserInfo(new MyUserInfoEntity());
    }

    @Test
    public void formJsonAndGetRequestsCarryTokenAndHeaders() throws Exception {
        HttpRequestParams check = new HttpRequestParams();
        check.addBodyParam("name", "13800000001");
        check.addBodyParam("password", "abc123");
        Result code = send(check, "/stub-account/password/check", false);
        HttpRequestParams login = new HttpRequestParams();
        login.addBodyParam("code", code.success.getJsonObject().getString("code"));
        Result token = send(login, "/api/login/V1/App/getToken", false);
        MyUserInfoEntity user = new MyUserInfoEntity();
        user.setTalToken(token.success.getJsonObject().getString("tal_token"));
        UserBll.getInstance().saveMyUserInfo(user);

        // JSON body from body params; the token header tells the backend who is asking
        HttpRequestParams update = new HttpRequestParams();
        update.addBodyParam("sex", "2");
        update.addBodyParam("nick_name", "星星");
        send(update, "/next-api/v1/user/update", true);
        Result get = new Result();
        http.sendGet(backend.baseUrl() + "/next-api/v1/user/get", new HttpRequestParams(), get);
        JSONObject info = get.await().success.getJsonObject();
        assertEquals("星星", info.getString("nickname"));
        assertEquals(2, info.getInt("sex"));

        // a caller's header: the room config takes the plan from the planId header
        HttpRequestParams room = new HttpRequestParams();
        room.addHeaderParam("planId", "702");
        room.setJson("{}");
        Result config = send(room, "/next-api/v2/room/user/config", true);
        assertEquals("702", config.success.getJsonObject().getJSONObject("planInfo").getString("id"));
    }

    @Test
    public void errorStatusGoesToOnPmError() throws Exception {
        HttpRequestParams check = new HttpRequestParams();
        check.addBodyParam("name", "13800000001");
        check.addBodyParam("password", "wrong");
        Result result = new Result();
        http.sendPost(backend.baseUrl() + "/stub-account/password/check", check, result);
        ResponseEntity error = result.await().error;
        assertEquals(0, error.getmStatus());
        assertEquals(11006, error.getBusinessCode());
        assertEquals("账号或密码错误", error.getErrorMsg());
        assertEquals("账号或密码错误", new JSONObject(error.getResult()).getString("msg"));
        assertNull(result.success);
    }

    @Test
    public void closedPortGoesToOnPmFailure() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Result result = new Result();
        http.sendJsonPost("http://127.0.0.1:" + port + "/x", new HttpRequestParams(), result);
        assertEquals(BaseHttpBusiness.FAILURE_MSG, result.await().failure);
        assertNull(result.error);
    }

    @Test
    public void failedRequestIsRetriedUntilItSucceeds() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "{\"stat\":1,\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(hits.incrementAndGet() < 3 ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            Result result = new Result();
            http.sendJsonPost("http://127.0.0.1:" + server.getAddress().getPort() + "/x", new HttpRequestParams(),
                    RetryerParamsBuilder.newBuilder()
                            .withRetryStrategy(RetryStrategies.xesOpRetry())
                            .withWaitStrategy(WaitStrategies.fixedWait(10, TimeUnit.MILLISECONDS))
                            .withStopStrategy(StopStrategies.stopAfterDelayAndAttempt(3, 5, TimeUnit.SECONDS))
                            .build(), result);
            result.await();
            assertEquals(3, hits.get());
            assertTrue(result.success != null);
        } finally {
            server.stop(0);
        }
    }

    /** sends and expects onPmSuccess */
    private Result send(HttpRequestParams params, String path, boolean json) throws Exception {
        Result result = new Result();
        if (json) {
            http.sendJsonPost(backend.baseUrl() + path, params, result);
        } else {
            http.sendPost(backend.baseUrl() + path, params, result);
        }
        result.await();
        assertTrue(path + ": " + result.error + " " + result.failure, result.success != null);
        return result;
    }

    /** keeps what the framework delivers, checking that it comes on the main thread */
    private static class Result extends HttpCallBack {
        ResponseEntity success;
        ResponseEntity error;
        String failure;
        boolean done;

        @Override
        public void onPmSuccess(ResponseEntity responseEntity) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            success = responseEntity;
            done = true;
        }

        @Override
        public void onPmError(ResponseEntity responseEntity) {
            error = responseEntity;
            done = true;
        }

        @Override
        public void onPmFailure(Throwable e, String msg) {
            failure = msg;
            done = true;
        }

        Result await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }
}
