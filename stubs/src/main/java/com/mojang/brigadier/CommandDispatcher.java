// Stand-in for Brigadier's CommandDispatcher: parses and runs a typed command down the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // Registering a literal already present replaces the earlier tree here, whereas Brigadier
        // merges the new node's children into the existing one.
        roots.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // A leading slash is stripped here, which Brigadier's own dispatcher does not do.
        String text = input.startsWith("/") ? input.substring(1) : input;
        text = text.trim();
        if (text.isEmpty()) {
            throw unknown(input);
        }
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<ArgumentBuilder<S, ?>> children = new ArrayList<>(roots.values());
        ArgumentBuilder<S, ?> node = null;
        // Input is split on whitespace, so each argument is exactly one word, unlike Brigadier,
        // where an argument type may read quoted or greedy text.
        for (String token : text.split("\\s+")) {
            node = step(children, token, source, arguments, input);
            children = node.getChildren();
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw unknown(input);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    private ArgumentBuilder<S, ?> step(List<ArgumentBuilder<S, ?>> children, String token, S source,
                                       Map<String, Object> arguments, String input) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal
                    && literal.getLiteral().equals(token) && child.getRequirement().test(source)) {
                return child;
            }
        }
        CommandSyntaxException parseError = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && child.getRequirement().test(source)) {
                try {
                    Object value = argument.getType().parse(token);
                    arguments.put(argument.getName(), value);
                    return child;
                } catch (CommandSyntaxException e) {
                    if (parseError == null) {
                        parseError = e;
                    }
                }
            }
        }
        throw parseError != null ? parseError : unknown(input);
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
