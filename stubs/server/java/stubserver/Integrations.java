// Replacement for the app's server: payment, printing, sharing and the other integrations.
package stubserver;

final class Integrations {
    private Integrations() {
    }

    static void register(StubServer s) {
    }
}
