/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain.
 */
package net.minecraft.core.entity;

import net.minecraft.core.item.ItemStack;
import net.minecraft.core.world.World;

public class Mob extends Entity {

    public Mob(World world) {
        super(world);
    }

    public ItemStack getHeldItem() {
        return null;
    }
}
