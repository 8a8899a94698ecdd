package com.prirerex.guoxue.im.utils;

import io.rong.imkit.tools.CharacterParser;

/**
 * Text kept for searching names.
 */
public class SearchUtils {

    /** The name followed by its pinyin, so either matches a search. */
    public static String fullSearchableString(String name) {
        if (name == null) {
            return "";
        }
        return name + CharacterParser.getInstance().getSelling(name);
    }
}
