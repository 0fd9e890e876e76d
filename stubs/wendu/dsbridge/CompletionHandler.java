// Stand-in for DSBridge-Android's wendu.dsbridge.CompletionHandler: answers an asynchronous call from the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
