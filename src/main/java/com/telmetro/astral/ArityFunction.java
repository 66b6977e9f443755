// Stand-in for the standard library's function arity interface as a Java method, which the first commit uses but does not declare.
package com.telmetro.astral;

public interface ArityFunction {
    /**
     * Number of parameters the function takes.
     */
    int getArity();
}
