/*
 * Stand-in for the mod loader's API, not part of the mod.
 */
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
