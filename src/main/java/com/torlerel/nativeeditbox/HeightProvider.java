package com.torlerel.nativeeditbox;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

// This class is create for get the android keyboard open height
public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity mActivity;
    private final View rootView;
    private HeightListener listener;

    private int heightMax;
    private int initBottom;
    private int initTop;
    private int lastOrientation;

//#region Constructors

    /**
     * Creates instance of <code>HeightProvider</code>
     *
     * @param activity provides functionality to create window
     */
    public HeightProvider(Activity activity) {
        super(activity);
        heightMax = 0;
        initBottom = 0;
        initTop = 0;
        lastOrientation = 0;
        mActivity = activity;
        Log.d("NativeEditBox", "new HeightProvider");

        rootView = new View(activity);
        setContentView(rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Zero width keeps the popup from covering content while full height lets its frame track
        // the keyboard.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // With resize mode the popup's visible frame shrinks when the keyboard opens, which
        // onGlobalLayout measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

//#endregion

//#region Public functions

    /**
     * Initializing the <code>HeightProvider</code>
     */
    public HeightProvider init() {
        if (!isShowing()) {
            View view = mActivity.getWindow().getDecorView();
            // Deferred with post so the popup is shown only once the decor view has run its queued
            // work.
            view.post(new Runnable() {
                @Override
                public void run() {
                    showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }

        return this;
    }

    /**
     * Setting the listener to listen for keyboard height changes.
     *
     * @param listener listens for keyboard height changes
     */
    public HeightProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Release the resources, what is allocated for this object.
     */
    public void release() {
        if (rootView != null && rootView.getViewTreeObserver() != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        // Dismiss only when showing, so release can be called more than once.
        if (isShowing()) {
            dismiss();
        }

        this.listener = null;
    }

//#endregion

//#region Interface Implementations

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // Zero means unset, so the bottom edge is captured from the first layout pass (and again
        // below when the orientation changes).
        if (initBottom == 0) {
            initBottom = rect.bottom;
        }

        initTop = rect.top;
        int orientation = rootView.getResources().getConfiguration().orientation;

        // Frames with a negative bottom or height are ignored and nothing is reported.
        if (rect.bottom < 0 || rect.bottom - rect.top < 0) {
            return;
        }

        // Reset the full height when the visible frame grows past it or the orientation differs
        // from lastOrientation; a new orientation also captures its own bottom edge.
        if (heightMax < rect.bottom - rect.top || orientation != lastOrientation) {
            if (orientation != lastOrientation) {
                initBottom = rect.bottom;
                lastOrientation = orientation;
            }
            heightMax = initBottom - initTop;
        }

        // For example, heightMax 2000 and a visible frame from 0 to 1200 give a keyboard height of
        // 800.
        int keyboardHeight = heightMax - (rect.bottom - rect.top);

        if (keyboardHeight > heightMax) {
            return;
        }

        Log.d("NativeEditBox",
                "onHeightChanged()  initBottom "
                        + initBottom
                        + ", initTop "
                        + initTop);
        Log.d("NativeEditBox",
                "onHeightChanged()  heightMax "
                        + heightMax
                        + ", rect.bottom "
                        + rect.bottom
                        + ", rect.top "
                        + rect.top
                        + ", keyboardHeight "
                        + keyboardHeight
                        + ", rect.width() "
                        + rect.width()
                        + ", rect.height() "
                        + rect.height()
                        + ", orientation "
                        + orientation);

        if (listener != null) {
            listener.onHeightChanged(keyboardHeight, heightMax);
        }
    }

    /**
     * Listens for keyboard height changes.
     */
    public interface HeightListener {
        /**
         * screenHeight receives heightMax, the visible height taken without the keyboard.
         */
        void onHeightChanged(int keyboardHeight, int screenHeight);
    }

//#endregion
}
