/*
 * Checks that PayPal login through ZPayPal adds a Braintree fragment to the game. It also checks
 * that the request asks for a billing agreement described by the app's string resource, and that
 * the request reports exactly one cancel.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.spacegame.cashshow.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZPayPalTest {
    @Test
    public void loginRequestsBillingAgreementAndIsAnsweredUnpaid() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ZPayPal.LoginWithPaypal("token");
        BraintreeFragment fragment = (BraintreeFragment) activity.getFragmentManager()
                .findFragmentByTag(BraintreeFragment.TAG);
        List<Integer> cancels = new ArrayList<>();
        // The listener is added before the looper is drained, so a cancel posted by the request is
        // still seen.
        fragment.addListener((BraintreeCancelListener) cancels::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.payment_braintree_agreement_desc),
                fragment.getRequest().getBillingAgreementDescription());
        assertEquals(1, cancels.size());
    }
}
