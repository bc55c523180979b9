package com.game.tmgp;

import java.util.Random;

/**
 * A random device id.
 */
public final class UUID {

    private final java.util.UUID value;

    private UUID(java.util.UUID value) {
        this.value = value;
    }

    /**
     * @param secure draw the bits from SecureRandom instead of a plain Random
     */
    public static UUID randomUUID(boolean secure) {
        if (secure) {
            return new UUID(java.util.UUID.randomUUID());
        }
        Random random = new Random();
        return new UUID(new java.util.UUID(random.nextLong(), random.nextLong()));
    }

    /**
     * @param compact leave the dashes out
     */
    public String toString(boolean compact) {
        String text = value.toString();
        return compact ? text.replace("-", "") : text;
    }
}
