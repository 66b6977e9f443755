// Stand-in for a reflection member caller, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

import java.lang.reflect.Member;

public abstract class MemberBase {
    /**
     * Subclasses name the java.lang.reflect member, such as a Field or Method, that they stand
     * for.
     */
    public abstract Member getMember();
}
