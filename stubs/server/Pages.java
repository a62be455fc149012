/*
 * Stand-in for the school backend's H5 pages (see SchoolServer): GET /h5/<kind>/<id> answers a plain HTML page of
 * an article, notice, activity, class circle post, growth record or goods item, from the state, for the detail
 * URLs the other paths hand out (newsDetailUrl, notifyDetailUrl, detailUrl, classDetailUrl ...); the named pages
 * the app opens (classCircle.html?id=, shoppingMall.html, shopCart.html?id=, and the text pages of the seed's
 * config.pages such as userRegister.html, aboutUs.html) likewise.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

final class Pages {
    /** kind, table, id member, title member, time member, text member, pictures member. */
    private static final String[][] KINDS = {
            {"article", "articles", "newsID", "newsTitle", "time", "newsDetailContent", "newsImgList"},
            {"notice", "notices", "notifyID", "notifyTitle", "pushTime", "notifyContent", ""},
            {"activity", "activities", "id", "title", "activityTime", "content", ""},
            {"classCircle", "classCircles", "classCircleID", "showName", "time", "content", "picUrls"},
            {"growth", "growthRecords", "grouthID", "subject", "grouthTime", "content", "picUrls"},
            {"goods", "goods", "goodsID", "goodsTitle", "goodsPrice", "goodsTitle", ""},
            {"habitCourse", "habitCourses", "infoId", "name", "", "content", ""}};

    private Pages() {
    }

    static void handle(HttpExchange exchange, String host) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String query = exchange.getRequestURI().getQuery();
        String id = query != null && query.startsWith("id=") ? query.substring(3).split("&")[0] : "";
        JsonObject row = null;
        String[] kind = null;
        String name = parts.length == 3 && parts[2].endsWith(".html") ? parts[2].substring(0, parts[2].length() - 5) : "";
        synchronized (SchoolServer.LOCK) {
            if (name.equals("shoppingMall")) {
                row = mall(id, host);
                kind = new String[]{"", "", "", "title", "", "content", ""};
            } else if (!name.isEmpty() && Store.object(Store.config(), "pages").has(name)) {
                row = Store.object(Store.config(), "pages").getAsJsonObject(name);
                kind = new String[]{"", "", "", "title", "", "content", ""};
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
            if (!kind[6].isEmpty()) {
                for (String key : Store.strings(row, kind[6])) {
                    html.append("<img style=\"max-width:100%\" src=\"").append(escape(Request.fileUrl(host, key))).append("\">");
                }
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

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
