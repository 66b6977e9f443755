// Stand-in for protobuf's read-only string list, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

import java.util.List;

public class StringList {
    /**
     * Raw, public and mutable, with no element type; null until set.
     */
    public List list;
}
