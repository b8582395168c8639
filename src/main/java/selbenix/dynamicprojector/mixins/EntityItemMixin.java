/*
 * Makes a dropped item entity a light source when its stack is a block item, using that block's
 * light emission. The light centre is the entity position shifted by -0.5 on each axis.
 * shouldRefreshLight compares the current light and centre with the values stored on its previous
 * call, and removal triggers an immediate manager update.
 */
package selbenix.dynamicprojector.mixins;

import selbenix.dynamicprojector.DynamicProjectorManager;
import selbenix.dynamicprojector.DynamicProjectorSourceInterface;

import net.minecraft.core.block.Blocks;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.EntityItem;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.item.block.ItemBlock;
import net.minecraft.core.world.World;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = EntityItem.class, remap = false)
public abstract class EntityItemMixin extends Entity implements DynamicProjectorSourceInterface {


    public EntityItemMixin(@Nullable World world) {
        super(world);
    }

    @Shadow
    public ItemStack item;

    @Override
    public double bta_dynamic_projector$calculateDynamicLightLevel() {
        // A removed entity reports 0, which differs from any stored non-zero level and so counts
        // as a change on its next check.
        if (this.removed) {
            return 0.0;
        }

        ItemStack currentItem = this.item;

        if(currentItem == null) {
            return 0.0;
        }

        if (!(currentItem.getItem() instanceof ItemBlock)) {
            return 0.0;
        }

        return Blocks.lightEmission[currentItem.itemID];
    }

    public void remove() {
        super.remove();

        // Re-runs source detection right after removal instead of waiting for the next world tick.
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

    /**
     * These hold the previous call's values and start at 0, so the first check with any rounded
     * non-zero light reports dirty.
     */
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


        boolean dirty = differsWithTwoDecimals(oldLightLevel, newLight);
        // Movement only counts while the rounded light is above 0: a level of 0.004 rounds to 0,
        // so a dark item can move without a redraw.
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

        // Stored on every call, dirty or not, so a second call in the same update returns false.
        oldX = newX;
        oldY = newY;
        oldZ = newZ;
        oldLightLevel = newLight;

        return dirty;
    }

}
