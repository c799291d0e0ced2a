// Stand-in for the maker's base SDK (com.ta.android.base, not available): the soft keyboard.
package com.ta.android.base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class FoxBaseKeyboardUtils {

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    /** Tells the listener the keyboard's height each time the window's insets change it. */
    public static void registerSoftInputChangedListener(final Activity activity, final OnSoftInputChangedListener listener) {
        final int[] last = {0};
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener((view, insets) -> {
            int height = insets.getInsets(WindowInsets.Type.ime()).bottom;
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
            return view.onApplyWindowInsets(insets);
        });
    }

    /** Keeps the content above the keyboard in full screen windows by fitting it to the visible frame. */
    public static void fixAndroidBug5497(Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        if (child == null) {
            return;
        }
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            child.getWindowVisibleDisplayFrame(frame);
            int height = frame.bottom - frame.top;
            if (height > 0 && child.getLayoutParams().height != height) {
                child.getLayoutParams().height = height;
                child.requestLayout();
            }
        });
    }

    /** Clears the input method manager's references to this activity's views. */
    public static void fixSoftInputLeaks(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mLastSrvView", "mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof View && ((View) view).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // the field is not on this Android version
            }
        }
    }
}
