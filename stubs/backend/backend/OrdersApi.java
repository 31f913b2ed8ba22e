// Part of the backend stand-in (see Backend.java): cart, orders, payment, logistics, addresses, liked goods (issue 4).
package backend;

class OrdersApi {
    static void register(final Backend b) {
    }
}
