/*
 * Stand-in for the school backend's database: the state of the backend stand-in (see SchoolServer), held in
 * memory as JSON rows in named tables, seeded from stubs/server/seed.json at every start.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {
    static final Gson GSON = new Gson();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+)?((?: \\d{2}:\\d{2}(?::\\d{2})?)?)");
    private static JsonObject tables = new JsonObject();
    private static long nextId;

    private Store() {
    }

    /** Reads the seed file again: the setting server.data, else stubs/server/seed.json of the project. */
    static synchronized void load() throws IOException {
        File file = seedFile();
        tables = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        nextId = tables.has("nextId") ? tables.get("nextId").getAsLong() : 100000;
        tables = (JsonObject) relativeDates(tables);
        SchoolServer.log("数据来自 " + file.getAbsolutePath());
    }

    /** Seed texts "today", "today-3", "today+2 08:00:00" become dates relative to the day the stand-in starts. */
    private static JsonElement relativeDates(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                entry.setValue(relativeDates(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, relativeDates(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher matcher = RELATIVE_DATE.matcher(element.getAsString());
            if (matcher.matches()) {
                long days = matcher.group(1) == null ? 0 : Long.parseLong(matcher.group(1));
                return new JsonPrimitive(LocalDate.now().plusDays(days).format(DAY) + matcher.group(2));
            }
        }
        return element;
    }

    static File seedFile() throws IOException {
        String setting = System.getProperty("server.data");
        if (setting != null) {
            return new File(setting);
        }
        File file = new File("stubs/server/seed.json");
        if (file.isFile()) {
            return file;
        }
        // started from another folder: walk up from target/classes (or the test classes) to the project
        try {
            File dir = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, "stubs/server/seed.json");
                if (candidate.isFile()) {
                    return candidate;
                }
            }
        } catch (Exception ignored) {
            // no code source: fall through
        }
        throw new IOException("seed.json not found: set -Dserver.data=<path to stubs/server/seed.json>");
    }

    // ---- tables ----

    static JsonObject config() {
        return object(tables, "config");
    }

    static JsonArray table(String name) {
        if (!tables.has(name) || !tables.get(name).isJsonArray()) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    static List<JsonObject> all(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : table(table)) {
            rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    static List<JsonObject> where(String table, String key, String value) {
        return filter(all(table), row -> value != null && value.equals(text(row, key)));
    }

    static List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return filter(all(table), test);
    }

    static JsonObject find(String table, String key, String value) {
        for (JsonObject row : all(table)) {
            if (value != null && value.equals(text(row, key))) {
                return row;
            }
        }
        return null;
    }

    /** The row, or a failure with the given message when there is none. */
    static JsonObject get(String table, String key, String value, String missing) {
        JsonObject row = find(table, key, value);
        if (row == null) {
            throw new ApiError(ApiError.FAILED, missing);
        }
        return row;
    }

    static JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    static int remove(String table, Predicate<JsonObject> test) {
        JsonArray rows = table(table);
        int removed = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (test.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
                removed++;
            }
        }
        return removed;
    }

    static int remove(String table, String key, String value) {
        return remove(table, row -> value != null && value.equals(text(row, key)));
    }

    static synchronized String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    // ---- JSON helpers ----

    /** A JSON object from key, value pairs; values are JSON elements, strings, numbers, booleans or null. */
    static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], element(keysAndValues[i + 1]));
        }
        return object;
    }

    static JsonElement element(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof String) {
            return new JsonPrimitive((String) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) value) {
                array.add(element(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.add(String.valueOf(entry.getKey()), element(entry.getValue()));
            }
            return object;
        }
        return GSON.toJsonTree(value);
    }

    static JsonArray array(Collection<?> items) {
        return (JsonArray) element(items);
    }

    /** The member as text: "" when absent or null, the JSON text when it is an object or array. */
    static String text(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return "";
        }
        JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static boolean flag(JsonObject object, String key) {
        String value = text(object, key);
        return value.equals("true") || value.equals("1");
    }

    static int number(JsonObject object, String key) {
        try {
            return (int) Double.parseDouble(text(object, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double decimal(JsonObject object, String key) {
        try {
            return Double.parseDouble(text(object, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject object(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    static JsonArray array(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonArray()) {
            parent.add(key, new JsonArray());
        }
        return parent.getAsJsonArray(key);
    }

    static List<String> strings(JsonObject parent, String key) {
        List<String> values = new ArrayList<>();
        if (parent.has(key) && parent.get(key).isJsonArray()) {
            for (JsonElement element : parent.getAsJsonArray(key)) {
                values.add(element.isJsonPrimitive() ? element.getAsString() : element.toString());
            }
        }
        return values;
    }

    /** A copy of the row without the listed members (the stored row stays as it is). */
    static JsonObject without(JsonObject row, String... keys) {
        JsonObject copy = row.deepCopy();
        for (String key : keys) {
            copy.remove(key);
        }
        return copy;
    }

    /** A copy of the row with only the listed members. */
    static JsonObject only(JsonObject row, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (row.has(key)) {
                copy.add(key, row.get(key).deepCopy());
            }
        }
        return copy;
    }

    static <T> List<T> filter(List<T> rows, Predicate<T> test) {
        List<T> kept = new ArrayList<>();
        for (T row : rows) {
            if (test.test(row)) {
                kept.add(row);
            }
        }
        return kept;
    }

    /** Newest first by the given time member. */
    static List<JsonObject> newestFirst(List<JsonObject> rows, String timeKey) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JsonObject row) -> text(row, timeKey)).reversed());
        return sorted;
    }
}
