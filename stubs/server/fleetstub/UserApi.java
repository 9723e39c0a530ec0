// Stand-in for the fleet backend: module "user" (SMS code login of managers, session token, adding managers).
package fleetstub;

import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

final class UserApi {
    private UserApi() {
    }

    static void register(FleetServer s) {
        Store st = s.getStore();
        Map<String, String> codes = new ConcurrentHashMap<>(); // phone -> last code sent
        SecureRandom random = new SecureRandom();
        s.publicApi("user.getSmsCode", (p, u) -> {
            String phone = phone(p);
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(phone, code);
            System.out.println("SMS code for " + phone + ": " + code);
            return null;
        });
        s.publicApi("user.appLogin", (p, u) -> {
            String phone = phone(p);
            Map<String, Object> manager = byPhone(st, phone);
            if (manager == null) {
                throw new ApiException(1, "该手机号未注册");
            }
            if (p.get("code") == null || !codes.remove(phone, p.get("code").trim())) {
                throw new ApiException(1, "验证码错误");
            }
            return asUser(manager, s.signIn((String) manager.get("id")));
        });
        s.api("user.updateToken", (p, u) -> asUser(u, (String) u.get("token")));
        s.api("user.addManager", (p, u) -> {
            String phone = phone(p);
            if (byPhone(st, phone) != null) {
                throw new ApiException(1, "该手机号已存在");
            }
            Map<String, Object> manager = new LinkedHashMap<>();
            manager.put("phone", phone);
            manager.put("nickname", p.getOrDefault("nickname", ""));
            manager.put("company", u.get("company"));
            return st.add("manager", manager);
        });
    }

    private static String phone(Map<String, String> p) throws ApiException {
        String phone = p.get("phone") == null ? "" : p.get("phone").trim();
        if (phone.isEmpty()) {
            throw new ApiException(1, "请输入手机号");
        }
        return phone;
    }

    private static Map<String, Object> byPhone(Store st, String phone) {
        return st.list("manager").stream().filter(m -> phone.equals(m.get("phone"))).findFirst().orElse(null);
    }

    /** The app's User: {id, phone, nickname, company, token}. */
    private static Map<String, Object> asUser(Map<String, Object> manager, String token) {
        Map<String, Object> user = new LinkedHashMap<>();
        for (String key : new String[] {"id", "phone", "nickname", "company"}) {
            user.put(key, manager.get(key));
        }
        user.put("token", token);
        return user;
    }
}
