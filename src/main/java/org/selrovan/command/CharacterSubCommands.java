package org.selrovan.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.selrovan.character.CharacterManager;
import org.selrovan.character.PlayerCharacterData;
import org.selrovan.character.RPCharacter;
import org.selrovan.interaction.InteractionManager;
import org.selrovan.interaction.InteractionType;
import org.selrovan.network.NetworkHelper;
import org.selrovan.util.PermissionHelper;

public class CharacterSubCommands {
    
    /**
     * Holds at most one pending deletion per player, mapping the player's UUID to a character id.
     * A new /char delete replaces the earlier entry. The entry is cleared when the deletion is
     * confirmed or when the name does not match.
     */
    private static final Map<UUID, String> pendingDeletions = new HashMap<>();

    /**
     * Every call registers under the same "char" literal. Brigadier merges nodes that share a
     * name, so these calls add children to the bare /char node. string() takes one word or a
     * quoted phrase, so multi-word fields must be quoted. The backstory is the exception, because
     * it takes the rest of the line.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /char create <name> <age> <race> <description> <backstory>
        dispatcher.register(
            Commands.m_82127_("char")
                .then(Commands.m_82127_("create")
                    .then(Commands.m_82129_("name", StringArgumentType.string())
                        .then(Commands.m_82129_("age", StringArgumentType.string())
                            .then(Commands.m_82129_("race", StringArgumentType.string())
                                .then(Commands.m_82129_("description", StringArgumentType.string())
                                    .executes(CharacterSubCommands::createCharacter) // the backstory is optional
                                    .then(Commands.m_82129_("backstory", StringArgumentType.greedyString())
                                        .executes(CharacterSubCommands::createCharacter)
                                    )
                                )
                            )
                        )
                    )
                )
        );

        // /char switch <name>
        dispatcher.register(
            Commands.m_82127_("char")
                .then(Commands.m_82127_("switch")
                    .then(Commands.m_82129_("characterName", StringArgumentType.string())
                        .executes(CharacterSubCommands::switchCharacter)
                    )
                )
        );

        // /char delete <name>
        dispatcher.register(
            Commands.m_82127_("char")
                .then(Commands.m_82127_("delete")
                    .then(Commands.m_82129_("characterName", StringArgumentType.string())
                        .executes(CharacterSubCommands::deleteCharacter)
                    )
                )
        );

        // /char delete confirm <name>
        dispatcher.register(
            Commands.m_82127_("char")
                .then(Commands.m_82127_("delete")
                    .then(Commands.m_82127_("confirm")
                        .then(Commands.m_82129_("characterName", StringArgumentType.string())
                            .executes(CharacterSubCommands::confirmDelete)
                        )
                    )
                )
        );

        // /char list
        dispatcher.register(
            Commands.m_82127_("char")
                .then(Commands.m_82127_("list")
                    .executes(CharacterSubCommands::listCharacters)
                )
        );
    }

    /**
     * Permission and the character limit are checked before anything is stored. If either check
     * fails, nothing changes and the method returns 0.
     */
    private static int createCharacter(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            return 0;
        }

        // Check permission
        if (!PermissionHelper.hasPermission(player, PermissionHelper.CHAR_CREATE)) {
            player.m_213846_(Component.m_237113_("§cYou don't have permission to create characters"));
            return 0;
        }

        String name = StringArgumentType.getString(context, "name");
        String age = StringArgumentType.getString(context, "age");
        String race = StringArgumentType.getString(context, "race");
        String description = StringArgumentType.getString(context, "description");
        String backstory;
        // Brigadier throws IllegalArgumentException for an argument that is not in the parsed
        // input. That happens when the description-only form is used, and the backstory is then
        // empty.
        try {
            backstory = StringArgumentType.getString(context, "backstory");
        } catch (IllegalArgumentException e) {
            backstory = "";
        }

        CharacterManager manager = CharacterManager.getInstance();

        // Check if player can create more characters
        if (!manager.canCreateCharacter(player)) {
            // The limit is read here only to show it in the message.
            int limit = PermissionHelper.getCharacterLimit(player);
            player.m_213846_(Component.m_237113_("§cYou have reached the maximum number of characters (" + limit + ")"));
            return 0;
        }

        PlayerCharacterData data = manager.getPlayerData(player.m_20148_());
        RPCharacter character = new RPCharacter(name, age, race, description, backstory);
        // The size checks below run after this add, so a size of 1 means the player had no
        // characters before.
        data.addCharacter(character);

        // If this is the first character, make it active
        if (data.getCharacters().size() == 1) {
            data.setActiveCharacter(character.getId());
        }

        // The data is saved before the client sync below, so storage and client receive the same
        // change.
        manager.savePlayerData(player.m_20148_());
        player.m_213846_(Component.m_237113_("§aCharacter created: " + name));
        if (data.getCharacters().size() == 1) {
            player.m_213846_(Component.m_237113_("§aThis character is now active"));
        }
        
        // Sync character data to client
        NetworkHelper.syncCharacterData(player);
        
        return 1;
    }

    private static int switchCharacter(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            return 0;
        }

        // Check permission
        if (!PermissionHelper.hasPermission(player, PermissionHelper.CHAR_SWITCH)) {
            player.m_213846_(Component.m_237113_("§cYou don't have permission to switch characters"));
            return 0;
        }

        String characterName = StringArgumentType.getString(context, "characterName");

        // Check if player can switch characters (not in an interaction)
        InteractionManager interactionManager = InteractionManager.getInstance();
        // The interaction check comes before the name lookup. A blocked player therefore gets the
        // interaction message even for an unknown name.
        if (!interactionManager.canSwitchCharacter(player.m_20148_())) {
            InteractionType blocking = interactionManager.getBlockingInteractionType(player.m_20148_());
            String interactionName = getInteractionDisplayName(blocking);
            player.m_213846_(Component.m_237113_("§cYou cannot switch characters while " + interactionName + "!"));
            player.m_213846_(Component.m_237113_("§cUse /release to end the interaction first."));
            return 0;
        }

        CharacterManager manager = CharacterManager.getInstance();
        PlayerCharacterData data = manager.getPlayerData(player.m_20148_());

        // Names are matched without regard to case. If two characters differ only by case, the
        // first one in list order wins.
        RPCharacter character = data.getCharacters().stream()
                .filter(c -> c.getName().equalsIgnoreCase(characterName))
                .findFirst()
                .orElse(null);

        if (character == null) {
            player.m_213846_(Component.m_237113_("§cCharacter not found: " + characterName));
            return 0;
        }

        data.setActiveCharacter(character.getId());
        manager.savePlayerData(player.m_20148_());
        // The reply uses the stored spelling of the name, not the one typed.
        player.m_213846_(Component.m_237113_("§aSwitched to character: " + character.getName()));
        
        // Sync character data to client
        NetworkHelper.syncCharacterData(player);
        
        return 1;
    }

    /**
     * Returns a phrase that reads correctly after "while". A null type or an unlisted type falls
     * back to the generic wording.
     */
    private static String getInteractionDisplayName(InteractionType type) {
        if (type == null) {
            return "in an interaction";
        }
        return switch (type) {
            case CARRY -> "carrying or being carried";
            case DRAG -> "dragging or being dragged";
            case RESTRAIN -> "restrained or restraining someone";
            case HOSTAGE -> "held as hostage or holding someone hostage";
            case SITTING -> "sitting";
            default -> "in an interaction";
        };
    }

    /**
     * This only records the request. Nothing is removed until /char delete confirm is run with a
     * matching name.
     */
    private static int deleteCharacter(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            return 0;
        }

        // Check permission
        if (!PermissionHelper.hasPermission(player, PermissionHelper.CHAR_DELETE)) {
            player.m_213846_(Component.m_237113_("§cYou don't have permission to delete characters"));
            return 0;
        }

        String characterName = StringArgumentType.getString(context, "characterName");

        CharacterManager manager = CharacterManager.getInstance();
        PlayerCharacterData data = manager.getPlayerData(player.m_20148_());

        // Uses the same case-insensitive, first-match lookup as switching.
        RPCharacter character = data.getCharacters().stream()
                .filter(c -> c.getName().equalsIgnoreCase(characterName))
                .findFirst()
                .orElse(null);

        if (character == null) {
            player.m_213846_(Component.m_237113_("§cCharacter not found: " + characterName));
            return 0;
        }

        // Overwrites any earlier pending request, so only the most recent delete can be confirmed.
        pendingDeletions.put(player.m_20148_(), character.getId());
        player.m_213846_(Component.m_237113_("§cAre you sure you want to delete " + character.getName() + "?"));
        // escapeIfRequired quotes the name when it is not a plain word. For example, Ann Lee
        // becomes "Ann Lee", so the suggested command parses it back as one argument.
        player.m_213846_(Component.m_237113_("§cThis action is permanent! Type: /char delete confirm " + StringArgumentType.escapeIfRequired(characterName)));
        
        return 1;
    }

    private static int confirmDelete(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            return 0;
        }

        // Check permission
        if (!PermissionHelper.hasPermission(player, PermissionHelper.CHAR_DELETE)) {
            player.m_213846_(Component.m_237113_("§cYou don't have permission to delete characters"));
            return 0;
        }

        String characterName = StringArgumentType.getString(context, "characterName");

        String characterId = pendingDeletions.get(player.m_20148_());
        if (characterId == null) {
            player.m_213846_(Component.m_237113_("§cNo pending deletion. Use /char delete <name> first"));
            return 0;
        }

        CharacterManager manager = CharacterManager.getInstance();
        PlayerCharacterData data = manager.getPlayerData(player.m_20148_());

        RPCharacter character = data.getCharacterById(characterId);
        // The typed name must match the stored character, ignoring case. A mismatch, or a
        // character that no longer exists, drops the pending request, so /char delete has to be
        // run again.
        if (character == null || !character.getName().equalsIgnoreCase(characterName)) {
            player.m_213846_(Component.m_237113_("§cCharacter name doesn't match pending deletion"));
            pendingDeletions.remove(player.m_20148_());
            return 0;
        }

        // Check if we're deleting the active character
        boolean wasActive = character.getId().equals(data.getActiveCharacter() != null ? data.getActiveCharacter().getId() : null);

        data.removeCharacter(characterId);
        manager.savePlayerData(player.m_20148_());
        // The pending entry is cleared only after the data has been saved.
        pendingDeletions.remove(player.m_20148_());

        player.m_213846_(Component.m_237113_("§aCharacter deleted: " + character.getName()));
        
        if (wasActive) {
            player.m_213846_(Component.m_237113_("§cYou no longer have an active character. Use /char switch or /char create"));
        }
        
        // Sync character data to client
        NetworkHelper.syncCharacterData(player);
        
        return 1;
    }

    /**
     * No permission is needed here, and the command lists only the caller's own characters.
     */
    private static int listCharacters(CommandContext<CommandSourceStack> context) {
        if (!(context.getSource().m_81373_() instanceof ServerPlayer player)) {
            return 0;
        }

        CharacterManager manager = CharacterManager.getInstance();
        PlayerCharacterData data = manager.getPlayerData(player.m_20148_());

        RPCharacter active = data.getActiveCharacter();

        player.m_213846_(Component.m_237113_("§6=== Your Characters ==="));
        if (data.getCharacters().isEmpty()) {
            player.m_213846_(Component.m_237113_("§7You have no characters. Use /char create to make one"));
        } else {
            for (RPCharacter character : data.getCharacters()) {
                // The active entry is identified by comparing each character to it with equals.
                String prefix = character.equals(active) ? "§a[ACTIVE] " : "§7";
                player.m_213846_(Component.m_237113_(prefix + character.getName() + " §f(Age: " + character.getAge() + ", Race: " + character.getRace() + ")"));
            }
        }
        // Shows the count against the permission limit. For example, 2 characters with a limit of
        // 3 gives "2/3".
        player.m_213846_(Component.m_237113_("§6Total: §f" + data.getCharacters().size() + "/" + PermissionHelper.getCharacterLimit(player)));

        return 1;
    }
}
