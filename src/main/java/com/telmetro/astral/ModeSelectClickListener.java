/*
 * Applies the routing choice for one option on the mode-selection screen, then starts a status
 * check and closes the screen. Mode 0 picks global routing. Any other mode picks per-app routing:
 * black-list when the stored apps_routing_mode is exactly "black", white-list otherwise, including
 * when nothing is stored.
 */
package com.telmetro.astral;

import android.view.View;

import com.telmetro.astral.ui.ModeSelectActivity;
import com.tencent.mmkv.MMKV;

import java.util.Objects;

public final class ModeSelectClickListener implements View.OnClickListener {
    public final ModeSelectActivity activity;
    public final int mode;

    public ModeSelectClickListener(ModeSelectActivity modeSelectActivity, int mode) {
        this.mode = mode;
        this.activity = modeSelectActivity;
    }

    @Override
    public final void onClick(View it) {
        switch (mode) {
            case 0:
                AngApplication.instance.appComponent.setRoutingMode(ProxyMode.GLOBAl);
                AppHelper.startStatusCheck(activity);
                activity.finish();
                break;
            default:
                if (Objects.equals(activity.getCachedValue().decodeString("apps_routing_mode"), "black")) {
                    AngApplication.instance.appComponent.setRoutingMode(ProxyMode.PER_APP_BLACK);
                } else {
                    AngApplication.instance.appComponent.setRoutingMode(ProxyMode.PER_APP_WHITE);
                }
                AppHelper.startStatusCheck(activity);
                activity.finish();
                break;
        }
    }
}
