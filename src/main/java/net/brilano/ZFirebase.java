/*
 * Bridges the game's script layer to Firebase: phone sign-in through FirebaseUI, anonymous guest
 * sign-in, sign-out, messaging topics, analytics events and the messaging token. onCreate must run
 * first, because the other calls use the activity and analytics instance it stores. Work that
 * touches Firebase or UI is posted through ZenSDK.AsyncRunOnUiThread. Results travel back as JSON
 * strings via ZenSDK.SendJsEvent: "verify.guest.finish" for guest sign-in, "verify.completed" for
 * phone sign-in and "pv.native.signout" for sign-out. Phone sign-in only finishes when the host
 * activity forwards its result to onActivityResult.
 */
package net.brilano;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.brilano.zensdk.ZenSDK;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ZFirebase {
	private static final String TAG = "ZFirebase";
	/**
	 * Request code that tags the sign-in activity, so onActivityResult can pick its result out
	 * from the others the host receives.
	 */
	private static final int RC_SIGN_IN = 10010;
	private static FirebaseAnalytics mFirebaseAnalytics;
	private static Activity mActivity = null;

	public static void onCreate(Activity activityContext){
		//Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activityContext);
        mActivity = activityContext;
	}

	/**
	 * Phone number is the only provider offered; the outcome arrives later through
	 * onActivityResult rather than as a return value.
	 */
	public static void showVerifyUI(){
		ZenSDK.AsyncRunOnUiThread(new Runnable() { public void run() {
			//The integer RC_SIGN_IN is a local constant that you define in your app.
			mActivity.startActivityForResult(
				AuthUI.getInstance()
						.createSignInIntentBuilder()
						.setAvailableProviders(Arrays.asList(
							new AuthUI.IdpConfig.Builder("phone").build()
							)
						)
						.build(),
				RC_SIGN_IN
			);
		} });
	}

	public static void signInAnonymously(){
		ZenSDK.AsyncRunOnUiThread(new Runnable() { public void run() {
			GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
			int result = googleAPI.isGooglePlayServicesAvailable(mActivity.getApplicationContext());
			// Without Play Services the user only sees a toast and no verify.guest.finish event is
			// sent, so script code waiting for that event gets no answer.
			if (result == ConnectionResult.SUCCESS) {
				//Google Play Service Available
				FirebaseAuth.getInstance()
					.signInAnonymously()
					.addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
						@Override
						public void onComplete(@NonNull Task<AuthResult> task) {
							if (task.isSuccessful()) {
								// Sign in success, get idToken
								Log.d(TAG, "signInAnonymously:success");
								FirebaseAuth.getInstance()
									.getCurrentUser()
									.getIdToken(false)
									.addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
										public void onComplete(@NonNull Task<GetTokenResult> getTokenResultTask) {
										if (getTokenResultTask.isSuccessful()) {
											// Handle successful
											String idToken = getTokenResultTask.getResult().getToken();
											// The script side reads succ and msg; on success msg
											// carries the raw ID token.
											String strJson = "{\"succ\":true, \"msg\": \"" + idToken + "\"}";
											ZenSDK.SendJsEvent("verify.guest.finish", strJson);
										}
										else {
											// Handle error
											String strJson = "{\"succ\":false, \"msg\": \"get_token_failed\"}";
											ZenSDK.SendJsEvent("verify.guest.finish", strJson);
										}
									}
								});
							}
							else {
								// Sign in failed
								Log.w(TAG, "signInAnonymously:failure", task.getException());
								String strJson = "{\"succ\":false, \"msg\": \"task_failed\"}";
								ZenSDK.SendJsEvent("verify.guest.finish", strJson);
							}
						}
					});
			}
			else {
				//Google Play Service Not Available
				Toast.makeText(mActivity.getApplicationContext(), "Google Play Service NOT Available", Toast.LENGTH_LONG).show();
			}
		} });
	}

	public static void signOut(){
		ZenSDK.AsyncRunOnUiThread(new Runnable() { public void run() {
			AuthUI.getInstance()
				.signOut(mActivity)
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					public void onComplete(@NonNull Task<Void> task) {
						// The event fires on completion whether or not the sign-out task
						// succeeded.
						ZenSDK.SendJsEvent("pv.native.signout", "{}");
					}
				});
		} });
	}

	public static void subscribeToTopic(final String topicName){
		// An empty topic name is skipped; this check runs on the caller's thread, before anything
		// is posted.
		if (!topicName.equals("")) {
			ZenSDK.AsyncRunOnUiThread(new Runnable() { public void run() {
				FirebaseMessaging.getInstance().subscribeToTopic(topicName);
			} });
		}
	}

	public static void unsubscribeFromTopic(final String topicName){
		ZenSDK.AsyncRunOnUiThread(new Runnable() { public void run() {
			FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName);
		} });
	}

	public static void logEventWithParas(final String parasJson){
		ZenSDK.AsyncRunOnUiThread(new Runnable() { public void run() {
			Bundle bundle = new Bundle();
			JSONObject item;
	        try {
	        	item = new JSONObject(parasJson);
	        } catch (JSONException e) {
	        	return;
	        }
	        String Key;
	        String Value;
	        // Each key becomes a string parameter except "type", which names the event. For
	        // example, {"type":"level_up","level":3} logs event level_up with level="3". Malformed
	        // JSON logs nothing, and with no type key the event name stays "".
	        Iterator<String> iter = item.keys();
	        String EventKey = "";
	        while (iter.hasNext()) {
	        	Key = iter.next();
	        	try {
	        		Value = item.getString(Key);
	        	} catch (JSONException e) {
	        		// A value that cannot be read stops the loop, but the parameters collected so
	        		// far are still logged.
	        		break;
	        	}

	        	// The "type" entry names the event; all others become parameters
	        	if (Key.equals("type")) {
	        		EventKey = Value;
	        	} else {
	        		bundle.putString(Key, Value);
	        	}
	        }
	        mFirebaseAnalytics.logEvent(EventKey, bundle);
		} });
	}

	public static String getFCMToken(){
		// Queries the instance ID directly, which can give null while no token has been generated
		// yet.
		return FirebaseInstanceId.getInstance().getToken();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		if (requestCode == RC_SIGN_IN) {
			handleSignInResponse(resultCode, data);
		}
	}

	private static void handleSignInResponse(int resultCode, Intent data) {
		// response is null when the user left the sign-in screen without finishing, which is
		// reported as user_cancel below.
		IdpResponse response = IdpResponse.fromResultIntent(data);

		// Successfully signed in
		if (resultCode == Activity.RESULT_OK) {
			// On RESULT_OK the signed-in user's ID token is fetched asynchronously, so this method
			// returns before the verify.completed event fires.
			FirebaseAuth
				.getInstance()
				.getCurrentUser()
				.getIdToken(false)
				.addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
					public void onComplete(@NonNull Task<GetTokenResult> getTokenResultTask) {
						if (getTokenResultTask.isSuccessful()) {
							// Handle successful
							String idToken = getTokenResultTask.getResult().getToken();
							String strJson = "{\"succ\":true, \"msg\": \"" + idToken + "\"}";
							ZenSDK.SendJsEvent("verify.completed", strJson);
						} else {
							// Handle error
							String strJson = "{\"succ\":false, \"msg\": \"get_token_failed\"}";
							ZenSDK.SendJsEvent("verify.completed", strJson);
						}
					}
				});
			return;
		} else {
			String strJson;
		    if (response == null) {
		    	strJson = "{\"succ\":false, \"msg\": \"user_cancel\"}";
			} else if (response.getErrorCode() == 1) {
				// no network
				strJson = "{\"succ\":false, \"msg\": \"no_network\"}";
			} else if(response.getErrorCode() == 0) {
				// unknown error
				strJson = "{\"succ\":false, \"msg\": \"unknown_error\"}";
			} else {
				// Any other error code is reported as unknown_rsp.
				strJson = "{\"succ\":false, \"msg\": \"unknown_rsp\"}";
			}
			ZenSDK.SendJsEvent("verify.completed", strJson);
		}
	}

}
