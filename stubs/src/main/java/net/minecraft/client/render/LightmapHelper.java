/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain.
 */
package net.minecraft.client.render;

public class LightmapHelper {

    // Sky light from bit 20 up, block light from bit 4.
    public static int getLightmapCoord(int skyLight, int blockLight) {
        return skyLight << 20 | blockLight << 4;
    }
}
