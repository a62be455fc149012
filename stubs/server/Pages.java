/*
 * Stand-in for the school backend's H5 pages (see SchoolServer): GET /h5/<kind>/<id> answers a plain HTML page of
 * an article, notice, activity, class circle post, growth record, goods item or payment, from the state, for the
 * detail URLs the other paths hand out (newsDetailUrl, notifyDetailUrl, detailUrl, classDetailUrl, payinfo ...); the
 * named pages the app opens (classCircle.html?id=, shoppingMall.html, shopCart.html?id=, and the text pages of the
 * seed's config.pages such as userRegister.html, aboutUs.html) likewise; recipes.html (mealUrl) and activities.html
 * (activityUrl), and the goods pages, with their buttons calling the app's JS bridge (android.*). The app appends its
 * parameters to a detail URL with '&' (UrlParams), so a path's id ends at the first '&'.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

final class Pages {
    /** kind, table, id member, title member, time member, text member, pictures member. */
    private static final String[][] KINDS = {
            {"article", "articles", "newsID", "newsTitle", "time", "newsDetailContent", "newsImgList"},
            {"notice", "notices", "notifyID", "notifyTitle", "pushTime", "notifyContent", ""},
            {"activity", "activities", "id", "title", "activityTime", "content", ""},
            {"classCircle", "classCircles", "classCircleID", "showName", "time", "content", "picUrls"},
            {"growth", "growthRecords", "grouthID", "subject", "grouthTime", "content", "picUrls"},
            {"goods", "goods", "goodsID", "goodsTitle", "goodsPrice", "goodsTitle", ""},
            {"pay", "prepays", "prepayId", "title", "time", "content", ""}};
    /** A page made here: its title, and its content as HTML. */
    private static final String[] MADE = {"", "", "", "title", "", "content", ""};

    private Pages() {
    }

    static void handle(HttpExchange exchange, String host) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("&")[0].split("/");
        String query = exchange.getRequestURI().getQuery();
        String id = query != null && query.startsWith("id=") ? query.substring(3).split("&")[0] : "";
        JsonObject row = null;
        String[] kind = null;
        String name = parts.length == 3 && parts[2].endsWith(".html") ? parts[2].substring(0, parts[2].length() - 5) : "";
        synchronized (SchoolServer.LOCK) {
            if (name.equals("shoppingMall")) {
                row = mall(id, host);
                kind = MADE;
            } else if (name.equals("recipes")) {
                row = recipes(param(query, "schoolId"), host);
                kind = MADE;
            } else if (name.equals("activities") || name.equals("activitySignup")) {
                row = activities(query, host, name.equals("activitySignup"));
                kind = MADE;
            } else if (name.equals("invoice")) {
                row = Pay.invoice(param(query, "orderId"));
                kind = MADE;
            } else if (!name.isEmpty() && Store.object(Store.config(), "pages").has(name)) {
                row = Store.object(Store.config(), "pages").getAsJsonObject(name);
                kind = MADE;
            } else {
                String wanted = name.equals("shopCart") ? "goods" : name.isEmpty() && parts.length == 4 ? parts[2] : name;
                String key = name.isEmpty() && parts.length == 4 ? parts[3] : id;
                for (String[] candidate : KINDS) {
                    if (candidate[0].equals(wanted)) {
                        kind = candidate;
                        row = Store.find(candidate[1], candidate[2], key);
                    }
                }
            }
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>");
        if (row == null) {
            html.append("内容不存在</title></head><body><p>内容不存在或已删除</p></body></html>");
        } else {
            html.append(escape(Store.text(row, kind[3]))).append("</title></head><body><h3>")
                    .append(escape(Store.text(row, kind[3]))).append("</h3><p style=\"color:#888\">")
                    .append(escape(Store.text(row, kind[4]))).append("</p><p>")
                    .append(kind[0].isEmpty() ? Store.text(row, kind[5]) : escape(Store.text(row, kind[5])).replace("\n", "<br>"))
                    .append("</p>");
            if (kind[0].equals("goods")) {
                html.append(goodsButtons(row, host, query));
            }
            if (!kind[6].isEmpty()) {
                for (String key : Store.strings(row, kind[6])) {
                    html.append("<img style=\"max-width:100%\" src=\"").append(escape(Request.fileUrl(host, key))).append("\">");
                }
            }
            if (row.has("questions")) {
                html.append(Messages.questionnaireForm(row, query == null ? "" : query));
            }
            html.append("</body></html>");
        }
        byte[] bytes = html.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html;charset=utf-8");
        exchange.sendResponseHeaders(row == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    /**
     * The goods page's buttons, each calling the app's JS bridge ("android", see WebViewActivity and ShopFragment)
     * with the JSON the app reads: add to cart, buy now, collect (or cancel, when the userID of the query has
     * collected it already) and share.
     */
    private static String goodsButtons(JsonObject goods, String host, String query) {
        String goodsId = Store.text(goods, "goodsID");
        String image = Request.fileUrl(host, Store.text(goods, "goodsImageUrl"));
        String userId = param(query, "userID");
        boolean collected = !userId.isEmpty() && !Store.where("goodsCollections",
                row -> Store.text(row, "userID").equals(userId) && Store.text(row, "goodsID").equals(goodsId)).isEmpty();
        return button("RequestJsAddShoppingCar", "加入购物车", Store.object("goodsID", goodsId, "goodsPackageID", "", "goodsCount", "1"))
                + button("RequestJsBuy", "立即购买", Store.object("goodsID", goodsId, "goodsPackageID", "", "goodsCount", "1",
                "imgUrl", image, "sizeName", Store.text(goods, "specificationGroupName"), "price", Store.text(goods, "goodsPrice"),
                "drawType", Store.text(goods, "drawType"), "fullName", Store.text(goods, "goodsTitle")))
                + button("RequestJsCollectGoods", collected ? "取消收藏" : "收藏", Store.object("goodsID", goodsId, "status", collected ? "0" : "1"))
                + button("RequestJsShare", "分享", Store.object("fullName", Store.text(goods, "goodsTitle"),
                "Url", host + "h5/goods/" + goodsId + "?id=" + goodsId, "imgUrl", image, "txtContent", Store.text(goods, "goodsTitle")));
    }

    private static String button(String method, String label, JsonObject data) {
        return "<button onclick=\"android." + method + "(" + escape(new JsonPrimitive(data.toString()).toString()) + ")\">"
                + label + "</button> ";
    }

    /** The goods of a mall column (all without one) as a list page. */
    private static JsonObject mall(String columnId, String host) {
        StringBuilder list = new StringBuilder("<ul>");
        for (JsonObject goods : Store.all("goods")) {
            if (columnId.isEmpty() || Store.text(goods, "columnId").equals(columnId)) {
                list.append("<li><a href=\"").append(host).append("h5/shopCart.html?id=").append(escape(Store.text(goods, "goodsID")))
                        .append("\">").append(escape(Store.text(goods, "goodsTitle"))).append("</a> ￥")
                        .append(escape(Store.text(goods, "goodsPrice"))).append("</li>");
            }
        }
        return Store.object("title", "校园商城", "content", list.append("</ul>").toString());
    }

    /** The school's menu of the week, today's day marked (selectTodayFun goes to it); a dish picture opens the app's preview. */
    private static JsonObject recipes(String schoolId, String host) {
        String[] days = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
        int today = LocalDate.now().getDayOfWeek().getValue();
        List<JsonObject> week = Store.where("recipes", "schoolID", schoolId);
        week.sort(java.util.Comparator.comparingInt(recipe -> Store.number(recipe, "weekday")));
        StringBuilder page = new StringBuilder(week.isEmpty() ? "<p>暂无食谱</p>" : "");
        for (JsonObject recipe : week) {
            int day = Store.number(recipe, "weekday");
            page.append("<h4 id=\"day").append(day).append("\">").append(days[day]).append(day == today ? "（今天）" : "").append("</h4><ul>");
            for (JsonElement meal : Store.array(recipe, "mealList")) {
                page.append("<li>").append(escape(Store.text(meal.getAsJsonObject(), "mealName") + " " + Store.text(meal.getAsJsonObject(), "mealTime")
                        + " " + Store.text(meal.getAsJsonObject(), "mealFood"))).append("</li>");
            }
            page.append("</ul>");
            for (String key : Store.strings(recipe, "recipesPicList")) {
                String url = escape(Request.fileUrl(host, key));
                page.append("<img style=\"max-width:30%\" src=\"").append(url).append("\" onclick=\"android.previewImage('").append(url).append("')\">");
            }
        }
        page.append("<script>function selectTodayFun(){location.hash='day").append(today).append("';}</script>");
        return Store.object("title", "本周食谱", "content", page.toString());
    }

    /**
     * The school's activities (every school's for a guest, whose 报名 asks the app to log in: MustLogin). A parent's
     * 报名 asks the app for the children (uploaderChildren, answered through getAppChildren), which the page lists as
     * links to activitySignup.html; the parent's sign-ups show their state, an unpaid one its 去支付 (showPaymentView).
     */
    private static JsonObject activities(String query, String host, boolean signUp) {
        String userId = param(query, "userID");
        String schoolId = param(query, "schoolId");
        StringBuilder page = new StringBuilder(signUp ? "<p>" + signUp(param(query, "id"), userId, param(query, "studentId")) + "</p>" : "");
        for (JsonObject activity : Store.newestFirst(Store.where("activities", row -> schoolId.isEmpty()
                || Store.text(row, "schoolID").equals(schoolId)), "publishTime")) {
            String id = Store.text(activity, "id");
            String fee = Store.text(activity, "chargeAmount");
            page.append("<h4>").append(escape(Store.text(activity, "title"))).append("</h4><p>").append(escape(Store.text(activity, "activityTime")
                    + " " + Store.text(activity, "activityPlace"))).append("</p><p>").append(escape(Store.text(activity, "content")))
                    .append("</p><p>").append(fee.isEmpty() ? "免费" : "报名费 ￥" + escape(fee)).append("</p>");
            if (userId.isEmpty()) {
                page.append("<button onclick=\"android.MustLogin()\">报名</button>");
                continue;
            }
            page.append("<button onclick=\"android.uploaderChildren()\">报名</button><div class=\"children\" data-href=\"").append(host)
                    .append("h5/activitySignup.html?id=").append(id).append("&amp;userID=").append(escape(userId)).append("\"></div>");
            for (JsonObject order : Store.where("activityOrders", row -> Store.text(row, "activityId").equals(id)
                    && Store.text(row, "userID").equals(userId))) {
                JsonObject child = Store.find("children", "childID", Store.text(order, "studentId"));
                boolean paid = Store.text(order, "chargeStatus").equals("2");
                page.append("<p>").append(child == null ? "" : escape(Store.text(child, "childName"))).append(paid ? " 已报名" : " 已报名，待支付");
                if (!paid) {
                    page.append(" <button onclick=\"android.showPaymentView('").append(escape(Store.object("id", Store.text(order, "orderId"),
                            "chargeAmount", fee, "title", Store.text(activity, "title")).toString())).append("')\">去支付</button>");
                }
                page.append("</p>");
            }
        }
        page.append("<script>function getAppChildren(json){var children=JSON.parse(json);document.querySelectorAll('.children')"
                + ".forEach(function(box){box.innerHTML=children.map(function(c){return '<a href=\"'+box.dataset.href+'&studentId='"
                + "+c.childID+'\">'+c.childName+'</a>';}).join(' ');});}function reCircleFun(){}function successInfo(id){location.reload();}</script>");
        return Store.object("title", "活动", "content", page.toString());
    }

    /** Signs the parent's child up once; a free activity is done, one with a fee waits for its payment (Pay). */
    private static String signUp(String activityId, String userId, String childId) {
        JsonObject activity = Store.find("activities", "id", activityId);
        if (activity == null || Accounts.linkOf(userId, childId) == null) {
            return "请选择活动和孩子";
        }
        if (!Store.where("activityOrders", row -> Store.text(row, "activityId").equals(activityId)
                && Store.text(row, "studentId").equals(childId)).isEmpty()) {
            return "已报名";
        }
        String fee = Store.text(activity, "chargeAmount");
        Store.insert("activityOrders", Store.object("orderId", Store.newId(), "activityId", activityId, "userID", userId,
                "studentId", childId, "title", Store.text(activity, "title"), "chargeAmount", fee.isEmpty() ? "0" : fee,
                "chargeStatus", fee.isEmpty() ? "2" : "0", "payType", ""));
        return fee.isEmpty() ? "报名成功" : "报名成功，请支付报名费";
    }

    private static String param(String query, String key) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return "";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
