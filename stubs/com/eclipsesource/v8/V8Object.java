// Stand-in for J2V8: a JavaScript object, read through Mozilla Rhino (the served JavaScript engine).
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class V8Object {
    final Scriptable object;
    private boolean released;

    V8Object(Scriptable object) {
        this.object = object;
    }

    public boolean contains(String key) {
        return object != null && ScriptableObject.hasProperty(object, key);
    }

    public String getString(String key) {
        Object value = ScriptableObject.getProperty(object, key);
        return isMissing(value) ? null : Context.toString(value);
    }

    public int getInteger(String key) {
        return (int) Context.toNumber(ScriptableObject.getProperty(object, key));
    }

    public boolean getBoolean(String key) {
        return Context.toBoolean(ScriptableObject.getProperty(object, key));
    }

    public V8Object getObject(String key) {
        return (V8Object) wrap(ScriptableObject.getProperty(object, key));
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }

    static boolean isMissing(Object value) {
        return value == null || value instanceof Undefined || value == Scriptable.NOT_FOUND;
    }

    /** Turns a script value into what J2V8 hands back: arrays and objects wrapped, other values as Java values. */
    static Object wrap(Object value) {
        if (isMissing(value)) {
            return null;
        }
        if (value instanceof NativeArray) {
            return new V8Array((NativeArray) value);
        }
        if (value instanceof Scriptable && !(value instanceof org.mozilla.javascript.Function)) {
            return new V8Object((Scriptable) value);
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        return value;
    }
}
