package b.e.a;

/**
 * Stand-in for AppCenter's files-path holder (the AppCenter SDK can't be had here): the app's files
 * folder, set when m starts AppCenter.
 */
public final class q {
    public static String a;
}
