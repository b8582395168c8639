/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain.
 */
package net.minecraft.core.entity;

import net.minecraft.core.world.World;

public class Entity {
    public double x;
    public double y;
    public double z;
    public boolean removed;
    protected World world;

    public Entity(World world) {
        this.world = world;
    }

    public void remove() {
        removed = true;
    }

    // The light of the block the entity stands in.
    public int getLightmapCoord(float partialTick) {
        return world.getLightmapCoord((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z), 0);
    }
}
