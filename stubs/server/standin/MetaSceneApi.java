/*
 * Stand-in backend, meta scenes: hands logged-in users temporary object-storage credentials and
 * keeps the meta scenes they publish (a scene needs its picture's URL, a position and a type).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetaSceneApi {

    public static class Scene {
        public long id, uid;
        public double height, latitude, longitude;
        public String originalUrl, sceneType;
        public long shootingTime;
    }

    public final List<Scene> scenes = new CopyOnWriteArrayList<>();
    private final Set<String> securityTokens = ConcurrentHashMap.newKeySet();

    MetaSceneApi(BackendServer server) {
        server.route("api/oss/token", call -> {
            call.user();
            String token = UUID.randomUUID().toString();
            securityTokens.add(token);
            Map<String, Object> credentials = new LinkedHashMap<>();
            credentials.put("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""));
            credentials.put("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
            credentials.put("securityToken", token);
            credentials.put("expiration", System.currentTimeMillis() / 1000 + 3600);
            return credentials;
        });
        server.route("api/metaScene/commit", call -> {
            AccountApi.Account user = call.user();
            Scene[] committed = BackendServer.GSON.fromJson(new String(call.body, StandardCharsets.UTF_8), Scene[].class);
            if (committed == null || committed.length == 0) {
                throw new BackendServer.ApiError(1, "没有要提交的元场景");
            }
            for (Scene scene : committed) {
                if (scene.originalUrl == null || scene.originalUrl.isEmpty()) {
                    throw new BackendServer.ApiError(1, "缺少原图地址");
                }
                if (!"Landscape".equals(scene.sceneType) && !"Skyscape".equals(scene.sceneType)) {
                    throw new BackendServer.ApiError(1, "场景类型错误");
                }
                if (scene.latitude == 0 && scene.longitude == 0) {
                    throw new BackendServer.ApiError(1, "请先设置元场景位置");
                }
            }
            for (Scene scene : committed) {
                scene.id = scenes.size() + 1;
                scene.uid = user.uid;
                scenes.add(scene);
            }
            return null;
        });
    }

    /** Whether the security token was handed out here (the object storage asks). */
    public boolean issued(String securityToken) {
        return securityTokens.contains(securityToken);
    }
}
