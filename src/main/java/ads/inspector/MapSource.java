package ads.inspector;

import java.util.Map;

import wb0.l_2;

public interface MapSource<T> {
    @l_2 Map<String, T> asMap();
}
