/*
 * Fills plain objects from org.json data by reflection. populateFields walks the declared fields
 * of a class and picks a reader from JsonParser by field type: strings, ints, longs, booleans,
 * lists, maps and JSONMap. It recurses into any other type that has a public no-arg constructor.
 * The three copy helpers move raw JSON values into a JSONMap, HashMap or ArrayList as they are, so
 * nested JSONObject and JSONArray values are stored unconverted. Errors on a single key, element
 * or field are logged and skipped, so one bad entry does not stop the rest.
 */
package json;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.log.SafetyStackTracer;
import com.navercorp.nid.network.annotation.SerialName;
import com.navercorp.nid.network.vo.JSONMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionConstructor {
    /**
     * A null source leaves the map untouched. Existing entries with the same key are replaced, and
     * other entries are kept.
     */
    public static void putAllJson(JSONMap map, JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        Iterator<String> iterator = jsonObj.keys();

        while(iterator.hasNext()) {
            String key = iterator.next();
            try {
                // Stores the value exactly as get() returns it, including nested JSONObject or
                // JSONArray instances.
                map.put(key, jsonObj.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
                NidLog.d("ReflectionConstructor", e.getMessage());
            }
        }
    }
    /**
     * Appends to the list without clearing it. A null or empty array adds nothing.
     */
    public static void addAllJson(ArrayList list, JSONArray json) {
        if (json == null || json.length() <= 0) {
            return;
        }

        for (int i=0; i<json.length(); i++) {
            try {
                list.add(json.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
                NidLog.d("ReflectionConstructor", e.getMessage());
            }
        }
    }
    /**
     * Same copy as putAllJson, but into a raw HashMap; values keep their org.json types.
     */
    public static void putAllJsonToMap(HashMap map, JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        Iterator<String> iterator = jsonObj.keys();

        while(iterator.hasNext()) {
            String key = iterator.next();
            try {
                map.put(key, jsonObj.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
                NidLog.d("ReflectionConstructor", e.getMessage());
            }
        }
    }
    public static void populateFields(Class clazz, Object obj, JSONObject jsonObj) {
        // Only fields declared directly on clazz are visited; inherited fields are not filled.
        Field[] fields = clazz.getDeclaredFields();
        if (fields.length <= 0) {
            NidLog.d("ReflectionConstructor", "Not a class with a field.");
        } else {
            for (Field field : fields) {
                try {
                    SerialName serialName = field.getAnnotation(SerialName.class);
                    // The @SerialName value, when present, replaces the Java field name as the
                    // JSON key.
                    String name = (serialName != null) ? serialName.value() : field.getName();
                    Class<?> fieldType = field.getType();
                    // Makes private fields writable, so visibility does not limit which fields are
                    // filled.
                    field.setAccessible(true);
                    // The checks ask whether a value of the listed type could be stored in the
                    // field, and the first match wins. So a field typed Object or CharSequence
                    // takes the String branch, and a Collection field takes the List branch.
                    if (fieldType.isAssignableFrom(String.class)) {
                        field.set(obj, JsonParser.optString(jsonObj, name));
                    } else if (fieldType.isAssignableFrom(int.class)) {
                        field.set(obj, JsonParser.optInt(jsonObj, name, 0));
                    } else if (fieldType.isAssignableFrom(List.class)) {
                        ArrayList gen = new ArrayList();
                        JSONArray array = JsonParser.optJSONArray(jsonObj, name);
                        if (array != null) {
                            addAllJson(gen, array);
                        }
                        // The field always gets a fresh ArrayList, empty when the key is absent or
                        // is not an array.
                        field.set(obj, gen);
                    } else if (fieldType.isAssignableFrom(Map.class)) {
                        HashMap<String, Object> jsonMap = new HashMap<>();
                        JSONObject subJsonObj =  JsonParser.optJSONObject(jsonObj, name);
                        if (subJsonObj != null) {
                            putAllJsonToMap(jsonMap, subJsonObj);
                        }
                        field.set(obj, jsonMap);
                    } else if (fieldType.isAssignableFrom(Long.class) || fieldType.isAssignableFrom(long.class)) {
                        // Covers both Long and long. The long read is boxed on the way into
                        // Field.set, so a missing key gives 0 rather than null even for a Long
                        // field.
                        field.set(obj, JsonParser.optLong(jsonObj, name, 0));
                    } else if (fieldType.isAssignableFrom(boolean.class)) {
                        // Only a primitive boolean field matches here; a Boolean field falls
                        // through to the nested-object branch.
                        field.set(obj, JsonParser.optBoolean(jsonObj, name, false));
                    } else if (fieldType.isAssignableFrom(JSONMap.class)) {
                        JSONMap jsonMap = new JSONMap();
                        JSONObject subJsonObj =  JsonParser.optJSONObject(jsonObj, name);
                        if (subJsonObj != null) {
                            putAllJson(jsonMap, subJsonObj);
                        }
                        field.set(obj, jsonMap);
                    } else if (jsonObj != null) {
                        // Nested object: instantiate through a no-arg constructor and fill it recursively
                        Constructor[] constructors = fieldType.getConstructors();
                        // Only a public no-arg constructor qualifies; without one the field is
                        // left unchanged. A missing sub-object recurses with null, so the nested
                        // instance gets default values; its own nested objects are left unchanged,
                        // which ends the recursion for a class that holds its own type (or a cycle).
                        for(Constructor constructor : constructors) {
                            if (constructor.getParameterTypes().length == 0) {
                                // newInstance goes through the no-arg constructor found by the
                                // loop. The loop checks public constructors only, so a class whose
                                // no-arg constructor is not public never reaches this call.
                                Object classObj = fieldType.newInstance();
                                JSONObject subJsonObj =  JsonParser.optJSONObject(jsonObj, name);
                                populateFields(classObj.getClass(), classObj, subJsonObj);
                                field.set(obj, classObj);
                                break;
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    SafetyStackTracer.print("ReflectionConstructor", e);
                    NidLog.e("ReflectionConstructor", e.getMessage());
                } catch (InstantiationException e) {
                    SafetyStackTracer.print("ReflectionConstructor", e);
                    NidLog.e("ReflectionConstructor", e.getMessage());
                }
            }
        }
    }
}
