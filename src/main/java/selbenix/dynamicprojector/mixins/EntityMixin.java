/*
 * Post-processes each entity's own lightmap value so entities near a light source are lit by it.
 * The shadowed x, y and z bind to the entity's stored position, so the sample point is the current
 * position; partialTick is not used.
 */
package selbenix.dynamicprojector.mixins;

import selbenix.dynamicprojector.DynamicProjectorManager;

import net.minecraft.core.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Entity.class, remap = false)
public class EntityMixin {

    @Shadow public double x;
    @Shadow public double y;
    @Shadow public double z;

    @Inject(method = "getLightmapCoord", at = @At(value = "RETURN"), cancellable = true)
    public void getLightmapCoord(float partialTick, CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(DynamicProjectorManager.calculateDynamicLightmapForPos(this.x, this.y, this.z, cir.getReturnValue()));
    }

}
