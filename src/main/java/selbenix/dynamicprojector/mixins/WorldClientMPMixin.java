/*
 * Calls the manager's updateWorld at the end of every client multiplayer world tick, so the source
 * list and dirty regions refresh once per tick.
 */
package selbenix.dynamicprojector.mixins;

import selbenix.dynamicprojector.DynamicProjectorManager;

import net.minecraft.client.world.WorldClientMP;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = WorldClientMP.class, remap = false)
public abstract class WorldClientMPMixin {

    @Inject(method = "tick", at = @At(value = "TAIL"))
    public void tick(CallbackInfo ci) {
        DynamicProjectorManager.updateWorld();
    }


}
