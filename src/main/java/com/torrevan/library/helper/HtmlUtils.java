package com.torrevan.library.helper;

/**
 * Html 文本工具, for Html.fromHtml
 */
public class HtmlUtils {

    /**
     * @param color "#RRGGBB"
     * @return the text in a font tag of that colour
     */
    public static String colorText(String color, String text) {
        return "<font color=\"" + color + "\">" + text + "</font>";
    }
}
