/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain.
 */
package net.minecraft.core.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.render.LightmapHelper;
import net.minecraft.core.entity.Entity;

/**
 * An empty world in daylight.
 */
public class World {
    public final List<Entity> loadedEntityList = new ArrayList<>();

    /**
     * The position is ignored here; the game reads each block's stored light.
     */
    public int getLightmapCoord(int x, int y, int z, int blockLightValue) {
        return LightmapHelper.getLightmapCoord(15, blockLightValue);
    }

    public void tick() {
        loadedEntityList.removeIf(entity -> entity.removed);
    }
}
