/*
 * Registered by RequestFactory.toJson, so every String in request JSON goes through
 * StringTypeAdapter; the exact raw-type check means only String itself matches, not its
 * supertypes.
 */
package com.talvemex.fqgamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

//String类型使用StringTypeAdapter处理，其他类型交给Gson默认处理
public class StringAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringTypeAdapter();
    }
}
