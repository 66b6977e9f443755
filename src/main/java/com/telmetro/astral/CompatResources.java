// Stand-in for appcompat's tint-aware resources, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

/**
 * Declares no members, so values of it are only passed and stored.
 */
public interface CompatResources {
}
