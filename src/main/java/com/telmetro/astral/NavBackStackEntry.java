/*
 * Backs a navigation back-stack entry that owns its own lifecycle, saved-state registry and
 * ViewModel store. The constructor restores saved state and copies the host lifecycle's current
 * state when a host is given; updateState then pushes the lower of currentState and targetState
 * into the LifecycleRegistry. ViewModel stores live in the NavViewModelStore map keyed by the
 * entry's UUID, so entries with the same id share one store.
 */
package com.telmetro.astral;

import android.os.Bundle;

import java.util.HashMap;
import java.util.UUID;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.savedstate.SavedStateRegistry;
import androidx.savedstate.SavedStateRegistryController;
import androidx.savedstate.SavedStateRegistryOwner;

public final class NavBackStackEntry implements LifecycleOwner, ViewModelStoreOwner, SavedStateRegistryOwner {
    public Bundle arguments;
    public Lifecycle.State currentState;
    /**
     * Key into the shared viewModelStores map; the short constructor gives each new entry a random
     * one.
     */
    public final UUID id;
    public final LifecycleRegistry lifecycleRegistry;
    public final NavController navController;
    public final SavedStateRegistryController savedStateController;
    public Lifecycle.State targetState;
    public final NavViewModelStore viewModelStoreProvider;

    public NavBackStackEntry(NavController navController, Bundle bundle, LifecycleOwner lifecycleOwner, NavViewModelStore navViewModelStore, UUID uuid, Bundle bundle2) {
        this.lifecycleRegistry = new LifecycleRegistry(this);
        SavedStateRegistryController savedStateRegistryController = SavedStateRegistryController.create(this);
        this.savedStateController = savedStateRegistryController;
        this.currentState = Lifecycle.State.CREATED;
        this.targetState = Lifecycle.State.RESUMED;
        this.id = uuid;
        this.navController = navController;
        this.arguments = bundle;
        this.viewModelStoreProvider = navViewModelStore;
        // bundle2 is the saved state to restore; the short constructor passes null, so a new entry
        // starts with nothing restored.
        savedStateRegistryController.performRestore(bundle2);
        if (lifecycleOwner != null) {
            // With a host owner the entry starts at the host's current state instead of CREATED.
            this.currentState = lifecycleOwner.getLifecycle().getCurrentState();
        }
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        return this.lifecycleRegistry;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        return this.savedStateController.getSavedStateRegistry();
    }

    @Override
    public final ViewModelStore getViewModelStore() {
        NavViewModelStore navViewModelStore = this.viewModelStoreProvider;
        if (navViewModelStore != null) {
            HashMap hashMap = navViewModelStore.viewModelStores;
            UUID uuid = this.id;
            // A store is created on first access and kept in the map, so later calls with the same
            // id return it; a null provider throws instead.
            ViewModelStore viewModelStore = (ViewModelStore) hashMap.get(uuid);
            if (viewModelStore != null) {
                return viewModelStore;
            }
            ViewModelStore viewModelStore2 = new ViewModelStore();
            hashMap.put(uuid, viewModelStore2);
            return viewModelStore2;
        }
        throw new IllegalStateException("You must call setViewModelStore() on your NavHostController before accessing the ViewModelStore of a navigation graph.");
    }

    public final void updateState() {
        int ordinal = this.currentState.ordinal();
        Lifecycle.State state = this.targetState;
        LifecycleRegistry aVar = this.lifecycleRegistry;
        // The registry gets whichever state is lower: currentState CREATED with targetState
        // RESUMED sets CREATED, while currentState RESUMED with targetState STARTED sets STARTED.
        if (ordinal < state.ordinal()) {
            aVar.setCurrentState(this.currentState);
        } else {
            aVar.setCurrentState(this.targetState);
        }
    }

    public NavBackStackEntry(NavController navController, Bundle bundle, LifecycleOwner lifecycleOwner, NavViewModelStore navViewModelStore) {
        this(navController, bundle, lifecycleOwner, navViewModelStore, UUID.randomUUID(), null);
    }
}
