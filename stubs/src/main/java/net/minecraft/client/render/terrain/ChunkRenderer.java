/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain.
 */
package net.minecraft.client.render.terrain;

import net.minecraft.core.world.World;
import net.minecraft.core.world.chunk.ChunkCache;

/**
 * Renders one 16-block cube. A rebuild reads the light of each of its blocks and keeps the brightest
 * block light it saw.
 */
public class ChunkRenderer {
    public boolean dirty;
    public boolean visible = true;
    public final int chunkX;
    public final int chunkY;
    public final int chunkZ;
    public int brightestBlockLight;
    private final World world;

    public ChunkRenderer(World world, int chunkX, int chunkY, int chunkZ) {
        this.world = world;
        this.chunkX = chunkX;
        this.chunkY = chunkY;
        this.chunkZ = chunkZ;
    }

    public void setDirty() {
        dirty = true;
    }

    /**
     * Here a rebuild only records block light; the game's renderer builds the chunk's geometry.
     */
    public void rebuild() {
        if (!dirty) {
            return;
        }
        dirty = false;
        ChunkCache cache = new ChunkCache(world);
        brightestBlockLight = 0;
        for (int x = chunkX * 16; x < chunkX * 16 + 16; x++) {
            for (int y = chunkY * 16; y < chunkY * 16 + 16; y++) {
                for (int z = chunkZ * 16; z < chunkZ * 16 + 16; z++) {
                    brightestBlockLight = Math.max(brightestBlockLight, (cache.getLightmapCoord(x, y, z, 0) >> 4) & 0xffff);
                }
            }
        }
        System.out.println("rebuilt chunk " + chunkX + " " + chunkY + " " + chunkZ + ": brightest block light " + brightestBlockLight);
    }
}
