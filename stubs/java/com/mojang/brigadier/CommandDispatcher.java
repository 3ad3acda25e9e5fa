// Stand-in for Brigadier's CommandDispatcher: holds the registered command trees and runs a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /**
     * Returns the builder itself, whereas Brigadier's register builds and returns a
     * LiteralCommandNode.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.put(command.name(), command);
        return command;
    }

    public Map<String, LiteralArgumentBuilder<S>> getRoots() { return roots; }

    /** Runs one typed line; a node the source may not use is treated as if it did not exist. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Splits on whitespace only, so unlike Brigadier's StringReader it does not keep a quoted
        // argument containing spaces as one word.
        String[] words = input.trim().split("\\s+");
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = roots.get(words[0]);
        if (node == null || !node.requirement.test(source)) throw unknown(input);
        for (int i = 1; i < words.length; i++) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.children) {
                if (!child.requirement.test(source)) continue;
                Object value = child.parse(words[i]);
                if (value != null) { arguments.put(child.name(), value); next = child; break; }
            }
            if (next == null) throw new CommandSyntaxException("Incorrect argument for command: " + words[i]);
            node = next;
        }
        if (node.command == null) throw unknown(input);
        return node.command.run(new CommandContext<>(source, arguments));
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
