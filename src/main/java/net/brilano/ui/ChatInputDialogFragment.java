/*
 * Shows a full-screen, transparent bottom dialog that holds a single chat text field, and reports
 * what happens to it through a callback that the hosting activity must implement. onCreateDialog
 * builds the window and wires up three inputs: the send button, the Enter key and taps on the
 * surrounding root view. It then focuses the field and keeps asking for the soft keyboard until it
 * appears. Each layout pass reports a height built from the window and input panel sizes, which
 * the host can use to move its own content. Sending, tapping outside or cancelling all end in
 * dismissal, which reports keyboardWillHide.
 */
package net.brilano.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.spacegame.cashshow.R;

public class ChatInputDialogFragment extends DialogFragment implements View.OnClickListener {
    private EditText inputEditText;
    private View chatInputView;
    private View mRootView;
    private InputMethodManager inputMethodManager;
    private ChatInputDialogCallback dataCallback;
    private Window mRootWindow;
    private int screenHeight;
    private int screenWidth;
    /**
     * Character limit for the field; only values above zero install a length filter, and it has to
     * be set before the dialog is created, since the filter is applied only during creation.
     */
    private int maxLength;

    @Override
    public void onAttach(Context context) {
        // the hosting activity has to implement ChatInputDialogCallback
        if (!(getActivity() instanceof ChatInputDialogCallback)) {
            throw new IllegalStateException("DialogFragment activity has to implement ChatInputDialogCallback");
        }

        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chat_input);
        dialog.setCanceledOnTouchOutside(true);

        // Screen size is read once here; only the height is used, in the layout report below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        mRootWindow = dialog.getWindow();
        if (mRootWindow != null) {
            WindowManager.LayoutParams layoutParams = mRootWindow.getAttributes();
            // A full-size, undimmed, transparent window lets the root view cover the whole screen,
            // so a tap anywhere outside the input panel lands on it and cancels.
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.0f;
            mRootWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mRootWindow.setAttributes(layoutParams);
        }

        mRootView = dialog.findViewById(R.id.root_view);
        mRootView.setOnClickListener(this);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                View view = mRootWindow.getDecorView();
                view.getWindowVisibleDisplayFrame(r);

                if (dataCallback != null) {
                    // The screen height minus the decor view's height, plus the panel's height, is
                    // what gets reported; for example 1920 - 1200 + 120 = 840. This runs on every
                    // layout pass, so the host may receive the same value many times.
                    dataCallback.chatInputShown(screenHeight - view.getHeight() + chatInputView.getHeight());
                }
            }
        });

        dialog.findViewById(R.id.button_send).setOnClickListener(this);

        inputEditText = (EditText) dialog.findViewById(R.id.input_edit_text);
        chatInputView = dialog.findViewById(R.id.chat_input_view);

        // The cast holds because onAttach already rejected hosts that lack the interface.
        dataCallback = (ChatInputDialogCallback) getActivity();

        initSoftKeyboard();

        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key-down sends; calls with a null event do nothing, yet true is
                // always returned, so every editor action is consumed.
                if (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String text = inputEditText.getText().toString();
                    if (dataCallback != null) {
                        dataCallback.sendChatInput(text);
                    }
                    dismiss();
                }
                return true;
            }
        });

        return dialog;
    }

    private void initSoftKeyboard() {
        // requires focus to show softInput
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();

        if (maxLength > 0) {
            inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }

        // display softInput
        inputEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // showSoftInput can fail before the field is ready, so the request is repeated on
                // each layout pass, and the listener removes itself only once a request succeeds.
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && inputMethodManager.showSoftInput(inputEditText, 0)) {
                    inputEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                // The text is sent as typed, even when empty; nothing is trimmed or checked here.
                String text = inputEditText.getText().toString();
                if (dataCallback != null) {
                    dataCallback.sendChatInput(text);
                }
                dismiss();
                break;

            case R.id.root_view:
                // A tap on the root view counts as a cancel.
                if (dataCallback != null) {
                    dataCallback.cancelChatInput();
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal passes through here, including after a send, so the host hears
        // keyboardWillHide after sendChatInput or cancelChatInput.
        if (dataCallback != null) {
            dataCallback.keyboardWillHide();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, for example with the back key, reports cancelChatInput; the
        // dismissal that follows then reports keyboardWillHide.
        if (dataCallback != null) {
            dataCallback.cancelChatInput();
        }
        super.onCancel(dialog);
    }

    public interface ChatInputDialogCallback {
        void keyboardWillHide();
        void chatInputShown(int height);
        void sendChatInput(String text);
        void cancelChatInput();
    }
}
