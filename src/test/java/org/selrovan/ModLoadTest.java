package org.selrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.server.permission.PermissionAPI;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.selrovan.client.accessor.RPPlayerAccessor;

import standin.Console;

/** J0: the loader loads the mod, the server starts, and the mixins are woven (this JVM carries the agent). */
class ModLoadTest {

    @Test
    void modLoadsThroughTheLoaderAndTheServerStarts(@TempDir Path gameDir) throws Exception {
        Console console = Console.start(gameDir, "Dev", 0);

        String config = Files.readString(gameDir.resolve("config/selrovan-rp.toml"));
        assertTrue(config.contains("#Radius in blocks for /rp and /it commands"), config);
        assertTrue(config.contains("rp_radius = 25") && config.contains("max_per_player = 10") && config.contains("hostage = 45"), config);

        assertEquals(22, PermissionAPI.getRegisteredNodes().size());
        assertTrue(PermissionAPI.getRegisteredNodes().contains("selrovan.admin.forcerelease"));
        for (String command : List.of("char", "rp", "rpaction", "it", "me", "roll", "try", "looc", "ooc", "ooctag", "sit", "walk",
                "carry", "drag", "restrain", "hostage", "accept", "release", "debuganim", "rpconfig")) {
            assertTrue(console.server.dispatcher.hasCommand(command), command);
        }

        assertInstanceOf(RPPlayerAccessor.class, console.server.getPlayer("Dev"));
        assertInstanceOf(RPPlayerAccessor.class, console.client.minecraft.f_91074_);
        console.run("stop");
    }
}
