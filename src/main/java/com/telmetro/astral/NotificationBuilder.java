/*
 * Assembles an android.app.Notification for a Service. The fields of this object and of the held
 * Notification are filled first, and build then copies them into a platform Notification.Builder.
 * build converts each compat action into a platform action, folds legacy people into the people
 * list on older releases, packs invisible actions into the car extensions bundle of extras, and
 * applies settings gated by SDK level. build writes into extras, so a later call finds the car
 * bundle that an earlier call added.
 */
package com.telmetro.astral;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.Iterator;

public final class NotificationBuilder {
    /**
     * Compat actions shown on the notification; build turns each one into a platform action.
     */
    public final ArrayList actions = new ArrayList<>();
    public Bundle extras;
    /**
     * Actions kept off the visible notification and written only into the car extensions bundle.
     */
    public final ArrayList invisibleActions = new ArrayList<>();
    /**
     * androidx Person objects: added as legacy URIs before API 28 and as platform Person objects
     * from API 28 on.
     */
    public final ArrayList legacyPeople = new ArrayList<>();
    public final boolean foreground;
    /**
     * Person strings passed to addPerson; the constructor starts it empty.
     */
    public final ArrayList people;
    public final Context context;
    public final String channelId;
    public PendingIntent contentIntent;
    public CharSequence contentText;
    public CharSequence contentTitle;

    public String category;
    public int priority;
    public boolean showWhen = true;
    /**
     * Holds when, icon, sound, flags and other raw fields that build reads back.
     */
    public final Notification notification = new Notification();

    /**
     * Fixes the channel id to "service", stamps the current time and marks foreground as true.
     * audioStreamType -1 and priority 0 are the starting values.
     */
    public NotificationBuilder(Service service) {
        this.context = service;
        this.channelId = "service";
        this.notification.when = System.currentTimeMillis();
        this.notification.audioStreamType = -1;
        this.priority = 0;
        this.people = new ArrayList<>();
        this.foreground = true;
    }

    /**
     * Caps text at 5120 characters. A 6000-character title becomes its first 5120 characters,
     * while null and shorter text are returned unchanged.
     */
    public static CharSequence truncate(CharSequence text) {
        return (text == null || text.length() <= 5120) ? text : text.subSequence(0, 5120);
    }

    /**
     * Bits are OR-ed in, so flags already set are kept; nothing here clears a flag.
     */
    public final void addFlags(int i) {
        this.notification.flags = i | this.notification.flags;
    }

    public final Notification build() {
        new ArrayList<>();
        Bundle combinedExtras = new Bundle();
        Notification.Builder builder;
        // Channel ids exist only from API 26, so older releases use the constructor without a
        // channel.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(this.context, this.channelId);
        } else {
            builder = new Notification.Builder(this.context);
        }
        Notification notification = this.notification;
        // Flag bits drive the boolean setters: 2 sets ongoing, 8 only-alert-once, 16 auto-cancel
        // and 128 the full-screen flag. Title, text and content intent come from this object, and
        // the rest come from notification.
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel).setContent(notification.contentView).setTicker(notification.tickerText, null).setVibrate(notification.vibrate).setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS).setOngoing((notification.flags & 2) != 0).setOnlyAlertOnce((notification.flags & 8) != 0).setAutoCancel((notification.flags & 16) != 0).setDefaults(notification.defaults).setContentTitle(this.contentTitle).setContentText(this.contentText).setContentInfo(null).setContentIntent(this.contentIntent).setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags & 128) != 0).setLargeIcon((Bitmap) null).setNumber(0).setProgress(0, 0, false);
        builder.setSubText(null).setUsesChronometer(false).setPriority(this.priority);

        for (NotificationCompat.Action action : (ArrayList<NotificationCompat.Action>) this.actions) {
            IconCompat actionIcon = action.getIconCompat();
            Icon icon = actionIcon != null ? actionIcon.toIcon(null) : null;
            CharSequence title = action.title;
            PendingIntent intent = action.actionIntent;

            Notification.Action.Builder actionBuilder = new Notification.Action.Builder(icon, title, intent);
            androidx.core.app.RemoteInput[] remoteInputs = action.getRemoteInputs();
            if (remoteInputs != null) {
                int length = remoteInputs.length;
                RemoteInput[] runtimeRemoteInputs = new RemoteInput[length];
                if (remoteInputs.length > 0) {
                    androidx.core.app.RemoteInput firstInput = remoteInputs[0];
                    throw null;
                }
                for (int i = 0; i < length; ++i) {
                    actionBuilder.addRemoteInput(runtimeRemoteInputs[i]);
                }
            }
            // Copies the action's extras into a new bundle, so the keys added below do not touch
            // the action's own bundle.
            Bundle actionExtras = null;
            if (action.getExtras() != null) {
                actionExtras = new Bundle(action.getExtras());
            } else {
                actionExtras = new Bundle();
            }
            boolean generatedReplies = action.getAllowGeneratedReplies();
            actionExtras.putBoolean("android.support.allowGeneratedReplies", generatedReplies);

            int sdkInt = Build.VERSION.SDK_INT;
            actionBuilder.setAllowGeneratedReplies(generatedReplies);

            int semanticAction = action.getSemanticAction();
            actionExtras.putInt("android.support.action.semanticAction", semanticAction);
            // The semantic-action, contextual and authentication-required setters apply only on
            // API 28, 29 and 31 and up respectively. The semantic action and generated-replies
            // values are stored in extras at every level.
            if (sdkInt >= 28) {
                actionBuilder.setSemanticAction(semanticAction);
            }
            if (sdkInt >= 29) {
                actionBuilder.setContextual(action.isContextual());
            }
            if (sdkInt >= 31) {
                actionBuilder.setAuthenticationRequired(action.isAuthenticationRequired());
            }
            actionExtras.putBoolean("android.support.action.showsUserInterface", action.getShowsUserInterface());
            actionBuilder.addExtras(actionExtras);

            builder.addAction(actionBuilder.build());
        }

        if (this.extras != null) {
            combinedExtras.putAll(this.extras);
        }

        int sdkInt = Build.VERSION.SDK_INT;
        builder.setShowWhen(this.showWhen);
        builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);

        builder.setCategory(this.category).setColor(0).setVisibility(0).setPublicVersion(null).setSound(notification.sound, notification.audioAttributes);
        ArrayList people = this.people;
        ArrayList personList = this.legacyPeople;
        // Before API 28, people are strings. Each legacy Person becomes its legacy URI and is
        // merged with people through an ArraySet, which drops duplicates. The merged list replaces
        // people for this build only, not in the field.
        if (sdkInt < 28) {
            ArrayList list;
            if (personList == null) {
                list = null;
            } else {
                list = new ArrayList<>(personList.size());
                Iterator iterator = personList.iterator();
                while (iterator.hasNext()) {
                    list.add(((Person) iterator.next()).resolveToLegacyUri());
                }
            }
            if (list != null) {
                if (people == null) {
                    people = list;
                } else {
                    ArraySet mergedPeople = new ArraySet(list.size() + people.size());
                    mergedPeople.addAll(list);
                    mergedPeople.addAll(people);
                    people = new ArrayList<>(mergedPeople);
                }
            }
        }
        if (people != null && !people.isEmpty()) {
            Iterator iterator = people.iterator();
            while (iterator.hasNext()) {
                String person = (String) iterator.next();
                builder.addPerson(person);
            }
        }
        int size = this.invisibleActions.size();
        if (size > 0) {
            if (this.extras == null) {
                this.extras = new Bundle();
            }
            Bundle carExtensions = this.extras.getBundle("android.car.EXTENSIONS");
            if (carExtensions == null) {
                carExtensions = new Bundle();
            }
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle invisibleActionsBundle = new Bundle();
            // Each invisible action is stored under its index as a string key, "0", "1" and so on.
            // The entry holds its icon resource id (0 when there is no icon), title, intent,
            // extras, remote inputs, UI flag and semantic action.
            for (int i = 0; i < size; i++) {
                String key = Integer.toString(i);
                NotificationCompat.Action invisibleAction = (NotificationCompat.Action) this.invisibleActions.get(i);
                Bundle actionBundle = new Bundle();
                IconCompat iconCompat = invisibleAction.getIconCompat();
                actionBundle.putInt("icon", iconCompat != null ? iconCompat.getResId() : 0);
                actionBundle.putCharSequence("title", invisibleAction.title);
                actionBundle.putParcelable("actionIntent", invisibleAction.actionIntent);
                Bundle sourceExtras = invisibleAction.getExtras();
                Bundle actionExtras;
                if (sourceExtras != null) {
                    actionExtras = new Bundle(sourceExtras);
                } else {
                    actionExtras = new Bundle();
                }
                actionExtras.putBoolean("android.support.allowGeneratedReplies", invisibleAction.getAllowGeneratedReplies());
                actionBundle.putBundle("extras", actionExtras);
                androidx.core.app.RemoteInput[] remoteInputs = invisibleAction.getRemoteInputs();
                Bundle[] remoteInputBundles;
                if (remoteInputs == null) {
                    remoteInputBundles = null;
                } else {
                    remoteInputBundles = new Bundle[remoteInputs.length];
                    if (remoteInputs.length > 0) {
                        androidx.core.app.RemoteInput firstInput = remoteInputs[0];
                        new Bundle();
                        throw null;
                    }
                }
                actionBundle.putParcelableArray("remoteInputs", remoteInputBundles);
                actionBundle.putBoolean("showsUserInterface", invisibleAction.getShowsUserInterface());
                actionBundle.putInt("semanticAction", invisibleAction.getSemanticAction());
                invisibleActionsBundle.putBundle(key, actionBundle);
            }
            // The same invisible-actions bundle goes into the car bundle kept in extras and into a
            // copy placed in combinedExtras.
            carExtensions.putBundle("invisible_actions", invisibleActionsBundle);
            carExtensionsCopy.putBundle("invisible_actions", invisibleActionsBundle);
            if (this.extras == null) {
                this.extras = new Bundle();
            }
            this.extras.putBundle("android.car.EXTENSIONS", carExtensions);
            combinedExtras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        // extras may still be null here when none were set and there are no invisible actions.
        builder.setExtras(this.extras).setRemoteInputHistory((CharSequence[]) null);
        if (sdkVersion >= 26) {
            builder.setBadgeIconType(0).setSettingsText(null).setShortcutId(null).setTimeoutAfter(0).setGroupAlertBehavior(0);
            // With a channel on API 26 and up, per-notification sound, defaults, lights and
            // vibration are reset, leaving alerts to the channel.
            if (!TextUtils.isEmpty(this.channelId)) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (sdkVersion >= 28) {
            // On API 28 and up, the legacy people are added as platform Person objects in addition
            // to any strings added earlier.
            Iterator iterator = personList.iterator();
            while (iterator.hasNext()) {
                builder.addPerson(((Person) iterator.next()).toAndroidPerson());
            }
        }
        if (sdkVersion >= 29) {
            // foreground is true from the constructor, so system-generated contextual actions are
            // allowed.
            builder.setAllowSystemGeneratedContextualActions(this.foreground);
            builder.setBubbleMetadata(null);
        }
        return sdkVersion >= 26 ? builder.build() : builder.build();
    }
}
