/*
 * Base for transforms that apply a Matrix to a Path, each instance carrying its own matrix.
 */
package com.telmetro.astral;

import android.graphics.Matrix;
import android.graphics.Path;

public abstract class PathTransform {
    public final Matrix matrix = new Matrix();

    public abstract void transform(Matrix matrix, Path path);
}
