/*
 * Reports errors in two steps. startMessage prints the exception's stack trace and returns a
 * StringBuilder seeded with the caller's prefix. reportException then appends the exception's
 * toString to that same builder and shows the result as a short toast on the Context it is given,
 * usually the screen. messageBuilder only seeds a builder and prints nothing.
 */
package app.support.error.logging;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds error messages and shows them to the user.
 */
public class ErrorLogger {

    //Prints the stack trace and starts a message holding the given text
    public static StringBuilder startMessage(Exception e, String message) {
        e.printStackTrace();
        return new StringBuilder(message);
    }

    public static StringBuilder messageBuilder(String message) {
        return new StringBuilder(message);
    }

    //Appends the exception to the message and shows the whole as a short toast
    public static void reportException(Exception e, StringBuilder message, Context context) {
        // append changes the builder that was passed in. For example, the prefix "Error in X : "
        // with an IllegalStateException toasts "Error in X : java.lang.IllegalStateException",
        // followed by ": " and the message when the exception has one.
        Toast.makeText(context, message.append(e.toString()).toString(), Toast.LENGTH_SHORT).show();
    }
}
