package com.sybenex.community.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads int, Integer and long fields of the game profiles whether the server sends them as
 * numbers, as numeric text or as null/empty text (read as 0).
 */
public class IntegerLongTypeAdapter extends TypeAdapter<Number> {

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }

    @Override
    public Number read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        String text = in.nextString().trim();
        if (text.isEmpty()) {
            return 0;
        }
        double value = Double.parseDouble(text);
        if (value == Math.rint(value) && Math.abs(value) <= Integer.MAX_VALUE) {
            return (int) value;
        }
        return (long) value;
    }
}
