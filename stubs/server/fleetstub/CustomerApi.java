// Stand-in for the fleet backend: module "customer" (customer companies: customerName, invoice, address, remark).
package fleetstub;

final class CustomerApi {
    private CustomerApi() {
    }

    static void register(FleetServer s) {
        Crud.register(s, "customer", "customer", "Customer", new Crud() { }, "customerName", "address", "invoice");
    }
}
