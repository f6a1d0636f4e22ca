/*
 * Fills in default values, then calls AutoCompleteApi.getAutoComplete: mask bit 4 replaces st with
 * 11 and mask bit 8 replaces rLt with 11.
 */
package app.autocomplete2;

import kotlin.coroutines.Continuation;

public final class AutoCompleteDefaultArgs {
  public static Object getAutoComplete(AutoCompleteApi $this, String dictType, Integer nKatahira,
      int st, int rLt, String query, Continuation continuation, int mask, Object object) {
    // Any non-null object aborts the call with UnsupportedOperationException.
    if (object != null) {
      throw new UnsupportedOperationException(
          "Super calls with default arguments not supported in this target, function: getAutoComplete");
    }
    // Mask 12 sets both values to 11, and mask 0 passes both through as given.
    return $this.getAutoComplete(dictType, nKatahira, ((mask & 4) != 0) ? 11 : st, ((mask & 8) != 0) ? 11 : rLt, query, continuation);
  }
}
