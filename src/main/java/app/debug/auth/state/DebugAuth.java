package app.debug.auth.state;

/** Whether the debug panel's code was entered in this run. */
public class DebugAuth {
    public static boolean verified = false;
}
