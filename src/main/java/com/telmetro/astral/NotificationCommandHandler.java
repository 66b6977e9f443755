/*
 * Receives callbacks from a libbox command client and routes them to the service controller held
 * by the owning ClientHolder, cast to NotificationController where notification work happens. The
 * group, clash-mode and log callbacks first drain the native iterators into local lists of strings
 * or groups. After that they call getClass() on the controller, which throws if the controller is
 * null. The connect, disconnect and clear-logs callbacks only make that same controller check.
 * Status messages are the one path that updates what the user sees: they format the upload and
 * download rates and repost the foreground notification.
 */
package com.telmetro.astral;

import android.app.NotificationManager;

import io.nekohasekai.libbox.CommandClientHandler;
import io.nekohasekai.libbox.Connections;
import io.nekohasekai.libbox.Libbox;
import io.nekohasekai.libbox.OutboundGroup;
import io.nekohasekai.libbox.OutboundGroupIterator;
import io.nekohasekai.libbox.StatusMessage;
import io.nekohasekai.libbox.StringIterator;

import java.util.ArrayList;

public final class NotificationCommandHandler implements CommandClientHandler {
    /**
     * Read by every callback except writeConnections, and by writeGroups and writeLogs only when
     * their iterator is non-null; its serviceController must be set before the client starts
     * delivering events.
     */
    public final ClientHolder owner;

    public NotificationCommandHandler(ClientHolder clientHolder) {
        this.owner = clientHolder;
    }

    @Override // io.nekohasekai.libbox.CommandClientHandler
    public final void connected() {
        ((ServiceController) this.owner.serviceController).getClass();
    }

    @Override // io.nekohasekai.libbox.CommandClientHandler
    public final void writeConnections(Connections connections) {
    }

    @Override // io.nekohasekai.libbox.CommandClientHandler
    public final void writeGroups(OutboundGroupIterator outboundGroupIterator) {
        // A null iterator carries no groups, so the method returns without touching the
        // controller.
        if (outboundGroupIterator == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        // Iterators can be read only forward, so every element is copied out in a single pass.
        while (outboundGroupIterator.hasNext()) {
            OutboundGroup next = outboundGroupIterator.next();
            Intrinsics.checkNotNullExpressionValue("next(...)", next);
            arrayList.add(next);
        }
        ((NotificationController) ((ServiceController) this.owner.serviceController)).getClass();
    }

    @Override // io.nekohasekai.libbox.CommandClientHandler
    public final void initializeClashMode(StringIterator stringIterator, String str) {
        Intrinsics.checkNotNullParameter("modeList", stringIterator);
        Intrinsics.checkNotNullParameter("currentMode", str);
        ServiceController serviceController = (ServiceController) this.owner.serviceController;
        ArrayList arrayList = new ArrayList();
        while (stringIterator.hasNext()) {
            String next = stringIterator.next();
            Intrinsics.checkNotNullExpressionValue("next(...)", next);
            arrayList.add(next);
        }
        ((NotificationController) serviceController).getClass();
    }

    @Override // io.nekohasekai.libbox.CommandClientHandler
    public final void updateClashMode(String str) {
        Intrinsics.checkNotNullParameter("newMode", str);
        ((NotificationController) ((ServiceController) this.owner.serviceController)).getClass();
    }

    @Override // io.nekohasekai.libbox.CommandClientHandler
    public final void writeLogs(StringIterator stringIterator) {
        // Null log batches are ignored before the controller is read.
        if (stringIterator == null) {
            return;
        }
        ServiceController serviceController = (ServiceController) this.owner.serviceController;
        ArrayList arrayList2 = new ArrayList();
        while (stringIterator.hasNext()) {
            String next = stringIterator.next();
            Intrinsics.checkNotNullExpressionValue("next(...)", next);
            arrayList2.add(next);
        }
        ((NotificationController) serviceController).getClass();
    }

    @Override // io.nekohasekai.libbox.CommandClientHandler
    public final void clearLogs() {
        ((ServiceController) this.owner.serviceController).getClass();
    }

    @Override // io.nekohasekai.libbox.CommandClientHandler
    public final void disconnected(String str) {
        ((ServiceController) this.owner.serviceController).getClass();
    }

    @Override // io.nekohasekai.libbox.CommandClientHandler
    public final void writeStatus(StatusMessage statusMessage) {
        Intrinsics.checkNotNullParameter("message", statusMessage);
        // The cast requires the service controller to be a NotificationController; any other type
        // throws ClassCastException here.
        NotificationController notificationController = (NotificationController) ((ServiceController) this.owner.serviceController);
        notificationController.getClass();
        // Uplink and downlink are each passed through Libbox.formatBytes and given a per-second
        // suffix with an arrow, with a tab between the two rates.
        String str = Libbox.formatBytes(statusMessage.getUplink()) + "/s ↑\t" + Libbox.formatBytes(statusMessage.getDownlink()) + "/s ↓";
        NotificationManager notificationManager = (NotificationManager) AngApplication.notificationManager.getValue();
        NotificationBuilder builder = (NotificationBuilder) notificationController.builder.getValue();
        builder.getClass();
        // The text is truncated before it replaces the builder's content text, and the builder's
        // other settings are kept.
        builder.contentText = NotificationBuilder.truncate(str);
        // Posting with the fixed id 1 replaces the existing notification on each status update
        // instead of stacking new ones.
        notificationManager.notify(1, builder.build());
    }
}
