// Part of the backend stand-in (see Backend.java): certification, lives, followed hosts, live chat (issue 8).
package backend;

class LiveApi {
    static void register(final Backend b) {
    }
}
