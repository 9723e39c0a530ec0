// Stand-in for the fleet backend: modules "expense" and "expenseType" (income/expense records; inOut 1 task income,
// 2 task driver fee, 4 other income, 8 other expense; isSettled 1 unsettled, 2 settled).
package fleetstub;

import java.util.*;
import java.util.stream.Collectors;

final class ExpenseApi {
    static final int INCOME = 1 | 4;
    static final int EXPENSE = 2 | 8;

    private ExpenseApi() {
    }

    static void register(FleetServer s) {
        Store st = s.getStore();
        Crud.register(s, "expenseType", "expenseType", "ExpenseType", new Crud() {
            @Override
            public Map<String, Object> fields(Map<String, String> p, Map<String, Object> user, Map<String, Object> old) {
                return Rows.ints(new LinkedHashMap<>(p), "inOut");
            }
        }, "typeName");
        Crud.edits(s, "expense", "expense", "Expense", new Crud() {
            @Override
            public Map<String, Object> fields(Map<String, String> p, Map<String, Object> user, Map<String, Object> old) throws ApiException {
                Map<String, Object> fields = Rows.ints(new LinkedHashMap<>(p), "payTo");
                if (p.containsKey("amount")) {
                    fields.put("amount", Rows.num(p.get("amount")));
                }
                if (p.containsKey("typeId")) {
                    Map<String, Object> type = st.get("expenseType", p.get("typeId"));
                    if (type == null) {
                        throw new ApiException(1, "收支类型不存在");
                    }
                    fields.put("typeName", type.get("typeName"));
                    fields.put("inOut", type.get("inOut"));
                }
                names(st, p, fields);
                if (old == null) {
                    fields.put("isSettled", 1);
                    fields.put("createName", user.get("nickname"));
                }
                return fields;
            }
        });
        s.api("expense.listExpense", (p, u) -> Rows.page(filter(st, p), p));
        s.api("expense.expenseProfile", (p, u) -> {
            List<Map<String, Object>> list = filter(st, p);
            return Rows.map("in", sum(list, INCOME, 3), "out", sum(list, EXPENSE, 3));
        });
        s.api("expense.updateExpenseSettlement", (p, u) -> {
            for (String id : Rows.ids(p.get("ids"))) {
                Store.found(st.update("expense", id, Rows.map("isSettled", Rows.integer(p.get("isSettled")))));
            }
            return null;
        });
    }

    /** The names of the records the ids given point to (settleId: a customer). */
    static void names(Store st, Map<String, ?> ids, Map<String, Object> into) {
        String[][] links = {{"settleId", "customer", "customerName", "settlementName"}, {"contactsId", "contacts", "contactsName", "contactsName"},
            {"driverId", "driver", "userName", "driverName"}, {"vehicleId", "vehicle", "plateNo", "plateNo"}};
        for (String[] link : links) {
            if (ids.containsKey(link[0])) {
                into.put(link[3], Rows.nameOf(st, link[1], Rows.str(ids.get(link[0])), link[2]));
            }
        }
    }

    /** Expenses within fromDate..toDate, the inOut and isSettled masks and the keyword; newest first. */
    static List<Map<String, Object>> filter(Store st, Map<String, String> p) {
        return st.list("expense").stream()
                .filter(e -> Rows.between(e.get("date"), p.get("fromDate"), p.get("toDate"))
                        && Rows.inMask(e.get("inOut"), p.get("inOut")) && Rows.inMask(e.get("isSettled"), p.get("isSettled"))
                        && Store.matches(e, p.get("keyword"), "typeName", "content", "plateNo", "driverName", "contactsName", "settlementName", "remark"))
                .sorted(Rows.newestFirst("date")).collect(Collectors.toList());
    }

    /** The sum of the amounts whose inOut is within the mask and whose isSettled is within the settled mask. */
    static double sum(List<Map<String, Object>> expenses, int inOut, int settled) {
        return expenses.stream().filter(e -> (Rows.integer(e.get("inOut")) & inOut) != 0 && (Rows.integer(e.get("isSettled")) & settled) != 0)
                .mapToDouble(e -> Rows.num(e.get("amount"))).sum();
    }
}
