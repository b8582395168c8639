/*
 * Makes the player a light source that shines with the light emission of the block item in hand.
 * Any other held item, an empty hand or a removed player gives 0. The centre and change tracking
 * follow the other source mixins, and removal triggers an immediate manager update.
 */
package selbenix.dynamicprojector.mixins;

import selbenix.dynamicprojector.DynamicProjectorManager;
import selbenix.dynamicprojector.DynamicProjectorSourceInterface;

import net.minecraft.core.block.Blocks;
import net.minecraft.core.entity.Mob;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.item.block.ItemBlock;
import net.minecraft.core.world.World;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = Player.class, remap = false)
public class PlayerMixin extends Mob implements DynamicProjectorSourceInterface {

    public PlayerMixin(@Nullable World world) {
        super(world);
    }

    @Override
    public double bta_dynamic_projector$calculateDynamicLightLevel() {
        if (this.removed) {
            return 0.0;
        }

        // Read fresh on every call, so switching the held item changes the light on the next
        // check.
        ItemStack currentItem = this.getHeldItem();

        if(currentItem == null) {
            return 0.0;
        }

        if (!(currentItem.getItem() instanceof ItemBlock)) {
            return 0.0;
        }

        // Indexed by itemID, so the level is whatever the emission table holds at that id.
        return Blocks.lightEmission[currentItem.itemID];
    }

    public void remove() {
        super.remove();

        // Re-checks sources at once on removal rather than on the next world tick.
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


        boolean dirty = differsWithTwoDecimals(oldLightLevel, newLight);
        // Position is compared only while the rounded light is above 0, so walking with an unlit
        // item marks nothing dirty. Switching from a lit block to an empty hand still marks the
        // area dirty through the level comparison.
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

        oldX = newX;
        oldY = newY;
        oldZ = newZ;
        oldLightLevel = newLight;

        return dirty;
    }
}
