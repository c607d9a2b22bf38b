// Replacement for the app's server: the shared biz modules and helpers.
package stubserver;

final class Shared {
    private Shared() {
    }

    static void register(StubServer s) {
    }
}
