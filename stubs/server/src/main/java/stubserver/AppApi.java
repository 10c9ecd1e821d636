// Part of the API server stand-in: app-level paths (WeChat app id, upgrade).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class AppApi {

    private AppApi() {
    }

    static void register(ApiServer server) {
        Store store = server.store;
        server.route("/api/app/wechatAppId", r -> Map.of("appId", store.config("wechat").get("appId")));
        server.route("/api/upgrade", r -> {
            Map<String, Object> latest = store.config("upgrade");
            Map<String, Object> answer = new LinkedHashMap<>(latest);
            String apk = String.valueOf(latest.get("apk_url"));
            answer.put("apk_url", apk.startsWith("http") ? apk : server.baseUrl() + apk);
            answer.put("is_need_upgrade", latest.get("version").equals(r.str("version", "")) ? 0 : 1);
            return answer;
        });
    }
}
