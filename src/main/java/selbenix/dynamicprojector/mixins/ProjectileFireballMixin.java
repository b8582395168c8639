/*
 * Makes a fireball a fixed light source of level 14 until it is removed. While it exists the level
 * never changes, so its redraws come from movement: shouldRefreshLight reports dirty when any
 * centre coordinate, rounded to hundredths, differs from the previous call's. Removal triggers an
 * immediate manager update, so sources are re-checked at once.
 */
package selbenix.dynamicprojector.mixins;

import selbenix.dynamicprojector.DynamicProjectorManager;
import selbenix.dynamicprojector.DynamicProjectorSourceInterface;

import net.minecraft.core.entity.projectile.Projectile;
import net.minecraft.core.entity.projectile.ProjectileFireball;
import net.minecraft.core.world.World;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = ProjectileFireball.class, remap = false)
public class ProjectileFireballMixin extends Projectile implements DynamicProjectorSourceInterface  {

    public ProjectileFireballMixin(World world) {
        super(world);
    }

    @Override
    public double bta_dynamic_projector$calculateDynamicLightLevel() {
        if (this.removed) {
            return 0.0;
        }


        // At 14, the falloff gives 14 * (1 - 5 / 11.625) ≈ 7.98 at five blocks from the centre.
        return 14.0;
    }

    public void remove() {
        super.remove();

        DynamicProjectorManager.updateWorld();
    }

    public double bta_dynamic_projector$getX() {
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


        // The stored level starts at 0, so the first check after spawning sees 14 and reports
        // dirty.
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

        // Every call overwrites the stored state, so a change is reported to only one call.
        oldX = newX;
        oldY = newY;
        oldZ = newZ;
        oldLightLevel = newLight;

        return dirty;
    }

}
