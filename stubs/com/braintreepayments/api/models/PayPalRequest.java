// Stand-in for the Braintree SDK (billing, not served): what a PayPal request asks for.
package com.braintreepayments.api.models;

public class PayPalRequest {
    private String mBillingAgreementDescription;

    public PayPalRequest billingAgreementDescription(String description) {
        mBillingAgreementDescription = description;
        return this;
    }

    public String getBillingAgreementDescription() {
        return mBillingAgreementDescription;
    }
}
