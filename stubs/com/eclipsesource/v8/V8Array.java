// Stand-in for J2V8: a JavaScript array, read through Mozilla Rhino (the served JavaScript engine).
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

public class V8Array extends V8Object {
    V8Array(NativeArray array) {
        super(array);
    }

    public int length() {
        return (int) ((NativeArray) object).getLength();
    }

    public Object get(int index) {
        return wrap(object.get(index, object));
    }

    public V8Object getObject(int index) {
        Object value = get(index);
        return value instanceof V8Object ? (V8Object) value : null;
    }

    public String getString(int index) {
        Object value = object.get(index, object);
        return isMissing(value) ? null : Context.toString(value);
    }

    public int getInteger(int index) {
        return (int) Context.toNumber(object.get(index, object));
    }
}
