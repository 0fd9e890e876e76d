// Stand-in for DSBridge-Android's wendu.dsbridge.DWebView: a WebView with a two-way bridge between page JavaScript and Java objects.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The page calls native methods through the object "_dsbridge": call("namespace.method", '{"data":..,"_dscbstub":"cb"}').
 * A method taking (Object, CompletionHandler) answers later by calling the page function named in "_dscbstub".
 * Native code calls page handlers registered in window._dsf through callHandler.
 */
public class DWebView extends WebView {

    private final Map<String, Object> mObjects = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Only the "_dsbridge" interface is installed in this stub; DSBridge itself also registers
        // an internal "_dsb" object, for calls such as hasNativeMethod and returnValue, which this
        // stub lacks.
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Exposes the @JavascriptInterface methods of object under namespace (null or "" for none). */
    public void addJavascriptObject(Object object, String namespace) {
        mObjects.put(namespace == null ? "" : namespace, object);
    }

    /** Calls the page handler method with args; the handler's return value comes back through handler. */
    public <T> void callHandler(String method, Object[] args, final OnReturnValue<T> handler) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg);
            }
        }
        // This stub evaluates the handler at once and passes back only its synchronous return
        // value. DSBridge instead holds calls until the page's bridge has initialised and delivers
        // the result through a callback id, so JavaScript handlers that answer asynchronously are
        // supported there but not here.
        String script = "(function(){var f=window._dsf&&window._dsf[" + JSONObject.quote(method) + "];"
                + "return f?f.apply(null," + array + "):null;})()";
        runOnMain(() -> evaluateJavascript(script, value -> {
            if (handler != null) {
                handler.onValue(parse(value));
            }
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String json) {
        if (json == null || "null".equals(json)) {
            return null;
        }
        try {
            return (T) new JSONTokener(json).nextValue();
        } catch (JSONException | ClassCastException e) {
            return null;
        }
    }

    /** The value as a JavaScript literal. */
    private static String toJs(Object value) {
        String array = new JSONArray().put(value == null ? JSONObject.NULL : value).toString();
        return array.substring(1, array.length() - 1);
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                int dot = methodName.lastIndexOf('.');
                Object target = mObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
                String name = methodName.substring(dot + 1);
                JSONObject arg = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                Object data = arg.opt("data");
                final String callback = arg.optString("_dscbstub", null);
                if (target == null) {
                    ret.put("code", -1);
                    return ret.toString();
                }
                for (Method m : target.getClass().getMethods()) {
                    if (!m.getName().equals(name) || m.getAnnotation(JavascriptInterface.class) == null) {
                        continue;
                    }
                    Class<?>[] types = m.getParameterTypes();
                    Object result;
                    if (types.length == 2 && types[1] == CompletionHandler.class) {
                        CompletionHandler<Object> handler = value -> {
                            if (callback != null) {
                                runOnMain(() -> evaluateJavascript(callback + "(" + toJs(value) + ")", null));
                            }
                        };
                        result = m.invoke(target, data, handler);
                    } else if (types.length == 1) {
                        result = m.invoke(target, data);
                    } else if (types.length == 0) {
                        result = m.invoke(target);
                    } else {
                        continue;
                    }
                    ret.put("code", 0);
                    ret.put("data", result == null ? JSONObject.NULL : result);
                    return ret.toString();
                }
                ret.put("code", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret.toString();
        }
    }
}
