/*
 * Tracks loaded entities that act as moving light sources. updateWorld refills the source list
 * from the current world and asks the renderer to redraw a box around each source whose light or
 * position changed. calculateDynamicLightmapForPos reads that list to raise block light in a
 * packed lightmap value toward the brightest nearby source, so a source counts only after an
 * update has run.
 */
package selbenix.dynamicprojector;

import java.util.LinkedList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.render.LightmapHelper;
import net.minecraft.core.entity.Entity;

public class DynamicProjectorManager {
    /**
     * Shared static cache; each updateWorld call clears and refills it, and every lightmap query
     * reads it.
     */
    private static final LinkedList<DynamicProjectorSourceInterface> DynamicProjectorSources = new LinkedList<>();

    private static void updateAllDynamicProjectorSourcesCache() {
        DynamicProjectorManager.DynamicProjectorSources.clear();

        for (Entity entity : Minecraft.getMinecraft().currentWorld.loadedEntityList) {
            if (entity instanceof DynamicProjectorSourceInterface) {
                DynamicProjectorManager.DynamicProjectorSources.add((DynamicProjectorSourceInterface) entity);
            }
        }
    }

    public static int calculateDynamicLightmapForPos(double x, double y, double z, int lightmapCoord) {
        double maxLightLevel = 0;
        for (DynamicProjectorSourceInterface source : DynamicProjectorSources) {
            double dist = Math.sqrt(
                    Math.pow(source.bta_dynamic_projector$getX() - x, 2) + Math.pow(source.bta_dynamic_projector$getY() - y, 2) + Math.pow(source.bta_dynamic_projector$getZ() - z, 2));

            // Linear falloff: a source at distance 0 gives its full level, and one at 5.8125 gives
            // half (14 becomes 7). Beyond 11.625 the value is negative and can never beat the
            // starting maximum of 0.
            double multiplier = 1 - (dist / 11.625);

            double lightLevel = multiplier * source.bta_dynamic_projector$calculateDynamicLightLevel();
            if (maxLightLevel < lightLevel) {
                maxLightLevel = lightLevel;
            }
        }
        int skylight = lightmapCoord >> 20;
        int blocklight = (lightmapCoord >> 4) & 0xffff;
        // The mask keeps blocklight non-negative, so with no source in reach (maximum 0) the input
        // comes back unchanged; the dynamic level only ever raises block light.
        if (blocklight < maxLightLevel) {

            return LightmapHelper.getLightmapCoord(skylight, (int) maxLightLevel);
        }

        return lightmapCoord;
    }

    public static void updateWorld() {
        updateAllDynamicProjectorSourcesCache();

        for (DynamicProjectorSourceInterface source : DynamicProjectorSources) {
            if (!source.bta_dynamic_projector$shouldRefreshLight())
                continue;

            // The box reaches 12 blocks each way, pulled in by 0.375: x = 100.0 gives 88 to 111
            // after the int cast.
            double x = source.bta_dynamic_projector$getX();
            double y = source.bta_dynamic_projector$getY();
            double z = source.bta_dynamic_projector$getZ();

            ((IRenderGlobal) Minecraft.getMinecraft().renderGlobal).bta_dynamic_projector$markDirtyDynamicLight(
                    (int)(x - 12 + 0.375), (int)(y - 12 + 0.375), (int)(z - 12 + 0.375),
                    (int)(x + 12 - 0.375), (int)(y + 12 - 0.375), (int)(z + 12 - 0.375));
        }
    }
}
