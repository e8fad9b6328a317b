/*
 * Stand-in for the app's backend (not the real service): phone verification and binding, pulled
 * notifications and local events (the ads are AdApi's, the stats StatsApi's).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import stubs.server.ApiServer.ApiError;
import stubs.server.ApiServer.Req;

import static stubs.server.Json.i;
import static stubs.server.Json.l;
import static stubs.server.Json.o;
import static stubs.server.Json.ok;
import static stubs.server.Json.s;

final class MiscApi {
    private MiscApi() {
    }

    static void register(ApiServer s) {
        s.route("/sv/v1/verify_code/verify", MiscApi::verify);
        s.route("/sv/v1/account_bind/phone", MiscApi::bindPhone);
        s.route("/v1/notifications", MiscApi::notifications);
        s.route("/v1/local_event/list", r -> ok(o("list", r.store.snapshot("local_events"))));
        s.route("/v1/local_event/report", r -> {
            r.store.add("local_event_reports", Json.pick(r.body, "event_id", "action_enum", "event_enum", "event_name", "action"));
            return ok();
        });
    }

    static void checkCode(Req r, String phone, String code) throws ApiError {
        if (!UserApi.validPhone(phone)) {
            throw new ApiError(1001, "Số điện thoại không hợp lệ");
        }
        String sent = r.store.smsCodes.get(phone);
        if (sent == null || code == null || !sent.equals(code.trim())) {
            throw new ApiError(1002, "Mã xác minh không đúng");
        }
    }

    static JsonObject verify(Req r) throws ApiError {
        checkCode(r, r.s("phone"), r.s("verify_code"));
        return ok();
    }

    static JsonObject bindPhone(Req r) throws ApiError {
        JsonObject u = r.requireUser();
        String phone = r.s("phone");
        checkCode(r, phone, r.s("verify_code"));
        String old = s(u, "phone");
        if (old != null && !old.isEmpty()) {
            if (!old.equals(r.s("old_phone"))) {
                throw new ApiError(1003, "Số điện thoại cũ không đúng");
            }
            checkCode(r, old, r.s("old_verify_code"));
            r.store.smsCodes.remove(old);
        }
        for (JsonObject other : r.store.list("users")) {
            if (phone.equals(s(other, "phone")) && l(other, "user_id") != l(u, "user_id")) {
                throw new ApiError(1004, "Số điện thoại đã được sử dụng");
            }
        }
        r.store.smsCodes.remove(phone);
        u.addProperty("phone", phone);
        JsonObject lu = Views.identity(r.store, l(u, "jacket_id"));
        lu.addProperty("user_id", l(u, "user_id"));
        lu.addProperty("phone", phone);
        lu.addProperty("first_login", 0);
        return ok(o("user", lu));
    }

    /** Pulled notifications (NoticMsg) for the signed-in user not yet delivered. */
    static JsonObject notifications(Req r) {
        JsonObject u = r.user();
        JsonArray out = new JsonArray();
        if (u != null) {
            long uid = l(u, "user_id");
            List<JsonObject> mine = r.store.where("push", p -> (l(p, "user_id") == uid || l(p, "user_id") == 0)
                    && i(p, "delivered") == 0).stream().collect(Collectors.toList());
            for (JsonObject p : mine) {
                if (l(p, "user_id") == uid) {
                    p.addProperty("delivered", 1);
                }
                JsonObject copy = p.deepCopy();
                copy.remove("user_id");
                copy.remove("delivered");
                out.add(copy);
            }
        }
        return ok(out);
    }
}
