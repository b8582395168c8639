/*
 * Runs the game's main class in a child JVM with this JVM's Java agents and classpath, and feeds
 * it a three-line scene. It then checks for exit code 0, the mod's start-up line, and the dynamic
 * light in the printed result.
 */
package selbenix.dynamicprojector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModStartTest {

    @Test
    void startLoadsTheModAndPlaysAScene(@TempDir Path dir) throws Exception {
        // A player at 0.5, 0.5, 0.5 holding item 14, one tick, then the light 3 blocks away. That
        // light should read block 10 through both World and ChunkCache.
        Path scene = Files.write(dir.resolve("test.scene"), Arrays.asList("player 0.5 0.5 0.5 14", "tick", "light 3 0 0"));
        // The same start as the README's, in a child JVM under this one's loader agent.
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        for (String argument : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            // Only the agents are copied, so the child gets the same Mixin-applying loader without
            // this JVM's other flags.
            if (argument.startsWith("-javaagent:")) {
                command.add(argument);
            }
        }
        command.addAll(Arrays.asList("-classpath", System.getProperty("java.class.path"), "net.minecraft.client.Minecraft", scene.toString()));
        Path log = dir.resolve("output");
        // Standard error goes into the same file, so stack traces the child prints appear in the
        // assertion messages.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        int exitCode = process.waitFor();
        String output = new String(Files.readAllBytes(log), StandardCharsets.UTF_8);

        assertEquals(0, exitCode, output);
        assertTrue(output.contains("DynamicProjector initialized."), output);
        assertTrue(output.contains("light 3 0 0: world sky 15 block 10, chunk cache sky 15 block 10"), output);
    }
}
