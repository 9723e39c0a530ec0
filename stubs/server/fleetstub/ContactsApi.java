// Stand-in for the fleet backend: module "contacts" (contact people, each of a customer: contactsName, phone, customerId, customerName, remark).
package fleetstub;

import java.util.*;
import java.util.stream.Collectors;

final class ContactsApi {
    private ContactsApi() {
    }

    static void register(FleetServer s) {
        Store st = s.getStore();
        Crud contacts = new Crud() {
            @Override
            public Map<String, Object> fields(Map<String, String> p, Map<String, Object> user, Map<String, Object> old) {
                // the customer by id, else by name; an unknown name stays as text
                Map<String, Object> fields = new LinkedHashMap<>(p);
                Map<String, Object> customer = Rows.blank(p.get("customerId"))
                        ? Rows.first(st, "customer", "customerName", p.get("customerName"))
                        : st.get("customer", p.get("customerId"));
                if (customer != null) {
                    fields.put("customerId", customer.get("id"));
                    fields.put("customerName", customer.get("customerName"));
                } else if (p.containsKey("customerId") || p.containsKey("customerName")) {
                    fields.put("customerId", null);
                }
                return fields;
            }

            @Override
            public Map<String, Object> view(Map<String, Object> record, Map<String, String> p) {
                Map<String, Object> customer = Rows.blank(record.get("customerId")) ? null : st.get("customer", (String) record.get("customerId"));
                Map<String, Object> v = new LinkedHashMap<>(record);
                if (customer != null) {
                    v.put("customerName", customer.get("customerName"));
                }
                return v;
            }
        };
        Crud.edits(s, "contacts", "contacts", "Contacts", contacts);
        s.api("contacts.listContacts", (p, u) -> Crud.views(st, "contacts", contacts, p, "contactsName", "phone", "customerName")
                .stream().filter(c -> Rows.blank(p.get("customerName")) || p.get("customerName").trim().equals(c.get("customerName")))
                .collect(Collectors.toList()));
        // data = "name,phone;name,phone" (SystemContactActivity); phones lose spaces and dashes, one already held is skipped; answers the count added
        s.api("contacts.batchContacts", (p, u) -> {
            int added = 0;
            for (String entry : Rows.str(p.get("data")).split(";")) {
                int comma = entry.lastIndexOf(',');
                String name = comma < 0 ? entry.trim() : entry.substring(0, comma).trim();
                String phone = comma < 0 ? "" : entry.substring(comma + 1).replaceAll("[\\s-]", "");
                if (name.isEmpty() && phone.isEmpty() || !phone.isEmpty() && Rows.first(st, "contacts", "phone", phone) != null) {
                    continue;
                }
                st.add("contacts", Rows.map("contactsName", name, "phone", phone, "gmtCreated", Store.now()));
                added++;
            }
            return added;
        });
    }
}
