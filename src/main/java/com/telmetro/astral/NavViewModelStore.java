// Stand-in for navigation's per-entry view-model stores, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import java.util.HashMap;

/**
 * Holds the view-model stores in a raw HashMap, so keys and values are untyped and reads need
 * casts.
 */
public class NavViewModelStore {
    public final HashMap viewModelStores = new HashMap();
}
