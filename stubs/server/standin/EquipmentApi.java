/*
 * Stand-in backend, equipment registry: the camera and Bluetooth receivers bound to each account
 * (by the owner's phone), seeded from equipment.json.
 */
package standin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class EquipmentApi {

    /** One set of equipment, as saved and as returned. */
    public static class Equipment {
        long uid;
        long clientUid;
        String phone;
        String equipmentName;
        String imei;
        String equipmentMac;
        String spareEquipmentMac;
        public String cameraMac;
        public String cameraSerialNumber;
        boolean disabled;
    }

    public final Map<String, Equipment> byPhone = new ConcurrentHashMap<>();
    private final AtomicLong nextUid = new AtomicLong(100);

    EquipmentApi(BackendServer server) {
        List<Equipment> seeds = BackendServer.seed("equipment.json", BackendServer.listOf(Equipment.class));
        for (Equipment seed : seeds) {
            byPhone.put(seed.phone, seed);
        }
        server.route("api/equipment/mine", call -> byPhone.get(call.user().phone));
        server.route("api/equipment/byPhone", call -> {
            call.user();
            Equipment equipment = byPhone.get(call.param("phone"));
            if (equipment == null) {
                throw new BackendServer.ApiError(1, "该手机号没有绑定设备");
            }
            return equipment;
        });
        server.route("api/equipment/save", call -> {
            AccountApi.Account user = call.user();
            String cameraMac = call.param("cameraMac");
            String serial = call.param("cameraSerialNumber");
            Equipment equipment = byPhone.computeIfAbsent(user.phone, phone -> {
                Equipment created = new Equipment();
                created.uid = nextUid.incrementAndGet();
                created.clientUid = user.uid;
                created.phone = phone;
                return created;
            });
            equipment.cameraMac = cameraMac;
            equipment.cameraSerialNumber = serial;
            equipment.equipmentMac = call.param("equipmentMac", equipment.equipmentMac);
            equipment.spareEquipmentMac = call.param("spareEquipmentMac", equipment.spareEquipmentMac);
            equipment.imei = call.param("imei", equipment.imei);
            equipment.equipmentName = call.param("equipmentName", equipment.equipmentName);
            return equipment;
        });
    }
}
