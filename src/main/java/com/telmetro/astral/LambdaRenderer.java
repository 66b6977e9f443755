// Stand-in for the standard library's lambda-to-string renderer, which the first commit uses but does not declare; the standard library keeps its own private.
package com.telmetro.astral;

public final class LambdaRenderer {
    /**
     * A single shared renderer.
     */
    public static final LambdaRenderer factory = new LambdaRenderer();

    public String renderLambdaToString(Object lambda) {
        // Gives the lambda's runtime class name; a null lambda throws NullPointerException.
        return lambda.getClass().getName();
    }
}
