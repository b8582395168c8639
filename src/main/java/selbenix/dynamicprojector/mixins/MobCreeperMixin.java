/*
 * Makes a creeper a light source whose level grows with its fuse timer and reaches 10 once
 * timeSinceIgnited hits 30. It uses the same change tracking as the other source mixins:
 * shouldRefreshLight compares against the values stored on its previous call, and removal triggers
 * an immediate manager update.
 */
package selbenix.dynamicprojector.mixins;

import selbenix.dynamicprojector.DynamicProjectorManager;
import selbenix.dynamicprojector.DynamicProjectorSourceInterface;

import net.minecraft.core.entity.Mob;
import net.minecraft.core.entity.monster.MobCreeper;
import net.minecraft.core.world.World;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = MobCreeper.class, remap = false)
public class MobCreeperMixin extends Mob implements DynamicProjectorSourceInterface {

    public MobCreeperMixin(@Nullable World world) {
        super(world);
    }

    @Shadow int timeSinceIgnited;

    @Override
    public double bta_dynamic_projector$calculateDynamicLightLevel() {
        if (this.removed) {
            return 0.0;
        }


        if(this.timeSinceIgnited >= 30) {
            return 10.0;
        }

        // Linear ramp: timeSinceIgnited 15 gives 15 / 30.0 * 10.0 = 5.0. The 30.0 keeps the
        // division in floating point.
        return this.timeSinceIgnited / 30.0 * 10.0;
    }

    public void remove() {
        super.remove();

        DynamicProjectorManager.updateWorld();
    }

    public double bta_dynamic_projector$getX() {
        // The centre sits half a block below the entity position on every axis, as in the other
        // source mixins.
        return x - 0.5;
    }

    public double bta_dynamic_projector$getY() {
        return y - 0.5;
    }

    public double bta_dynamic_projector$getZ() {
        return z - 0.5;
    }

    @Unique double oldX = 0.0;
    @Unique double oldY = 0.0;
    @Unique double oldZ = 0.0;
    @Unique double oldLightLevel = 0.0;

    // True when the two values differ once rounded to two decimals.
    @Unique
    private boolean differsWithTwoDecimals(double a, double b) {
        return Math.round(a * 100) != Math.round(b * 100);
    }


    @Override
    public boolean bta_dynamic_projector$shouldRefreshLight() {
        double newLight = bta_dynamic_projector$calculateDynamicLightLevel();
        double newX = bta_dynamic_projector$getX();
        double newY = bta_dynamic_projector$getY();
        double newZ = bta_dynamic_projector$getZ();


        // Light is compared after rounding to hundredths: 3.333 to 3.334 is no change, while 3.33
        // to 3.67 is a change.
        boolean dirty = differsWithTwoDecimals(oldLightLevel, newLight);
        if(Math.round(newLight * 100) > 0) {
            if(differsWithTwoDecimals(oldX, newX)) {
                dirty = true;
            }
            if(differsWithTwoDecimals(oldY, newY)) {
                dirty = true;
            }
            if(differsWithTwoDecimals(oldZ, newZ)) {
                dirty = true;
            }
        }

        // Stored on every call, so each change is reported only once.
        oldX = newX;
        oldY = newY;
        oldZ = newZ;
        oldLightLevel = newLight;

        return dirty;
    }
}
