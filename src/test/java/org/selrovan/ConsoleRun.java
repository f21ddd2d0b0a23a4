package org.selrovan;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in console as a person does: its own JVM with the Mixin agent, in a game folder,
 * fed lines on standard input ("wait <ms>" pauses before the next line); keeps what it printed.
 */
final class ConsoleRun {
    final String out;
    final String err;

    private ConsoleRun(String out, String err) {
        this.out = out;
        this.err = err;
    }

    static ConsoleRun run(Path gameDir, String localPlayer, int opLevel, String... lines) throws IOException, InterruptedException {
        return run(List.of(), gameDir, localPlayer, opLevel, lines);
    }

    /** The same, with options for the console's JVM (such as its default charset). */
    static ConsoleRun run(List<String> jvmOptions, Path gameDir, String localPlayer, int opLevel, String... lines)
            throws IOException, InterruptedException {
        Path errFile = gameDir.resolve("console-err.txt");
        Files.createDirectories(gameDir);
        // Uses the same java binary as the test and loads the agent named by the selrovan.agent
        // property.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("selrovan.agent")));
        command.addAll(jvmOptions);
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "standin.Console", localPlayer, String.valueOf(opLevel)));
        Process process = new ProcessBuilder(command)
                .directory(gameDir.toFile()).redirectError(errFile.toFile()).start();
        for (String line : lines) {
            if (line.startsWith("wait ")) {
                // A person waiting before typing the next line
                process.getOutputStream().flush();
                Thread.sleep(Long.parseLong(line.substring(5)));
            } else {
                // Always UTF-8, whatever the default charset of either JVM.
                process.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        // Closing stdin gives the console end of input. readAllBytes then blocks until stdout
        // closes, so the 60 second wait only starts after that.
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        return new ConsoleRun(out, Files.readString(errFile));
    }

    boolean told(String player, String text) {
        // The trailing newline makes the text match up to the end of a told line and not just its
        // beginning.
        return out.contains("[to " + player + "] " + text + "\n");
    }

    /** The line that "info <player>" printed last. */
    String info(String player) {
        // The leading newline keeps a longer name ending in this one from matching; +1 skips that
        // newline.
        int at = out.lastIndexOf("\n" + player + " at (");
        return out.substring(at + 1, out.indexOf('\n', at + 1));
    }

    /** How often the local client received a message of the mod. */
    int received(String message) {
        // With limit -1, split keeps trailing empty strings, so a match at the very end is counted
        // too.
        return out.split("\\[client] received " + message + "\n", -1).length - 1;
    }

    /** Writes a config file for the next start, as a person editing config/selrovan-rp.toml would. */
    static void configure(Path gameDir, String toml) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/selrovan-rp.toml"), toml);
    }
}
