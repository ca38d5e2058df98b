// Stand-in for the billing service (not rebuilt): every purchase answers unpaid; only a test's
// own call to answerPaidForTest makes it answer paid.
package billing;

public final class BillingServer {
    private static boolean paid;

    private BillingServer() {
    }

    public static void answerPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    /** Whether the purchase of {@code product} was paid. */
    public static boolean purchase(String product) {
        return paid;
    }
}
