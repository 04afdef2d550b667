package com.galrenex.leto.game.base.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the platform servers' answer envelope {"code": 200, "msg": "...", "data": ...} and decodes its data into the
 * type the callback wants. Shared by the three callback classes of this package.
 */
class ResponseDecoder {
    static final String OK_CODE = "200";
    static final String BAD_ANSWER = "-2";
    private static final Gson GSON = new Gson();

    /** One answer: the code and message of the envelope, and its data (null when absent). */
    static class Envelope {
        String code;
        String msg;
        JsonElement data;

        boolean ok() {
            return OK_CODE.equals(code);
        }
    }

    /** The envelope of the body, or null when the body is no JSON object. */
    static Envelope parse(String body) {
        try {
            JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonObject()) return null;
            JsonObject o = root.getAsJsonObject();
            Envelope e = new Envelope();
            e.code = o.has("code") && !o.get("code").isJsonNull() ? o.get("code").getAsString() : null;
            e.msg = o.has("msg") && !o.get("msg").isJsonNull() ? o.get("msg").getAsString() : "";
            e.data = o.has("data") && !o.get("data").isJsonNull() ? o.get("data") : null;
            return e;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** Where {@link #deliver} hands an answer: its decoded data, or the code and message of a failure. */
    interface Sink {
        void data(Object data);

        void failure(String code, String msg);
    }

    /** Reads the envelope of the body and hands its data, decoded into the callback's target type, or the failure on. */
    static void deliver(String body, Object callback, Class<?> base, Type given, Sink sink) {
        Envelope envelope = parse(body);
        if (envelope == null) {
            sink.failure(BAD_ANSWER, "bad answer");
            return;
        }
        if (!envelope.ok()) {
            sink.failure(envelope.code, envelope.msg);
            return;
        }
        Object data;
        try {
            data = decode(envelope.data, targetType(callback, base, given));
        } catch (RuntimeException e) {
            sink.failure(BAD_ANSWER, "bad data: " + e.getMessage());
            return;
        }
        sink.data(data);
    }

    static Object decode(JsonElement data, Type type) {
        if (data == null) return null;
        if (type == String.class) return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        return GSON.fromJson(data, type == null ? Object.class : type);
    }

    /**
     * The type the callback's data is to be decoded into: the type given to its constructor; else the type argument
     * its (anonymous) class gives the base class; else the parameter type of an onDataSuccess that takes more than
     * Object, or of the only one-parameter method the class adds (the handler its onDataSuccess hands the data to).
     */
    static Type targetType(Object callback, Class<?> base, Type given) {
        if (given != null) return given;
        Class<?> cls = callback.getClass();
        Type sup = cls.getGenericSuperclass();
        if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == base) {
            Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
            if (!(arg instanceof java.lang.reflect.TypeVariable)) return arg;
        }
        Type handler = null;
        int handlers = 0;
        for (Method m : cls.getDeclaredMethods()) {
            if (m.isSynthetic() || m.isBridge() || Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            Type param = m.getGenericParameterTypes()[0];
            if ("onDataSuccess".equals(m.getName())) {
                if (param != Object.class) return param;
                continue;
            }
            if (declaredByBase(base, m)) continue;
            handler = param;
            handlers++;
        }
        return handlers == 1 ? handler : Object.class;
    }

    private static boolean declaredByBase(Class<?> base, Method m) {
        for (Class<?> c = base; c != null; c = c.getSuperclass()) {
            for (Method bm : c.getDeclaredMethods()) {
                if (bm.getName().equals(m.getName())) return true;
            }
        }
        for (Class<?> i : base.getInterfaces()) {
            for (Method bm : i.getMethods()) {
                if (bm.getName().equals(m.getName())) return true;
            }
        }
        return false;
    }
}
