/*
 * Pulls a width and height from the digits in an image file name, falling back to 0 x 0.
 */
package com.tellazo.personal.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an image's size from its URL: the server names sized images "..._750x1000.png"
 * (the last "<width>x<height>" in the file name).
 */
public class TellazoPicUrlUtils {

    /**
     * Accepts x, X or * between the numbers, e.g. "750x1000", "750X1000" or "750*1000".
     */
    private static final Pattern SIZE = Pattern.compile("(\\d+)[xX*](\\d+)");

    public static class WidthHeight {
        public int width;
        public int height;
    }

    /** The size in the URL's file name; 0 x 0 when it names none. */
    public static WidthHeight getWH(String url) {
        WidthHeight wh = new WidthHeight();
        if (url == null) {
            return wh;
        }
        // Only the text after the last '/' is searched, so numbers in folder names are ignored.
        String name = url.substring(url.lastIndexOf('/') + 1);
        Matcher m = SIZE.matcher(name);
        // Every match overwrites the previous one, so the last pair wins. "a_2x3_750x1000.png"
        // gives 750 x 1000.
        while (m.find()) {
            try {
                wh.width = Integer.parseInt(m.group(1));
                wh.height = Integer.parseInt(m.group(2));
            } catch (NumberFormatException e) {
                wh.width = 0;
                wh.height = 0;
            }
        }
        return wh;
    }
}
