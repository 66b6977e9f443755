/*
 * Runs one of two actions on a SelectPlanActivity, chosen by kind, when called as a no-argument
 * Kotlin function. With kind 0 it finds the plan grid, stores it in the activity's plansGrid
 * field, and gives it a PlanAndDeviceAdapter over AppHelper.planCards and an item click handler.
 * Every other kind finishes the activity. invoke runs perform and returns Unit.
 */
package com.telmetro.astral;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.content.Context;
import android.widget.GridView;

import com.telmetro.astral.ui.SelectPlanActivity;

import java.util.List;

public final class PlanGridSetupAction extends Lambda implements Function0 {
    public final int kind;
    public final SelectPlanActivity activity;

    public PlanGridSetupAction(SelectPlanActivity selectPlanActivity, int i) {
        super(0);
        this.kind = i;
        this.activity = selectPlanActivity;
    }

    public final void perform() {
        SelectPlanActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // The grid is stored on the activity so later code can reach it, and the null
                // checks below skip setup if the layout has no such view.
                activity.plansGrid = (GridView) activity.findViewById(R.id.plan_card_gridview);
                Context applicationContext = activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue("getApplicationContext(...)", applicationContext);
                List list = AppHelper.planCards;
                // The plan list goes through a non-null check before the adapter is built over it.
                Intrinsics.checkNotNull(list);
                // Kind 1 makes the adapter draw plan cards. The application context is used for
                // inflating and for reading strings and the locale.
                PlanAndDeviceAdapter planAndDeviceAdapter = new PlanAndDeviceAdapter(applicationContext, list, 1);
                GridView gridView = activity.plansGrid;
                if (gridView != null) {
                    gridView.setAdapter(planAndDeviceAdapter);
                }
                GridView gridView2 = activity.plansGrid;
                if (gridView2 != null) {
                    gridView2.setOnItemClickListener(new ItemClickHandler(activity, 3));
                }
                return;
            default:
                activity.finish();
                return;
        }
    }

    @Override
    public final Object invoke() {
        perform();
        return Unit.INSTANCE;
    }
}
