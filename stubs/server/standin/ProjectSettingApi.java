/*
 * Stand-in backend, project settings: tag categories and their tags, and per model its tags,
 * contact phone, description, opened and online flags and the scenes linked to it, in memory.
 * Only a model's owner may read or change it. Categories and models come from project_setting.json.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProjectSettingApi {

    /** A model as the server keeps it. */
    public static class Model {
        public long uid;
        long owner;
        public String name;
        public String phone;
        public String description;
        public boolean opened;
        public boolean online;
        public List<String> tags = new ArrayList<>();
        public Set<Long> correlated = new LinkedHashSet<>();
    }

    static class Category {
        int id;
        String name;
        List<String> tags;
    }

    /** A scene as the correlation list shows it. */
    private static class Scene {
        long uid;
        String name;
        boolean correlated;
    }

    private static class Seed {
        List<Category> categories;
        List<Model> models;
    }

    public final Map<Long, Model> models = new LinkedHashMap<>();
    final List<Category> categories;

    ProjectSettingApi(BackendServer server) {
        Seed seed = BackendServer.seed("project_setting.json", Seed.class);
        categories = seed.categories;
        for (Model model : seed.models) {
            models.put(model.uid, model);
        }
        server.route("api/tag/categories", call -> {
            call.user();
            return seed.categories;
        });
        server.route("api/tag/byCategory", call -> {
            for (Category category : seed.categories) {
                if (String.valueOf(category.id).equals(call.param("categoryId"))) {
                    return category.tags;
                }
            }
            throw new BackendServer.ApiError(1, "分类不存在");
        });
        server.route("api/tag/ofModel", call -> model(call).tags);
        server.route("api/tag/save", call -> {
            List<String> tags = new ArrayList<>();
            for (String tag : call.param("tags", "").split(",")) {
                if (!tag.isEmpty()) {
                    tags.add(tag);
                }
            }
            model(call).tags = tags;
            return null;
        });
        server.route("api/project/setPhone", call -> model(call).phone = call.param("phone", ""));
        server.route("api/project/setDescription", call -> model(call).description = call.param("description", null));
        server.route("api/project/setOpened", call -> model(call).opened = Boolean.parseBoolean(call.param("opened")));
        server.route("api/project/setOnline", call -> model(call).online = Boolean.parseBoolean(call.param("online")));
        server.route("api/scene/list", call -> {
            Model model = model(call);
            List<Scene> scenes = new ArrayList<>();
            for (Model other : models.values()) {
                if (other.owner == model.owner && other.uid != model.uid) {
                    Scene scene = new Scene();
                    scene.uid = other.uid;
                    scene.name = other.name;
                    scene.correlated = model.correlated.contains(other.uid);
                    scenes.add(scene);
                }
            }
            return scenes;
        });
        server.route("api/scene/correlate", call -> {
            Model model = model(call);
            Model other = models.get(Long.valueOf(call.param("sceneUid")));
            if (other == null || other.owner != model.owner) {
                throw new BackendServer.ApiError(1, "场景不存在");
            }
            if (Boolean.parseBoolean(call.param("correlated"))) {
                model.correlated.add(other.uid);
            } else {
                model.correlated.remove(other.uid);
            }
            return null;
        });
    }

    /** The caller's model named by "modelUid", or a refusal. */
    Model model(BackendServer.Call call) throws BackendServer.ApiError {
        AccountApi.Account user = call.user();
        Model model = models.get(call.number("modelUid"));
        if (model == null || model.owner != user.uid) {
            throw new BackendServer.ApiError(1, "无权修改该项目");
        }
        return model;
    }
}
