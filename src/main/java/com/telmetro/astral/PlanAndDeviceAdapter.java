/*
 * Supplies views for a list or grid from one list in one of two modes: with kind 0 each element is
 * a DeviceCardBean drawn as a device card, and with any other kind it is a PlanCardBean drawn as a
 * plan card. Count, item and id come straight from the list and the position in both modes.
 * getView inflates a new card on every call and fills it in place. For plans it works out
 * discounted and promotional prices, strikes through the figures a promotion replaces, and keeps
 * one running countdown per position in countDownTimers.
 */
package com.telmetro.astral;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmetro.astral.beans.DeviceCardBean;
import com.telmetro.astral.beans.PlanCardBean;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class PlanAndDeviceAdapter extends BaseAdapter {
    /**
     * Set to 0 in the static block, the device-card kind.
     */
    public static final int DEFAULT_KIND;
    /**
     * 0 selects device cards, and every other value selects plan cards, because getView treats all
     * non-zero kinds the same.
     */
    public final int kind;
    public final Context context;

    /**
     * Holds DeviceCardBean elements when kind is 0 and PlanCardBean elements otherwise. getView
     * casts to these types, so a mismatched element fails with a ClassCastException.
     */
    public final List items;
    /** The running promotion countdown of each plan card, by position. */
    public final HashMap<Integer, CountDownTimer> countDownTimers = new HashMap<>();

    static {
        DEFAULT_KIND = 0;
    }

    /**
     * Both branches store the same context and list, so every kind keeps them as given.
     */
    public PlanAndDeviceAdapter(Context context, List list, int kind) {
        super();
        this.kind = kind;
        if (kind != 1) {
            this.context = context;
            this.items = list;
            return;
        }
        this.context = context;
        this.items = list;
    }

    /**
     * Both kinds report the list size, so an empty list shows no cards.
     */
    @Override
    public final int getCount() {
        switch (this.kind) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final Object getItem(int i) {
        switch (this.kind) {
            case 0:
                return this.items.get(i);
            default:
                return this.items.get(i);
        }
    }

    /**
     * Ids are positions, so an element's id shifts when items before it are added or removed.
     */
    @Override
    public final long getItemId(int i) {
        switch (this.kind) {
            case 0:
                return i;
            default:
                return i;
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.kind) {
            case 0:
                // The recycled view argument is overwritten, so each call builds a new card and no
                // old text or paint flags carry over.
                view = View.inflate(this.context, R.layout.device_card_fragment, null);
                Intrinsics.checkNotNullExpressionValue("inflate(...)", view);
                String os = ((DeviceCardBean) this.items.get(i)).getOs();
                Intrinsics.checkNotNullExpressionValue("getOs(...)", os);
                Locale locale = Locale.ROOT;
                // Upper-casing with Locale.ROOT makes the match below independent of the device
                // locale, so "ios" or "iOS" both become "IOS".
                String upperCase = os.toUpperCase(locale);
                Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toUpperCase(Locale.ROOT)", upperCase);
                ((DeviceCardBean) this.items.get(i)).getDeviceId();
                boolean isCurrentDevice = ((DeviceCardBean) this.items.get(i)).isCurrentDevice();
                String lastLoginTimestamp = ((DeviceCardBean) this.items.get(i)).getLastLoginTimestamp();
                // Matching needs the exact upper-cased name. For example, "macOS" becomes "MACOS"
                // and matches, while "Mac OS" does not.
                switch (upperCase) {
                    case "IOS":
                        // The current device gets the localized "this device" label, and other
                        // devices get the plain OS name.
                        if (isCurrentDevice) {
                            TextView textView = (TextView) view.findViewById(R.id.device_os);
                            Intrinsics.checkNotNull(textView);
                            textView.setText(this.context.getString(R.string.ios_this_device));
                        } else {
                            TextView textView2 = (TextView) view.findViewById(R.id.device_os);
                            Intrinsics.checkNotNull(textView2);
                            textView2.setText("iOS");
                        }
                        View findViewById = view.findViewById(R.id.device_os_img);
                        Intrinsics.checkNotNull(findViewById);
                        ((ImageView) findViewById).setImageResource(R.drawable.ic_ios);
                        break;
                    case "WINDOWS":
                        if (isCurrentDevice) {
                            TextView textView3 = (TextView) view.findViewById(R.id.device_os);
                            Intrinsics.checkNotNull(textView3);
                            textView3.setText(this.context.getString(R.string.windows_this_device));
                        } else {
                            TextView textView4 = (TextView) view.findViewById(R.id.device_os);
                            Intrinsics.checkNotNull(textView4);
                            textView4.setText("Windows");
                        }
                        View findViewById2 = view.findViewById(R.id.device_os_img);
                        Intrinsics.checkNotNull(findViewById2);
                        ((ImageView) findViewById2).setImageResource(R.drawable.ic_windows);
                        break;
                    case "MACOS":
                        if (isCurrentDevice) {
                            TextView textView5 = (TextView) view.findViewById(R.id.device_os);
                            Intrinsics.checkNotNull(textView5);
                            textView5.setText(this.context.getString(R.string.macos_this_device));
                        } else {
                            TextView textView6 = (TextView) view.findViewById(R.id.device_os);
                            Intrinsics.checkNotNull(textView6);
                            textView6.setText("MacOS");
                        }
                        View findViewById3 = view.findViewById(R.id.device_os_img);
                        Intrinsics.checkNotNull(findViewById3);
                        ((ImageView) findViewById3).setImageResource(R.drawable.ic_macos);
                        break;
                    case "ANDROID":
                        if (isCurrentDevice) {
                            TextView textView7 = (TextView) view.findViewById(R.id.device_os);
                            Intrinsics.checkNotNull(textView7);
                            textView7.setText(this.context.getString(R.string.android_this_device));
                        } else {
                            TextView textView8 = (TextView) view.findViewById(R.id.device_os);
                            Intrinsics.checkNotNull(textView8);
                            textView8.setText("Android");
                        }
                        View findViewById4 = view.findViewById(R.id.device_os_img);
                        Intrinsics.checkNotNull(findViewById4);
                        ((ImageView) findViewById4).setImageResource(R.drawable.ic_android);
                        break;
                    // Any OS not listed above, for example "LINUX", is shown with the Windows
                    // label and icon.
                    default:
                        if (isCurrentDevice) {
                            TextView textView9 = (TextView) view.findViewById(R.id.device_os);
                            Intrinsics.checkNotNull(textView9);
                            textView9.setText(this.context.getString(R.string.windows_this_device));
                        } else {
                            TextView textView10 = (TextView) view.findViewById(R.id.device_os);
                            Intrinsics.checkNotNull(textView10);
                            textView10.setText("Windows");
                        }
                        View findViewById5 = view.findViewById(R.id.device_os_img);
                        Intrinsics.checkNotNull(findViewById5);
                        ((ImageView) findViewById5).setImageResource(R.drawable.ic_windows);
                        break;
                }
                // Only the date is shown, and it is computed in the Asia/Shanghai zone, so the
                // date does not change with the device's time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                Intrinsics.checkNotNull(lastLoginTimestamp);
                // The timestamp is a string of seconds, multiplied by 1000 to get milliseconds;
                // "1000" becomes 1000000 ms. A string that is not a number makes parseLong throw a
                // NumberFormatException.
                String format = simpleDateFormat.format(Long.valueOf(Long.parseLong(lastLoginTimestamp) * 1000));
                View findViewById6 = view.findViewById(R.id.device_last_login);
                Intrinsics.checkNotNull(findViewById6);
                ((TextView) findViewById6).setText(this.context.getString(R.string.last_login) + format);
                break;
            default:
                View inflate = View.inflate(this.context, R.layout.plan_grid_item, null);
                Intrinsics.checkNotNullExpressionValue("inflate(...)", inflate);
                View findViewById7 = inflate.findViewById(R.id.plan_price);
                Intrinsics.checkNotNullExpressionValue("findViewById(...)", findViewById7);
                TextView textView11 = (TextView) findViewById7;
                View findViewById8 = inflate.findViewById(R.id.plan_price_per_month);
                Intrinsics.checkNotNullExpressionValue("findViewById(...)", findViewById8);
                TextView textView12 = (TextView) findViewById8;
                View findViewById9 = inflate.findViewById(R.id.plan_price_per_month_promo);
                Intrinsics.checkNotNullExpressionValue("findViewById(...)", findViewById9);
                TextView textView13 = (TextView) findViewById9;
                View findViewById10 = inflate.findViewById(R.id.plan_type);
                Intrinsics.checkNotNullExpressionValue("findViewById(...)", findViewById10);
                TextView textView14 = (TextView) findViewById10;
                View findViewById11 = inflate.findViewById(R.id.plan_duration);
                Intrinsics.checkNotNullExpressionValue("findViewById(...)", findViewById11);
                TextView textView15 = (TextView) findViewById11;
                PlanCardBean planCardBean = (PlanCardBean) this.items.get(i);
                // These are working copies that the referral discount and an active promotion may
                // replace further down.
                int priceInCny = planCardBean.getPriceInCny();
                int duration = planCardBean.getDuration();
                // The monthly price uses whole 30-day blocks: 90 days at 300 gives 300 / 3 =
                // 100.00, and 45 days, like a plan under 30 days, counts as one block.
                float priceInCny2 = (float) planCardBean.getPriceInCny() / Math.max(1, planCardBean.getDuration() / 30);
                textView11.setText(this.context.getString(R.string.price) + "￥" + priceInCny);
                // The referral discount is the percentage of the price to pay, and integer
                // division drops the remainder: 80 on 300 gives 240, and 85 on 299 gives 25415 /
                // 100 = 254. A discount of 0 or less leaves the prices alone.
                if (planCardBean.getReferDiscount() > 0) {
                    priceInCny = (planCardBean.getReferDiscount() * priceInCny) / 100;
                    // The monthly figure stays a float, so 100.0 at 80 gives 80.0 with no
                    // truncation.
                    priceInCny2 = (priceInCny2 * planCardBean.getReferDiscount()) / 100;
                }
                textView11.setText("￥" + priceInCny);
                // Formats to two decimals using the default locale, so some locales show a comma
                // as the decimal separator.
                textView12.setText("￥" + String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(priceInCny2)}, 1)) + '/' + this.context.getString(R.string.month));
                // Shows the plan's own duration in days, before any promotion.
                textView15.setText(planCardBean.getDuration() + this.context.getString(R.string.day));
                // Only the language of the first locale is compared, so any Chinese variant gets
                // the Chinese title and every other language gets the English one.
                String language = this.context.getResources().getConfiguration().getLocales().get(0).getLanguage();
                if (Intrinsics.areEqual(language, "zh")) {
                    textView14.setText(planCardBean.getTitle());
                } else {
                    textView14.setText(planCardBean.getTitleEn());
                }
                View findViewById12 = inflate.findViewById(R.id.plan_price_promo);
                Intrinsics.checkNotNullExpressionValue("findViewById(...)", findViewById12);
                TextView textView16 = (TextView) findViewById12;
                View findViewById13 = inflate.findViewById(R.id.promotion_title);
                Intrinsics.checkNotNullExpressionValue("findViewById(...)", findViewById13);
                TextView textView17 = (TextView) findViewById13;
                View findViewById14 = inflate.findViewById(R.id.plan_duration_promo);
                Intrinsics.checkNotNullExpressionValue("findViewById(...)", findViewById14);
                TextView textView18 = (TextView) findViewById14;
                View findViewById15 = inflate.findViewById(R.id.promo_count_down);
                Intrinsics.checkNotNullExpressionValue("findViewById(...)", findViewById15);
                TextView textView19 = (TextView) findViewById15;
                // Seconds since the epoch, the same unit as the promotion deadline, which is
                // multiplied by 1000 further down.
                long currentTimeMillis = System.currentTimeMillis() / 1000;
                // Without a promotion, all five promotion views are hidden and the plain prices
                // stay as set above.
                if (planCardBean.getPromotion() == null) {
                    textView17.setVisibility(View.GONE);
                    textView16.setVisibility(View.GONE);
                    textView18.setVisibility(View.GONE);
                    textView13.setVisibility(View.GONE);
                    textView19.setVisibility(View.GONE);
                } else if (planCardBean.getPromotion().getDeadlineTimestamp() == 0 || (planCardBean.getPromotion().getDeadlineTimestamp() > 0 && planCardBean.getPromotion().getDeadlineTimestamp() > currentTimeMillis)) {
                    // Converts the deadline from seconds to milliseconds.
                    long j = 1000;
                    // A label such as Sale is shown in parentheses as (Sale). Without a label, the
                    // title view is hidden.
                    if (planCardBean.getPromotion().getPromotionLabel() != null) {
                        textView17.setVisibility(View.VISIBLE);
                        StringBuilder firstElement = new StringBuilder();
                        firstElement.append('(');
                        firstElement.append(planCardBean.getPromotion().getPromotionLabel());
                        firstElement.append(')');
                        textView17.setText(firstElement.toString());
                    } else {
                        textView17.setVisibility(View.GONE);
                    }
                    // The promotion price is compared with the price after the referral discount.
                    // The value 16 is Paint.STRIKE_THRU_TEXT_FLAG, which strikes through the shown
                    // total.
                    if (priceInCny != planCardBean.getPromotion().getPromotionPrice()) {
                        textView11.setPaintFlags(textView15.getPaintFlags() | 16);
                        textView16.setVisibility(View.VISIBLE);
                        textView16.setText("￥" + planCardBean.getPromotion().getPromotionPrice());
                        // The promotion price is taken as is, without the referral percentage, and
                        // it feeds the monthly promotional price below.
                        priceInCny = planCardBean.getPromotion().getPromotionPrice();
                    } else {
                        textView16.setVisibility(8);
                    }
                    // When the promotion changes the length, the old days are struck through and
                    // the promotional days replace duration.
                    if (planCardBean.getDuration() != planCardBean.getPromotion().getPromotionDuration()) {
                        textView18.setVisibility(View.VISIBLE);
                        textView15.setPaintFlags(textView15.getPaintFlags() | 16);
                        textView18.setText(planCardBean.getPromotion().getPromotionDuration() + this.context.getString(R.string.day));
                        duration = planCardBean.getPromotion().getPromotionDuration();
                    } else {
                        textView18.setVisibility(8);
                    }
                    // The monthly price is struck through whenever a promotion is active, even if
                    // neither price nor duration changed.
                    textView12.setPaintFlags(textView15.getPaintFlags() | 16);
                    // Uses the same whole 30-day blocks as the regular monthly price. For example,
                    // a promotional 200 over 60 days gives 200 / 2 = 100.00, and an unchanged
                    // price keeps its referral discount here.
                    textView13.setText("￥" + String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf((float) priceInCny / Math.max(1, duration / 30))}, 1)) + '/' + this.context.getString(R.string.month));
                    textView13.setVisibility(View.VISIBLE);
                    // Only positive deadlines get a countdown. A promotion with deadline 0 shows
                    // no timer.
                    if (planCardBean.getPromotion().getDeadlineTimestamp() > 0) {
                        textView19.setVisibility(View.VISIBLE);
                        long deadlineTimestamp = planCardBean.getPromotion().getDeadlineTimestamp();
                        // Milliseconds left until the deadline, never negative
                        long remaining;
                        if (deadlineTimestamp != 0) {
                            long now = System.currentTimeMillis();
                            // The deadline is in seconds and the clock is in milliseconds, so the
                            // deadline is scaled before the two are compared.
                            long deadlineMillis = deadlineTimestamp * j;
                            if (now <= deadlineMillis) {
                                remaining = deadlineMillis - now;
                            } else {
                                remaining = 0L;
                            }
                        } else {
                            remaining = 0L;
                        }
                        // A new timer starts on each getView call for this row and replaces the
                        // row's earlier one, which would go on updating the old views.
                        CountDownTimer countDownTimer = new PromoCountDownTimer(textView19, this, planCardBean, textView17, textView16, textView18, textView13, textView12, textView15, textView11, remaining);
                        // put returns the timer this position held before, if any, and that timer
                        // is cancelled before the new one starts.
                        CountDownTimer previousTimer = countDownTimers.put(i, countDownTimer);
                        if (previousTimer != null) previousTimer.cancel();
                        countDownTimer.start();
                    } else {
                        textView19.setVisibility(8);
                    }
                } else {
                    // An expired promotion hides every promotion view. The card is freshly
                    // inflated, so no strike-through is left to undo.
                    textView17.setVisibility(8);
                    textView16.setVisibility(8);
                    textView18.setVisibility(8);
                    textView13.setVisibility(8);
                    textView19.setVisibility(8);
                }
                // The purchase button gets a click listener for this position only when a parent
                // is given. Without a parent, the button does nothing on click.
                TextView planPurchaseBtn = (TextView) inflate.findViewById(R.id.purchase_btn);
                if (viewGroup != null) {
                    Intrinsics.checkNotNull(planPurchaseBtn);
                    planPurchaseBtn.setOnClickListener(new ClickListener(viewGroup, i));
                }
                view = inflate;
                break;
        }
        return view;
    }
}
