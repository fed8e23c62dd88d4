/*
 * Builds image file ids from a random UUID with its hyphens removed.
 */
package cn.vallavio.mbpromotion.base.util;

import java.util.UUID;

/**
 * 图片文件名 id
 */
public class ImgIdUtil {

    public static String getId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
