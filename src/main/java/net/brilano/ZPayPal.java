/*
 * Starts a PayPal billing-agreement flow through Braintree for the activity stored by onCreate,
 * which must run first. Each LoginWithPaypal call creates a fresh BraintreeFragment and attaches
 * listeners for the nonce, cancel and error outcomes. It then opens the agreement request.
 */
package net.brilano;

import android.app.Activity;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.PostalAddress;
import com.spacegame.cashshow.R;

public class ZPayPal {
	private static final String TAG = "ZPayPal";
	private static Activity mActivity = null;
	private static BraintreeFragment mBraintreeFragment = null;

	public static void onCreate(Activity activityContext){
        mActivity = activityContext;
	}
	public static void LoginWithPaypal(String Token){
		try {
			// If creating the fragment throws, the catch returns before any request is made.
			mBraintreeFragment = BraintreeFragment.newInstance(mActivity, "YOUR_BRAINTREE_TOKENIZATION_KEY");
			mBraintreeFragment.addListener(new PaymentMethodNonceCreatedListener() {
				@Override
				public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
					String nonce = paymentMethodNonce.getNonce();
					// Payer details are read only when the nonce comes from a PayPal account.
					if (paymentMethodNonce instanceof PayPalAccountNonce) {
						PayPalAccountNonce payPalAccountNonce = (PayPalAccountNonce)paymentMethodNonce;

						// Access additional information
						String email = payPalAccountNonce.getEmail();
						String firstName = payPalAccountNonce.getFirstName();
						String lastName = payPalAccountNonce.getLastName();
						String phone = payPalAccountNonce.getPhone();

						PostalAddress billingAddress = payPalAccountNonce.getBillingAddress();
						PostalAddress shippingAddress = payPalAccountNonce.getShippingAddress();
					}
				}
			});
			mBraintreeFragment.addListener(new BraintreeCancelListener() {
				@Override
				public void onCancel(int requestCode) {
					// Cancellation is ignored.
				}
			});
			mBraintreeFragment.addListener(new BraintreeErrorListener() {
				@Override
				public void onError(Exception error) {
					// Errors are ignored.
				}
			});
		} catch(Exception ex) {
			return;
		}
		// Billing-agreement flow; the description shown to the user comes from a string resource.
		PayPalRequest request = new PayPalRequest()
				.billingAgreementDescription(mActivity.getString(R.string.payment_braintree_agreement_desc));

		// Runs asynchronously, and its outcome reaches only the listeners registered above.
		PayPal.requestBillingAgreement(mBraintreeFragment, request);
	}

}
