package app.collections.persistent;

import l3.StabilityInferred;
import wb0.Nullable;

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
