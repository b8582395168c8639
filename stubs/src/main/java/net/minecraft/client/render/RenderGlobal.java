/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain.
 */
package net.minecraft.client.render;

import net.minecraft.client.render.camera.ICamera;
import net.minecraft.client.render.terrain.ChunkRenderer;
import net.minecraft.core.world.World;

/**
 * A fixed ring of 8x8x8 chunk renderers, laid out Z, then Y, then X; the renderer at ring position i
 * on each axis covers render chunk i.
 */
public class RenderGlobal {
    private ChunkRenderer[] chunkRenderers;
    private int renderChunksWide = 8;
    private int renderChunksTall = 8;
    private int renderChunksDeep = 8;

    public RenderGlobal(World world) {
        chunkRenderers = new ChunkRenderer[renderChunksWide * renderChunksTall * renderChunksDeep];
        int i = 0;
        for (int z = 0; z < renderChunksDeep; z++) {
            for (int y = 0; y < renderChunksTall; y++) {
                for (int x = 0; x < renderChunksWide; x++) {
                    chunkRenderers[i++] = new ChunkRenderer(world, x, y, z);
                }
            }
        }
    }

    public ChunkRenderer getChunkRenderer(int x, int y, int z) {
        return chunkRenderers[(z * renderChunksTall + y) * renderChunksWide + x];
    }

    // Rebuilds the renderers that are dirty.
    public boolean updateRenderers(ICamera camera) {
        for (ChunkRenderer renderer : chunkRenderers) {
            renderer.rebuild();
        }
        return true;
    }
}
