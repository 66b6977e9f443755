// Stand-in for appcompat's spinner popup interface, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

/**
 * Popup operations as a plain interface. Background, prompt text and both offsets come as getter
 * and setter pairs, while the original horizontal offset has only a setter.
 */
public interface SpinnerPopup {
    boolean isShowing();

    void dismiss();

    /**
     * show takes the text direction and the alignment as plain ints.
     */
    void show(int textDirection, int textAlignment);

    void setAdapter(ListAdapter adapter);

    Drawable getBackgroundDrawable();

    void setBackgroundDrawable(Drawable drawable);

    CharSequence getPromptText();

    void setPromptText(CharSequence text);

    int getVerticalOffset();

    void setVerticalOffset(int offset);

    int getHorizontalOffset();

    void setHorizontalOffset(int offset);

    void setHorizontalOriginalOffset(int offset);
}
