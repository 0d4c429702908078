package com.ixsatra.framework.data;

import java.util.UUID;

/**
 * 主键生成器
 */
public final class GeneratorKey {

    private GeneratorKey() {
    }

    /**
     * A new unique id on each call: a random UUID without its dashes, 32 characters.
     */
    public static String genaraId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
