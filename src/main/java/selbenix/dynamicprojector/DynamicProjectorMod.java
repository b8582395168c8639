/*
 * Fabric entry point; on initialisation it only logs one line through a logger named by the mod
 * id.
 */
package selbenix.dynamicprojector;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DynamicProjectorMod implements ModInitializer {

    public static final String MOD_ID = "dynamicprojector";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("DynamicProjector initialized.");
    }
}
