/*
 * Maps true to Flags.On and false to Flags.Off.
 */
package app.util.flags;

import org.jetbrains.annotations.NotNull;

public final class OnOffConverter {
   @NotNull
   public static final Flags fromBoolean(boolean value) {
      return (value ? Flags.On : Flags.Off);
   }
}
