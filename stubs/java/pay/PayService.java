// Stand-in for the payment provider's SDK (the billing service that PaymentActivity pays through). No such
// service can be reached here, so this stand-in never takes money: every payment is answered as not paid.
package pay;

import android.os.Handler;
import android.os.Looper;

/** Pays an order through the payment provider; the answer comes back on the main thread. */
public class PayService {

    /** The provider's answer to one payment. */
    public static class PayResult {
        public final boolean paid;
        public final String message;

        PayResult(boolean paid, String message) {
            this.paid = paid;
            this.message = message;
        }
    }

    public interface Callback {
        void onResult(PayResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Asks the provider to pay amount for the order; the stand-in always answers unpaid. */
    public void pay(String orderSN, String subject, float amount, final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new PayResult(false, "支付未完成，订单未付款"));
            }
        });
    }
}
