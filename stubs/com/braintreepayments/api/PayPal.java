// Stand-in for the Braintree SDK's PayPal client (billing, not served): no payment is made; a billing
// agreement request is answered unpaid (the fragment's cancel listeners) on the main thread, unless a
// test has set the outcome of the next request.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class PayPal {
    private static final int REQUEST_CODE = 13591;

    private static Object sNextOutcome;

    /** For tests only: a PaymentMethodNonce or an Exception answers the next request instead. */
    public static void setNextOutcome(Object outcome) {
        sNextOutcome = outcome;
    }

    public static void requestBillingAgreement(final BraintreeFragment fragment, PayPalRequest request) {
        fragment.mRequest = request;
        final Object outcome = sNextOutcome;
        sNextOutcome = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (outcome instanceof PaymentMethodNonce) {
                    for (PaymentMethodNonceCreatedListener l : fragment.mNonceListeners) {
                        l.onPaymentMethodNonceCreated((PaymentMethodNonce) outcome);
                    }
                } else if (outcome instanceof Exception) {
                    for (BraintreeErrorListener l : fragment.mErrorListeners) {
                        l.onError((Exception) outcome);
                    }
                } else {
                    for (BraintreeCancelListener l : fragment.mCancelListeners) {
                        l.onCancel(REQUEST_CODE);
                    }
                }
            }
        });
    }
}
