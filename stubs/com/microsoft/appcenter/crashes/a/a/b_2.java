package com.microsoft.appcenter.crashes.a.a;

/**
 * Stand-in for AppCenter's error attachment (the AppCenter SDK can't be had here): a text and the
 * file name it is kept under.
 */
public final class b_2 {
    private final String text;
    private final String fileName;

    private b_2(String text, String fileName) {
        this.text = text;
        this.fileName = fileName;
    }

    public static b_2 a(String text, String fileName) {
        return new b_2(text, fileName);
    }

    public String getText() {
        return text;
    }

    public String getFileName() {
        return fileName;
    }
}
