// Stand-in for the fleet backend: the list/add/update/get/remove shape of a table, with per-module fields, links and views.
package fleetstub;

import java.util.*;
import java.util.stream.Collectors;

interface Crud {
    /** What to store from the request (old is null on add). */
    default Map<String, Object> fields(Map<String, String> p, Map<String, Object> user, Map<String, Object> old) throws ApiException {
        return new LinkedHashMap<>(p);
    }

    /** After the record was stored (old is null on add): links to other tables, history. */
    default void saved(Map<String, Object> record, Map<String, Object> old, Map<String, String> p, Map<String, Object> user)
            throws ApiException {
    }

    /** The record as the app reads it. */
    default Map<String, Object> view(Map<String, Object> record, Map<String, String> p) {
        return record;
    }

    /** module.listX ("keyword" over the views' keywordFields), addX, updateX, getXFromId, removeXs ("ids"). */
    static void register(FleetServer s, String module, String table, String entity, Crud c, String... keywordFields) {
        s.api(module + ".list" + entity, (p, u) -> views(s.getStore(), table, c, p, keywordFields));
        edits(s, module, table, entity, c);
    }

    /** addX, updateX, getXFromId, removeXs: each answers the record's view (remove: the count removed). */
    static void edits(FleetServer s, String module, String table, String entity, Crud c) {
        Store st = s.getStore();
        s.api(module + ".add" + entity, (p, u) -> {
            Map<String, Object> fields = c.fields(p, u, null);
            fields.putIfAbsent("gmtCreated", Store.now());
            Map<String, Object> record = st.add(table, fields);
            c.saved(record, null, p, u);
            return c.view(st.get(table, (String) record.get("id")), p);
        });
        s.api(module + ".update" + entity, (p, u) -> {
            Map<String, Object> old = Store.found(st.get(table, p.get("id")));
            Map<String, Object> record = st.update(table, p.get("id"), c.fields(p, u, old));
            c.saved(record, old, p, u);
            return c.view(st.get(table, p.get("id")), p);
        });
        s.api(module + ".get" + entity + "FromId", (p, u) -> c.view(Store.found(st.get(table, p.get("id"))), p));
        s.api(module + ".remove" + entity + "s", (p, u) -> st.remove(table, Rows.ids(p.get("ids"))));
    }

    /** The table's views, filtered by the request's "keyword" over keywordFields. */
    static List<Map<String, Object>> views(Store st, String table, Crud c, Map<String, String> p, String... keywordFields) {
        return st.list(table).stream().map(r -> c.view(r, p))
                .filter(r -> Store.matches(r, p.get("keyword"), keywordFields)).collect(Collectors.toList());
    }
}
