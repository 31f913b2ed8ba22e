// Part of the backend stand-in (see Backend.java): the found feed, comments with photos, uploads (issue 7).
package backend;

class SquareApi {
    static void register(final Backend b) {
    }
}
