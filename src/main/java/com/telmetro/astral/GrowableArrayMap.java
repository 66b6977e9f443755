// Stand-in for kotlin-reflect's array-backed array map, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class GrowableArrayMap<T> extends BaseList<T> {
    public Object[] data;
    /**
     * Counts slots that went from null to filled; overwriting a filled slot leaves it unchanged.
     */
    public int count;

    @Override
    public int getSize() {
        return count;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get(int index) {
        // An index past the array's end yields null rather than an exception.
        return index < data.length ? (T) data[index] : null;
    }

    @Override
    public void set(int index, T value) {
        if (index >= data.length) {
            // Grows to at least index + 1, doubling when that is bigger: length 4 with set(9)
            // gives 10, with set(5) gives 8.
            data = Arrays.copyOf(data, Math.max(index + 1, data.length * 2));
        }
        if (data[index] == null) {
            count++;
        }
        data[index] = value;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<T> iterator() {
        // A snapshot of the non-null slots in index order; later sets do not reach an iterator
        // already returned.
        ArrayList<T> values = new ArrayList<>();
        for (Object value : data) {
            if (value != null) {
                values.add((T) value);
            }
        }
        return values.iterator();
    }
}
