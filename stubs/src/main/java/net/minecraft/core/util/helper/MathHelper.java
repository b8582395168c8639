/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain.
 */
package net.minecraft.core.util.helper;

public class MathHelper {

    public static int bucketInt(int i, int size) {
        return Math.floorDiv(i, size);
    }
}
