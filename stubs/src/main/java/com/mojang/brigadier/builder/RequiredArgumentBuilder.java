// Stand-in for Brigadier's RequiredArgumentBuilder: a command tree node that parses a named, typed argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;

/**
 * Brigadier's builder also has suggests(); this stub does not.
 */
public class RequiredArgumentBuilder<S, A> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, A>> {
    private final String name;
    private final ArgumentType<A> type;

    private RequiredArgumentBuilder(String name, ArgumentType<A> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, A> RequiredArgumentBuilder<S, A> argument(String name, ArgumentType<A> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public String getName() {
        return name;
    }

    public ArgumentType<A> getType() {
        return type;
    }

    @Override
    protected RequiredArgumentBuilder<S, A> getThis() {
        return this;
    }
}
