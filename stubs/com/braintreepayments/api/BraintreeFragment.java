// Stand-in for the Braintree SDK (billing, not served): a fragment added to the activity that keeps
// the listeners of its requests and the last request made through it.
package com.braintreepayments.api;

import android.app.Activity;
import android.app.Fragment;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalRequest;

import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment extends Fragment {
    public static final String TAG = "com.braintreepayments.api.BraintreeFragment";

    final List<PaymentMethodNonceCreatedListener> mNonceListeners = new ArrayList<>();
    final List<BraintreeCancelListener> mCancelListeners = new ArrayList<>();
    final List<BraintreeErrorListener> mErrorListeners = new ArrayList<>();
    PayPalRequest mRequest;

    /**
     * authorization is ignored in this stub, unlike Braintree, whose newInstance throws
     * InvalidArgumentException for an authorization that is neither a tokenization key nor a
     * client token.
     */
    public static BraintreeFragment newInstance(Activity activity, String authorization) {
        BraintreeFragment fragment = new BraintreeFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commit();
        activity.getFragmentManager().executePendingTransactions();
        return fragment;
    }

    public void addListener(PaymentMethodNonceCreatedListener listener) {
        mNonceListeners.add(listener);
    }

    public void addListener(BraintreeCancelListener listener) {
        mCancelListeners.add(listener);
    }

    public void addListener(BraintreeErrorListener listener) {
        mErrorListeners.add(listener);
    }

    public PayPalRequest getRequest() {
        return mRequest;
    }
}
