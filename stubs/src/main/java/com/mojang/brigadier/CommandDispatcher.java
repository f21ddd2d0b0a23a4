// Stand-in for Brigadier's CommandDispatcher: registers command trees, parses a line and runs it, and
// completes a partial line. Among a node's children a matching literal is taken first; among argument
// branches, the first registered one that reads the whole line without an error, as Brigadier chooses.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

    private record Parse<S>(CommandNode<S> node, Map<String, Object> arguments, CommandSyntaxException error) {
    }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.children.get(node.name);
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parse<S> parse = parse(root, input, 0, new HashMap<>(), source);
        if (parse.error() != null) throw parse.error();
        if (parse.node().command == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        return parse.node().command.run(new CommandContext<>(source, parse.arguments()));
    }

    /** Completions for the last word of a partial command line. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Only the text before the last space is parsed, and plain strings come back; the
        // library's method takes a ParseResults and returns Suggestions that carry text ranges.
        int start = input.lastIndexOf(' ') + 1;
        Parse<S> parse = start == 0 ? new Parse<>(root, new HashMap<>(), null)
                : parse(root, input.substring(0, start - 1), 0, new HashMap<>(), source);
        List<String> result = new ArrayList<>();
        if (parse.error() != null) return result;
        String partial = input.substring(start);
        for (CommandNode<S> child : parse.node().children.values()) {
            if (!child.canUse(source)) continue;
            if (child.type == null) {
                // Literals match case-sensitively here; the library lowercases both the literal
                // and the typed text before it compares them.
                if (child.name.startsWith(partial)) result.add(child.name);
            } else if (child.suggestions != null) {
                result.addAll(child.suggestions.getSuggestions(new CommandContext<>(source, parse.arguments()),
                        new SuggestionsBuilder(input, start)).join().getList());
            }
        }
        return result;
    }

    private Parse<S> parse(CommandNode<S> node, String input, int cursor, Map<String, Object> arguments, S source) {
        if (cursor >= input.length()) return new Parse<>(node, arguments, null);
        int start = cursor;
        if (node != root) {
            if (input.charAt(cursor) != ' ') return failure(node, arguments, "Expected whitespace to end one argument, but found trailing data");
            // As in Brigadier, a separator with nothing after it starts no argument
            if (++start == input.length()) return failure(node, arguments, "Incorrect argument for command");
        }
        String rest = input.substring(start);
        for (CommandNode<S> child : node.children.values()) {
            if (child.type == null && child.canUse(source) && (rest.equals(child.name) || rest.startsWith(child.name + " "))) {
                return parse(child, input, start + child.name.length(), arguments, source);
            }
        }
        Parse<S> best = null;
        for (CommandNode<S> child : node.children.values()) {
            if (child.type == null || !child.canUse(source)) continue;
            StringReader reader = new StringReader(input, start);
            Parse<S> candidate;
            try {
                Object value = child.type.parse(reader);
                Map<String, Object> withValue = new HashMap<>(arguments);
                withValue.put(child.name, value);
                candidate = parse(child, input, reader.getCursor(), withValue, source);
            } catch (CommandSyntaxException e) {
                candidate = new Parse<>(node, arguments, e);
            }
            if (candidate.error() == null) return candidate;
            if (best == null) best = candidate;
        }
        return best != null ? best : failure(node, arguments, "Unknown or incomplete command, see below for error");
    }

    private Parse<S> failure(CommandNode<S> node, Map<String, Object> arguments, String message) {
        return new Parse<>(node, arguments, new CommandSyntaxException(message));
    }
}
