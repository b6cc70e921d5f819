package com.fenvezo.polyunion.util;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * The dislike reasons an ad offers, as a list the dislike dialog can show (never null).
 */
public class FilterWordUtil {
    public static List<FilterWord> convertFilterWords(List<FilterWord> words) {
        List<FilterWord> list = new ArrayList<>();
        if (words != null) {
            for (FilterWord word : words) {
                if (word != null) {
                    list.add(word);
                }
            }
        }
        return list;
    }
}
