/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain.
 */
package net.minecraft.core.entity.player;

import net.minecraft.core.entity.Mob;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.world.World;

public class Player extends Mob {
    public ItemStack heldItem;

    public Player(World world) {
        super(world);
    }

    @Override
    public ItemStack getHeldItem() {
        return heldItem;
    }
}
