// Part of the backend stand-in (see Backend.java): articles, their goods, likes and comments, star photos (issue 5).
package backend;

class ArticlesApi {
    static void register(final Backend b) {
    }
}
