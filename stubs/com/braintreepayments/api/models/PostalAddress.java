// Stand-in for the Braintree SDK (billing, not served): a postal address of a PayPal account.
package com.braintreepayments.api.models;

public class PostalAddress {
}
