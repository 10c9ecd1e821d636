// Part of the API server stand-in: SMS codes, log in, the user's own profile; WeChat bind and login, inviter
// code, feedback, deleting the account.
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class UserApi {

    /** Fields of a user row that the profile never shows. */
    static final List<String> PRIVATE = List.of("token", "phone", "pendingWeixinId");

    private UserApi() {
    }

    static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> profile = new LinkedHashMap<>(user);
        PRIVATE.forEach(profile::remove);
        return profile;
    }

    static void register(ApiServer server) {
        Store store = server.store;
        Random random = new Random();
        server.route("/api/message/sendV2", r -> {
            String phone = r.str("phone");
            String code = String.format("%06d", random.nextInt(1_000_000));
            String codeSign = UUID.randomUUID().toString();
            store.table("sms").removeIf(row -> phone.equals(row.get("phone")));
            store.table("sms").add(new LinkedHashMap<>(Map.of("phone", phone, "code", code, "code_sign", codeSign)));
            // No text message is sent here: the six-digit code only goes to the server's console,
            // so a test has to read it from there before it calls /api/user/login.
            System.out.println("[server] SMS to " + phone + ": " + code);
            return Map.of("code_sign", codeSign);
        });
        server.route("/api/user/login", r -> {
            String phone = r.str("phone");
            boolean valid = store.table("sms").removeIf(row -> phone.equals(row.get("phone"))
                    && r.str("code").equals(row.get("code")) && r.str("code_sign").equals(row.get("code_sign")));
            if (!valid) throw new ApiServer.ApiError(1, "验证码错误");
            List<Map<String, Object>> found = store.where("users", u -> phone.equals(u.get("phone")));
            Map<String, Object> user = found.isEmpty() ? newUser(store, phone) : found.get(0);
            return Map.of("token", store.newToken(user), "user", profile(user));
        });
        server.route("/api/userinfo", r -> {
            Map<String, Object> profile = profile(r.user());
            profile.put("noticeCount", SocialApi.unreadMessages(store, Store.num(r.user().get("id"))));
            profile.put("gradeName", MoneyApi.grade(store, r.user()));
            // the admin's badges count what waits for the admin now
            if (AdminApi.isAdmin(r.user())) profile.putAll(AdminApi.badges(store));
            return profile;
        });

        // WeChat is absent: the auth code a test sends as WeChat's answer names the WeChat id ("wx-code-<id>").
        server.route("/api/user/bound-weixin", r -> {
            Map<String, Object> user = r.user();
            String weixinId = weixinIdOf(r.str("code", ""));
            List<Map<String, Object>> owners = store.where("users", u -> weixinId.equals(u.get("weixin_id")) && u != user);
            if (!owners.isEmpty()) {
                // proved by this code: a forced bind may take it over
                user.put("pendingWeixinId", weixinId);
                throw boundElsewhere(weixinId);
            }
            user.put("weixin_id", weixinId);
            return null;
        });
        server.route("/api/user/force-bound-weixin", r -> {
            Map<String, Object> user = r.user();
            String weixinId = r.str("weixin_id");
            if (!weixinId.equals(user.get("pendingWeixinId"))) throw new ApiServer.ApiError(1, "请先授权该微信号");
            store.where("users", u -> weixinId.equals(u.get("weixin_id"))).forEach(u -> u.put("weixin_id", ""));
            user.remove("pendingWeixinId");
            user.put("weixin_id", weixinId);
            return null;
        });
        server.route("/api/weixin/login", r -> {
            String weixinId = weixinIdOf(r.str("code", ""));
            List<Map<String, Object>> found = store.where("users", u -> weixinId.equals(u.get("weixin_id")));
            Map<String, Object> user = found.isEmpty() ? newUser(store, "") : found.get(0);
            user.put("weixin_id", weixinId);
            return Map.of("token", store.newToken(user), "user", profile(user));
        });

        server.route("/api/send-inviter-code", r -> {
            Map<String, Object> user = r.user();
            String code = r.str("invitation_code", "").trim();
            if (user.get("invitorId") != null || !String.valueOf(user.getOrDefault("invitorName", "")).isEmpty()) {
                throw new ApiServer.ApiError(1, "已填写过邀请人");
            }
            List<Map<String, Object>> inviters = store.where("users", u -> code.equalsIgnoreCase(String.valueOf(u.get("invitationCode"))));
            if (code.isEmpty() || inviters.isEmpty()) throw new ApiServer.ApiError(1, "邀请码不存在");
            Map<String, Object> inviter = inviters.get(0);
            if (inviter == user) throw new ApiServer.ApiError(1, "不能填写自己的邀请码");
            user.put("invitorId", inviter.get("id"));
            user.put("invitorName", inviter.get("nickname"));
            user.put("invitorAvatar", inviter.get("userAvatar"));
            user.put("invitedAt", MoneyApi.timestamp(store));
            SocialApi.inviteReward(store, inviter, "好友注册", user);
            return null;
        });
        server.route("/api/feedback/create", r -> {
            Map<String, Object> user = r.user();
            String contents = r.str("contents", "").trim();
            if (contents.isEmpty()) throw new ApiServer.ApiError(1, "反馈内容不能为空");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", user.get("id"));
            row.put("contents", contents);
            row.put("createdAt", MoneyApi.timestamp(store));
            store.insert("feedback", row);
            return null;
        });
        server.route("/api/user/destroy", r -> {
            Map<String, Object> user = r.user();
            store.table("users").remove(user);
            return null;
        });
    }

    /** The WeChat id an auth code stands for; any other code is refused, as WeChat refuses it. */
    static String weixinIdOf(String code) {
        if (!code.startsWith("wx-code-") || code.length() == "wx-code-".length()) {
            throw new ApiServer.ApiError(1, "微信授权失败");
        }
        return code.substring("wx-code-".length());
    }

    /**
     * 8090: the WeChat id is bound to another user. The app reads data.weixin_id to force the bind.
     */
    static ApiServer.ApiError boundElsewhere(String weixinId) {
        return new ApiServer.ApiError(8090, "该微信号已被其他账号绑定", Map.of("weixin_id", weixinId));
    }

    static Map<String, Object> newUser(Store store, String phone) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("phone", phone);
        user.put("nickname", "用户" + (phone.length() >= 4 ? phone.substring(phone.length() - 4) : Integer.toString(store.table("users").size() + 1)));
        user.put("invitationCode", Long.toString(Math.abs(UUID.randomUUID().getMostSignificantBits()), 36).substring(0, 6).toUpperCase());
        user.put("jobCash", 0);
        user.put("recommendCash", 0);
        user.put("investCash", 0);
        user.put("bailCash", 0);
        user.put("creditScore", "100");
        user.put("createdAt", MoneyApi.timestamp(store));
        user.put("memberGrade", 0);
        user.put("isAdmin", 0);
        user.put("weixin_id", "");
        return store.insert("users", user);
    }
}
