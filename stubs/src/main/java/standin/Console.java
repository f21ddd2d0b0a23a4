// The stand-in's console: loads the mod as Forge would, starts the integrated server with the local player
// (named by the first argument, "Dev" by default, op level by the second, 0 by default) and reads lines from
// standard input, each typed as a player or as the host. Every message a player receives is printed as
// "[to <player>] <text>". The server ticks only when told to ("tick [n]").
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class Console {
    public final Server server;
    public final Client client;

    private Console(Server server, Client client) {
        this.server = server;
        this.client = client;
    }

    /** Loads the mod, starts the server in the game folder and lets the local player join. */
    public static Console start(Path gameDir, String name, int permissionLevel) throws Exception {
        Client client = new Client(name);
        Loader.load(gameDir);
        Server server = new Server(gameDir.resolve("world"), client);
        server.start();
        server.join(name, permissionLevel);
        return new Console(server, client);
    }

    public static void main(String[] args) throws Exception {
        String name = args.length > 0 ? args[0] : "Dev";
        Console console = start(Path.of("").toAbsolutePath(), name, args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Ready: " + name + " is playing. Type 'stop' to quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!console.server.m_129918_() && (line = in.readLine()) != null) {
            line = line.startsWith("tab ") ? line.stripLeading() : line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                console.run(line);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("! " + e.getMessage());
            }
        }
        if (!console.server.m_129918_()) console.server.stop();
    }

    /** Runs one console line, then lets the client catch up with the server. */
    public void run(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "join" -> server.join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
            case "leave" -> server.leave(server.getPlayer(words[1]));
            case "tp" -> {
                ServerPlayer player = server.getPlayer(words[1]);
                player.m_6034_(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                if (words.length > 5) player.setRot(Float.parseFloat(words[5]), player.m_146909_());
            }
            case "sneak" -> server.getPlayer(words[1]).setShiftKeyDown(words[2].equals("on"));
            case "use" -> server.use(server.getPlayer(words[1]), server.getPlayer(words[2]));
            case "respawn" -> server.respawn(server.getPlayer(words[1]));
            case "dim" -> {
                if (server.getLevel(words[2]) == null) throw new IllegalArgumentException("No level " + words[2]);
                server.changeDimension(server.getPlayer(words[1]), server.getLevel(words[2]));
            }
            case "tick" -> {
                // Server and client tick alternately on one thread, one of each per step, with no
                // timing between ticks as in the game's loop.
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    server.tick();
                    client.tick(server);
                }
            }
            case "tab" -> {
                int colon = line.indexOf(": /");
                ServerPlayer player = server.getPlayer(line.substring(4, colon));
                try {
                    System.out.println("suggestions: " + String.join(" ", server.dispatcher.getCompletionSuggestions(
                            line.substring(colon + 3), player.createCommandSourceStack())));
                } catch (Exception e) {
                    System.out.println("suggestions: none (" + e.getMessage() + ")");
                }
            }
            case "render" -> client.render().forEach(System.out::println);
            case "screen" -> client.screen().forEach(System.out::println);
            case "click" -> client.click(line.substring(6));
            case "type" -> {
                String rest = line.substring(5);
                int colon = rest.indexOf(": ");
                if (colon < 0) throw new IllegalArgumentException("Usage: type <field label>: <text>");
                client.type(rest.substring(0, colon), rest.substring(colon + 2));
            }
            case "info" -> info(server.getPlayer(words[1]));
            case "entities" -> server.m_129785_().forEach(level -> level.getEntities().stream().filter(e -> !(e instanceof ServerPlayer))
                    .forEach(e -> System.out.printf("%s #%d in %s at (%.2f, %.2f, %.2f)%s%s, riders %s%n", e.m_7755_().getString(), e.m_19879_(),
                            level.m_46472_().location().path(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e.isInvisible() ? " invisible" : "",
                            e.isNoGravity() ? " no-gravity" : "", e.m_20197_().stream().map(rider -> rider.m_7755_().getString()).toList())));
            case "stop" -> server.stop();
            default -> {
                int colon = line.indexOf(": ");
                if (colon < 0) throw new IllegalArgumentException("Unknown line: " + line);
                server.say(server.getPlayer(line.substring(0, colon)), line.substring(colon + 2));
            }
        }
        // Unlike the game, where packets flow as both sides run, the client here catches up only
        // at this call, once per console line.
        client.sync(server);
    }

    private void info(ServerPlayer player) {
        System.out.printf("%s at (%.2f, %.2f, %.2f) yaw %.1f body %.1f in %s, pose %s, vehicle %s, passengers %s, speed %.3f%n",
                player.getGameProfile().getName(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(),
                player.f_20883_, player.m_9236_().m_46472_().location().path(), player.getPose(),
                player.m_20202_() == null ? "none" : player.m_20202_().m_7755_().getString(),
                player.m_20197_().stream().map(passenger -> passenger.m_7755_().getString()).toList(),
                player.m_21051_(Attributes.f_22279_).m_22135_());
    }
}
