/*
 * Stand-in backend, a model's stations for composition: uploaded station pictures, paid
 * stations and composite requests, per model uid, in memory. A station is paid for only once its
 * picture is uploaded, and a model is composited only when every uploaded station is paid for.
 */
package standin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProjectApi {
    /** Model uid → station → size in bytes of its uploaded picture. */
    public final Map<Long, Map<Long, Integer>> uploaded = new ConcurrentHashMap<>();
    /** Model uid → stations paid for. */
    private final Map<Long, Set<Long>> paid = new ConcurrentHashMap<>();
    /** Model uid → number of composite requests. */
    public final Map<Long, Integer> composited = new ConcurrentHashMap<>();

    ProjectApi(BackendServer server) {
        server.route("api/project/uploadStationImage", call -> {
            call.user();
            if (call.body.length == 0) {
                throw new BackendServer.ApiError(1, "图片为空");
            }
            stations(uploaded, call.number("modelUid")).put(call.number("station"), call.body.length);
            return null;
        });
        server.route("api/project/payForStations", call -> {
            call.user();
            long model = call.number("modelUid");
            Map<Long, Integer> pictures = stations(uploaded, model);
            Set<Long> done = paid.computeIfAbsent(model, k -> ConcurrentHashMap.newKeySet());
            int count = 0;
            for (String text : call.param("stations").split(",")) {
                long station = parse(text, "stations");
                if (!pictures.containsKey(station)) {
                    throw new BackendServer.ApiError(1, "站点" + station + "的图片尚未上传");
                }
                if (done.add(station)) {
                    count++;
                }
            }
            return count;
        });
        server.route("api/project/composite", call -> {
            call.user();
            long model = call.number("modelUid");
            Set<Long> done = paid.getOrDefault(model, ConcurrentHashMap.newKeySet());
            if (done.isEmpty() || !done.containsAll(stations(uploaded, model).keySet())) {
                throw new BackendServer.ApiError(1, "有站点尚未支付");
            }
            composited.merge(model, 1, Integer::sum);
            return null;
        });
    }

    private static Map<Long, Integer> stations(Map<Long, Map<Long, Integer>> all, long model) {
        return all.computeIfAbsent(model, k -> new ConcurrentHashMap<>());
    }

    private static long parse(String text, String name) throws BackendServer.ApiError {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(1, "参数错误：" + name);
        }
    }
}
