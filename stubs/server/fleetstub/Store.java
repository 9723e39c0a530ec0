// Stand-in for the fleet backend: its in-memory database (tables of records keyed by a String "id"), seeded from stubs/seed.json.
package fleetstub;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

public class Store {
    private final Map<String, Map<String, Map<String, Object>>> tables = new HashMap<>();
    private long lastId;

    /** Adds the seed's records (an object of table name -> array of records); records keep their ids. */
    public synchronized void load(File seed) {
        Map<String, List<Map<String, Object>>> data;
        try {
            data = FleetServer.JSON.readValue(seed, new TypeReference<Map<String, List<Map<String, Object>>>>() { });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        data.forEach((table, records) -> records.forEach(r -> {
            String id = r.get("id") == null ? newId(table) : String.valueOf(r.get("id"));
            try {
                lastId = Math.max(lastId, Long.parseLong(id));
            } catch (NumberFormatException ignored) {
            }
            Map<String, Object> record = new LinkedHashMap<>(r);
            record.put("id", id);
            table(table).put(id, record);
        }));
    }

    /** Copies of the table's records, in insertion order. */
    public synchronized List<Map<String, Object>> list(String table) {
        return table(table).values().stream().map(LinkedHashMap::new).collect(Collectors.toList());
    }

    public synchronized Map<String, Object> get(String table, String id) {
        Map<String, Object> record = table(table).get(id);
        return record == null ? null : new LinkedHashMap<>(record);
    }

    /** Adds a record with a new id (an "id" among the fields is ignored); returns it. */
    public synchronized Map<String, Object> add(String table, Map<String, ?> fields) {
        String id = newId(table);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", id);
        table(table).put(id, record);
        return update(table, id, fields);
    }

    /** Sets the fields (not the id) of the record; returns it, or null if there is none. */
    public synchronized Map<String, Object> update(String table, String id, Map<String, ?> fields) {
        Map<String, Object> record = table(table).get(id);
        if (record == null) {
            return null;
        }
        fields.forEach((k, v) -> {
            if (!"id".equals(k)) {
                record.put(k, v);
            }
        });
        return new LinkedHashMap<>(record);
    }

    public synchronized int remove(String table, Collection<String> ids) {
        int removed = 0;
        for (String id : ids) {
            removed += table(table).remove(id) == null ? 0 : 1;
        }
        return removed;
    }

    private Map<String, Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    private String newId(String table) {
        String id;
        do {
            id = String.valueOf(++lastId);
        } while (table(table).containsKey(id));
        return id;
    }

    // ---- helpers for API modules ----

    /** Registers module.listX (optional "keyword" over keywordFields), addX, updateX, getXFromId, removeXs ("ids"). */
    public static void crud(FleetServer s, String module, String table, String entity, String... keywordFields) {
        Store st = s.getStore();
        s.api(module + ".list" + entity, (p, u) -> st.list(table).stream()
                .filter(r -> matches(r, p.get("keyword"), keywordFields)).collect(Collectors.toList()));
        s.api(module + ".add" + entity, (p, u) -> {
            Map<String, Object> fields = new LinkedHashMap<>(p);
            fields.remove("id");
            fields.putIfAbsent("gmtCreated", now());
            return st.add(table, fields);
        });
        s.api(module + ".update" + entity, (p, u) -> found(st.update(table, p.get("id"), p)));
        s.api(module + ".get" + entity + "FromId", (p, u) -> found(st.get(table, p.get("id"))));
        s.api(module + ".remove" + entity + "s", (p, u) -> st.remove(table, ids(p.get("ids"))));
    }

    public static boolean matches(Map<String, Object> record, String keyword, String... fields) {
        if (keyword == null || keyword.isBlank()) {
            return true;
        }
        return Arrays.stream(fields).anyMatch(f -> record.get(f) != null && String.valueOf(record.get(f)).contains(keyword.trim()));
    }

    public static Map<String, Object> found(Map<String, Object> record) throws ApiException {
        if (record == null) {
            throw new ApiException(1, "记录不存在");
        }
        return record;
    }

    /** "a, b,c" -> [a, b, c] */
    public static List<String> ids(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (!id.isBlank()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    /** Now as "yyyy-MM-dd HH:mm:ss", the date form the app's gmtCreated fields use. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
