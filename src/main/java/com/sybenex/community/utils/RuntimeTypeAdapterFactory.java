/*
 * Registered with Gson, the factory answers only for the exact base type. Its adapter reads each
 * value into a JsonElement tree, looks up the label, and hands the tree to the delegate adapter of
 * the matching subclass or of the base type. Delegate adapters come from getDelegateAdapter, so
 * Gson skips this factory when resolving them and does not loop back into it. The subclass
 * adapters are fetched from the registered subtypes at the moment Gson first asks for the base
 * type.
 */
package com.sybenex.community.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a base type as the subclass that a label field of the JSON names (GameChannelUtils maps
 * each profile's "gameCode" to its game's class). An unknown or missing label reads as the base
 * type itself. The label field stays in the object, so the subclass keeps it as a field too.
 */
public final class RuntimeTypeAdapterFactory<T> implements TypeAdapterFactory {

    private final Class<T> baseType;
    private final String labelField;
    /**
     * Maps a label to its subclass; registering the same label again replaces its class.
     */
    private final Map<String, Class<? extends T>> subtypes = new HashMap<>();

    private RuntimeTypeAdapterFactory(Class<T> baseType, String labelField) {
        this.baseType = baseType;
        this.labelField = labelField;
    }

    public static <T> RuntimeTypeAdapterFactory<T> of(Class<T> baseType, String labelField) {
        return new RuntimeTypeAdapterFactory<>(baseType, labelField);
    }

    public RuntimeTypeAdapterFactory<T> registerSubtype(Class<? extends T> type, String label) {
        subtypes.put(label, type);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> TypeAdapter<R> create(final Gson gson, TypeToken<R> type) {
        // Matching is by exact class, so a subclass or any other type gets null and Gson tries its
        // other factories.
        if (type.getRawType() != baseType) {
            return null;
        }
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        final TypeAdapter<T> baseAdapter = gson.getDelegateAdapter(this, TypeToken.get(baseType));
        final Map<Class<?>, TypeAdapter<?>> adapters = new HashMap<>();
        for (Class<? extends T> subtype : subtypes.values()) {
            adapters.put(subtype, gson.getDelegateAdapter(this, TypeToken.get(subtype)));
        }
        return (TypeAdapter<R>) new TypeAdapter<T>() {
            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement element = elementAdapter.read(in);
                // A JSON null reads as a null value.
                if (element == null || element.isJsonNull()) {
                    return null;
                }
                if (!element.isJsonObject()) {
                    throw new JsonParseException("expected an object for " + baseType.getSimpleName());
                }
                JsonElement label = ((JsonObject) element).get(labelField);
                // A label that is an object or array counts as missing. For example,
                // {"gameCode":"X"} reads as X's class when X is registered, and as the base type
                // otherwise.
                Class<?> subtype = label != null && label.isJsonPrimitive() ? subtypes.get(label.getAsString()) : null;
                TypeAdapter<?> adapter = subtype != null ? adapters.get(subtype) : baseAdapter;
                return (T) adapter.fromJsonTree(element);
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                // Writing chooses by runtime class: a registered subclass writes with its own
                // adapter, and anything else, null included, writes with the base adapter.
                TypeAdapter<T> adapter = (TypeAdapter<T>) adapters.get(value == null ? null : value.getClass());
                (adapter != null ? adapter : baseAdapter).write(out, value);
            }
        };
    }
}
