package app.autocomplete2;

import cc0.f_2;
import cc0.s_2;
import cc0.t_2;

import search.autocomplete.AutoCompleteResponse;

import wb0.l_2;
import wb0.m_2;

public interface AutoCompleteApi {

  /**
   * Here st and rLt have no defaults; callers who want 11 go through AutoCompleteApiDefaults with
   * mask bits 4 and 8.
   */
  @f_2("{dictType}/ac")
  @m_2
  Object getAutoComplete(@s_2("dictType") @l_2 String dictType,
      @t_2("n_katahira") @m_2 Integer nKatahira, @t_2("st") int st, @t_2("r_lt") int rLt,
      @t_2("q") @l_2 String query, @l_2 r60.f_2<? super AutoCompleteResponse> $completion);

  final class AutoCompleteApiDefaults {
    public static Object getAutoComplete(AutoCompleteApi $this, String dictType, Integer nKatahira,
        int st, int rLt, String query, r60.f_2 continuation, int mask, Object object) {
      // Forwards every argument unchanged, including mask and object.
      return AutoCompleteDefaultArgs.getAutoComplete($this, dictType, nKatahira, st, rLt, query, continuation, mask, object);
    }
  }
}
