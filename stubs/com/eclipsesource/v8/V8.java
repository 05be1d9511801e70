// Stand-in for J2V8 (V8 runtime): J2V8's native engine can't load here, so each script runs in Mozilla Rhino (the served JavaScript engine) in one shared global scope.
package com.eclipsesource.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.ScriptableObject;

public class V8 extends V8Object {
    private V8(ScriptableObject scope) {
        super(scope);
    }

    public static V8 createV8Runtime() {
        Context cx = enter();
        try {
            return new V8(cx.initStandardObjects());
        } finally {
            Context.exit();
        }
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    private synchronized Object run(String script) {
        Context cx = enter();
        try {
            return cx.evaluateString(object, script, "script", 1, null);
        } finally {
            Context.exit();
        }
    }

    public void executeVoidScript(String script) {
        run(script);
    }

    public Object executeScript(String script) {
        return wrap(run(script));
    }

    public V8Array executeArrayScript(String script) {
        Object result = run(script);
        return result instanceof NativeArray ? new V8Array((NativeArray) result) : null;
    }

    public boolean executeBooleanScript(String script) {
        return Context.toBoolean(run(script));
    }

    public int executeIntegerScript(String script) {
        return (int) Context.toNumber(run(script));
    }

    public double executeDoubleScript(String script) {
        return Context.toNumber(run(script));
    }

    public String executeStringScript(String script) {
        Object result = run(script);
        return isMissing(result) ? null : Context.toString(result);
    }
}
