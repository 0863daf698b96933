/*
 * Keeps one WorldProgress per server, reads it from and writes it to a pretty-printed JSON file in
 * the server's class_5218.field_24188 directory, and places the starting area of chunks in the
 * world. load must run before any other call because it replaces the shared progress object. The
 * three initialize and align methods choose a safe standing spot with the surface search helpers,
 * call resetAround to center progress on that spot's chunk, and set the world spawn there. The
 * player variants may also teleport the player and then save.
 */
package com.ralderen.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralderen.OnechunkMod;
import com.ralderen.config.OnechunkConfig;
import com.ralderen.progress.WorldProgress;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4076;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class StorageManager {
    /**
     * Pretty printing makes the saved JSON multi-line; the same instance also parses both files.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "onechunk_progress.json";
    /**
     * Only read during load; once a legacy save wins, its contents are rewritten under FILE_NAME
     * and this file is deleted.
     */
    private static final String LEGACY_FILE_NAME = "chunkbound_progress.json";
    /**
     * A radius of 2 lets findSafeSpawnPosition search a 5 by 5 block of chunks, 25 chunks in all,
     * around the target.
     */
    private static final int RECOVERY_SEARCH_RADIUS_CHUNKS = 2;

    /**
     * The single live state object; load replaces it, and getProgress hands out this same
     * reference, so outside changes are what save later writes.
     */
    private WorldProgress progress = new WorldProgress();

    public void load(MinecraftServer server, OnechunkConfig config) {
        // Resetting first means that if an exception is thrown before chooseProgress returns,
        // progress is never left null.
        progress = new WorldProgress();
        Path path = progressPath(server);
        Path legacyPath = legacyProgressPath(server);
        try {
            // An exception from either read, such as malformed JSON, skips the choice entirely and
            // the catch below starts fresh progress.
            WorldProgress current = readProgress(path);
            WorldProgress legacy = readProgress(legacyPath);
            progress = chooseProgress(current, legacy);
            // When both files are missing, chooseProgress returns a new object rather than legacy,
            // so nothing is saved or deleted; the migration runs only when legacy actually won.
            if (progress == legacy && legacy != null) {
                save(server);
                legacyPath.toFile().delete();
            }
        } catch (Exception exception) {
            OnechunkMod.LOGGER.error("Failed to load Onechunk world progress. Starting fresh.", exception);
            progress = new WorldProgress();
        }
        // Normalizes again because the fresh object from the catch block or chooseProgress has not
        // passed through readProgress.
        progress.normalize();
        if (progress.initialized) {
            progress.initializeChunkBoundsFromCenter();
        }
    }

    /**
     * If the server returns no world for class_1937.field_25179, the block class_2338.field_10980
     * is used unsearched and no world spawn is set. Unlike the player-based methods, this one
     * never calls save.
     */
    public void initializeFromSpawn(MinecraftServer server, OnechunkConfig config) {
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        class_2338 spawn = overworld == null ? class_2338.field_10980 : overworld.method_43126();
        int chunkX = class_4076.method_18675(spawn.method_10263());
        int chunkZ = class_4076.method_18675(spawn.method_10260());
        class_2338 safeSpawn = overworld == null
                ? spawn
                : findSafeSpawnPositionInChunk(overworld, chunkX, chunkZ, spawn.method_10263(), spawn.method_10260());
        resetAround(
                config,
                class_4076.method_18675(safeSpawn.method_10263()),
                class_4076.method_18675(safeSpawn.method_10260())
        );
        if (overworld != null) {
            applySpawn(overworld, safeSpawn);
        }
    }

    public boolean initializeFromPlayerIfNeeded(MinecraftServer server, OnechunkConfig config, class_3222 player) {
        // Returns false for a missing player, a player outside the class_1937.field_25179
        // dimension, or progress that is already initialized, so a second call does nothing.
        if (player == null || player.method_37908().method_27983() != class_1937.field_25179 || progress.initialized) {
            return false;
        }
        int playerChunkX = class_4076.method_32204(player.method_23317());
        int playerChunkZ = class_4076.method_32204(player.method_23321());
        class_2338 safeSpawn = findSafeSpawnPosition(
                player.method_51469(),
                playerChunkX,
                playerChunkZ,
                player.method_31477(),
                player.method_31479()
        );
        // Progress is centered on the chunk of the found position, which may differ from the
        // player's chunk when the ring search or the fallback chose a neighbor.
        resetAround(
                config,
                class_4076.method_18675(safeSpawn.method_10263()),
                class_4076.method_18675(safeSpawn.method_10260())
        );
        applySpawn(player.method_51469(), safeSpawn);
        teleportIfUnsafe(player, safeSpawn);
        save(server);
        return true;
    }

    public boolean alignFreshStartToPlayer(MinecraftServer server, OnechunkConfig config, class_3222 player) {
        // Only a world that is untouched since setup, as isFreshStart defines it, may be
        // re-centered, so real progress is never moved.
        if (player == null || player.method_37908().method_27983() != class_1937.field_25179 || !isFreshStart()) {
            return false;
        }
        int playerChunkX = class_4076.method_32204(player.method_23317());
        int playerChunkZ = class_4076.method_32204(player.method_23321());
        // Leaves everything alone when the player already stands in the open chunk and that
        // chunk's center column has a safe surface.
        if (progress.isChunkOpen(playerChunkX, playerChunkZ) && hasSurface(player.method_51469(), playerChunkX, playerChunkZ)) {
            return false;
        }
        class_2338 safeSpawn = findSafeSpawnPosition(
                player.method_51469(),
                playerChunkX,
                playerChunkZ,
                player.method_31477(),
                player.method_31479()
        );
        resetAround(
                config,
                class_4076.method_18675(safeSpawn.method_10263()),
                class_4076.method_18675(safeSpawn.method_10260())
        );
        applySpawn(player.method_51469(), safeSpawn);
        teleportIfUnsafe(player, safeSpawn);
        save(server);
        return true;
    }

    /**
     * Failures are logged, not thrown, so callers cannot tell whether the write succeeded; the
     * file is overwritten in full each time.
     */
    public void save(MinecraftServer server) {
        if (server == null) {
            return;
        }
        try {
            Path path = progressPath(server);
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(progress, writer);
            }
        } catch (Exception exception) {
            OnechunkMod.LOGGER.error("Failed to save Onechunk world progress.", exception);
        }
    }

    private Path progressPath(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve(FILE_NAME);
    }

    private Path legacyProgressPath(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve(LEGACY_FILE_NAME);
    }

    /**
     * Returns null for a missing file and may return null when Gson reads nothing from an empty
     * file; other I/O and parse errors propagate to load.
     */
    private WorldProgress readProgress(Path path) throws Exception {
        if (!Files.exists(path)) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            WorldProgress loaded = GSON.fromJson(reader, WorldProgress.class);
            if (loaded != null) {
                loaded.normalize();
            }
            return loaded;
        }
    }

    // Prefers the legacy save when it holds at least as much progress as the current one
    private WorldProgress chooseProgress(WorldProgress current, WorldProgress legacy) {
        // A missing current file falls back to legacy, or to a new object when neither exists.
        if (current == null) {
            return legacy == null ? new WorldProgress() : legacy;
        }
        if (legacy == null) {
            return current;
        }
        int legacyScore = progressScore(legacy);
        int currentScore = progressScore(current);
        // A legacy score of zero, meaning uninitialized, never replaces an existing current save,
        // even when current also scores zero.
        return legacyScore > 0 && legacyScore >= currentScore ? legacy : current;
    }

    /**
     * Weights open chunks heaviest so area dominates. Example: 3 open chunks, 2 quests, 1 daily
     * quest, no advancements and 1 pending chunk give 300 + 20 + 1 + 0 + 1 = 322. Negative
     * pendingChunks count as 0.
     */
    private int progressScore(WorldProgress candidate) {
        if (candidate == null || !candidate.initialized) {
            return 0;
        }
        return candidate.openChunkCount() * 100
                + candidate.completedQuests.size() * 10
                + candidate.completedDailyQuests.size()
                + candidate.rewardedAdvancements.size() * 5
                + Math.max(0, candidate.pendingChunks);
    }

    public WorldProgress getProgress() {
        return progress;
    }

    /**
     * True only for initialized progress with exactly one open chunk, no welcome shown, no pending
     * chunks and no quest completions or quest progress.
     */
    private boolean isFreshStart() {
        return progress.initialized
                && !progress.welcomeShown
                && progress.pendingChunks == 0
                && progress.completedQuests.isEmpty()
                && progress.questProgress.isEmpty()
                && progress.openChunkCount() == 1;
    }

    private boolean hasSurface(class_3218 world, int chunkX, int chunkZ) {
        // Checks only the single column at the chunk's center, for example chunk -3 maps to block
        // x -48 + 8 = -40.
        int x = chunkX * 16 + 8;
        int z = chunkZ * 16 + 8;
        return safeSurfaceAt(world, x, z) != null;
    }

    private void resetAround(OnechunkConfig config, int chunkX, int chunkZ) {
        // Uses the chunk's center block as the reset center, so any position inside a chunk yields
        // the same start.
        double centerX = chunkX * 16 + 8;
        double centerZ = chunkZ * 16 + 8;
        progress.reset(config.startingRadiusChunks, centerX, centerZ);
    }

    private void applySpawn(class_3218 world, class_2338 spawn) {
        world.method_8554(spawn, 0.0F);
    }

    private void teleportIfUnsafe(class_3222 player, class_2338 safeSpawn) {
        // Skips the teleport when the current spot passes isSafePlayerPosition and the player is
        // no more than 6 blocks below the chosen spot. Example: spot y 70, player at y 63 is below
        // 64, so the player is moved.
        if (isSafePlayerPosition(player.method_51469(), player.method_24515()) && player.method_23318() >= safeSpawn.method_10264() - 6.0) {
            return;
        }
        // Adds 0.5 to x and z to land at the block's center, and passes back the player's own
        // method_36454 and method_36455 values.
        player.method_14251(
                player.method_51469(),
                safeSpawn.method_10263() + 0.5,
                safeSpawn.method_10264(),
                safeSpawn.method_10260() + 0.5,
                player.method_36454(),
                player.method_36455()
        );
    }

    /**
     * Tries the preferred column, then the target chunk's center column, then the ring search, and
     * finally a fixed fallback that is not safety-checked.
     */
    private class_2338 findSafeSpawnPosition(class_3218 world, int chunkX, int chunkZ, int preferredX, int preferredZ) {
        class_2338 preferred = safeSurfaceAt(world, preferredX, preferredZ);
        if (preferred != null && class_4076.method_18675(preferred.method_10263()) == chunkX && class_4076.method_18675(preferred.method_10260()) == chunkZ) {
            return preferred;
        }
        class_2338 center = safeSurfaceAt(world, chunkX * 16 + 8, chunkZ * 16 + 8);
        if (center != null) {
            return center;
        }

        // Search rings of chunks around the target, closest ring first
        class_2338 best = null;
        int bestDistance = Integer.MAX_VALUE;
        // Each ring covers the chunks whose larger offset equals radius: 1 chunk, then 8, then 16.
        // The search stops after the first ring that yields any safe spot, so a nearer spot in an
        // outer ring is never compared.
        for (int radius = 0; radius <= RECOVERY_SEARCH_RADIUS_CHUNKS; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != radius) {
                        continue;
                    }
                    int candidateChunkX = chunkX + dx;
                    int candidateChunkZ = chunkZ + dz;
                    world.method_8497(candidateChunkX, candidateChunkZ);
                    // Offsets 2, 5, 8 and 11 sample a 4 by 4 grid of 16 columns per chunk.
                    for (int localX = 2; localX <= 13; localX += 3) {
                        for (int localZ = 2; localZ <= 13; localZ += 3) {
                            int x = candidateChunkX * 16 + localX;
                            int z = candidateChunkZ * 16 + localZ;
                            class_2338 candidate = safeSurfaceAt(world, x, z);
                            if (candidate == null) {
                                continue;
                            }
                            // Closeness is Manhattan distance in x and z from the preferred
                            // column; ties keep the first candidate found.
                            int distance = Math.abs(candidate.method_10263() - preferredX) + Math.abs(candidate.method_10260() - preferredZ);
                            if (distance < bestDistance) {
                                bestDistance = distance;
                                best = candidate;
                            }
                        }
                    }
                }
            }
            if (best != null) {
                return best;
            }
        }

        int fallbackX = chunkX * 16 + 8;
        int fallbackZ = chunkZ * 16 + 8;
        // Uses the larger of the two world height values, and the position is returned without
        // checking whether it is safe.
        int fallbackY = Math.max(world.method_8615() + 1, world.method_31607() + 64);
        return new class_2338(fallbackX, fallbackY, fallbackZ);
    }

    /**
     * Unlike findSafeSpawnPosition, never leaves the given chunk, so the result always lies in the
     * requested chunk.
     */
    private class_2338 findSafeSpawnPositionInChunk(class_3218 world, int chunkX, int chunkZ, int preferredX, int preferredZ) {
        class_2338 preferred = safeSurfaceAt(world, preferredX, preferredZ);
        if (preferred != null && class_4076.method_18675(preferred.method_10263()) == chunkX && class_4076.method_18675(preferred.method_10260()) == chunkZ) {
            return preferred;
        }

        class_2338 best = null;
        int bestDistance = Integer.MAX_VALUE;
        // Offsets 2, 4 through 12 sample a 6 by 6 grid of 36 columns inside the chunk.
        for (int localX = 2; localX <= 13; localX += 2) {
            for (int localZ = 2; localZ <= 13; localZ += 2) {
                int x = chunkX * 16 + localX;
                int z = chunkZ * 16 + localZ;
                class_2338 candidate = safeSurfaceAt(world, x, z);
                if (candidate == null) {
                    continue;
                }
                int distance = Math.abs(candidate.method_10263() - preferredX) + Math.abs(candidate.method_10260() - preferredZ);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = candidate;
                }
            }
        }
        if (best != null) {
            return best;
        }

        int fallbackX = chunkX * 16 + 8;
        int fallbackZ = chunkZ * 16 + 8;
        int fallbackY = Math.max(world.method_8615() + 1, world.method_31607() + 64);
        return new class_2338(fallbackX, fallbackY, fallbackZ);
    }

    private class_2338 safeSurfaceAt(class_3218 world, int x, int z) {
        // Calls method_8497 on the column's chunk before reading the method_8624 height for
        // class_2902.class_2903.field_13203, the same order the ring search uses.
        world.method_8497(class_4076.method_18675(x), class_4076.method_18675(z));
        int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 pos = new class_2338(x, y, z);
        return isSafePlayerPosition(world, pos) ? pos : null;
    }

    // Solid block below, two air blocks for the player, within the allowed height range
    private boolean isSafePlayerPosition(class_3218 world, class_2338 pos) {
        // The lower bound is the higher of the world minimum plus 8 and method_8615 minus 16. The
        // upper bound excludes the top block, so pos.method_10084 stays inside the height range.
        int minSpawnY = Math.max(world.method_31607() + 8, world.method_8615() - 16);
        if (pos.method_10264() < minSpawnY || pos.method_10264() >= world.method_31607() + world.method_31605() - 1) {
            return false;
        }
        class_2338 below = pos.method_10074();
        return !world.method_8320(below).method_26215()
                && world.method_8320(pos).method_26215()
                && world.method_8320(pos.method_10084()).method_26215();
    }

}
