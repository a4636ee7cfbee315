/*
 * Builds a wakeup result for an optional Uri, to be run as a Callable. It first checks the owner's
 * init state and returns an error result if that check fails. With a Uri, the first path segment
 * picks the path: "c" is decoded locally, "h" sends the whole Uri in a request, and anything else
 * is reported as invalid. Without a Uri, it sends device info and stored config values instead.
 */
package io.openinstall.f;

import android.net.Uri;

import io.openinstall.h.a.b;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

class l implements Callable {

    final a owner;
    final Uri uri;

    l(a owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    public b a() throws Exception {
        if (!owner.initState.a()) {
            String errMsg = owner.initError.c();
            b result = new b(b.a.ERROR, -12);
            result.b("初始化时错误：" + errMsg);
            return result;
        }

        b result;
        if (uri != null) {
            List<String> params = uri.getPathSegments();
            // A Uri with no path segments is not an error: it returns SUCCESS with code 1 and only
            // a message.
            if (params == null || params.size() <= 0) {
                result = new b(b.a.SUCCESS, 1);
                result.b("The wakeup parameter is invalid");
                return result;
            }

            // The match ignores case, so "C" and "H" take the same paths as "c" and "h".
            if (params.get(0).equalsIgnoreCase("c")) {
                // The channel code is decoded locally, without a request
                if (params.size() > 1) {
                    String channelCode = io.openinstall.k.b.a(params.get(1), 8);
                    result =  new b(b.a.SUCCESS, 1);
                    result.c(channelCode);
                    return result;
                } else {
                    result =  new b(b.a.SUCCESS, 1);
                    result.c("");
                    return result;
                }
            } else if (params.get(0).equalsIgnoreCase("h")) {
                Map info = new HashMap<>();
                info.put("wpxk", uri.toString());

                result = io.openinstall.h.a.a.a(true).a(owner.a(false, "decode-wakeup-url"), owner.e(), info);
            } else {
                result = new b(b.a.SUCCESS, 1);
                result.b("The wakeup parameter is invalid");
                return result;
            }
        } else {
            io.openinstall.b.c configStore = owner.configStore.b();
            // The stored config is read through b() before c() is called, so the body uses the
            // value held before that call.
            owner.configStore.c();

            // An IdentityHashMap compares keys by reference, so an equal but separate key string
            // from putAll adds a second entry instead of replacing one.
            Map bodyArgs = new IdentityHashMap<>();
            bodyArgs.put("ntrh", owner.deviceInfo.f());
            bodyArgs.put("regh", owner.deviceInfo.g());
            bodyArgs.put("mrth", owner.deviceInfo.h());
            bodyArgs.put("krtn", owner.deviceInfo.i());
            bodyArgs.putAll(owner.deviceInfo.l());
            if (configStore != null) {
                if (configStore.c(2))
                    bodyArgs.put("pwcf", configStore.b());
                if (configStore.c(1))
                    bodyArgs.put("aviw", configStore.a());
            }

            result = io.openinstall.h.a.a.a(true).a(owner.a(false, "decode-wakeup-url"), owner.e(), bodyArgs);
        }

        // Only the two request paths reach this line; every local result returns earlier without
        // calling owner.b.
        owner.b(result.e());
        return result;
    }

    @Override
    public Object call() throws Exception {
        return a();
    }
}
