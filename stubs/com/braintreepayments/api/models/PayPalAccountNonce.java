// Stand-in for the Braintree SDK (billing, not served): a nonce from PayPal, with the account's details.
package com.braintreepayments.api.models;

public class PayPalAccountNonce extends PaymentMethodNonce {
    protected String mEmail;
    protected String mFirstName;
    protected String mLastName;
    protected String mPhone;
    protected PostalAddress mBillingAddress;
    protected PostalAddress mShippingAddress;

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getPhone() {
        return mPhone;
    }

    public PostalAddress getBillingAddress() {
        return mBillingAddress;
    }

    public PostalAddress getShippingAddress() {
        return mShippingAddress;
    }
}
