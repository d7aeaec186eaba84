/* Stand-in for miuix.reflect.IllegalArgumentException (not served). */
package miuix.reflect;

public class IllegalArgumentException extends java.lang.IllegalArgumentException {
    public IllegalArgumentException(String message) {
        super(message);
    }
}
