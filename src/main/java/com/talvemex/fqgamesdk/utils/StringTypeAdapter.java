/*
 * Lets a String field read a JSON string, number or boolean as text.
 */
package com.talvemex.fqgamesdk.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

//null字符串读写为""
public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        // nextString returns a number's JSON text, e.g. 12 gives "12". An object or array makes it
        // throw IllegalStateException.
        return token == JsonToken.BOOLEAN ? String.valueOf(in.nextBoolean()) : in.nextString();
    }
}
