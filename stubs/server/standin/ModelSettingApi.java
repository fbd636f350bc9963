/*
 * Stand-in backend, a project's settings screen: on top of ProjectSettingApi's models (name,
 * phone, description, tags) it keeps each model's place, music, cover size, plan and logo
 * pictures, viewer defaults and express settings, in memory, seeded from model_setting.json.
 * Uploaded pictures are served back under files/; uploaded music joins the songs of music.json.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModelSettingApi {

    /** What this class keeps of a model. */
    public static class Setting {
        public String poiName, address, adCode, link, expressLogoUrl, apartmentLogoUrl, businessLogoUrl;
        public double latitude, longitude;
        public long bgmUid;
        public Integer coverWidth, coverHeight, expressType;
        public Map<String, String> wxStore;
        public Map<String, Boolean> defaults = new LinkedHashMap<>();
    }

    private static class Seed {
        Map<Long, Setting> settings;
    }

    public final Map<Long, Setting> settings = new ConcurrentHashMap<>();
    /** Song uid → name: music.json's songs and the uploaded ones. */
    public final Map<Long, String> songs = new ConcurrentHashMap<>();
    private final ProjectSettingApi projects;

    ModelSettingApi(BackendServer server, ProjectSettingApi projects, MusicApi musicApi) {
        this.projects = projects;
        settings.putAll(BackendServer.<Seed>seed("model_setting.json", Seed.class).settings);
        for (MusicApi.SeedSong song : musicApi.seed.songs) {
            songs.put(song.uid, song.bgmSongName);
        }
        server.route("api/model/editInfo", call -> {
            ProjectSettingApi.Model model = model(call);
            Setting setting = setting(model);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", model.uid);
            info.put("modelName", model.name);
            info.put("desc", model.description);
            info.put("contact", model.phone);
            info.put("tags", model.tags);
            info.put("poiName", setting.poiName);
            info.put("latitude", setting.latitude);
            info.put("longitude", setting.longitude);
            info.put("bgmName", songs.get(setting.bgmUid));
            if (setting.coverWidth != null) {
                info.put("coverUrl", "https://media-bucket.oss.example/panorama/" + model.uid + "/cover.jpg");
                info.put("coverWidth", setting.coverWidth);
                info.put("coverHeight", setting.coverHeight);
            }
            info.put("apartmentLogoUrl", setting.apartmentLogoUrl);
            info.put("businessLogoUrl", setting.businessLogoUrl);
            info.put("link", setting.link);
            return info;
        });
        server.route("api/model/express", call -> {
            Setting setting = setting(model(call));
            Map<String, Object> express = new LinkedHashMap<>();
            express.put("expressType", setting.expressType);
            express.put("wxStore", setting.wxStore);
            express.put("expressLogoUrl", setting.expressLogoUrl);
            return express;
        });
        server.route("api/model/categories", call -> {
            ProjectSettingApi.Model model = model(call);
            List<Map<String, Object>> list = new ArrayList<>();
            for (ProjectSettingApi.Category category : projects.categories) {
                List<Map<String, Object>> tags = new ArrayList<>();
                for (String tag : category.tags) {
                    Map<String, Object> bean = new LinkedHashMap<>();
                    bean.put("name", tag);
                    bean.put("selected", model.tags.contains(tag));
                    tags.add(bean);
                }
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("id", category.id);
                bean.put("name", category.name);
                bean.put("tags", tags);
                list.add(bean);
            }
            return list;
        });
        server.route("api/model/updateAttr", call -> {
            ProjectSettingApi.Model model = model(call);
            Setting setting = setting(model);
            model.name = call.param("modelName", model.name);
            model.description = call.param("desc", model.description);
            model.phone = call.param("contact", model.phone);
            setting.poiName = call.param("poiName", setting.poiName);
            setting.address = call.param("address", setting.address);
            setting.adCode = call.param("adCode", setting.adCode);
            setting.latitude = Double.parseDouble(call.param("latitude", String.valueOf(setting.latitude)));
            setting.longitude = Double.parseDouble(call.param("longitude", String.valueOf(setting.longitude)));
            return null;
        });
        server.route("api/model/uploadMusic", call -> {
            call.user();
            if (call.body.length == 0) {
                throw new BackendServer.ApiError(1, "音乐文件为空");
            }
            long uid = 900000 + songs.size();
            songs.put(uid, call.param("name"));
            server.route("bgm/" + uid + ".wav", file -> new BackendServer.Raw("audio/wav", call.body));
            Map<String, Object> music = new LinkedHashMap<>();
            music.put("uid", uid);
            return music;
        });
        server.route("api/model/correlateBgm", call -> {
            Setting setting = setting(model(call));
            long bgmUid = Long.parseLong(call.param("bgmUid"));
            if (!songs.containsKey(bgmUid)) {
                throw new BackendServer.ApiError(1, "音乐不存在");
            }
            setting.bgmUid = bgmUid;
            return null;
        });
        server.route("api/model/defaultSettings", call -> setting(model(call)).defaults);
        server.route("api/model/setDefaultSettings", call -> {
            Setting setting = setting(model(call));
            for (String key : new String[]{"autoRotate", "playMusic", "gyroscope", "showTitle"}) {
                setting.defaults.put(key, Boolean.parseBoolean(call.param(key)));
            }
            return null;
        });
        server.route("api/model/coverAttr", call -> {
            Setting setting = setting(model(call));
            setting.coverWidth = Integer.valueOf(call.param("width"));
            setting.coverHeight = Integer.valueOf(call.param("height"));
            return null;
        });
        server.route("api/model/uploadPlan", call -> setting(model(call)).apartmentLogoUrl = file(server, call, "plan"));
        server.route("api/model/uploadLogo", call -> setting(model(call)).businessLogoUrl = file(server, call, "logo"));
        server.route("api/model/uploadExpressCode", call -> setting(model(call)).expressLogoUrl = file(server, call, "express"));
        server.route("api/model/deleteExpressCode", call -> setting(model(call)).expressLogoUrl = null);
        server.route("api/model/saveWxStore", call -> {
            Map<String, String> wxStore = new LinkedHashMap<>();
            for (String key : new String[]{"appId", "originId", "path"}) {
                wxStore.put(key, call.param(key, ""));
            }
            return setting(model(call)).wxStore = wxStore;
        });
        server.route("api/model/saveExpress", call -> {
            int type = Integer.parseInt(call.param("expressType"));
            if (type < 1 || type > 3) {
                throw new BackendServer.ApiError(1, "外展类型错误");
            }
            return setting(model(call)).expressType = type;
        });
    }

    /** Keeps an uploaded picture and answers where it is served. */
    private static String file(BackendServer server, BackendServer.Call call, String kind) throws BackendServer.ApiError {
        if (call.body.length == 0) {
            throw new BackendServer.ApiError(1, "图片为空");
        }
        String path = "files/" + call.param("modelUid") + "/" + kind + "-" + System.nanoTime() + ".jpg";
        byte[] picture = call.body;
        server.route(path, file -> new BackendServer.Raw("image/jpeg", picture));
        return server.url() + path;
    }

    private Setting setting(ProjectSettingApi.Model model) {
        return settings.computeIfAbsent(model.uid, uid -> new Setting());
    }

    private ProjectSettingApi.Model model(BackendServer.Call call) throws BackendServer.ApiError {
        return projects.model(call);
    }
}
