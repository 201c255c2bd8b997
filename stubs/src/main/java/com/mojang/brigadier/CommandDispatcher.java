// Stand-in for Brigadier's CommandDispatcher: parses a typed line against the registered tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Brigadier returns the built node and merges same-named roots; here nothing is returned and
     * duplicates are only appended.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** A node whose requirement fails for the source is unknown to it. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        Command<S> command = null;
        while (reader.canRead()) {
            int start = reader.getCursor();
            ArgumentBuilder<S, ?> match = null;
            CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
            // This takes the first child that parses, while Brigadier parses all relevant children
            // and keeps the best.
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.getRequirement().test(source)) continue;
                reader.setCursor(start);
                try {
                    Object value = child.parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument");
                    }
                    if (value != null) arguments.put(child.getName(), value);
                    match = child;
                    break;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (match == null) throw error;
            if (reader.canRead()) reader.skip();
            children = match.getArguments();
            command = match.getCommand();
        }
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return command.run(new CommandContext<>(source, arguments));
    }
}
