/*
 * Stand-in for the school backend: one call to the backend stand-in (see SchoolServer) with its parameters,
 * read from the JSON body, the form fields or the multipart parts the app's Retrofit interfaces send.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Request {
    final String path;
    final Map<String, List<String>> headers;
    final JsonObject params = new JsonObject();
    /** The text of the answer; the handler may set it. */
    String desc = "成功";

    Request(String path, Map<String, List<String>> headers, String query, String contentType, byte[] body) {
        this.path = path;
        this.headers = headers;
        readForm(query);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            readMultipart(contentType, body);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.UTF_8));
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    params.add(entry.getKey(), entry.getValue());
                }
            } else if (text.startsWith("[")) {
                params.add("list", JsonParser.parseString(text));
            } else if (text.contains("=")) {
                readForm(text);
            }
        }
    }

    String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    // ---- parameters ----

    /** The first non-empty of the named parameters as text, else "". */
    String text(String... keys) {
        for (String key : keys) {
            String value = Store.text(params, key);
            if (!value.isEmpty() && !value.equals("null")) {
                return value;
            }
        }
        return "";
    }

    /** The named parameter, failing with the message when it is empty. */
    String required(String key, String missing) {
        String value = text(key);
        if (value.isEmpty()) {
            throw ApiError.failed(missing);
        }
        return value;
    }

    int number(String key, int fallback) {
        try {
            return (int) Double.parseDouble(text(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A parameter that holds JSON, either nested in the body or sent as a JSON string (Gson text in a map). */
    JsonElement json(String key) {
        if (!params.has(key) || params.get(key).isJsonNull()) {
            return null;
        }
        JsonElement value = params.get(key);
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
            String text = value.getAsString().trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                return JsonParser.parseString(text);
            }
        }
        return value;
    }

    /** The strings of a parameter that is a JSON array, a JSON array in a string, or a comma list. */
    List<String> list(String key) {
        List<String> values = new ArrayList<>();
        JsonElement value = json(key);
        if (value == null) {
            return values;
        }
        if (value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                values.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
            }
        } else {
            for (String item : value.getAsString().split(",")) {
                if (!item.trim().isEmpty()) {
                    values.add(item.trim());
                }
            }
        }
        return values;
    }

    // ---- session ----

    /** The signed-in user: by the token (header or parameter "token"), else by the user id the body names. */
    JsonObject user() {
        JsonObject user = userOrNull();
        if (user == null) {
            throw new ApiError(ApiError.TOKEN_EXPIRED, "登录已失效，请重新登录");
        }
        return user;
    }

    JsonObject userOrNull() {
        String token = token();
        if (token != null && !token.isEmpty()) {
            String userId = SchoolServer.sessionUser(token);
            if (userId == null) {
                throw new ApiError(ApiError.TOKEN_EXPIRED, "登录已失效，请重新登录");
            }
            return Store.find("users", "userID", userId);
        }
        String userId = text("userID", "userId", "parentId");
        return userId.isEmpty() ? null : Store.find("users", "userID", userId);
    }

    String token() {
        String token = header("token");
        return token != null ? token : text("token");
    }

    /** Base of the URLs handed out (files in the object store), from the host the app called. */
    String host() {
        String host = header("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + SchoolServer.port()) + "/";
    }

    /** The full URL of a stored object key; URLs and empty values stay as they are. */
    String fileUrl(String key) {
        return fileUrl(host(), key);
    }

    static String fileUrl(String host, String key) {
        if (key == null || key.isEmpty() || key.startsWith("http://") || key.startsWith("https://")) {
            return key == null ? "" : key;
        }
        return host + "oss/" + (key.startsWith(Oss.BUCKET + "/") ? key : Oss.BUCKET + "/" + key);
    }

    // ---- paging ----

    /** The page the parameters ask for (pageIndex/pageNum/pageNumber/pageNo from 1, pageSize); all without them. */
    <T> List<T> page(List<T> rows) {
        int size = number("pageSize", 0);
        int index = number(firstPresent("pageIndex", "pageNum", "pageNumber", "pageNo"), 1);
        if (size <= 0) {
            return rows;
        }
        int from = Math.max(0, (Math.max(index, 1) - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The first of the keys whose parameter is not empty, else the first key. */
    String firstPresent(String... keys) {
        for (String key : keys) {
            if (!text(key).isEmpty()) {
                return key;
            }
        }
        return keys[0];
    }

    // ---- body formats ----

    private void readForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            if (!key.isEmpty()) {
                params.add(key, new JsonPrimitive(value));
            }
        }
    }

    /** Text parts become parameters; a file part is stored in the object store and its parameter holds the key. */
    private void readMultipart(String contentType, byte[] body) {
        int at = contentType.toLowerCase().indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = contentType.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int position = indexOf(body, delimiter, 0);
        while (position >= 0) {
            int start = position + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersStart = start + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String partHeaders = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, Math.max(0, next - 2 - (headersEnd + 4)));
            String name = attribute(partHeaders, "name");
            String fileName = attribute(partHeaders, "filename");
            if (name != null) {
                if (fileName != null) {
                    String key = "upload/" + Store.newId() + "/" + fileName;
                    Oss.put(Oss.BUCKET + "/" + key, content.toByteArray());
                    params.add(name, new JsonPrimitive(key));
                } else {
                    params.add(name, new JsonPrimitive(new String(content.toByteArray(), StandardCharsets.UTF_8)));
                }
            }
            position = next;
        }
    }

    private static String attribute(String partHeaders, String name) {
        for (String piece : partHeaders.split(";")) {
            String trimmed = piece.trim();
            if (trimmed.startsWith(name + "=")) {
                return trimmed.substring(name.length() + 1).replace("\"", "").split("\r\n")[0];
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
