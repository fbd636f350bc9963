/*
 * Stand-in backend, panorama earth: scene points near Guangzhou, map overlays, map search, a
 * scene and its goods, and the VR page that shows a scene and calls
 * the app's bridge (window.android.switchScene) when the viewer walks to a neighbouring scene.
 * Seeded from panorama.json; images are the PNG files beside it.
 */
package standin;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PanoramaApi {

    static class Scene {
        long metaSceneId;
        String title;
        double latitude, longitude;
        String sceneType;
        boolean openShopping;
    }

    static class SearchItem {
        String title, coverUrl;
        String cover;
        double latitude, longitude;
    }

    static class Overlay {
        long id;
        String bizType, url;
        String image;
        double[] southWest, northEast;
        boolean visible;
        float zIndex;
    }

    static class Seed {
        List<Scene> scenes;
        List<SearchItem> searchItems;
        List<Overlay> overlays;
        Map<String, JsonObject> goods;
    }

    private final BackendServer server;
    private final Seed seed = BackendServer.seed("panorama.json", Seed.class);

    PanoramaApi(BackendServer server) {
        this.server = server;
        server.route("api/panorama/distributeData", call -> seed.scenes);
        server.route("api/panorama/scene", call -> scene(call));
        server.route("api/panorama/goods", call -> {
            Scene scene = scene(call);
            JsonObject goods = seed.goods.get(String.valueOf(scene.metaSceneId));
            if (!scene.openShopping || goods == null) {
                throw new BackendServer.ApiError(1, "该场景未开放购物");
            }
            goods = goods.deepCopy();
            for (Map.Entry<String, JsonElement> list : goods.entrySet()) {
                for (JsonElement product : list.getValue().getAsJsonArray()) {
                    JsonObject p = product.getAsJsonObject();
                    p.addProperty("picUrl", image(p.get("picUrl").getAsString()));
                }
            }
            return goods;
        });
        server.route("api/panorama/mapOverlays", call -> {
            for (Overlay overlay : seed.overlays) {
                overlay.url = image(overlay.image);
            }
            return seed.overlays;
        });
        server.route("api/panorama/mapSearch", call -> {
            String keyword = call.param("keyword", "");
            String lat = call.param("latitude", null), lng = call.param("longitude", null), radius = call.param("radius", null);
            List<SearchItem> found = new ArrayList<>();
            for (SearchItem item : seed.searchItems) {
                if (item.title.contains(keyword) && (lat == null || lng == null || radius == null
                        || metres(Double.parseDouble(lat), Double.parseDouble(lng), item.latitude, item.longitude) <= Double.parseDouble(radius))) {
                    item.coverUrl = item.cover == null ? null : image(item.cover);
                    found.add(item);
                }
            }
            return found;
        });
        server.route("vr/scene.html", call -> new BackendServer.Raw("text/html;charset=utf-8", page(scene(call)).getBytes(StandardCharsets.UTF_8)));
    }

    private Scene scene(BackendServer.Call call) throws BackendServer.ApiError {
        long id = Long.parseLong(call.param("metaSceneId"));
        for (Scene scene : seed.scenes) {
            if (scene.metaSceneId == id) {
                return scene;
            }
        }
        throw new BackendServer.ApiError(1, "场景不存在");
    }

    /** The scene's panorama with links to the scenes within 500 m; a link tells the app through its bridge. */
    private String page(Scene scene) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body style=\"margin:0;background:#000;color:#fff\"><img style=\"width:100%\" src=\"" + image("scene.png") + "\">"
                + "<p>" + scene.title + "</p>");
        for (Scene other : seed.scenes) {
            if (other != scene && metres(scene.latitude, scene.longitude, other.latitude, other.longitude) <= 500) {
                html.append("<p><a style=\"color:#4fc3f7\" href=\"scene.html?metaSceneId=").append(other.metaSceneId)
                        .append("\" onclick=\"window.android.switchScene(").append(other.metaSceneId).append(")\">")
                        .append(other.title).append("</a></p>");
            }
        }
        return html.append("</body></html>").toString();
    }

    /**
     * Each image is served at a path of its own, so that a query the app appends (an
     * image-processing suffix) is ignored, as object storage ignores what it does not know.
     */
    private String image(String name) {
        String path = "api/panorama/images/" + name;
        server.route(path, call -> new BackendServer.Raw("image/png", file(name)));
        return server.url() + path;
    }

    private static byte[] file(String name) throws BackendServer.ApiError {
        byte[] file = BackendServer.resource(name);
        if (file == null) {
            throw new BackendServer.ApiError(404, "文件不存在");
        }
        return file;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        return AMapUtils.calculateLineDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }
}
