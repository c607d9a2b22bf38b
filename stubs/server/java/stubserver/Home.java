// Replacement for the app's server: the main screen's tabs (home, find goods, mine, friends' circle).
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static stubserver.Store.str;

/**
 * "kyqTopics": id, custId, author, content, time, the friends' circle posts (FriendsFragment's page). The other
 * jobs of the tabs are answered by Accounts, Goods and Misc.
 */
final class Home {
    private Home() {
    }

    static void register(StubServer s) {
        s.on("/AppPages/kyq/topicSquare.html", Home::topicSquare);
        s.on("/AppPages/kyq/topicDetail.html", Home::topicDetail);
    }

    static Store st() {
        return StubServer.store();
    }

    /**
     * The friends' circle page of a user (cust_id), newest post first. Tapping a post asks the app (its JS bridge
     * handler "detailLoad") to open the post's discussion page; the head asks for the user's own page
     * ("personalLoad").
     */
    static Reply topicSquare(Req r) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>卡友圈</title></head><body>"
                + "<script>function call(n,d){if(window.WebViewJavascriptBridge){WebViewJavascriptBridge.callHandler(n,d,function(){});}}</script>");
        JsonObject me = r.p("cust_id").matches("\\d+") ? st().user(Integer.parseInt(r.p("cust_id"))) : null;
        html.append("<h3 onclick=\"call('personalLoad','')\">")
                .append(me == null ? "卡友圈" : Misc.esc(str(me, "linkMan", "卡友")))
                .append("</h3><ul>");
        java.util.List<JsonObject> posts = new java.util.ArrayList<>(st().table("kyqTopics"));
        posts.sort((a, b) -> str(b, "time", "").compareTo(str(a, "time", "")));
        for (JsonObject p : posts) {
            String detail = r.base() + "/AppPages/kyq/topicDetail.html?id=" + str(p, "id", "");
            html.append("<li onclick=\"call('detailLoad',{url:'").append(detail).append("'})\"><b>")
                    .append(Misc.esc(str(p, "author", ""))).append("</b> ").append(Misc.esc(str(p, "content", "")))
                    .append(" <i>").append(Misc.esc(str(p, "time", ""))).append("</i></li>");
        }
        html.append("</ul></body></html>");
        return new Reply(200, "text/html;charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** One post of the circle (DiscussActivity's page), or 404 when there is no such post. */
    static Reply topicDetail(Req r) {
        for (JsonObject p : st().table("kyqTopics")) {
            if (str(p, "id", "").equals(r.p("id"))) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>帖子</title></head><body><h3>"
                        + Misc.esc(str(p, "author", "")) + "</h3><p>" + Misc.esc(str(p, "content", "")) + "</p><i>"
                        + Misc.esc(str(p, "time", "")) + "</i></body></html>";
                return new Reply(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Reply(404, "text/plain;charset=utf-8", "no such post".getBytes(StandardCharsets.UTF_8));
    }
}
