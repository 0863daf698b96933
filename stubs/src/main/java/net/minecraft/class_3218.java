// Stand-in for Minecraft's ServerWorld (class_3218): a flat dimension whose chunks are made on first use.
// Overworld: bedrock at -64, stone to 59, dirt 60-62, grass_block at 63. Nether: bedrock at 0, netherrack to 63, a bedrock roof at 127.
package net.minecraft;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final Map<Long, class_2818> chunks = new HashMap<>();
    private final class_2784 border = new class_2784();
    private final class_3215 chunkManager = new class_3215();
    private final class_2680[] layers;
    private final int seaLevel;
    private class_2338 spawnPos = new class_2338(8, 64, 8);
    private long timeOfDay;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key, key == field_25180 ? 0 : -64, key == field_25180 ? 256 : 384);
        this.server = server;
        this.seaLevel = key == field_25180 ? 32 : 63;
        // the terrain from the bottom up to y 63, the top block last
        this.layers = new class_2680[64 - method_31607()];
        Arrays.fill(layers, state(key == field_25180 ? "netherrack" : "stone"));
        layers[0] = state("bedrock");
        if (key != field_25180) {
            Arrays.fill(layers, layers.length - 4, layers.length - 1, state("dirt"));
            layers[layers.length - 1] = state("grass_block");
        }
    }

    private static class_2680 state(String block) {
        return class_7923.field_41175.method_10223(class_2960.method_60655("minecraft", block)).method_9564();
    }

    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public boolean method_8608() {
        return false;
    }

    public class_2818 method_8497(int chunkX, int chunkZ) {
        long key = ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
        class_2818 chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new class_2818(this, new class_1923(chunkX, chunkZ));
            for (int y = 0; y < layers.length; y++) {
                chunk.fillLayer(method_31607() + y, layers[y]);
            }
            if (method_27983() == field_25180) {
                chunk.fillLayer(127, layers[0]);
            }
            class_2902.method_16684(chunk, EnumSet.allOf(class_2902.class_2903.class));
            chunks.put(key, chunk);
            for (ServerChunkEvents.Generate listener : ServerChunkEvents.CHUNK_GENERATE.listeners()) {
                listener.onChunkGenerate(this, chunk);
            }
            for (ServerChunkEvents.Load listener : ServerChunkEvents.CHUNK_LOAD.listeners()) {
                listener.onChunkLoad(this, chunk);
            }
        }
        return chunk;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4).method_8320(pos);
    }

    /**
     * The flags are ignored and true is always returned, unlike Minecraft, where flags choose
     * neighbour updates and client sync and false means nothing changed.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4).setBlockState(pos, state);
        return true;
    }

    public int method_8624(class_2902.class_2903 type, int x, int z) {
        return method_8497(x >> 4, z >> 4).heightmap(type).get(x & 15, z & 15);
    }

    public int method_8615() {
        return seaLevel;
    }

    public class_2338 method_43126() {
        return spawnPos;
    }

    /**
     * The angle is dropped here; Minecraft stores the spawn angle as well.
     */
    public void method_8554(class_2338 pos, float angle) {
        this.spawnPos = pos;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public void setTimeOfDay(long timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public class_2784 method_8621() {
        return border;
    }

    public class_5455 method_30349() {
        return server.registryManager();
    }

    public class_3215 method_14178() {
        return chunkManager;
    }

    // Plays to every player in this world but the one excepted.
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        // Every player in this world gets the line whatever the distance, unlike Minecraft, which
        // sends the sound only to players in range of the position.
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player != except && player.method_37908() == this) {
                server.print("sound", sound + " volume " + volume + " pitch " + pitch);
            }
        }
    }
}
