// Stand-in for cocos2d-x's GL view (the game engine's renderer, not rebuilt): a plain GLSurfaceView that
// keeps the flags it is given and renders nothing.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private boolean mMultipleTouchEnabled = true;
    private int mHideNavBarFlag = 0;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        mMultipleTouchEnabled = enabled;
    }

    public void setHideNavBarFlag(int flag) {
        mHideNavBarFlag = flag;
    }
}
