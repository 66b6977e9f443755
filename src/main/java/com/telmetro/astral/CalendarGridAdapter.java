/*
 * Adapts one calendar month to a grid of day cells. Positions before the month's offset are blank
 * leading cells, so the cell count is the offset plus the days in the month. getItem maps a
 * position back to that day's time in millis. getView inflates or reuses a TextView per cell and
 * fills in its number and spoken date. It then hands real days to applyDayStyle, which disables
 * and restyles those earlier than the validator's minimum. The styles object is created on the
 * first getView, since it needs the parent's Context, and reused afterward.
 */
package com.telmetro.astral;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.icu.text.DateFormat;
import android.icu.util.TimeZone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.WeakHashMap;
import androidx.core.view.ViewCompat;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class CalendarGridAdapter extends BaseAdapter {
   /**
    * Maximum of field 4, Calendar.WEEK_OF_MONTH, on the calendar from
    * ArgChecker.getCalendar(null), read once at class load.
    */
   public static final int MAX_WEEKS;
   public final CalendarMonth month;
   public final CalendarBounds dateValidator;
   public CalendarStyles styles;

   static {
      MAX_WEEKS = ArgChecker.getCalendar(null).getMaximum(4);
   }

   @Override
   public final Long getItem(int position) {
      // Example: offset 3 and 30 days give null for positions 0 to 2, day 1 at position 3 and day
      // 30 at position 32; field 5 is Calendar.DAY_OF_MONTH.
      if (!(position < this.month.getOffset()) && position <= this.getLastPosition()) {
         int day = position - this.month.getOffset() + 1;
         Calendar calendar = ArgChecker.copyCalendar(this.month.calendar);
         calendar.set(5, day);
         return calendar.getTimeInMillis();
      } else {
         return null;
      }
   }

   @Override
   public final int getCount() {
      return this.month.daysInMonth + this.month.getOffset();
   }

   public final int getLastPosition() {
      return this.month.getOffset() + this.month.daysInMonth - 1;
   }

   public final void applyDayStyle(TextView dayTextView, long dayInMillis) {
      if (dayTextView == null) {
         return;
      }

      // Compares against the validator's minimum; the validator must be a DateRangeValidator or
      // the cast throws.
      if (dayInMillis >= ((DateRangeValidator) this.dateValidator.validator).minimum) {
         // Valid days keep the look of the day layout.
         dayTextView.setEnabled(true);
         return;
      }

      // Days before the minimum get the invalid-day look.
      dayTextView.setEnabled(false);
      // Background and mask share the invalid style's shape, so the ripple is bounded by the same
      // outline.
      DayItemStyle style = (DayItemStyle) this.styles.invalidStyle;
      ShapedDrawable background = new ShapedDrawable();
      ShapedDrawable mask = new ShapedDrawable();
      background.setShapeAppearanceModel((ShapeAppearanceModel) style.shapeModel);
      mask.setShapeAppearanceModel((ShapeAppearanceModel) style.shapeModel);
      background.setFillColor((ColorStateList) style.backgroundColor);
      float strokeWidth = style.strokeWidth;
      ColorStateList strokeColor = (ColorStateList) style.strokeColor;
      background.drawableState.strokeWidth = strokeWidth;
      background.invalidateSelf();
      ShapeState state = background.drawableState;
      if (state.strokeColor != strokeColor) {
         state.strokeColor = strokeColor;
         background.onStateChange(background.getState());
      }

      ColorStateList textColor = (ColorStateList) style.textColor;
      dayTextView.setTextColor(textColor);
      // The ripple uses the text color at alpha 30 of 255. The style's insets shrink the whole
      // background inside the cell.
      RippleDrawable ripple = new RippleDrawable(textColor.withAlpha(30), background, mask);
      Rect insets = (Rect) style.insets;
      InsetDrawable insetDrawable = new InsetDrawable(ripple, insets.left, insets.top, insets.right, insets.bottom);
      WeakHashMap viewMap = ViewTagStore.tags;
      ViewCompat.setBackground(dayTextView, insetDrawable);
   }

   @Override
   public final boolean hasStableIds() {
      return true;
   }

   public CalendarGridAdapter(CalendarMonth month, CalendarBounds dateValidator) {
      this.month = month;
      this.dateValidator = dateValidator;
   }

   @Override
   public final long getItemId(int position) {
      // Row number of the cell: with 7 days per week, position 10 gives row 1.
      return (long)(position / this.month.daysInWeek);
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      Context context = parent.getContext();
      if (this.styles == null) {
         this.styles = new CalendarStyles(context);
      }

      TextView dayTextView = (TextView)convertView;
      if (convertView == null) {
         dayTextView = (TextView)LayoutInflater.from(parent.getContext()).inflate(R.layout.mtrl_calendar_day, parent, false);
      }

      CalendarMonth currentMonth = this.month;
      int day = position - currentMonth.getOffset();
      // day is zero-based; cells outside 0 to daysInMonth-1 are the leading blanks and are hidden
      // below.
      if (day >= 0 && day < currentMonth.daysInMonth) {
         Object[] formatArgs = new Object[1];
         int dayOfMonth = day + 1;
         dayTextView.setTag(currentMonth);
         Locale locale = dayTextView.getResources().getConfiguration().locale;
         formatArgs[0] = dayOfMonth;
         dayTextView.setText(String.format(locale, "%d", formatArgs));
         Calendar dayCalendar = ArgChecker.copyCalendar(currentMonth.calendar);
         dayCalendar.set(5, dayOfMonth);
         long dayInMillis = dayCalendar.getTimeInMillis();
         Calendar today = ArgChecker.getCurrentCalendar();
         today.set(5, 1);
         Calendar currentMonthStart = ArgChecker.copyCalendar(today);
         currentMonthStart.get(2);
         int currentYear = currentMonthStart.get(1);
         currentMonthStart.getMaximum(7);
         currentMonthStart.getActualMaximum(5);
         currentMonthStart.getTimeInMillis();
         // A day in the current year gets a spoken description without the year (skeleton MMMEd),
         // while any other year adds it (yMMMEd); both format in UTC.
         if (currentMonth.year == currentYear) {
            Locale defaultLocale = Locale.getDefault();
            DateFormat format = DateFormat.getInstanceForSkeleton("MMMEd", defaultLocale);
            TimeZone utc = TimeZone.getTimeZone("UTC");
            format.setTimeZone(utc);
            dayTextView.setContentDescription(format.format(new Date(dayInMillis)));
         } else {
            Locale defaultLocale = Locale.getDefault();
            DateFormat format = DateFormat.getInstanceForSkeleton("yMMMEd", defaultLocale);
            TimeZone utc = TimeZone.getTimeZone("UTC");
            format.setTimeZone(utc);
            dayTextView.setContentDescription(format.format(new Date(dayInMillis)));
         }

         // 0 is View.VISIBLE, and 8 below is View.GONE, so blank cells are not drawn.
         dayTextView.setVisibility(0);
         dayTextView.setEnabled(true);
      } else {
         dayTextView.setVisibility(8);
         dayTextView.setEnabled(false);
      }

      // Styling runs after the enable above, so a day before the minimum ends up disabled; blank
      // positions get null here and skip styling.
      Long item = this.getItem(position);
      if (item != null) {
         this.applyDayStyle(dayTextView, item);
      }

      return dayTextView;
   }
}
