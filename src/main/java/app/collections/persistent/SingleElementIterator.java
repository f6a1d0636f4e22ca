/*
 * List iterator over exactly one value: the base size is fixed at 1, and next and previous each
 * move the cursor after the base check and return the stored value.
 */
package app.collections.persistent;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(
   parameters = 0
)
public final class SingleElementIterator<E> extends ListIteratorBase<E> {
   public final E value;

   public SingleElementIterator(E value, int index) {
      super(index, 1);
      this.value = value;
   }

   @Override
   public E next() {
      this.ensureNext();
      this.setIndex(this.index() + 1);
      return this.value;
   }

   @Override
   public E previous() {
      this.ensurePrevious();
      this.setIndex(this.index() - 1);
      return this.value;
   }
}
