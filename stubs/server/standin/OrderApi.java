/*
 * Stand-in backend, orders: the details of unassigned orders and grabbing one (once), the details
 * of the user's assigned orders, committing their deliveries and cancelling them (not once
 * delivered), the incomes of the logged-in user summed per category and period, their records, and
 * identity applications. Seeded from orders.json (the incomes are those of the account incomeUid);
 * income dates are counted back from today.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderApi {
    /** IncomeStatisticBean's field of each incomeType. */
    private static final String[] REVENUES = {"projectRevenue", "projectPromotionRevenue", "flowPromotionRevenue",
            "middleSaleRevenue", "receiptSaleRevenue", "adTotalRevenue", "scanTgRevenue", "businessmanTotalRevenue",
            "businessmanSuperiorTotalRevenue", "consumerSuperiorTotalRevenue", "unionConsumerSuperiorTotalRevenue",
            "enterpriseProjectSalesmanSuperiorTotalRevenue"};
    private static final List<String> PERIODS = Arrays.asList("today", "yesterday", "current_month", "last_month");
    private static final List<Integer> IDENTITIES = Arrays.asList(47, 48, 50);

    private static class Order {
        long id;
        String demandSituation;
        String outTradeNo;
        Double longitude;
        Double latitude;
        String poiName;
        String demandAddress;
        String shootVersionName;
        String customer;
        String commitTime;
        String demandDesc;
    }

    private static class Income {
        int daysAgo;
        int incomeType;
        String title;
        double amount;
    }

    /** An order's side that only its assignee sees. */
    private static class Assignment {
        long id;
        long uid;
        boolean rejected;
        List<String> deliveries = new CopyOnWriteArrayList<>();
        List<Income> incomes = new ArrayList<>();
    }

    private static class Seed {
        List<Order> orders;
        long incomeUid;
        List<Income> incomes;
        List<Assignment> assigned;
    }

    private final Seed seed = BackendServer.seed("orders.json", Seed.class);
    /** Order id to the uid of the account that grabbed it. */
    public final Map<Long, Long> grabbed = new ConcurrentHashMap<>();
    /** Each application: the applicant's uid, the identity id and the details sent. */
    public final List<Map<String, Object>> applications = new CopyOnWriteArrayList<>();

    private final Map<Long, Assignment> assignments = new ConcurrentHashMap<>();

    OrderApi(BackendServer server) {
        for (Assignment assignment : seed.assigned) {
            assignments.put(assignment.id, assignment);
            grabbed.put(assignment.id, assignment.uid);
        }
        server.route("api/order/unassignedDetail", call -> {
            call.user();
            Order order = order(call);
            boolean free = !grabbed.containsKey(order.id);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("canGrab", free);
            detail.put("demandSituation", free ? order.demandSituation : "已被接单");
            detail.put("demandSummary", order);
            return detail;
        });
        server.route("api/order/grab", call -> {
            long uid = call.user().uid;
            Order order = order(call);
            if (grabbed.putIfAbsent(order.id, uid) != null) {
                throw new BackendServer.ApiError(1, "该订单已被抢");
            }
            return null;
        });
        server.route("api/order/assignedDetail", call -> {
            Order order = order(call);
            Assignment assignment = assignment(call, order);
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("demandSituation", assignment.rejected ? "交付未通过" : assignment.deliveries.isEmpty() ? "拍摄中" : "待验收");
            detail.put("demandSummary", order);
            detail.put("rejected", assignment.rejected);
            detail.put("deliveries", assignment.deliveries);
            detail.put("incomes", assignment.incomes);
            return detail;
        });
        server.route("api/order/commitDeliveries", call -> {
            Assignment assignment = assignment(call, order(call));
            assignment.deliveries.addAll(Arrays.asList(call.param("urls").split(",")));
            assignment.rejected = false;
            return null;
        });
        server.route("api/order/cancel", call -> {
            Order order = order(call);
            if (!assignment(call, order).deliveries.isEmpty()) {
                throw new BackendServer.ApiError(1, "已交付的订单不能取消");
            }
            assignments.remove(order.id);
            grabbed.remove(order.id);
            return null;
        });
        server.route("api/income/statistic", call -> {
            boolean own = call.user().uid == seed.incomeUid;
            int period = PERIODS.indexOf(call.param("date"));
            if (period < 0) {
                throw new BackendServer.ApiError(1, "参数错误：date");
            }
            Map<String, Double> totals = new LinkedHashMap<>();
            for (String revenue : REVENUES) {
                totals.put(revenue, 0.0);
            }
            for (Income income : seed.incomes) {
                if (own && inPeriod(income, period)) {
                    totals.merge(REVENUES[income.incomeType], income.amount, Double::sum);
                }
            }
            return totals;
        });
        server.route("api/income/records", call -> {
            boolean own = call.user().uid == seed.incomeUid;
            int period = (int) call.number("dateType");
            int type = (int) call.number("incomeType");
            List<Map<String, Object>> records = new ArrayList<>();
            for (Income income : seed.incomes) {
                if (own && income.incomeType == type && inPeriod(income, period)) {
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("title", income.title);
                    record.put("amount", income.amount);
                    record.put("time", LocalDate.now().minusDays(income.daysAgo).toString());
                    records.add(record);
                }
            }
            return records;
        });
        server.route("api/user/applyIdentity", call -> {
            long uid = call.user().uid;
            int id = (int) call.number("id");
            JsonObject details = JsonParser.parseString(new String(call.body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!IDENTITIES.contains(id)) {
                throw new BackendServer.ApiError(1, "不支持的入驻类型");
            }
            if (!details.has("姓名") || !details.has("手机号")) {
                throw new BackendServer.ApiError(1, "请填写姓名和手机号");
            }
            Map<String, Object> application = new LinkedHashMap<>();
            application.put("uid", uid);
            application.put("id", id);
            application.put("details", details);
            applications.add(application);
            return null;
        });
    }

    private Order order(BackendServer.Call call) throws BackendServer.ApiError {
        long id = call.number("id");
        for (Order order : seed.orders) {
            if (order.id == id) {
                return order;
            }
        }
        throw new BackendServer.ApiError(1, "订单不存在");
    }

    /** The order's assignment, made on first use after a grab; refused unless the caller holds it. */
    private Assignment assignment(BackendServer.Call call, Order order) throws BackendServer.ApiError {
        long uid = call.user().uid;
        if (!Long.valueOf(uid).equals(grabbed.get(order.id))) {
            throw new BackendServer.ApiError(1, "订单不存在");
        }
        return assignments.computeIfAbsent(order.id, id -> {
            Assignment assignment = new Assignment();
            assignment.id = id;
            assignment.uid = uid;
            return assignment;
        });
    }

    private static boolean inPeriod(Income income, int period) {
        LocalDate today = LocalDate.now();
        LocalDate date = today.minusDays(income.daysAgo);
        switch (period) {
            case 0:
                return date.equals(today);
            case 1:
                return date.equals(today.minusDays(1));
            case 2:
                return YearMonth.from(date).equals(YearMonth.from(today));
            case 3:
                return YearMonth.from(date).equals(YearMonth.from(today).minusMonths(1));
            default:
                return false;
        }
    }
}
