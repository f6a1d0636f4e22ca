/*
 * Bidirectional iterator over a list split into a trie part and a trailing tail array. Positions
 * before the tail start are served by an inner LogTags iterator built from root and height. Later
 * positions index tail after subtracting that iterator's offset. The outer index moves on every
 * call so both cursors stay in step.
 */
package app.collections.persistent;

import androidx.compose.runtime.internal.StabilityInferred;
import org.jetbrains.annotations.NotNull;
import n70.u_2;

@StabilityInferred(
   parameters = 0
)
public final class TrieListIterator<T> extends ListIteratorBase<T> {
   @NotNull
   public final T[] tail;
   @NotNull
   public final LogTags<T> trie;

   public TrieListIterator(@NotNull Object[] root, @NotNull T[] tail, int index, int size, int height) {
      super(index, size);
      this.tail = tail;
      // Elements before the tail are read through the trie iterator.
      int trieSize = TrieUtils.tailStartIndex(size);
      int trieIndex = u_2.B(index, trieSize);
      // For size 40, trieSize is 32, so indices 0 to 31 come from the trie and 32 to 39 from tail.
      this.trie = new LogTags<>(root, trieIndex, trieSize, height);
   }

   @Override
   public T next() {
      this.ensureNext();
      if (this.trie.hasNext()) {
         this.setIndex(this.index() + 1);
         return this.trie.next();
      } else {
         T[] tail = this.tail;
         int index = this.index();
         this.setIndex(index + 1);
         return tail[index - this.trie.offset()];
      }
   }

   @Override
   public T previous() {
      this.ensurePrevious();
      if (this.index() > this.trie.offset()) {
         T[] tail = this.tail;
         this.setIndex(this.index() - 1);
         return tail[this.index() - this.trie.offset()];
      } else {
         this.setIndex(this.index() - 1);
         return this.trie.previous();
      }
   }
}
