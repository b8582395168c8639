/*
 * Checks the mod's light from moving entities. Each test builds a fresh World and RenderGlobal and
 * registers them on the shared Minecraft instance. It then spawns light sources into the world's
 * entity list, and either reads light back through World, ChunkCache and Entity or counts which
 * chunk renderers rebuild. Tests tick the world after spawning. After that, changes to the held
 * item, the fuse or removal are expected to show at once, with no further tick.
 */
package selbenix.dynamicprojector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.render.LightmapHelper;
import net.minecraft.client.render.RenderGlobal;
import net.minecraft.client.render.terrain.ChunkRenderer;
import net.minecraft.client.world.WorldClientMP;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.EntityItem;
import net.minecraft.core.entity.monster.MobCreeper;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.entity.projectile.ProjectileFireball;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.world.World;
import net.minecraft.core.world.chunk.ChunkCache;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Runs under the mod loader stand-in, so the game stand-in's classes carry the mod's mixins.
 */
class DynamicProjectorTest {
    /**
     * Block ids whose entries in Blocks.lightEmission are 14 and 15. Ids of 256 and up are plain
     * items.
     */
    private static final int TORCH = 14;
    private static final int GLOWSTONE = 15;

    private World world;
    private RenderGlobal renderGlobal;

    @BeforeEach
    void setUp() {
        use(new World());
    }

    private void use(World newWorld) {
        world = newWorld;
        renderGlobal = new RenderGlobal(world);
        // getMinecraft() hands out one static instance, so each test rebinds it to its own world
        // and renderers instead of keeping the last test's.
        Minecraft.getMinecraft().currentWorld = world;
        Minecraft.getMinecraft().renderGlobal = renderGlobal;
        world.tick(); // forgets the sources of earlier tests
    }

    private <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.x = x;
        entity.y = y;
        entity.z = z;
        // This only adds the entity to the list. The tests that read light call world.tick()
        // afterwards.
        world.loadedEntityList.add(entity);
        return entity;
    }

    // A source of each kind, with its light point half a block below x, y, z on each axis.
    private Entity litSource(String kind, double x, double y, double z) {
        switch (kind) {
            case "player":
                Player player = spawn(new Player(world), x, y, z);
                player.heldItem = new ItemStack(TORCH);
                return player;
            case "item":
                EntityItem item = spawn(new EntityItem(world), x, y, z);
                item.item = new ItemStack(TORCH);
                return item;
            case "creeper":
                MobCreeper creeper = spawn(new MobCreeper(world), x, y, z);
                // A lit fuse. With timeSinceIgnited left at 0, the creeper test expects no light
                // at all.
                creeper.timeSinceIgnited = 30;
                return creeper;
            default:
                // Any other kind, "fireball" included, gives a fireball, which glows with no
                // further setup.
                return spawn(new ProjectileFireball(world), x, y, z);
        }
    }

    private int blockLight(int x, int y, int z) {
        return blockPart(world.getLightmapCoord(x, y, z, 0));
    }

    private static int blockPart(int lightmapCoord) {
        // Block light sits from bit 4 and sky light from bit 20, so a shift by 4 and a 16-bit mask
        // drop the sky part. For example, 15 << 20 | 14 << 4 gives 14.
        return (lightmapCoord >> 4) & 0xffff;
    }

    // Marks every renderer unbuilt, calls updateRenderers the given times, and counts the rebuilt ones.
    private int rebuiltAfter(int updates) {
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) for (int z = 0; z < 8; z++) {
            // A rebuild starts its maximum at 0, so -1 marks a renderer that was not rebuilt in
            // this window.
            renderGlobal.getChunkRenderer(x, y, z).brightestBlockLight = -1;
        }
        for (int i = 0; i < updates; i++) {
            renderGlobal.updateRenderers(null);
        }
        int rebuilt = 0;
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) for (int z = 0; z < 8; z++) {
            rebuilt += renderGlobal.getChunkRenderer(x, y, z).brightestBlockLight >= 0 ? 1 : 0;
        }
        return rebuilt;
    }

    @Test
    void heldLightEmittingBlockLightsTheWorldAroundThePlayer() {
        Player player = spawn(new Player(world), 0.5, 0.5, 0.5);
        Player bystander = spawn(new Player(world), -5.5, 0, 0);
        world.tick();
        assertEquals(0, blockLight(0, 0, 0));

        player.heldItem = new ItemStack(TORCH);
        // There is no tick in between, so a new held item is expected to light the block at once.
        // 14 is the torch's full emission at the light point.
        assertEquals(14, blockLight(0, 0, 0));
        // The renderers' path through ChunkCache is expected to see the same 10 at 3 blocks that
        // World gives.
        assertEquals(10, blockPart(new ChunkCache(world).getLightmapCoord(3, 0, 0, 0)));
        // The bystander's block corner is 6 blocks away, its own position 5.5.
        assertEquals(7, blockPart(bystander.getLightmapCoord(1.0F)));

        // Id 300 lies past the 256-entry block table, so ItemStack.getItem gives a plain Item and
        // the light drops back to 0.
        player.heldItem = new ItemStack(300);
        assertEquals(0, blockLight(0, 0, 0));
    }

    @Test
    void droppedLightEmittingBlockLightsTheWorldAroundIt() {
        EntityItem item = spawn(new EntityItem(world), 0.5, 0.5, 0.5);
        item.item = new ItemStack(GLOWSTONE);
        world.tick();
        assertEquals(15, blockLight(0, 0, 0));
        // Four blocks straight up from the light point, glowstone's 15 is expected to fall to 9.
        assertEquals(9, blockLight(0, 4, 0));
    }

    @Test
    void igniteCreeperGlowsWithItsFuse() {
        MobCreeper creeper = spawn(new MobCreeper(world), 0.5, 0.5, 0.5);
        world.tick();
        assertEquals(0, blockLight(0, 0, 0));
        creeper.timeSinceIgnited = 29;
        assertEquals(9, blockLight(0, 0, 0));
        creeper.timeSinceIgnited = 45;
        // The light is expected to grow with the fuse: 9 at 29, 10 at 45.
        assertEquals(10, blockLight(0, 0, 0));
    }

    @Test
    void fireballGlows() {
        spawn(new ProjectileFireball(world), 0.5, 0.5, 0.5);
        world.tick();
        assertEquals(14, blockLight(0, 0, 0));
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void worldTickRerendersAroundAMovedSource(boolean multiplayer) {
        if (multiplayer) {
            // WorldClientMP overrides tick, so the true run checks that the multiplayer world's
            // tick also triggers the rerender.
            use(new WorldClientMP());
        }
        Entity player = litSource("player", 16.5, 16.5, 16.5);
        world.tick();
        // The light point at 16, 16, 16 is the shared corner of render chunks 0 and 1 on every
        // axis, so 2 x 2 x 2 = 8 renderers rebuild.
        assertEquals(8, rebuiltAfter(1));
        assertEquals(14, renderGlobal.getChunkRenderer(1, 1, 1).brightestBlockLight);
        // Renderer 0, 0, 0 ends at 15, 15, 15, about 1.7 blocks from the light point, so its
        // brightest block is 11, not 14.
        assertEquals(11, renderGlobal.getChunkRenderer(0, 0, 0).brightestBlockLight);

        player.x = 48.5;
        world.tick();
        // Five updates are needed because rebuilding calls come one in five (see the
        // twelve-renderer test) and the previous window used one. The light point is now 48, 16,
        // 16, inside renderer 3, 1, 1.
        assertEquals(8, rebuiltAfter(5));
        assertEquals(14, renderGlobal.getChunkRenderer(3, 1, 1).brightestBlockLight);
    }

    @ParameterizedTest
    @ValueSource(strings = {"player", "item", "creeper", "fireball"})
    void removedSourceGoesDarkAtOnceAndItsAreaRerenders(String kind) {
        Entity source = litSource(kind, 16.5, 16.5, 16.5);
        world.tick();
        // Uses up the rebuilds the spawn queued, so the count below holds only those the removal
        // causes.
        rebuiltAfter(1);

        source.remove();
        // Dark at once, before any tick drops the entity from the list.
        assertEquals(0, blockLight(16, 16, 16));
        assertEquals(8, rebuiltAfter(5));
        assertEquals(0, renderGlobal.getChunkRenderer(1, 1, 1).brightestBlockLight);
    }

    @Test
    void lightFallsOffLinearlyAndOnlyEverRaisesTheBlockPart() {
        litSource("player", 0.5, 0.5, 0.5);
        world.tick();
        assertEquals(10, blockLight(3, 0, 0));
        assertEquals(6, blockLight(6, 0, 0));
        assertEquals(1, blockLight(10, 0, 0));
        assertEquals(0, blockLight(11, 0, 0));
        assertEquals(0, blockLight(-20, 0, 0));

        // The dynamic 10 at 3 blocks replaces the base block light of 5. The sky part, 7, passes
        // through.
        assertEquals(LightmapHelper.getLightmapCoord(7, 10), DynamicProjectorManager.calculateDynamicLightmapForPos(3, 0, 0, LightmapHelper.getLightmapCoord(7, 5)));
        // Here the base block light of 12 beats the dynamic 10, so the coordinate comes back
        // unchanged.
        assertEquals(LightmapHelper.getLightmapCoord(7, 12), DynamicProjectorManager.calculateDynamicLightmapForPos(3, 0, 0, LightmapHelper.getLightmapCoord(7, 12)));
    }

    @ParameterizedTest
    @ValueSource(strings = {"player", "item", "creeper", "fireball"})
    void sourceRefreshesOnlyOnAVisibleChange(String kind) {
        Entity entity = litSource(kind, 0.5, 0.5, 0.5);
        DynamicProjectorSourceInterface source = (DynamicProjectorSourceInterface) entity;
        // A new source reports one refresh, then none while nothing changes.
        assertTrue(source.bta_dynamic_projector$shouldRefreshLight());
        assertFalse(source.bta_dynamic_projector$shouldRefreshLight());
        entity.x += 0.004;
        // A shift of 0.004 is expected to be too small, while the next 0.01 is enough on each axis
        // in turn.
        assertFalse(source.bta_dynamic_projector$shouldRefreshLight());
        entity.x += 0.01;
        assertTrue(source.bta_dynamic_projector$shouldRefreshLight());
        entity.y += 0.01;
        assertTrue(source.bta_dynamic_projector$shouldRefreshLight());
        entity.z += 0.01;
        assertTrue(source.bta_dynamic_projector$shouldRefreshLight());

        world.loadedEntityList.remove(entity); // so remove() does not refresh it itself
        entity.remove();
        // Removal itself counts as a change. Once removed, the source stays quiet even after
        // moving 5 blocks.
        assertTrue(source.bta_dynamic_projector$shouldRefreshLight());
        entity.x += 5;
        assertFalse(source.bta_dynamic_projector$shouldRefreshLight());
    }

    @Test
    void rebuildsTwelveVisibleQueuedRenderersOneCallInFive() {
        litSource("player", 8.5, 8.5, 8.5); // 27 render chunks around it
        // The first renderer queued is at -1, -1, -1, which wraps onto the ring's last one.
        ChunkRenderer invisible = renderGlobal.getChunkRenderer(7, 7, 7);
        // Hidden before the tick, so it is invisible when its turn in the queue comes.
        invisible.visible = false;
        world.tick();

        // Rebuilds come on the 1st, 6th and 11th calls: 12 + 12 + 2 = 26 of the 27 queued.
        assertEquals(12, rebuiltAfter(1));
        invisible.visible = true;
        assertEquals(0, rebuiltAfter(4));
        assertEquals(12, rebuiltAfter(1));
        assertEquals(2, rebuiltAfter(5));
        // The renderer that was invisible at its turn is expected to be dropped rather than
        // retried, so it stays unbuilt even after turning visible.
        assertEquals(-1, invisible.brightestBlockLight);
    }

    @Test
    void alreadyDirtyRenderersAreLeftToTheGame() {
        litSource("player", 16.5, 16.5, 16.5);
        ChunkRenderer dirty = renderGlobal.getChunkRenderer(1, 1, 1);
        dirty.setDirty();
        world.tick();
        // The game's own rebuild clears the dirty flag, so only the mod could rebuild this
        // renderer in the count below.
        dirty.rebuild();

        // The mod is expected to skip the renderer that was already dirty, so 7 of the 8 around
        // 16, 16, 16 rebuild.
        assertEquals(7, rebuiltAfter(1));
        assertEquals(-1, dirty.brightestBlockLight);
    }
}
