/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain.
 */
package net.minecraft.core.block;

public class Blocks {
    // Light emitted by each block id; most emit none.
    public static final int[] lightEmission = new int[256];

    static {
        lightEmission[14] = 14; // torch
        lightEmission[15] = 15; // glowstone
    }
}
