package com.ky.game;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** ToastUtil makes its toasts with null text and sets the text after, as Android allows; ShadowToast does not. */
@Implements(Toast.class)
public class NullTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Only null is replaced; any other text, even an empty string, reaches ShadowToast
        // unchanged.
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
