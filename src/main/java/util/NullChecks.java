package util;

import app.support.error.logging.ErrorLogger;

import java.util.Arrays;

public class NullChecks {

    // Drops the stack frames up to and including the last one of this class
    public static <T extends Throwable> T trimStackTrace(T th) {
        String name = NullChecks.class.getName();
        StackTraceElement[] stackTrace = th.getStackTrace();
        int length = stackTrace.length;
        // Stays -1 when no frame belongs to this class, so the whole trace is kept.
        int index = -1;
        for (int i = 0; i < length; i++) {
            if (name.equals(stackTrace[i].getClassName())) {
                index = i;
            }
        }
        th.setStackTrace(Arrays.copyOfRange(stackTrace, index + 1, length));
        return th;
    }

    public static void checkParameterNotNull(Object value, String parameterName) {
        if (value == null) {
            // The message names the frame at depth 2 of the current stack, the method that called
            // this check. Wrapping this call in another helper changes which method is reported.
            StackTraceElement param = Thread.currentThread().getStackTrace()[2];
            throw trimStackTrace(new NullPointerException("Parameter specified as non-null is null: method " + param.getClassName() + "." + param.getMethodName() + ", parameter " + parameterName));
        }
    }

    public static void checkNotNull(Object value, String str) {
        if (value == null) {
            throw ((NullPointerException) trimStackTrace(new NullPointerException(ErrorLogger.concat(str, " must not be null"))));
        }
    }

    public static boolean areEqual(Object first, Object second) {
        // Null equals only null. Otherwise the first object's equals decides.
        return first == null ? second == null : first.equals(second);
    }
}
