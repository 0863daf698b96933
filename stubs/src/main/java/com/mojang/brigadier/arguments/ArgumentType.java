// Stand-in for Brigadier's ArgumentType: turns one input token into a typed argument value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /**
     * Brigadier parses from a StringReader; this stub gets one whole token.
     */
    T parse(String token) throws CommandSyntaxException;
}
