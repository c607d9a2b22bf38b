// Replacement for the app's server: the Mine tab's screens and the video module.
package stubserver;

final class Mine {
    private Mine() {
    }

    static void register(StubServer s) {
    }
}
