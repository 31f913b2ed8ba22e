// Part of the backend stand-in (see Backend.java): categories, goods, goods likes and comments, reports, user info (issue 3).
package backend;

class GoodsApi {
    static void register(final Backend b) {
    }
}
