// Stand-in for the Braintree SDK (billing, not served): called when a request fails.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener {
    void onError(Exception error);
}
