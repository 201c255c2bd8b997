// The host console of both stand-in hosts (JOBS.md): one action a line from standard input, until stop or its end.
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public abstract class HostConsole {
    protected abstract void join(String name, UUID id, boolean op);

    protected abstract void quit(String name);

    protected abstract void tp(String name, double x, double y, double z, float yaw, float pitch);

    protected abstract void select(String name, int slot);

    protected abstract void swap(String name);

    protected abstract void inv(String name);

    /** Lethal damage: true when a totem saves the player. */
    protected abstract boolean pop(String name);

    protected abstract void tick();

    /** The line typed by a player or "console", without its slash. */
    protected abstract void command(String sender, String line);

    protected void tab(String sender, String line) {
        throw new IllegalArgumentException("no tab completion here");
    }

    public void readConsole() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] w = line.trim().split("\\s+");
            String typed = line.substring(line.indexOf('/') + 1);
            try {
                switch (w[0]) {
                    case "" -> { }
                    case "join" -> join(w[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + w[1]).getBytes(StandardCharsets.UTF_8)),
                        w.length > 2 && w[2].equals("op"));
                    case "quit" -> quit(w[1]);
                    case "tp" -> tp(w[1], Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                        w.length > 6 ? Float.parseFloat(w[5]) : 0, w.length > 6 ? Float.parseFloat(w[6]) : 0);
                    case "select" -> select(w[1], Integer.parseInt(w[2]));
                    case "swap" -> swap(w[1]);
                    case "inv" -> inv(w[1]);
                    case "pop" -> System.out.println("* " + w[1] + (pop(w[1]) ? " saved" : " died"));
                    case "tick" -> {
                        for (int i = Integer.parseInt(w[1]); i > 0; i--) tick();
                    }
                    case "tab" -> tab(w[1], typed);
                    default -> {
                        if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("unknown line");
                        command(w[0], typed);
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("! " + line + ": " + e.getMessage());
            }
        }
    }
}
