// Replacement for the app's server: the main screen's tabs (home, find goods, mine, friends' circle).
package stubserver;

final class Home {
    private Home() {
    }

    static void register(StubServer s) {
    }
}
