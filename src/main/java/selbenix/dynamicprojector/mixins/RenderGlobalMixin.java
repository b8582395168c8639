/*
 * Adds a queue of chunk renderers to rebuild for moving light and drains it in small batches.
 * markDirtyDynamicLight turns a block box into wrapped renderer indices and queues each renderer
 * that is neither already dirty nor already queued. At the end of updateRenderers the queue is
 * drained on every fifth call, rebuilding up to 12 visible renderers at a time.
 */
package selbenix.dynamicprojector.mixins;

import selbenix.dynamicprojector.IRenderGlobal;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.render.RenderGlobal;
import net.minecraft.client.render.camera.ICamera;
import net.minecraft.client.render.terrain.ChunkRenderer;
import net.minecraft.core.util.helper.MathHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RenderGlobal.class, remap = false)
public class RenderGlobalMixin implements IRenderGlobal {

    @Shadow private ChunkRenderer[] chunkRenderers;

    @Shadow private int renderChunksTall;
    @Shadow private int renderChunksDeep;
    @Shadow private int renderChunksWide;

    /**
     * ArrayDeque keeps insertion order. The contains check, which scans the whole queue, keeps
     * duplicates out.
     */
    @Unique private final Queue<ChunkRenderer> lightChunkRenderersToUpdate = new ArrayDeque<ChunkRenderer>();

    @Override
    public void bta_dynamic_projector$markDirtyDynamicLight(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {


        // Each corner goes through bucketInt with 16, and the loops below include both end
        // indices.
        int wrMinX = MathHelper.bucketInt(minX, 16);
        int wrMinY = MathHelper.bucketInt(minY, 16);
        int wrMinZ = MathHelper.bucketInt(minZ, 16);
        int wrMaxX = MathHelper.bucketInt(maxX, 16);
        int wrMaxY = MathHelper.bucketInt(maxY, 16);
        int wrMaxZ = MathHelper.bucketInt(maxZ, 16);

        for (int wrX = wrMinX; wrX <= wrMaxX; ++wrX) {
            int realWrX = wrX % renderChunksWide;
            // Wraps the index into the renderer grid: with renderChunksWide 16, section -1 gives
            // -1 % 16 = -1, which is corrected to 15.
            if (realWrX < 0) {
                realWrX += renderChunksWide;
            }

            for (int wrY = wrMinY; wrY <= wrMaxY; ++wrY) {
                int realWrY = wrY % renderChunksTall;
                if (realWrY < 0) {
                    realWrY += renderChunksTall;
                }

                for (int wrZ = wrMinZ; wrZ <= wrMaxZ; ++wrZ) {
                    int realWrZ = wrZ % renderChunksDeep;
                    if (realWrZ < 0) {
                        realWrZ += renderChunksDeep;
                    }

                    // Flattened layout with x fastest, then y, then z.
                    int i = (realWrZ * renderChunksTall + realWrY) * renderChunksWide + realWrX;
                    ChunkRenderer worldrenderer = this.chunkRenderers[i];

                    // Renderers already flagged dirty are left out, since that flag already marks
                    // them.
                    if (!worldrenderer.dirty && !lightChunkRenderersToUpdate.contains(worldrenderer)) {
                        lightChunkRenderersToUpdate.add(worldrenderer);
                    }
                }
            }
        }
    }

    @Unique int cooldown = 0;

    @Inject(method = "updateRenderers", at = @At("TAIL"))
    public void updateLightChunkRenderers(ICamera camera, CallbackInfoReturnable<Boolean> cir) {

        // After a run, the next four calls return here, so the queue is served on every fifth call
        // even when it was empty.
        if(cooldown > 0) {
            cooldown--;
            return;
        }

        cooldown = 4;

        for (int i = 0; i < 12; i++) {
            if(lightChunkRenderersToUpdate.isEmpty()) return;
            ChunkRenderer chunkRenderer = lightChunkRenderersToUpdate.remove();

            // Invisible renderers are dropped without using up one of the rebuild slots.
            if (!chunkRenderer.visible) {
                --i;
                continue;
            }

            chunkRenderer.setDirty();
            chunkRenderer.rebuild();
            // Only non-dirty renderers are queued, so resetting the flag after the rebuild leaves
            // it as it was before setDirty.
            chunkRenderer.dirty = false;
        }
    }
}
