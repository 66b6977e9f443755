/*
 * Exposes one shared Provider instance through INSTANCE; it adds no members.
 */
package com.telmetro.astral;

public final class ProviderSingleton implements Provider {
    public static final ProviderSingleton INSTANCE = new ProviderSingleton();

}
