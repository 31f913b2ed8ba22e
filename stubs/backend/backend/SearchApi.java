// Part of the backend stand-in (see Backend.java): tags and article search (issue 6).
package backend;

class SearchApi {
    static void register(final Backend b) {
    }
}
