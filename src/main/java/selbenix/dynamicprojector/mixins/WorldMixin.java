/*
 * Applies both manager hooks to the base world. Values from getLightmapCoord(IIII) pass through
 * the dynamic light calculation before they are returned. updateWorld runs at the end of each
 * world tick to refresh sources and redraw regions.
 */
package selbenix.dynamicprojector.mixins;

import selbenix.dynamicprojector.DynamicProjectorManager;

import net.minecraft.core.world.World;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = World.class, remap = false)
public abstract class WorldMixin {

    @Inject(method = "getLightmapCoord(IIII)I", at = @At(value = "RETURN"), cancellable = true)
    public void getLightmapCoord(int x, int y, int z, int blockLightValue, CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(DynamicProjectorManager.calculateDynamicLightmapForPos(x, y, z, cir.getReturnValue()));
    }

    @Inject(method = "tick", at = @At(value = "TAIL"))
    public void tick(CallbackInfo ci) {
        DynamicProjectorManager.updateWorld();
    }


}
