// Replacement for the app's server: the consignee's receipts, evaluations and waybill search.
package stubserver;

final class Consignee {
    private Consignee() {
    }

    static void register(StubServer s) {
    }
}
