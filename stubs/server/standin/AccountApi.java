/*
 * Stand-in backend, accounts: login with tokens, SMS codes (printed, not sent), registration,
 * password reset, deregistration and feedback. Seeded from accounts.json.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    /** One account, as the server keeps it and as login returns it (without the password). */
    public static class Account {
        long uid;
        String phone;
        String name;
        transient String password;
        String token;
        List<Integer> menus;
    }

    private static class Seed {
        long uid;
        String phone;
        String name;
        String password;
        List<Integer> menus;
    }

    private final Map<String, Account> byPhone = new ConcurrentHashMap<>();
    private final Map<String, String> lastCode = new ConcurrentHashMap<>();
    private final String secret = UUID.randomUUID().toString();
    private final SecureRandom random = new SecureRandom();
    public final List<String> feedback = new ArrayList<>();
    private long nextUid = 1000;

    AccountApi(BackendServer server) {
        List<Seed> seeds = BackendServer.seed("accounts.json", BackendServer.listOf(Seed.class));
        for (Seed seed : seeds) {
            add(seed.uid, seed.phone, seed.name, seed.password, seed.menus);
        }
        server.route("api/user/login", call -> {
            Account account = byPhone.get(call.param("phone"));
            if (account == null || !account.password.equals(call.param("password"))) {
                throw new BackendServer.ApiError(1, "账号或密码错误");
            }
            account.token = UUID.randomUUID().toString();
            return account;
        });
        server.route("api/user/registerCode", call -> sendCode(call.param("phone")));
        server.route("api/user/resetPwdCode", call -> {
            if (!byPhone.containsKey(call.param("phone"))) {
                throw new BackendServer.ApiError(1, "该手机号未注册");
            }
            return sendCode(call.param("phone"));
        });
        server.route("api/user/register", call -> {
            String phone = call.param("phone");
            checkCode(call);
            if (byPhone.containsKey(phone)) {
                throw new BackendServer.ApiError(1, "该手机号已注册");
            }
            add(nextUid++, phone, call.param("nickname"), call.param("password"), new ArrayList<>());
            return null;
        });
        server.route("api/user/resetPwd", call -> {
            Account account = byPhone.get(call.param("phone"));
            checkCode(call);
            if (account == null) {
                throw new BackendServer.ApiError(1, "该手机号未注册");
            }
            account.password = call.param("password");
            account.token = null;
            return null;
        });
        server.route("api/user/logoff", call -> {
            byPhone.remove(call.user().phone);
            return null;
        });
        server.route("api/user/feedback", call -> {
            call.user();
            feedback.add(call.param("content"));
            return null;
        });
    }

    private void add(long uid, String phone, String name, String password, List<Integer> menus) {
        Account account = new Account();
        account.uid = uid;
        account.phone = phone;
        account.name = name;
        account.password = password;
        account.menus = menus;
        byPhone.put(phone, account);
    }

    public Account byPhone(String phone) {
        return byPhone.get(phone);
    }

    /** Logs the account in without its password, as the tests' starting point. */
    public Account issueToken(String phone) {
        Account account = byPhone.get(phone);
        account.token = UUID.randomUUID().toString();
        return account;
    }

    public boolean checkPassword(String phone, String password) {
        Account account = byPhone.get(phone);
        return account != null && account.password.equals(password);
    }

    Account byToken(String token) {
        for (Account account : byPhone.values()) {
            if (token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    /** The code of the last SMS "sent" to the phone. */
    public String lastSms(String phone) {
        return lastCode.get(phone);
    }

    private Map<String, Object> sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        lastCode.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        long expiredTime = System.currentTimeMillis() + CODE_LIFETIME_MS;
        Map<String, Object> bean = new ConcurrentHashMap<>();
        bean.put("expiredTime", expiredTime);
        bean.put("hash", hash(phone, code, expiredTime));
        return bean;
    }

    private void checkCode(BackendServer.Call call) throws BackendServer.ApiError {
        long expiredTime = Long.parseLong(call.param("expiredTime"));
        if (expiredTime < System.currentTimeMillis()) {
            throw new BackendServer.ApiError(1, "验证码已过期");
        }
        if (!hash(call.param("phone"), call.param("code"), expiredTime).equals(call.param("hash"))) {
            throw new BackendServer.ApiError(1, "验证码错误");
        }
    }

    private String hash(String phone, String code, long expiredTime) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((phone + ":" + code + ":" + expiredTime + ":" + secret).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
