/*
 * An event with a fixed integer code and a payload object that can be replaced.
 */
package util;

public class MessageEvent {
    public final int code;
    public Object obj;

    public MessageEvent(int code) {
        this.code = code;
    }
}
