package ads.inspector;

import org.json.JSONException;
import org.json.JSONObject;

import wb0.l_2;

public interface JsonObjectSource {
    @l_2
    JSONObject asJsonObject() throws JSONException;
}
