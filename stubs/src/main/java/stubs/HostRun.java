// Test support for both parts: starts a part in its host stand-in as the README does, in a run directory, typing console lines.
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

public final class HostRun {
    private HostRun() {}

    /** Runs the host with the part's target/classes and target/host.classpath; returns all that it printed. */
    public static String run(Path dir, String host, String... lines) throws IOException {
        String classpath = Path.of("target/classes").toAbsolutePath() + File.pathSeparator
            + Files.readString(Path.of("target/host.classpath"));
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", classpath, host).directory(dir.toFile()).redirectErrorStream(true).start();
        try (OutputStream console = process.getOutputStream()) {
            console.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The first group of each match. */
    public static List<String> matches(String regex, String text) {
        return Pattern.compile(regex).matcher(text).results().map(m -> m.group(1)).toList();
    }

    /** Fails unless the output holds each text. */
    public static void assertPrinted(String output, String... texts) {
        for (String text : texts) {
            if (!output.contains(text)) throw new AssertionError("Missing \"" + text + "\" in:\n" + output);
        }
    }

    public static long countLines(String text, String part) {
        return text.lines().filter(l -> l.contains(part)).count();
    }
}
