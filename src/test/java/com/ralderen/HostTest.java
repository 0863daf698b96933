/*
 * Base class for the server tests: it holds a temporary game folder for each test, the list that
 * gathers every line the host reports, and the current host, which start replaces and stopServer
 * stops after the test. Helpers read the saved progress file, give the snapshot path of a hidden
 * chunk and pick output lines by their kind prefix.
 */
package com.ralderen;

import com.google.gson.Gson;
import com.ralderen.progress.WorldProgress;

import host.ExampleServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

// Starts the mod the way the example server does: loaded from fabric.mod.json, on a world in a temporary game folder.
public abstract class HostTest {
    @TempDir
    protected Path gameDir;
    /**
     * The host fills this through output::add; tests clear it when they only want the lines that
     * come later.
     */
    protected final List<String> output = new ArrayList<>();
    protected ExampleServer host;

    protected ExampleServer start() throws Exception {
        host = new ExampleServer(gameDir, output::add);
        return host;
    }

    protected ExampleServer startAndJoin() throws Exception {
        start().join("Player", 4);
        return host;
    }

    /**
     * Stops only the host in the field, which is the one made by the last start call.
     */
    @AfterEach
    void stopServer() {
        if (host != null) {
            host.stop();
        }
    }

    protected WorldProgress savedProgress() throws Exception {
        return new Gson().fromJson(Files.readString(gameDir.resolve("world/onechunk_progress.json")), WorldProgress.class);
    }

    protected Path snapshot(String dimension, int chunkX, int chunkZ) {
        return gameDir.resolve("world/onechunk_hidden_chunks/" + dimension + "/" + chunkX + "_" + chunkZ + ".nbt.gz");
    }

    // The output lines of one kind, without the kind.
    protected List<String> lines(String kind) {
        // Keeps the lines that begin with the kind, a colon and a space, and cuts off that prefix:
        // for kind "chat", "chat: hi" becomes "hi", the +2 covering the colon and the space.
        return output.stream().filter(line -> line.startsWith(kind + ": ")).map(line -> line.substring(kind.length() + 2)).toList();
    }
}
