// Stand-in for Brigadier's ArgumentBuilder: a command tree node with requires / executes / then.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Predicate<S> requirement = s -> true;
    public Command<S> command;

    @SuppressWarnings("unchecked")
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return (T) this; }
    @SuppressWarnings("unchecked")
    public T executes(Command<S> command) { this.command = command; return (T) this; }
    @SuppressWarnings("unchecked")
    public T then(ArgumentBuilder<S, ?> child) { children.add(child); return (T) this; }

    /** The parsed value of this node for one word, or null when the word does not fit. */
    public abstract Object parse(String word) throws CommandSyntaxException;
    public abstract String name();
}
