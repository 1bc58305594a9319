/*
 * Maps a JSON array to a list of new instances of a class by matching declared field names to
 * keys; the class needs an accessible no-argument constructor.
 */
package com.ck.sdk.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObjectTranslatorUtils {
    /**
     * 每个 JSON 对象转成一个 clazz 实例, 按字段名取值.
     */
    public static <T> List<T> jsonArray2pojoList(JSONArray array, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                T pojo = clazz.newInstance();
                for (Field field : clazz.getDeclaredFields()) {
                    // Skips static fields and keys missing from the object, so those fields keep
                    // their defaults; inherited fields are never set.
                    if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    // Only int fields are read as numbers; every other field is set from
                    // getString, so a field of another type fails.
                    if (field.getType() == int.class) {
                        field.setInt(pojo, object.getInt(field.getName()));
                    } else {
                        field.set(pojo, object.getString(field.getName()));
                    }
                }
                list.add(pojo);
            }
        } catch (Exception e) {
            // Any error, from a bad element to a type mismatch, fails the whole call, and no
            // partial list is returned.
            throw new IllegalArgumentException(e);
        }
        return list;
    }
}
