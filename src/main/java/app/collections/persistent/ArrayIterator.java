/*
 * Bidirectional list iterator backed directly by an array; the base class holds the cursor and
 * size, next reads the slot at the cursor then advances, and previous steps back first then reads.
 */
package app.collections.persistent;

import java.util.NoSuchElementException;

import androidx.compose.runtime.internal.StabilityInferred;
import org.jetbrains.annotations.NotNull;

@StabilityInferred(
        parameters = 0
)
public final class ArrayIterator<T> extends ListIteratorBase<T> {
    @NotNull
    public final T[] items;

    public ArrayIterator(@NotNull T[] items, int index, int size) {
        super(index, size);
        this.items = items;
    }

    @Override
    public T next() {
        if (this.hasNext()) {
            // Reading before advancing means a cursor at 0 returns items[0] and ends at 1.
            T current = this.items[this.index()];
            this.setIndex(this.index() + 1);
            return current;
        } else {
            throw new NoSuchElementException();
        }
    }

    @Override
    public T previous() {
        if (this.hasPrevious()) {
            this.setIndex(this.index() - 1);
            return this.items[this.index()];
        } else {
            throw new NoSuchElementException();
        }
    }
}
