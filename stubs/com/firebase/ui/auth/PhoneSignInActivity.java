// Stand-in for FirebaseUI Auth's phone sign-in screen (a sign-in service, not served): a phone field and a button
// that signs a user in and returns RESULT_OK; leaving the screen returns RESULT_CANCELED.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;

public class PhoneSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText phone = new EditText(this);
        phone.setId(android.R.id.edit);
        phone.setHint("Phone number");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone.getText().toString().trim().isEmpty()) {
                    phone.setError("Enter a phone number");
                    return;
                }
                FirebaseAuth.getInstance().signIn();
                setResult(RESULT_OK, new IdpResponse(IdpResponse.NO_ERROR).toIntent());
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(phone);
        layout.addView(signIn);
        setContentView(layout);
    }
}
