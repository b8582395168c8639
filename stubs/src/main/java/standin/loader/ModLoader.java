/*
 * Stand-in for the game's mod loader, not part of the mod. As a Java agent it reads fabric.mod.json,
 * starts the real Mixin library with LoaderMixinService, passes every game class the JVM loads through
 * Mixin's transformer, and calls onInitialize() on the mod's main entrypoints.
 */
package standin.loader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class ModLoader {

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        JsonObject mod;
        try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = new JsonParser().parse(reader).getAsJsonObject();
        }

        MixinBootstrap.init();
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // Mixin leaves phase changes to its launcher: gotoPhase is package-private.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = LoaderMixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer((loader, name, redefined, domain, bytes) -> {
            if (name == null || !name.startsWith("net/minecraft/")) {
                return null;
            }
            try {
                String className = name.replace('/', '.');
                return transformer.transformClassBytes(className, className, bytes);
            } catch (Throwable t) {
                // The JVM drops a transformer's exception silently; show why a class lacks its mixins.
                t.printStackTrace();
                return null;
            }
        });

        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).newInstance()).onInitialize();
        }
    }
}
