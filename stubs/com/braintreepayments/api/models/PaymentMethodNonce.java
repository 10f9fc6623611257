// Stand-in for the Braintree SDK (billing, not served): the nonce of a completed payment.
package com.braintreepayments.api.models;

public class PaymentMethodNonce {
    protected String mNonce;

    public String getNonce() {
        return mNonce;
    }
}
