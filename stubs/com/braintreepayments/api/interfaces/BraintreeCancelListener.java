// Stand-in for the Braintree SDK (billing, not served): called when a request ends unpaid.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener {
    void onCancel(int requestCode);
}
