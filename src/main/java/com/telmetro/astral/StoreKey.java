/*
 * Zero-argument functions that each hand back a key-value store or, for index 15, a container
 * object, chosen by the index each instance carries. invoke sends index 15 to ContainerUtils and
 * every other index to getStore, which opens an MMKV store by ID: "SETTING", "USER_INFO" or, for
 * index 11 alone, "MAIN". The static Function0 fields bind screen-facing names to particular keys,
 * so several names share one underlying store. As MMKV requires, it must be initialized before any
 * of these functions run.
 */
package com.telmetro.astral;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineScope;

public final class StoreKey extends Lambda implements Function0 {
    public static final StoreKey KEY_0 = new StoreKey(0);
    public static final StoreKey KEY_1 = new StoreKey(1);
    public static final StoreKey KEY_10 = new StoreKey(10);
    public static final StoreKey KEY_11 = new StoreKey(11);
    public static final StoreKey KEY_12 = new StoreKey(12);
    public static final StoreKey KEY_13 = new StoreKey(13);
    public static final StoreKey KEY_14 = new StoreKey(14);
    public static final StoreKey KEY_15 = new StoreKey(15);
    public static final StoreKey KEY_16 = new StoreKey(16);
    public static final StoreKey KEY_17 = new StoreKey(17);
    public static final StoreKey KEY_18 = new StoreKey(18);
    public static final StoreKey KEY_19 = new StoreKey(19);
    public static final StoreKey KEY_2 = new StoreKey(2);
    public static final StoreKey KEY_20 = new StoreKey(20);
    public static final StoreKey KEY_21 = new StoreKey(21);
    public static final StoreKey KEY_22 = new StoreKey(22);
    public static final StoreKey KEY_23 = new StoreKey(23);
    public static final StoreKey KEY_24 = new StoreKey(24);
    public static final StoreKey KEY_25 = new StoreKey(25);
    public static final StoreKey KEY_26 = new StoreKey(26);
    public static final StoreKey KEY_3 = new StoreKey(3);
    public static final StoreKey KEY_4 = new StoreKey(4);
    public static final StoreKey KEY_5 = new StoreKey(5);
    public static final StoreKey KEY_6 = new StoreKey(6);
    public static final StoreKey KEY_7 = new StoreKey(7);
    public static final StoreKey KEY_8 = new StoreKey(8);
    public static final StoreKey KEY_9 = new StoreKey(9);

    /**
     * The stores the screens read, by name: settings and cached links are KEY_0 ("SETTING"), the
     * signed-in user's values KEY_3 ("USER_INFO"), so each name reads what another writes.
     */
    public static final Function0<MMKV> w = KEY_0::getStore;
    public static final Function0<MMKV> y = KEY_3::getStore;
    /**
     * Goes through invoke on KEY_15 and casts the container; a ClassCastException follows if it is
     * not a CoroutineScope.
     */
    public static final Function0<CoroutineScope> x = () -> (CoroutineScope) KEY_15.invoke();
    /**
     * These method references call getStore directly rather than invoke, so they are typed as MMKV
     * with no cast, and all open "SETTING".
     */
    public static final Function0<MMKV> aboutMeStorage = KEY_0::getStore;
    public static final Function0<MMKV> appSelectStorage = KEY_0::getStore;
    public static final Function0<MMKV> feedbackLinkStorage = KEY_0::getStore;
    public static final Function0<MMKV> REFER_LINK_STORE = KEY_0::getStore;
    public static final Function0<MMKV> REFER_RECORDS_LINK_STORE = KEY_0::getStore;
    /**
     * Likewise direct getStore calls, all opening "USER_INFO".
     */
    public static final Function0<MMKV> userSessionStorage = KEY_3::getStore;
    public static final Function0<MMKV> REFER_CODE_USER_STORE = KEY_3::getStore;
    public static final Function0<MMKV> REFER_RECORDS_USER_STORE = KEY_3::getStore;
    public static final Function0<MMKV> SELECT_PLAN_USER_STORE = KEY_3::getStore;
    public static final Function0<MMKV> REGISTER_STORE = KEY_3::getStore;
    public static final Function0<MMKV> RESET_PASSWORD_USER_STORE = KEY_3::getStore;
    /**
     * Selects both the branch in invoke and the store ID in getStore; values without a case there
     * fall to the default branches.
     */
    public final int index;

    public StoreKey(int index) {
        // Arity 0, matching the no-argument Function0 contract.
        super(0);
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Only index 15 yields something other than getStore; every other index, including 26,
        // returns a store.
        switch (this.index) {
            case 0:
                return getStore();
            case 1:
                return getStore();
            case 2:
                return getStore();
            case 3:
                return getStore();
            case 4:
                return getStore();
            case 5:
                return getStore();
            case 6:
                return getStore();
            case 7:
                return getStore();
            case 8:
                return getStore();
            case 9:
                return getStore();
            case 10:
                return getStore();
            case 11:
                return getStore();
            case 12:
                return getStore();
            case 13:
                return getStore();
            case 14:
                return getStore();
            case 15:
                // Index 15 returns a container from ContainerUtils over DispatcherHolder.instance
                // rather than a store; field x relies on this.
                return ContainerUtils.getContainer(DispatcherHolder.instance);
            case 16:
                return getStore();
            case 17:
                return getStore();
            case 18:
                return getStore();
            case 19:
                return getStore();
            case 20:
                return getStore();
            case 21:
                return getStore();
            case 22:
                return getStore();
            case 23:
                return getStore();
            case 24:
                return getStore();
            case 25:
                return getStore();
            default:
                return getStore();
        }
    }

    public final MMKV getStore() {
        // "SETTING" for 0, 1, 2, 5, 6, 9, 12, 14, 17, 19 and 25; "MAIN" only for 11; "USER_INFO"
        // for the rest, e.g. KEY_26 falls to the default and opens "USER_INFO".
        switch (this.index) {
            case 0:
                return MMKV.mmkvWithID("SETTING");
            case 1:
                return MMKV.mmkvWithID("SETTING");
            case 2:
                return MMKV.mmkvWithID("SETTING");
            case 3:
                return MMKV.mmkvWithID("USER_INFO");
            case 4:
                return MMKV.mmkvWithID("USER_INFO");
            case 5:
                return MMKV.mmkvWithID("SETTING");
            case 6:
                return MMKV.mmkvWithID("SETTING");
            case 7:
                return MMKV.mmkvWithID("USER_INFO");
            case 8:
                return MMKV.mmkvWithID("USER_INFO");
            case 9:
                return MMKV.mmkvWithID("SETTING");
            case 10:
                return MMKV.mmkvWithID("USER_INFO");
            case 11:
                return MMKV.mmkvWithID("MAIN");
            case 12:
                return MMKV.mmkvWithID("SETTING");
            case 13:
                return MMKV.mmkvWithID("USER_INFO");
            case 14:
                return MMKV.mmkvWithID("SETTING");
            case 16:
                return MMKV.mmkvWithID("USER_INFO");
            case 17:
                return MMKV.mmkvWithID("SETTING");
            case 18:
                return MMKV.mmkvWithID("USER_INFO");
            case 19:
                return MMKV.mmkvWithID("SETTING");
            case 20:
                return MMKV.mmkvWithID("USER_INFO");
            case 21:
                return MMKV.mmkvWithID("USER_INFO");
            case 22:
                return MMKV.mmkvWithID("USER_INFO");
            case 23:
                return MMKV.mmkvWithID("USER_INFO");
            case 24:
                return MMKV.mmkvWithID("USER_INFO");
            case 25:
                return MMKV.mmkvWithID("SETTING");
            default:
                // Also reached by index 15 when getStore is called on KEY_15 directly.
                return MMKV.mmkvWithID("USER_INFO");
        }
    }
}
