// Stand-in for the fleet backend: module "feedback" (a manager's feedback: type, content and up to 3 picture URLs, kept as table "feedback").
package fleetstub;

import java.util.LinkedHashMap;
import java.util.Map;

final class FeedbackApi {
    private FeedbackApi() {
    }

    static void register(FleetServer s) {
        Store st = s.getStore();
        s.api("feedback.addFeedback", (p, u) -> {
            String content = p.get("content");
            if (content == null || content.isBlank()) {
                throw new ApiException(1, "请填写反馈内容");
            }
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("type", p.getOrDefault("type", "1"));
            feedback.put("content", content.trim());
            for (String pic : new String[]{"pic1", "pic2", "pic3"}) {
                feedback.put(pic, p.getOrDefault(pic, ""));
            }
            feedback.put("managerId", u.get("id"));
            feedback.put("gmtCreated", Store.now());
            st.add("feedback", feedback);
            return null;
        });
    }
}
