// The stand-in's integrated server: levels overworld, the_nether and the_end; players with the offline-mode
// UUID of their name; commands, chat, ticks, join/leave/respawn/dimension change with their Forge events; stop.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Server extends MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("Server");
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Client client;

    public Server(Path worldPath, Client client) {
        super(worldPath);
        this.client = client;
        for (String name : List.of("overworld", "the_nether", "the_end")) {
            levels.put(name, new ServerLevel(this, new ResourceKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", name))));
        }
    }

    public ServerLevel getLevel(String name) { return levels.get(name); }

    public ServerPlayer getPlayer(String name) {
        ServerPlayer player = playerList.getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("No player " + name + " is online");
        return player;
    }

    public void start() {
        PermissionGatherEvent.Nodes nodes = new PermissionGatherEvent.Nodes();
        MinecraftForge.EVENT_BUS.post(nodes);
        PermissionAPI.initializePermissionAPI(nodes.getNodes());
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(this));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public ServerPlayer join(String name, int permissionLevel) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerLevel overworld = levels.get("overworld");
        ServerPlayer player = new ServerPlayer(overworld, new GameProfile(uuid, name), permissionLevel);
        overworld.m_7967_(player);
        playerList.m_11314_().add(player);
        client.sync(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_146870_();
        playerList.m_11314_().remove(player);
    }

    /** A line typed in chat: a command when it starts with a slash. */
    public void say(ServerPlayer player, String text) {
        if (text.startsWith("/")) {
            runCommand(player, text.substring(1));
            return;
        }
        ServerChatEvent event = new ServerChatEvent(player, Component.m_237113_(text));
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            // Any message a listener set on the event is ignored; Forge broadcasts the event's
            // message, so edits made there change what others see.
            String line = "<" + player.getGameProfile().getName() + "> " + text;
            playerList.m_11314_().forEach(receiver -> receiver.m_213846_(Component.m_237113_(line)));
        }
    }

    public void runCommand(ServerPlayer player, String command) {
        try {
            // No CommandEvent is posted, so listeners cannot cancel or rewrite the command as they
            // can in Forge.
            dispatcher.execute(command, player.createCommandSourceStack());
        } catch (CommandSyntaxException e) {
            player.m_213846_(Component.m_237113_("§c" + e.getMessage()));
        } catch (RuntimeException e) {
            LOGGER.error("Command '{}' failed", command, e);
            player.m_213846_(Component.m_237113_("§cAn unexpected error occurred trying to execute that command"));
        }
    }

    public void tick() {
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        for (ServerLevel level : levels.values()) {
            for (Entity vehicle : level.getEntities()) vehicle.m_20197_().forEach(vehicle::positionRider);
        }
    }

    public void use(ServerPlayer player, Entity target) {
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
    }

    /** As vanilla does, the dead player is removed (leaving its vehicle and passengers) and a new one is made. */
    public void respawn(ServerPlayer player) {
        player.m_146870_();
        ServerLevel overworld = levels.get("overworld");
        // The new player always appears in the overworld with nothing copied from the old one, and
        // no PlayerEvent.Clone is fired as Forge does on respawn.
        ServerPlayer respawned = new ServerPlayer(overworld, player.getGameProfile(), player.getPermissionLevel());
        overworld.m_7967_(respawned);
        playerList.m_11314_().set(playerList.m_11314_().indexOf(player), respawned);
        client.sync(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(respawned));
    }

    public void changeDimension(ServerPlayer player, ServerLevel destination) {
        // No cancelable EntityTravelToDimensionEvent is posted before the move, as Forge does.
        player.m_8127_();
        player.m_9236_().removeEntity(player);
        destination.m_7967_(player);
        client.sync(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) leave(player);
        stopped = true;
    }
}
