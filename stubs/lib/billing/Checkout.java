// Stand-in for the payment provider's SDK, which can't be had here: it takes the plan, the
// currency and the way to pay, and always answers that nothing was paid.
package billing;

public class Checkout {
    /** plan "monthly" or "yearly"; way "card" or "ussd". Returns whether the payment went through. */
    public static boolean charge(String plan, String currency, String way) {
        return false;
    }
}
