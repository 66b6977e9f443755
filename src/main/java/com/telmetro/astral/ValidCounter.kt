/*
 * A mutable tally that starts at zero and is shared by reference among handlers.
 */
package com.telmetro.astral

/** Counts the endpoint sources (or endpoints of a list) that answered. */
class ValidCounter {
    var count = 0
}
