// Stand-in for DSBridge-Android's wendu.dsbridge.OnReturnValue: receives what a JavaScript handler returned.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
