// Stand-in for material's picker dialog fragment, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A picker dialog fragment. Its arguments bundle is a public field and onCreate takes the saved
 * state. Each subclass must build its own view and save its own state.
 */
public abstract class PickerFragment {
    public Bundle arguments;

    public void onCreate(Bundle savedInstanceState) {
    }

    public Context getContext() {
        return null;
    }

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public abstract void onSaveInstanceState(Bundle outState);
}
