package ads.inspector;

import org.json.JSONArray;

import wb0.l_2;

public interface JsonArraySource {
    @l_2
    JSONArray asJsonArray();
}
