// Stand-in for a resource that is acquired and released around a block, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * acquire takes no owner, while release is told which owner lets go.
 */
public interface ManagedResource {
    void acquire();

    void release(Object owner);
}
