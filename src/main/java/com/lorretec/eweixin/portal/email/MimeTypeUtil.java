/*
 * Maps a file extension to a MIME type string, and the constants below are the only non-null
 * results.
 */
package com.lorretec.eweixin.portal.email;

public class MimeTypeUtil {
    public static final String TYPE_PDF = "application/pdf";
    public static final String TYPE_WORD = "application/msword";
    public static final String TYPE_EXCEL = "application/vnd.ms-excel";
    public static final String TYPE_PPT = "application/vnd.ms-powerpoint";
    public static final String TYPE_TEXT = "text/plain";
    public static final String TYPE_IMAGE = "image/*";
    public static final String TYPE_HTML = "text/html";


    public static String getMimeTypeByFileExt(String ext) {
        String type = null;
        if (ext != null) {
            ext = ext.toLowerCase();
            if (ext.equals("txt")) {
                type = TYPE_TEXT;
            } else if (ext.equals("htm") || ext.equals("html")) {
                type = TYPE_HTML;
            } else if (ext.equals("doc") || ext.equals("docx")) {
                type = TYPE_WORD;
            } else if (ext.equals("xls") || ext.equals("xlsx")) {
                type = TYPE_EXCEL;
            } else if (ext.equals("ppt") || ext.equals("pptx")) {
                type = TYPE_PPT;
            } else if (ext.equals("pdf")) {
                type = TYPE_PDF;
            } else if (ext.equals("png") || ext.equals("jpg") || ext.equals("gif") || ext.equals("jpeg") || ext
                    .equals("bmp")) {
                type = TYPE_IMAGE;
            }
        }
        return type;
    }
}
