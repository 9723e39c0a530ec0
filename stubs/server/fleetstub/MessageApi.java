// Stand-in for the fleet backend: module "message" (the manager's messages, seeded as table "message", hasRead 0/1).
package fleetstub;

import java.util.*;

final class MessageApi {
    private MessageApi() {
    }

    static void register(FleetServer s) {
        Store st = s.getStore();
        s.api("message.listMessage", (p, u) -> {
            List<Map<String, Object>> list = st.list("message");
            list.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("gmtCreated"))).reversed());
            return list;
        });
        s.api("message.getMessageFromId", (p, u) -> Store.found(st.get("message", p.get("id"))));
        s.api("message.readMessages", (p, u) -> {
            for (String id : Store.ids(p.get("ids"))) {
                st.update("message", id, Map.of("hasRead", 1));
            }
            return null;
        });
        s.api("message.countMsg", (p, u) -> (int) st.list("message").stream()
                .filter(m -> !"1".equals(String.valueOf(m.get("hasRead")))).count());
    }
}
