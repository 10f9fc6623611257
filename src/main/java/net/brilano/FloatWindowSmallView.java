package net.brilano;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.spacegame.cashshow.R;

/**
 * The floating window that MyWindowManager shows for a notification while the game is in the
 * foreground. It slides in from the right edge and a tap removes it.
 */
public class FloatWindowSmallView extends LinearLayout {

    /**
     * Height of the window in pixels, read from the layout.
     */
    public static int viewHeight;

    private WindowManager mWindowManager;

    private WindowManager.LayoutParams mParams;

    private int mStep;

    public FloatWindowSmallView(Context context, String title, String content, String strJson, String timeString) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        View view = findViewById(R.id.small_window_layout);
        viewHeight = view.getLayoutParams().height;
        ((TextView) findViewById(R.id.title_text)).setText(title);
        ((TextView) findViewById(R.id.content_text)).setText(content);
        ((TextView) findViewById(R.id.time_text)).setText(timeString);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWindowManager.removeSmallWindow(getContext());
            }
        });
    }

    /**
     * The params are shared by every window MyWindowManager shows, so x is set back to the right
     * edge here. The slide starts once the view is attached.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
        mParams.x = mWindowManager.getDefaultDisplay().getWidth();
        mStep = Math.max(1, mParams.x / 10);
        post(mSlide);
    }

    private final Runnable mSlide = new Runnable() {
        @Override
        public void run() {
            // Stops once the window has been removed.
            if (getWindowToken() == null) {
                return;
            }
            mParams.x = Math.max(0, mParams.x - mStep);
            mWindowManager.updateViewLayout(FloatWindowSmallView.this, mParams);
            if (mParams.x > 0) {
                postDelayed(this, 16);
            }
        }
    };
}
