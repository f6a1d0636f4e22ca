/*
 * Index arithmetic for a 32-way trie: each level uses 5 index bits, indexSegment picks one level's
 * child slot, and tailStartIndex rounds size minus one down to a multiple of 32.
 */
package app.collections.persistent;

import d3.h_2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TrieUtils {
   public static final int logBranchingFactor = 5;
   public static final int branchingFactor = 1 << logBranchingFactor;
   public static final int branchMask;
   public static final int branchingFactorPlusOne = branchingFactor + 1;

   public static final int indexSegment(int index, int bitPosition) {
      // For index 100 at bitPosition 5, 100 >> 5 is 3 and masking with 31 keeps 3.
      return index >> bitPosition & branchMask;
   }

   @NotNull
   public static final Object[] createRootArray(@Nullable Object startingValue) {
      Object[] array = new Object[branchingFactor];
      array[0] = startingValue;
      return array;
   }

   @NotNull
   public static final <E> h_2<E> emptyIterator() {
      return Creative.Companion.empty();
   }

   public static final int tailStartIndex(int size) {
      // Size 33 gives 32 and size 32 gives 0.
      return (size - 1) & -branchingFactor;
   }

   static {
      branchMask = branchingFactor - 1;
   }
}
