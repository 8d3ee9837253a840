/*
 * Picks the adjective and the noun independently, giving one of 100 combinations such as "快乐的小鹿",
 * so two users can get the same name.
 */
package com.garteren.ysy.utils;

import java.util.Random;

/**
 * A random nickname for a new user: an adjective and a noun.
 */
public class NameUtils {
    private static final String[] FIRST = {"快乐的", "安静的", "温柔的", "勇敢的", "可爱的", "阳光的", "淡定的", "浪漫的", "自由的", "聪明的"};
    private static final String[] LAST = {"小鹿", "橘子", "海风", "星星", "白云", "柠檬", "月亮", "松鼠", "向日葵", "小熊"};
    private static final Random RANDOM = new Random();

    public static String getName() {
        return FIRST[RANDOM.nextInt(FIRST.length)] + LAST[RANDOM.nextInt(LAST.length)];
    }
}
