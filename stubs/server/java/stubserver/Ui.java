// Replacement for the app's server: the ui/ screens: pickers, tools, lines, messages, fleet, certification.
package stubserver;

final class Ui {
    private Ui() {
    }

    static void register(StubServer s) {
    }
}
