// Stand-in for the fleet backend: helpers the API modules share (values of records and requests, filters, paging, dates).
package fleetstub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Rows {
    private static final DateTimeFormatter AT = DateTimeFormatter.ofPattern("yyyy-M-d H:m[:s]");

    private Rows() {
    }

    static String str(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }

    static boolean blank(Object value) {
        return str(value).isEmpty() || "null".equals(str(value));
    }

    static double num(Object value) {
        try {
            return Double.parseDouble(str(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int integer(Object value) {
        return (int) num(value);
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** A map of key, value, key, value... (values may be null). */
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Turns the named fields, where present, into ints. */
    static Map<String, Object> ints(Map<String, Object> fields, String... names) {
        for (String name : names) {
            if (fields.containsKey(name)) {
                fields.put(name, integer(fields.get(name)));
            }
        }
        return fields;
    }

    /** "a,b,null,c" -> [a, b, c] */
    static List<String> ids(String ids) {
        return Store.ids(ids).stream().filter(id -> !blank(id)).collect(Collectors.toList());
    }

    /** The record's bits within the mask, e.g. inOut 4 within "15"; a missing or 0 mask matches all. */
    static boolean inMask(Object value, String mask) {
        return integer(mask) == 0 || (integer(value) & integer(mask)) != 0;
    }

    /** from <= date <= to on "yyyy-MM-dd" strings; a blank bound is open. */
    static boolean between(Object date, String from, String to) {
        String d = str(date);
        return (blank(from) || d.compareTo(from.trim()) >= 0) && (blank(to) || d.compareTo(to.trim()) <= 0);
    }

    /** "2026-12-10" + "8:00" (or "08:00:00", or blank = 00:00) -> a time. */
    static LocalDateTime at(String date, String time) {
        return LocalDateTime.parse(str(date) + " " + (blank(time) ? "0:0" : str(time)), AT);
    }

    static LocalDateTime at(String dateTime) {
        String[] parts = str(dateTime).split(" ");
        return at(parts[0], parts.length > 1 ? parts[1] : "");
    }

    /** Records from offset, at most length of them (length <= 0: all). */
    static <T> List<T> page(List<T> list, Map<String, String> p) {
        int offset = Math.max(0, integer(p.get("offset")));
        int length = integer(p.get("length"));
        int end = length <= 0 ? list.size() : Math.min(list.size(), offset + length);
        return offset >= end ? new ArrayList<>() : new ArrayList<>(list.subList(offset, end));
    }

    /** Newest first by the field, then by id (ids grow). */
    static Comparator<Map<String, Object>> newestFirst(String field) {
        Comparator<Map<String, Object>> byField = Comparator.comparing(r -> str(r.get(field)));
        return byField.thenComparingLong(r -> (long) num(r.get("id"))).reversed();
    }

    static Map<String, Object> first(Store st, String table, String field, Object value) {
        return blank(value) ? null : st.list(table).stream()
                .filter(r -> str(value).equalsIgnoreCase(str(r.get(field)))).findFirst().orElse(null);
    }

    /** The field of the record with that id ("" for none, null when no id is given). */
    static String nameOf(Store st, String table, String id, String field) {
        if (blank(id)) {
            return null;
        }
        Map<String, Object> record = st.get(table, id.trim());
        return record == null ? "" : str(record.get(field));
    }

    /** Rows grouped under each of their keys, keys in order. */
    static <T> SortedMap<String, List<T>> group(Collection<T> rows, Function<T, Collection<String>> keys) {
        SortedMap<String, List<T>> groups = new TreeMap<>();
        for (T row : rows) {
            for (String key : keys.apply(row)) {
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(row);
            }
        }
        return groups;
    }

    /** The value, or the placeholder when blank. */
    static String or(Object value, String placeholder) {
        return blank(value) ? placeholder : str(value);
    }
}
