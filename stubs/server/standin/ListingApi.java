/*
 * Stand-in backend, listings: the rental and the second-hand details of a model, one record of
 * each kind per model uid, in memory. A save replaces the whole record; houseType is made from
 * the room, hall and bath counts.
 */
package standin;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ListingApi {
    private static final List<String> DECIMALS = Arrays.asList("rentalPrice", "totalPrice", "area");
    private static final List<String> INTEGERS = Arrays.asList("roomNum", "hallNum", "bathroomNum", "floor", "propertyAge");

    public final Map<Long, Map<String, Object>> renting = new ConcurrentHashMap<>();
    public final Map<Long, Map<String, Object>> secondHand = new ConcurrentHashMap<>();

    ListingApi(BackendServer server) {
        install(server, "RentingDetail", renting,
                Arrays.asList("rentalPrice", "rentalMode", "roomNum", "hallNum", "bathroomNum"),
                Arrays.asList("area", "orientation", "renovation"));
        install(server, "SecondHandDetail", secondHand,
                Arrays.asList("totalPrice", "area", "roomNum", "hallNum", "bathroomNum"),
                Arrays.asList("orientation", "renovation", "floor", "propertyRight", "propertyType", "propertyAge"));
    }

    private static void install(BackendServer server, String name, Map<Long, Map<String, Object>> records,
                                List<String> required, List<String> optional) {
        server.route("api/house/get" + name, call -> {
            call.user();
            long uid = call.number("modelUid");
            Map<String, Object> record = records.get(uid);
            return record != null ? record : record(uid);
        });
        server.route("api/house/set" + name, call -> {
            call.user();
            long uid = call.number("modelUid");
            Map<String, Object> record = record(uid);
            for (String field : required) {
                record.put(field, value(field, call.param(field)));
            }
            for (String field : optional) {
                String value = call.param(field, null);
                if (value != null) {
                    record.put(field, value(field, value));
                }
            }
            record.put("houseType", record.get("roomNum") + "室" + record.get("hallNum") + "厅" + record.get("bathroomNum") + "卫");
            records.put(uid, record);
            return null;
        });
        server.route("api/house/delete" + name, call -> {
            call.user();
            records.remove(call.number("modelUid"));
            return null;
        });
    }

    private static Map<String, Object> record(long uid) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("uid", uid);
        return record;
    }

    private static Object value(String field, String text) throws BackendServer.ApiError {
        try {
            if (DECIMALS.contains(field)) {
                return Double.valueOf(text);
            }
            if (INTEGERS.contains(field)) {
                return Integer.valueOf(text);
            }
            return text;
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(1, "参数错误：" + field);
        }
    }
}
