/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain.
 */
package net.minecraft.core.entity.monster;

import net.minecraft.core.entity.Mob;
import net.minecraft.core.world.World;

public class MobCreeper extends Mob {
    public int timeSinceIgnited;

    public MobCreeper(World world) {
        super(world);
    }
}
