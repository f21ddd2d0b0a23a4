/*
 * Starts one console with a server, a client and Dev before any test, and runs four ordered checks
 * against it: the config and permission nodes present after loading, the op levels the permission
 * helper expects, a mount kept through a pending request, and what stop does. All four tests share
 * the console, its players, its game directory and the managers' state. The order set by @Order
 * therefore matters. The last test stops the server, so earlier tests must undo what they add.
 */
package org.selrovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraftforge.server.permission.PermissionAPI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.selrovan.client.accessor.RPPlayerAccessor;
import org.selrovan.interaction.InteractionManager;
import org.selrovan.util.PermissionHelper;

import standin.Console;

/**
 * J0, J27 and J29 in this JVM, which carries the Mixin agent: the loader loads the mod once, the server starts,
 * its permission nodes resolve by op level, a request leaves a mounted target mounted (J15), and it stops.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ModLoadTest {
    @TempDir
    static Path gameDir;
    /**
     * All four tests share this console. It is created once, and only the last test stops it.
     */
    static Console console;

    @BeforeAll
    static void start() throws Exception {
        // Dev starts at level 0. Test 2 relies on this when it expects Dev to lack VIEW_BACKSTORY
        // while holding the hostage and char create nodes.
        console = Console.start(gameDir, "Dev", 0);
    }

    @Test
    @Order(1)
    void modLoadsThroughTheLoaderAndTheServerStarts() throws Exception {
        // The config is read straight from disk, so it must already exist when start returns. The
        // checks pin one comment line and three default values.
        String config = Files.readString(gameDir.resolve("config/selrovan-rp.toml"));
        assertTrue(config.contains("#Radius in blocks for /rp and /it commands"), config);
        assertTrue(config.contains("rp_radius = 25") && config.contains("max_per_player = 10") && config.contains("hostage = 45"), config);

        // 122 is the exact count of registered nodes, so adding or removing any node breaks this
        // line. The next line checks that one specific limit node is among them.
        assertEquals(122, PermissionAPI.getRegisteredNodes().size());
        assertTrue(PermissionAPI.getRegisteredNodes().contains("selrovan.char.limit.100"));
        // Each listed root command must exist in the server dispatcher. A missing one fails with
        // its name as the message.
        for (String command : List.of("char", "rp", "rpaction", "it", "me", "roll", "try", "looc", "ooc", "ooctag", "sit", "walk",
                "carry", "drag", "restrain", "hostage", "accept", "release", "debuganim", "rpconfig")) {
            assertNotNull(console.server.dispatcher.getRoot().getChild(command), command);
        }

        // Both the server's Dev and the client's f_91074_ must be RPPlayerAccessor instances.
        assertInstanceOf(RPPlayerAccessor.class, console.server.getPlayer("Dev"));
        assertInstanceOf(RPPlayerAccessor.class, console.client.minecraft.f_91074_);
    }

    @Test
    @Order(2)
    void permissionDefaultsFollowTheOperatorLevel() {
        // Dev is at level 0 and the three new players cover levels 2, 3 and 4. Among these, the
        // lowest level that gets each node is: 0 for hostage and char create, 2 for backstory, 3
        // for force release, and 4 for both bypasses and char admin.
        ServerPlayer player = console.server.getPlayer("Dev");
        ServerPlayer op2 = console.server.join("Moderator", 2);
        ServerPlayer op3 = console.server.join("Admin", 3);
        ServerPlayer op4 = console.server.join("Owner", 4);

        assertTrue(PermissionHelper.hasPermission(player, PermissionHelper.CMD_HOSTAGE) && PermissionHelper.hasPermission(player, PermissionHelper.CHAR_CREATE));
        assertFalse(PermissionHelper.hasPermission(player, PermissionHelper.VIEW_BACKSTORY));
        assertTrue(PermissionHelper.canViewBackstory(op2) && !PermissionHelper.canForceRelease(op2));
        assertTrue(PermissionHelper.canForceRelease(op3) && !PermissionHelper.hasBypassCooldown(op3) && !PermissionHelper.hasBypassRange(op3));
        assertFalse(PermissionHelper.hasPermission(op3, PermissionHelper.CHAR_ADMIN));
        assertTrue(PermissionHelper.hasBypassCooldown(op4) && PermissionHelper.hasBypassRange(op4) && PermissionHelper.hasPermission(op4, PermissionHelper.CHAR_ADMIN));
        // The three extra players leave so later tests start with Dev alone.
        List.of(op2, op3, op4).forEach(console.server::leave);
    }

    @Test
    @Order(3)
    void aRequestLeavesTheTargetOnItsMountUntilItConsents() {
        // Rider is mounted before any request, so the test can see whether the request alone moves
        // Rider off the mount.
        ServerPlayer rider = console.server.join("Rider", 0);
        ArmorStand mount = new ArmorStand(EntityType.f_20529_, rider.m_284548_());
        mount.m_6034_(rider.m_20185_(), rider.m_20186_() - 1, rider.m_20189_());
        rider.m_284548_().m_7967_(mount);
        rider.m_7998_(mount, true);

        // Rider has not yet consented here, so Rider must still be on the same mount. Only after
        // /accept is Rider's vehicle gone.
        console.run("Dev: /restrain Rider");
        assertSame(mount, rider.m_20202_());
        console.run("Rider: /accept");
        assertNull(rider.m_20202_());

        // Cleanup: /release, then m_146870_ on the mount, then Rider leaves. This leaves nothing
        // from this test for test 4's check that every level ends empty.
        console.run("Dev: /release");
        mount.m_146870_();
        console.server.leave(rider);
    }

    @Test
    @Order(4)
    void stopDiscardsSittingStandsSavesEveryoneAndClearsTheManagers() throws Exception {
        // Bob moves to the nether before sitting, so sit stands exist in two dimensions. Cat makes
        // a character and carries Eve, so an interaction is active when stop runs.
        for (String line : List.of("join Bob", "join Cat", "join Eve", "dim Bob the_nether", "Bob: /sit", "Dev: /sit",
                "Cat: /char create Cara 20 Human \"Quiet\" None", "Cat: /carry Eve", "Eve: /accept")) {
            console.run(line);
        }
        Path caraFile = CharacterCommandsTest.characterFile(gameDir, "Cat");
        // The character file is deleted first. If it holds Cara after stop, stop itself must have
        // written it.
        Files.delete(caraFile);
        // Both players are taken while still online, so their UUIDs can be checked after stop.
        ServerPlayer cat = console.server.getPlayer("Cat");
        ServerPlayer bob = console.server.getPlayer("Bob");

        console.run("stop");

        // Every level, the nether included, must end with no entities. That covers the stands
        // under both Bob and Dev.
        for (ServerLevel level : console.server.m_129785_()) {
            assertTrue(level.getEntities().isEmpty(), level.m_46472_().toString());
        }
        assertTrue(Files.readString(caraFile).contains("Cara"));
        assertFalse(InteractionManager.getInstance().hasActiveInteraction(cat.m_20148_()));
        assertFalse(InteractionManager.getInstance().isSitting(bob.m_20148_()));
    }
}
