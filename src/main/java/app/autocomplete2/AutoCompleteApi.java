/*
 * Declares a Retrofit endpoint that fetches an AutoCompleteResponse with a GET to "{dictType}/ac",
 * plus a static helper that sends calls with default arguments through AutoCompleteDefaultArgs.
 */
package app.autocomplete2;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import search.autocomplete.AutoCompleteResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AutoCompleteApi {

  /**
   * The trailing Continuation parameter makes this a Kotlin suspending call, and dictType fills
   * the path; a null nKatahira leaves out n_katahira, since Retrofit skips null query values.
   */
  @GET("{dictType}/ac")
  @Nullable
  Object getAutoComplete(@Path("dictType") @NotNull String dictType,
      @Query("n_katahira") @Nullable Integer nKatahira, @Query("st") int st, @Query("r_lt") int rLt,
      @Query("q") @NotNull String query, @NotNull kotlin.coroutines.Continuation<? super AutoCompleteResponse> $completion);

  final class AutoCompleteApiDefaults {
    public static Object getAutoComplete(AutoCompleteApi $this, String dictType, Integer nKatahira,
        int st, int rLt, String query, kotlin.coroutines.Continuation continuation, int mask, Object object) {
      return AutoCompleteDefaultArgs.getAutoComplete($this, dictType, nKatahira, st, rLt, query, continuation, mask, object);
    }
  }
}
