/*
 * Hands out two consecutive event codes, GetCode then ReloadCode, counted up from a random base of
 * 10 to 10009.
 */
package com.obreren.admin.utils;

import java.util.Random;

/**
 * 常量管理类
 *
 */

public class Constants {

    /**
     * 起始值随机，范围 10 ~ 10009
     */
    private static int EventCode = 10 + new Random().nextInt(10000);

    public static final int GetCode = EventCode++;
    public static final int ReloadCode = EventCode++;

}
