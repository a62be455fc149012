/*
 * Closes each given resource in turn and skips nulls; an IOException from one is printed and does
 * not stop the others from closing.
 */
package com.hyphenate.easeui.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流，忽略空值和关闭时的异常
 */
public class CloseUtil {

    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
