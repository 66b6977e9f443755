/*
 * Date picker fragment that restores its theme and calendar constraints from saved state, or from
 * its arguments on first creation. It writes them back under the same keys when state is saved.
 */
package com.telmetro.astral;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.material.datepicker.CalendarConstraints;

public final class DatePickerFragment<S> extends PickerFragment {
    public int themeResId;
    public CalendarConstraints calendarConstraints;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no saved state, so the arguments supply the values. The key
        // strings here must match those in onSaveInstanceState for the values to round-trip.
        if (savedInstanceState == null) {
            savedInstanceState = this.arguments;
        }
        this.themeResId = savedInstanceState.getInt("THEME_RES_ID_KEY");
        // The date selector entry is only passed to CastHelper.checkParcelable and is not kept in
        // a field.
        CastHelper.checkParcelable(savedInstanceState.getParcelable("DATE_SELECTOR_KEY"));
        this.calendarConstraints = (CalendarConstraints) savedInstanceState.getParcelable("CALENDAR_CONSTRAINTS_KEY");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        inflater.cloneInContext(new ContextThemeWrapper(getContext(), this.themeResId));
        throw null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("THEME_RES_ID_KEY", this.themeResId);
        outState.putParcelable("DATE_SELECTOR_KEY", null);
        outState.putParcelable("CALENDAR_CONSTRAINTS_KEY", this.calendarConstraints);
    }
}
