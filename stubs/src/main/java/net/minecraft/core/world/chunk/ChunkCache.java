/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain.
 */
package net.minecraft.core.world.chunk;

import net.minecraft.client.render.LightmapHelper;
import net.minecraft.core.world.World;

/**
 * Reads light from the world's chunks itself, not through World, as renderers do. The world here is
 * empty and in daylight.
 */
public class ChunkCache {

    /**
     * The world is ignored here; the game's cache holds that world's chunks.
     */
    public ChunkCache(World world) {
    }

    public int getLightmapCoord(int x, int y, int z, int blockLightValue) {
        return LightmapHelper.getLightmapCoord(15, blockLightValue);
    }
}
