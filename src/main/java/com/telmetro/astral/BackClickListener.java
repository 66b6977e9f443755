/*
 * No-argument callback bound to a ModeSelectActivity. When invoked, kind 0 closes the activity and
 * any other kind opens the system screen that lists all installed applications; the result is
 * always Unit.
 */
package com.telmetro.astral;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.content.Intent;

import com.telmetro.astral.ui.ModeSelectActivity;

public final class BackClickListener extends Lambda implements Function0 {
    /**
     * Fixed at construction; only the value 0 is tested, so every nonzero value behaves the same
     * way.
     */
    public final int kind;
    public final ModeSelectActivity activity;

    public BackClickListener(ModeSelectActivity activity, int kind) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit coroutineSuspend = Unit.INSTANCE;
        ModeSelectActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                switch (this.kind) {
                    case 0:
                        activity.finish();
                        break;
                    default:
                        // Launches the platform settings list of all applications from the
                        // activity, with the flags set on the next line.
                        Intent appSettingsIntent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
                        appSettingsIntent.setFlags(268435456);
                        activity.startActivity(appSettingsIntent);
                        break;
                }
                return coroutineSuspend;
            default:
                switch (this.kind) {
                    case 0:
                        activity.finish();
                        break;
                    default:
                        Intent appSettingsIntent2 = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
                        appSettingsIntent2.setFlags(268435456);
                        activity.startActivity(appSettingsIntent2);
                        break;
                }
                return coroutineSuspend;
        }
    }
}
