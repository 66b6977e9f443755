/*
 * Declares no members, so implementing it only tags a type.
 */
package com.telmetro.astral;

public interface MarkerInterface {

}
