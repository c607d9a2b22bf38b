// Replacement for the app's server: more and tools, news, bidding, updates.
package stubserver;

final class Core {
    private Core() {
    }

    static void register(StubServer s) {
    }
}
