/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain.
 */
package net.minecraft.client.world;

import net.minecraft.core.world.World;

public class WorldClientMP extends World {

    @Override
    public void tick() {
        loadedEntityList.removeIf(entity -> entity.removed);
    }
}
