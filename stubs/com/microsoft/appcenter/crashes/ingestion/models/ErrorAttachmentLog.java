package com.microsoft.appcenter.crashes.ingestion.models;

/**
 * Stand-in for AppCenter's error attachment (the AppCenter SDK can't be had here): a text and the
 * file name it is kept under.
 */
public final class ErrorAttachmentLog {
    private final String text;
    private final String fileName;

    private ErrorAttachmentLog(String text, String fileName) {
        this.text = text;
        this.fileName = fileName;
    }

    public static ErrorAttachmentLog attachmentWithText(String text, String fileName) {
        return new ErrorAttachmentLog(text, fileName);
    }

    public String getText() {
        return text;
    }

    public String getFileName() {
        return fileName;
    }
}
