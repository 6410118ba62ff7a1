/*
 * Provides typed readers that pull one field from a JSON object and return the caller's current
 * value when the key is missing or holds an unsuitable type, so config classes can pass their
 * defaults straight through. The scalar readers accept any string, number or boolean and leave the
 * conversion to JsonValue.
 */
package com.calrator.mathlogicpuzzle.remoteconfig.model;

import com.badlogic.gdx.utils.JsonValue;

import java.util.List;

import kotlin.collections.ArraysKt;

public class JsonConfigBase {
    public final int readInt(JsonValue jsonValue, String key, int currentValue) {
        // A key holding null, an object or an array fails the type check and keeps currentValue.
        if (jsonValue.has(key) && isReadableType(jsonValue.get(key).type())) {
            return jsonValue.get(key).asInt();
        }
        return currentValue;
    }


    public final List<Boolean> readBooleanList(JsonValue jsonValue, String key, List<Boolean> currentValue) {
        // Only the array type is checked here, and each element is converted by asBooleanArray.
        if (jsonValue.has(key) && jsonValue.get(key).type() == JsonValue.ValueType.array) {
            return ArraysKt.toList(jsonValue.get(key).asBooleanArray());
        }
        return currentValue;
    }

    public final long readLong(JsonValue jsonValue, String key, long currentValue) {
        if (jsonValue.has(key) && isReadableType(jsonValue.get(key).type())) {
            return jsonValue.get(key).asLong();
        }
        return currentValue;
    }

    public final String readString(JsonValue jsonValue, String key, String currentValue) {
        if (jsonValue.has(key) && isReadableType(jsonValue.get(key).type())) {
            return jsonValue.get(key).asString();
        }
        return currentValue;
    }

    /**
     * Accepts string, double, long and boolean values, so a string under a numeric key, for
     * example, reaches asInt and is parsed there.
     */
    public final boolean isReadableType(JsonValue.ValueType valueType) {
        return (valueType == JsonValue.ValueType.stringValue || valueType == JsonValue.ValueType.doubleValue || valueType == JsonValue.ValueType.longValue || valueType == JsonValue.ValueType.booleanValue);
    }

    public final boolean readBoolean(JsonValue jsonValue, String key, boolean currentValue) {
        if (jsonValue.has(key) && isReadableType(jsonValue.get(key).type())) {
            // A string gives true only when it reads "true" ignoring case, and a number gives true
            // when it is non-zero.
            return jsonValue.get(key).asBoolean();
        }
        return currentValue;
    }
}
