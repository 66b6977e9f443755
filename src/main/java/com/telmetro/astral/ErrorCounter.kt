/*
 * A mutable counter shared by probes, which callers guard with their own lock.
 */
package com.telmetro.astral

/** Counts the endpoint sources (or endpoints of a list) that failed. */
class ErrorCounter {
    var count = 0
}
