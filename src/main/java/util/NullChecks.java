package util;

import java.util.Arrays;

public class NullChecks {

    // Drops the stack frames up to and including the last one of this class
    public static <T extends Throwable> T trimStackTrace(T throwable) {
        String name = NullChecks.class.getName();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;
        // Stays -1 when no frame belongs to this class, so the whole trace is kept.
        int index = -1;
        for (int i = 0; i < length; i++) {
            if (name.equals(stackTrace[i].getClassName())) {
                index = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, index + 1, length));
        return throwable;
    }

    public static void checkParameterNotNull(Object value, String parameterName) {
        if (value == null) {
            // The message names the frame at depth 2 of the current stack, the method that called
            // this check. Wrapping this call in another helper changes which method is reported.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[2];
            throw trimStackTrace(new NullPointerException("Parameter specified as non-null is null: method " + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + parameterName));
        }
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw trimStackTrace(new NullPointerException(name + " must not be null"));
        }
    }

    public static boolean areEqual(Object first, Object second) {
        // Null equals only null. Otherwise the first object's equals decides.
        return first == null ? second == null : first.equals(second);
    }
}
