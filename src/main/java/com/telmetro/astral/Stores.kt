/*
 * Gives several aliases for three StoreKey stores: KEY_0 for settings, KEY_3 for the user, and
 * KEY_11, which here only StoreType.thirdStore reaches. The lambda aliases are bound references to
 * getStore, so each call fetches the store again. GeneralStore and MmkvKeyProvider.invoke read the
 * store property when they are called. Aliases with different names can share a store; for
 * example, GeneralStore.linkStore and prefStore both give KEY_0.
 */
package com.telmetro.astral

import com.tencent.mmkv.MMKV

/**
 * The other names under which the code opens the StoreKey stores: settings are "SETTING"
 * (StoreKey.KEY_0), the signed-in user's values "USER_INFO" (StoreKey.KEY_3).
 */
object MmkvKeyProvider : () -> MMKV {
    @JvmField
    val settingsStore: () -> MMKV = StoreKey.KEY_0::getStore

    @JvmField
    val userStore: () -> MMKV = StoreKey.KEY_3::getStore

    override fun invoke(): MMKV = StoreKey.KEY_0.store
}

object StoreInitializers {
    val appVersion: () -> MMKV = StoreKey.KEY_0::getStore
    val endpoint: () -> MMKV = StoreKey.KEY_0::getStore
    val user: () -> MMKV = StoreKey.KEY_3::getStore
}

object StoreType {
    val firstStore: () -> MMKV = StoreKey.KEY_0::getStore
    val secondStore: () -> MMKV = StoreKey.KEY_3::getStore
    val thirdStore: () -> MMKV = StoreKey.KEY_11::getStore
    val fourthStore: () -> MMKV = StoreKey.KEY_0::getStore
    val fifthStore: () -> MMKV = StoreKey.KEY_3::getStore
}

object GeneralStore {
    @JvmStatic
    fun sessionStore(): MMKV = StoreKey.KEY_3.store

    @JvmStatic
    fun linkStore(): MMKV = StoreKey.KEY_0.store

    @JvmStatic
    fun prefStore(): MMKV = StoreKey.KEY_0.store
}

object AppScope {
    val settingsStorage: () -> MMKV = StoreKey.KEY_0::getStore
}
