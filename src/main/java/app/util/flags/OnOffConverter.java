package app.util.flags;

import wb0.NotNull;

public final class OnOffConverter {
   @NotNull
   public static final Flags fromBoolean(boolean value) {
      return (value ? Flags.On : Flags.Off);
   }
}
