/*
 * Mutable box for one nullable value, which callers can read and replace through the public field
 * or through the getter and setter.
 */
package app.collections.persistent;

import androidx.compose.runtime.internal.StabilityInferred;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(
   parameters = 0
)
public final class ValueHolder {
   @Nullable
   public Object value;

   public ValueHolder(@Nullable Object value) {
      this.value = value;
   }

   @Nullable
   public final Object getValue() {
      return this.value;
   }

   public final void setValue(@Nullable Object value) {
      this.value = value;
   }
}
