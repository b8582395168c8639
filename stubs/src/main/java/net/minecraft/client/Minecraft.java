/*
 * Stand-in for the game, not part of the mod: only the members the mod uses, plain, and a start that
 * plays a scene file (see the README).
 */
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.render.RenderGlobal;
import net.minecraft.client.world.WorldClientMP;
import net.minecraft.core.entity.Entity;
import net.minecraft.core.entity.EntityItem;
import net.minecraft.core.entity.monster.MobCreeper;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.entity.projectile.ProjectileFireball;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.world.World;
import net.minecraft.core.world.chunk.ChunkCache;

public class Minecraft {
    private static final Minecraft theMinecraft = new Minecraft();

    public World currentWorld;
    public RenderGlobal renderGlobal;

    public static Minecraft getMinecraft() {
        return theMinecraft;
    }

    /**
     * Plays the scene file given: one command a line, '#' starts a comment, entities are numbered
     * 1, 2, ... in spawn order.
     */
    public static void main(String[] args) throws IOException {
        Minecraft mc = getMinecraft();
        mc.currentWorld = new World();
        mc.renderGlobal = new RenderGlobal(mc.currentWorld);
        List<Entity> entities = new ArrayList<>();

        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] a = line.replaceAll("#.*", "").trim().split("\\s+");
            World world = mc.currentWorld;
            switch (a[0]) {
                case "":
                    break;
                case "multiplayer":
                    mc.currentWorld = new WorldClientMP();
                    mc.renderGlobal = new RenderGlobal(mc.currentWorld);
                    break;
                case "player":
                    Player player = new Player(world);
                    player.heldItem = stack(a, 4);
                    spawn(entities, player, a);
                    break;
                case "item":
                    EntityItem item = new EntityItem(world);
                    item.item = stack(a, 4);
                    spawn(entities, item, a);
                    break;
                case "creeper":
                    spawn(entities, new MobCreeper(world), a);
                    break;
                case "fireball":
                    spawn(entities, new ProjectileFireball(world), a);
                    break;
                case "hold":
                    ((Player) entity(entities, a)).heldItem = stack(a, 2);
                    break;
                case "ignite":
                    ((MobCreeper) entity(entities, a)).timeSinceIgnited = Integer.parseInt(a[2]);
                    break;
                case "move":
                    place(entity(entities, a), a, 2);
                    break;
                case "remove":
                    entity(entities, a).remove();
                    break;
                case "tick":
                    for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                        world.tick();
                        // Renderers rebuild on each tick here; in the game they update per
                        // rendered frame, apart from world ticks.
                        mc.renderGlobal.updateRenderers(null);
                    }
                    break;
                case "light":
                    int x = Integer.parseInt(a[1]), y = Integer.parseInt(a[2]), z = Integer.parseInt(a[3]);
                    System.out.println("light " + x + " " + y + " " + z + ": world " + describe(world.getLightmapCoord(x, y, z, 0))
                            + ", chunk cache " + describe(new ChunkCache(world).getLightmapCoord(x, y, z, 0)));
                    break;
                case "entitylight":
                    System.out.println("entity " + a[1] + " light: " + describe(entity(entities, a).getLightmapCoord(1.0F)));
                    break;
                default:
                    throw new IllegalArgumentException("unknown command: " + line);
            }
        }
    }

    private static void spawn(List<Entity> entities, Entity entity, String[] a) {
        place(entity, a, 1);
        theMinecraft.currentWorld.loadedEntityList.add(entity);
        entities.add(entity);
    }

    private static void place(Entity entity, String[] a, int from) {
        entity.x = Double.parseDouble(a[from]);
        entity.y = Double.parseDouble(a[from + 1]);
        entity.z = Double.parseDouble(a[from + 2]);
    }

    private static Entity entity(List<Entity> entities, String[] a) {
        return entities.get(Integer.parseInt(a[1]) - 1);
    }

    // No id, or 0, is an empty hand.
    private static ItemStack stack(String[] a, int index) {
        return a.length > index && !a[index].equals("0") ? new ItemStack(Integer.parseInt(a[index])) : null;
    }

    private static String describe(int lightmapCoord) {
        return "sky " + (lightmapCoord >> 20) + " block " + ((lightmapCoord >> 4) & 0xffff);
    }
}
