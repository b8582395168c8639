/*
 * Hooks the return of ChunkCache.getLightmapCoord(IIII) so every block lightmap value it hands out
 * passes through the dynamic light calculation. The block's integer coordinates are the sample
 * point.
 */
package selbenix.dynamicprojector.mixins;

import selbenix.dynamicprojector.DynamicProjectorManager;

import net.minecraft.core.world.chunk.ChunkCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ChunkCache.class, remap = false)
public class ChunkCacheMixin {

    @Inject(method = "getLightmapCoord(IIII)I", at = @At(value = "RETURN"), cancellable = true)
    public void getLightmapCoord(int x, int y, int z, int blockLightValue, CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(DynamicProjectorManager.calculateDynamicLightmapForPos(x, y, z, cir.getReturnValue()));
    }
}
