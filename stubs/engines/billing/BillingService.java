/*
 * Stand-in for the app-store billing service: every purchase answers unpaid.
 */
package billing;

import android.os.Handler;
import android.os.Looper;

public class BillingService {
    public interface PurchaseListener {
        void onResult(boolean paid);
    }

    /** Starts buying the product; the answer is posted to the main thread. */
    public void purchase(String productId, PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(false));
    }
}
