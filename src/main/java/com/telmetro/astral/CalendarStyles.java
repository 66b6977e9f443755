// Stand-in for the date picker's day styles, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.content.Context;

public class CalendarStyles {
    public Object invalidStyle;

    /**
     * context is ignored, so invalidStyle stays null until set directly.
     */
    public CalendarStyles(Context context) {
    }
}
