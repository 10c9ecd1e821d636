// Part of the API server stand-in: its in-memory data, tables of JSON-like rows loaded from seed.json.
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    /** Each table is a list of rows; "config" holds single values. */
    public final Map<String, Object> data = new LinkedHashMap<>();
    private final List<String> seeds = new ArrayList<>();

    /** Adds the tables and config of a seed file beside this class (each area of the API has its own). */
    @SuppressWarnings("unchecked")
    public void load(String seed) {
        try (InputStream in = Store.class.getResourceAsStream(seed)) {
            Map<String, Object> loaded = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, Object>>() {}.getType());
            loaded.forEach((key, value) -> {
                if (key.equals("config") && data.containsKey(key)) ((Map<String, Object>) data.get(key)).putAll((Map<String, Object>) value);
                else data.put(key, value);
            });
            if (!seeds.contains(seed)) seeds.add(seed);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Back to the seed data, as at start. */
    public synchronized void reset() {
        data.clear();
        new ArrayList<>(seeds).forEach(this::load);
    }

    static byte[] resourceBytes(String name) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            return in == null ? null : ApiServer.readAll(in);
        }
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> config(String name) {
        return (Map<String, Object>) ((Map<String, Object>) data.get("config")).get(name);
    }

    public List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> test) {
        return table(table).stream().filter(test).collect(Collectors.toList());
    }

    public Map<String, Object> find(String table, long id) {
        for (Map<String, Object> row : table(table)) {
            if (num(row.get("id")) == id) return row;
        }
        throw new ApiServer.ApiError(404, "不存在");
    }

    public Map<String, Object> insert(String table, Map<String, Object> row) {
        long id = 0;
        for (Map<String, Object> r : table(table)) id = Math.max(id, num(r.get("id")));
        row.put("id", id + 1);
        table(table).add(row);
        return row;
    }

    public Map<String, Object> userByToken(String token) {
        for (Map<String, Object> user : table("users")) {
            if (token.equals(user.get("token"))) return user;
        }
        return null;
    }

    /** Gives the user a new token, as a login does. */
    public String newToken(Map<String, Object> user) {
        String token = UUID.randomUUID().toString();
        user.put("token", token);
        return token;
    }

    public static long num(Object value) {
        if (value instanceof Number) return ((Number) value).longValue();
        return value == null || value.toString().isEmpty() ? 0 : (long) Double.parseDouble(value.toString());
    }

    public static double dec(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        return value == null || value.toString().isEmpty() ? 0 : Double.parseDouble(value.toString());
    }

    /** A value as text, "" for none. */
    public static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** An amount with two decimals. */
    public static String money(Object value) {
        return String.format(java.util.Locale.ROOT, "%.2f", dec(value));
    }

    /** A row from name, value pairs, in that order. */
    public static Map<String, Object> row(Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) row.put((String) pairs[i], pairs[i + 1]);
        return row;
    }

    /** One page of rows, pages counted from 1. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
