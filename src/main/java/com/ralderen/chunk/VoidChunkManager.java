/*
 * Hides closed overworld and nether chunks. It saves each chunk's non-air blocks and block
 * entities to a compressed NBT file, then swaps every chunk section for a new empty one. It brings
 * a chunk back by replaying that file and then deleting it. Whether a chunk is open is read from
 * the WorldProgress held by StorageManager. Nether chunks are mapped onto overworld chunks: each
 * overworld chunk covers a 2x2 square of nether chunks, placed around the progress centre divided
 * by 8. Files are written only under the current folder name, but both the current and the older
 * folder are read. Hiding, per-chunk materializing and the player check do nothing unless the
 * config enables the mod and void chunk mode and the challenge is not completed.
 */
package com.ralderen.chunk;

import com.ralderen.OnechunkMod;
import com.ralderen.config.ConfigManager;
import com.ralderen.progress.WorldProgress;
import com.ralderen.storage.StorageManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2512;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4076;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_7225;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class VoidChunkManager {
    private static final int CHUNK_SIZE = 16;
    /**
     * Divisor applied to the progress centre's block coordinates to find where the nether mapping
     * is anchored.
     */
    private static final int NETHER_COORDINATE_SCALE = 8;
    /**
     * Side length, in nether chunks, of the square that one overworld chunk maps to, so each
     * overworld chunk covers four nether chunks.
     */
    private static final int NETHER_CHUNKS_PER_OVERWORLD_CHUNK = 2;
    /**
     * With radius 4 the startup pass looks at a 9x9 square, up to 81 chunks around the centre.
     */
    private static final int STARTUP_HIDE_RADIUS_CHUNKS = 4;
    /**
     * Stored as "version" in every snapshot's root tag.
     */
    private static final int SNAPSHOT_VERSION = 3;
    // Block update flags used when placing restored blocks back into the world.
    private static final int RESTORE_FLAGS = 50;
    private static final String SNAPSHOT_DIRECTORY = "onechunk_hidden_chunks";
    /**
     * Older folder name that is still searched and restored from, but never written to.
     */
    private static final String LEGACY_SNAPSHOT_DIRECTORY = "chunkbound_hidden_chunks";

    private final ConfigManager configManager;
    /**
     * Source of the shared WorldProgress, fetched again on each call rather than kept in a field.
     */
    private final StorageManager storageManager;

    public VoidChunkManager(ConfigManager configManager, StorageManager storageManager) {
        this.configManager = configManager;
        this.storageManager = storageManager;
    }

    /**
     * Voids a chunk of a supported world when it is not open, saving its contents first. Open
     * chunks and unsupported worlds are left alone.
     */
    public void hideGeneratedIfClosed(class_3218 world, class_2818 chunk) {
        if (!enabledFor(world)) return;

        WorldProgress progress = storageManager.getProgress();
        if (!progress.initialized) return;
        class_1923 pos = chunk.method_12004();
        // Called before every open check in this class, so the chunk bounds are set up before
        // isChunkOpen is asked.
        progress.initializeChunkBoundsFromCenter();

        if (isOpenInWorld(world, progress, pos.field_9181, pos.field_9180)) {
            return;
        }

        try {
            Path snapshot = snapshotPath(world, pos.field_9181, pos.field_9180);
            Path legacySnapshot = legacySnapshotPath(world, pos.field_9181, pos.field_9180);
            // The snapshot is written only when neither file exists. A later call on a chunk that
            // is already voided would otherwise replace the saved blocks with the empty chunk.
            if (!Files.exists(snapshot) && !Files.exists(legacySnapshot)) {
                saveSnapshot(world, chunk, snapshot);
            }
            // Clearing runs even when a snapshot was already on disk, so a chunk that regenerates
            // or reloads with content is emptied again.
            clearChunkDirect(world, chunk);
        } catch (Exception e) {
            OnechunkMod.LOGGER.error("Failed to void generated Onechunk chunk {}.", pos, e);
        }
    }

    /**
     * Runs only in the overworld, over the square around the progress centre. Open chunks are
     * skipped before the chunk is fetched, and each closed one goes through the same path as a
     * freshly generated chunk.
     */
    public void hideClosedChunksNearStart(MinecraftServer server) {
        if (!enabled(server)) return;
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        WorldProgress progress = storageManager.getProgress();
        if (overworld == null || !progress.initialized) return;

        progress.initializeChunkBoundsFromCenter();

        for (int dx = -STARTUP_HIDE_RADIUS_CHUNKS; dx <= STARTUP_HIDE_RADIUS_CHUNKS; dx++) {
            for (int dz = -STARTUP_HIDE_RADIUS_CHUNKS; dz <= STARTUP_HIDE_RADIUS_CHUNKS; dz++) {
                int chunkX = progress.centerChunkX + dx;
                int chunkZ = progress.centerChunkZ + dz;
                if (progress.isChunkOpen(chunkX, chunkZ)) continue;
                hideGeneratedIfClosed(overworld, overworld.method_8497(chunkX, chunkZ));
            }
        }
    }

    /**
     * Restores one overworld chunk plus the four nether chunks mapped to it, wherever a snapshot
     * exists. A dimension the server does not have is skipped.
     */
    public void materialize(MinecraftServer server, int chunkX, int chunkZ) {
        if (!enabled(server)) return;
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        if (overworld != null) {
            materialize(overworld, chunkX, chunkZ);
        }

        class_3218 nether = server.method_3847(class_1937.field_25180);
        if (nether != null) {
            WorldProgress progress = storageManager.getProgress();
            // Example with centre 0,0 and nether base 0,0: overworld chunk 1,0 gives nether chunks
            // 2,0 2,1 3,0 3,1.
            for (int[] netherChunk : netherChunksForOverworldChunk(progress, chunkX, chunkZ)) {
                materialize(nether, netherChunk[0], netherChunk[1]);
            }
        }
    }

    /**
     * Restores every snapshot file in both folders of both supported worlds, without checking the
     * config or the challenge state. Each file handles its own errors, so one bad file does not
     * stop the rest.
     */
    public void materializeAllSnapshots(MinecraftServer server) {
        if (server == null) return;

        for (class_3218 world : supportedWorlds(server)) {
            for (Path directory : snapshotDirectories(server, world.method_27983())) {
                if (!Files.isDirectory(directory)) continue;
                try (Stream<Path> paths = Files.list(directory)) {
                    paths.filter(Files::isRegularFile)
                            .forEach(path -> materializeSnapshotFile(world, path));
                } catch (Exception e) {
                    // Reached only when listing a folder fails; files already restored stay
                    // restored.
                    OnechunkMod.LOGGER.error("Failed to restore Onechunk hidden chunk snapshots for {}.", world.method_27983().method_29177(), e);
                }
            }
        }
    }

    /**
     * Keeps a player in the overworld or nether on open ground. If the player's chunk is open, its
     * snapshot is restored in case it is still hidden. Otherwise the player is teleported to the
     * nearest open chunk and keeps their yaw and pitch.
     */
    public void ensurePlayerInsideOpenChunk(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (!enabled(server) || !isSupportedWorld(player.method_51469())) return;
        WorldProgress progress = storageManager.getProgress();
        if (!progress.initialized) return;

        int chunkX = class_4076.method_32204(player.method_23317());
        int chunkZ = class_4076.method_32204(player.method_23321());
        // Bounds must be ready before isOpenInWorld, which for the nether maps the chunk back to
        // its overworld chunk.
        progress.initializeChunkBoundsFromCenter();
        if (isOpenInWorld(player.method_51469(), progress, chunkX, chunkZ)) {
            materialize(player.method_51469(), chunkX, chunkZ);
            return;
        }

        int[] nearest = nearestOpenChunk(player.method_51469(), progress, chunkX, chunkZ);
        class_2338 target = safeTopPosition(player.method_51469(), nearest[0], nearest[1]);
        // Adding 0.5 places the player at the centre of the target block, not on its corner.
        player.method_14251(player.method_51469(), target.method_10263() + 0.5, target.method_10264(), target.method_10260() + 0.5, player.method_36454(), player.method_36455());
    }

    /**
     * Empties a chunk in place by writing a new empty section into each slot of the chunk's own
     * section array. Block entities are not written into any snapshot here; saveSnapshot must run
     * first if the contents are to survive.
     */
    private void clearChunkDirect(class_3218 world, class_2818 chunk) {
        var biomeRegistry = world.method_30349().method_30530(class_7924.field_41236);
        class_2826[] sections = chunk.method_12006();
        for (int i = 0; i < sections.length; i++) {
            // Each new section is built from the biome registry, so the chunk stays complete but
            // holds no blocks.
            sections[i] = new class_2826(biomeRegistry);
        }

        chunk.method_38289();
        // Heightmaps of every type are rebuilt from the now-empty sections. Height lookups such as
        // the one in safeTopPosition then see the cleared chunk, not its old terrain.
        class_2902.method_16684(chunk, EnumSet.allOf(class_2902.class_2903.class));
        chunk.method_12008(true);
    }

    /**
     * Scans every column of the chunk from bottom to top and skips air. Each distinct block state
     * gets one palette entry, and each block becomes a packed position plus a palette index.
     * positions and stateIndexes stay parallel lists of equal length.
     */
    private void saveSnapshot(class_3218 world, class_2818 chunk, Path path) throws IOException {
        Files.createDirectories(path.getParent());
        class_2487 root = new class_2487();
        class_1923 chunkPos = chunk.method_12004();
        int bottomY = world.method_31607();
        int height = world.method_31605();

        List<Integer> positions = new ArrayList<>();
        List<Integer> stateIndexes = new ArrayList<>();
        Map<class_2680, Integer> paletteLookup = new HashMap<>();
        class_2499 palette = new class_2499();
        class_2338.class_2339 mutable = new class_2338.class_2339();

        for (int localX = 0; localX < CHUNK_SIZE; localX++) {
            int x = chunkPos.method_8326() + localX;
            for (int localZ = 0; localZ < CHUNK_SIZE; localZ++) {
                int z = chunkPos.method_8328() + localZ;
                for (int y = bottomY; y < bottomY + height; y++) {
                    mutable.method_10103(x, y, z);
                    class_2680 state = chunk.method_8320(mutable);
                    if (state.method_26215()) continue;
                    Integer stateIndex = paletteLookup.get(state);
                    if (stateIndex == null) {
                        // The new index equals the current palette size, so indexes run 0, 1, 2...
                        // in the order states are first seen, matching their place in the palette
                        // list.
                        stateIndex = palette.size();
                        paletteLookup.put(state, stateIndex);
                        palette.method_10531(palette.size(), class_2512.method_10686(state));
                    }
                    // Worked example with bottomY -64: a block at local x 3, z 5 and y -60 has
                    // offset 4 and packs to (4<<8)|(5<<4)|3 = 1107.
                    positions.add(encodePosition(localX, y - bottomY, localZ));
                    stateIndexes.add(stateIndex);
                }
            }
        }

        class_2499 blockEntities = new class_2499();
        class_7225.class_7874 registries = world.method_30349();
        // Each block entity is saved whole, including its own position. restoreSnapshot reads that
        // position back, so no separate position list is needed.
        for (class_2586 blockEntity : chunk.method_12214().values()) {
            blockEntities.method_10531(blockEntities.size(), blockEntity.method_38242(registries));
        }

        root.method_10569("version", SNAPSHOT_VERSION);
        root.method_10569("chunkX", chunkPos.field_9181);
        root.method_10569("chunkZ", chunkPos.field_9180);
        root.method_10569("bottomY", bottomY);
        root.method_10569("height", height);
        // The two lists are stored as int arrays and read back with the matching int-array getter
        // in restoreSnapshot.
        root.method_10572("positions", positions);
        root.method_10572("states", stateIndexes);
        root.method_10566("palette", palette);
        root.method_10566("blockEntities", blockEntities);
        class_2507.method_30614(root, path);
    }

    /**
     * Replays a snapshot through the world: blocks first, then block entities. Block entities need
     * the restored block state already in place at their position. Only saved non-air positions
     * are written; every other position keeps what the chunk has now.
     */
    private void restoreSnapshot(class_3218 world, class_2818 chunk, Path path) throws IOException {
        class_2487 root = class_2507.method_30613(path, class_2505.method_53898());
        int bottomY = root.method_10550("bottomY");
        int[] positions = root.method_10561("positions");
        int[] stateIndexes = root.method_10561("states");
        // Tag type 10 is the NBT compound type, so only compound entries of the palette and block
        // entity lists are read.
        class_2499 palette = root.method_10554("palette", 10);
        class_7225.class_7226<class_2248> blockLookup = world.method_30349().method_46762(class_7924.field_41254);
        class_1923 chunkPos = chunk.method_12004();

        class_2338.class_2339 mutable = new class_2338.class_2339();
        // Using the shorter length means arrays of unequal length cannot index out of bounds.
        // Palette indexes outside the palette are skipped on the next lines.
        int count = Math.min(positions.length, stateIndexes.length);
        for (int i = 0; i < count; i++) {
            int encoded = positions[i];
            int stateIndex = stateIndexes[i];
            if (stateIndex < 0 || stateIndex >= palette.size()) continue;

            int localX = encoded & 0xF;
            int localZ = (encoded >> 4) & 0xF;
            // Continuing the example, 1107 & 0xF gives x 3, (1107 >> 4) & 0xF gives z 5, and 1107
            // >> 8 gives offset 4, so y is -64 + 4 = -60.
            int y = bottomY + (encoded >> 8);
            mutable.method_10103(chunkPos.method_8326() + localX, y, chunkPos.method_8328() + localZ);
            class_2680 state = class_2512.method_10681(blockLookup, palette.method_10602(stateIndex));
            // Blocks are placed through the world with RESTORE_FLAGS, unlike clearChunkDirect,
            // which writes to the sections directly.
            world.method_8652(mutable, state, RESTORE_FLAGS);
        }

        class_7225.class_7874 registries = world.method_30349();
        class_2499 blockEntities = root.method_10554("blockEntities", 10);
        for (int i = 0; i < blockEntities.size(); i++) {
            class_2487 blockEntityNbt = blockEntities.method_10602(i);
            class_2338 pos = class_2586.method_38239(blockEntityNbt);
            class_2680 state = world.method_8320(pos);
            // A null result means no block entity could be built from the saved data for the state
            // now at that position, and it is skipped.
            class_2586 blockEntity = class_2586.method_11005(pos, state, blockEntityNbt, registries);
            if (blockEntity != null) {
                chunk.method_12007(blockEntity);
                world.method_14178().method_14128(pos);
            }
        }

        chunk.method_12008(true);
    }

    private boolean enabledFor(class_3218 world) {
        return world != null && enabled(world.method_8503()) && isSupportedWorld(world);
    }

    /**
     * Reads the config and progress on each call, so toggling either takes effect at once.
     */
    private boolean enabled(MinecraftServer server) {
        return server != null && configManager.getConfig().enabled && configManager.getConfig().voidChunkMode
                && !storageManager.getProgress().challengeCompleted;
    }

    /**
     * Parses the chunk coordinates from a name like "-3_-7.nbt.gz". lastIndexOf finds the '_' at
     * index 2, giving X -3 and Z -7 even with minus signs. Names without '_', or with '_' first or
     * last, are ignored. Other files in the folder are skipped by the suffix check.
     */
    private void materializeSnapshotFile(class_3218 world, Path path) {
        String fileName = path.getFileName().toString();
        if (!fileName.endsWith(".nbt.gz")) return;
        String chunkName = fileName.substring(0, fileName.length() - ".nbt.gz".length());
        int separator = chunkName.lastIndexOf('_');
        if (separator <= 0 || separator >= chunkName.length() - 1) return;

        try {
            int chunkX = Integer.parseInt(chunkName.substring(0, separator));
            int chunkZ = Integer.parseInt(chunkName.substring(separator + 1));
            class_2818 chunk = world.method_8497(chunkX, chunkZ);
            restoreSnapshot(world, chunk, path);
            // The file is deleted only after a successful restore; a failed one stays on disk and
            // is logged.
            Files.deleteIfExists(path);
        } catch (Exception e) {
            OnechunkMod.LOGGER.error("Failed to restore Onechunk hidden chunk snapshot {}.", path, e);
        }
    }

    /**
     * Restores one chunk in one world, preferring the current folder and falling back to the older
     * one. The file is deleted only after a successful restore.
     */
    private void materialize(class_3218 world, int chunkX, int chunkZ) {
        Path snapshot = snapshotPath(world, chunkX, chunkZ);
        if (!Files.exists(snapshot)) {
            snapshot = legacySnapshotPath(world, chunkX, chunkZ);
        }
        if (!Files.exists(snapshot)) return;

        try {
            class_2818 chunk = world.method_8497(chunkX, chunkZ);
            restoreSnapshot(world, chunk, snapshot);
            Files.deleteIfExists(snapshot);
        } catch (Exception e) {
            OnechunkMod.LOGGER.error("Failed to materialize Onechunk chunk {},{} in {}.", chunkX, chunkZ, world.method_27983().method_29177(), e);
        }
    }

    private boolean isSupportedWorld(class_3218 world) {
        // Only the overworld and the nether are handled; every other dimension is treated as open
        // by isOpenInWorld.
        return world != null && (world.method_27983() == class_1937.field_25179 || world.method_27983() == class_1937.field_25180);
    }

    private List<class_3218> supportedWorlds(MinecraftServer server) {
        List<class_3218> worlds = new ArrayList<>();
        class_3218 overworld = server.method_3847(class_1937.field_25179);
        if (overworld != null) worlds.add(overworld);
        class_3218 nether = server.method_3847(class_1937.field_25180);
        if (nether != null) worlds.add(nether);
        return worlds;
    }

    private boolean isOpenInWorld(class_3218 world, WorldProgress progress, int chunkX, int chunkZ) {
        if (world.method_27983() == class_1937.field_25179) {
            return progress.isChunkOpen(chunkX, chunkZ);
        }
        if (world.method_27983() == class_1937.field_25180) {
            return isNetherChunkOpen(progress, chunkX, chunkZ);
        }
        return true;
    }

    private boolean isNetherChunkOpen(WorldProgress progress, int chunkX, int chunkZ) {
        int[] overworldChunk = overworldChunkForNetherChunk(progress, chunkX, chunkZ);
        return progress.isChunkOpen(overworldChunk[0], overworldChunk[1]);
    }

    /**
     * Maps a nether chunk to the overworld chunk it belongs to. floorDiv keeps negative offsets
     * correct. With base 0 and centre 0, nether chunks 4 and 5 map to 2, and chunk -1 maps to -1
     * instead of the 0 that plain division would give.
     */
    public int[] overworldChunkForNetherChunk(WorldProgress progress, int netherChunkX, int netherChunkZ) {
        int overworldChunkX = progress.centerChunkX + Math.floorDiv(netherChunkX - netherBaseChunkX(progress), NETHER_CHUNKS_PER_OVERWORLD_CHUNK);
        int overworldChunkZ = progress.centerChunkZ + Math.floorDiv(netherChunkZ - netherBaseChunkZ(progress), NETHER_CHUNKS_PER_OVERWORLD_CHUNK);
        return new int[] { overworldChunkX, overworldChunkZ };
    }

    // Each overworld chunk maps to a 2x2 block of nether chunks anchored at the scaled center.
    public List<int[]> netherChunksForOverworldChunk(WorldProgress progress, int overworldChunkX, int overworldChunkZ) {
        // The reverse of overworldChunkForNetherChunk: with base 0 and centre 0, overworld chunk 2
        // starts at nether chunk 4, and chunks 4 and 5 map back to 2.
        int baseX = netherBaseChunkX(progress) + (overworldChunkX - progress.centerChunkX) * NETHER_CHUNKS_PER_OVERWORLD_CHUNK;
        int baseZ = netherBaseChunkZ(progress) + (overworldChunkZ - progress.centerChunkZ) * NETHER_CHUNKS_PER_OVERWORLD_CHUNK;
        List<int[]> chunks = new ArrayList<>();
        for (int dx = 0; dx < NETHER_CHUNKS_PER_OVERWORLD_CHUNK; dx++) {
            for (int dz = 0; dz < NETHER_CHUNKS_PER_OVERWORLD_CHUNK; dz++) {
                chunks.add(new int[] { baseX + dx, baseZ + dz });
            }
        }
        return chunks;
    }

    private int netherBaseChunkX(WorldProgress progress) {
        return class_4076.method_32204(progress.centerX / NETHER_COORDINATE_SCALE);
    }

    private int netherBaseChunkZ(WorldProgress progress) {
        return class_4076.method_32204(progress.centerZ / NETHER_COORDINATE_SCALE);
    }

    /**
     * Returns the open chunk closest to chunkX, chunkZ by squared chunk distance, computed in
     * long. If no chunk is open it falls back to the progress centre, or the nether base in the
     * nether. In the nether all four mapped chunks of each open overworld chunk are candidates.
     * Because the comparison is strict, the first of several equal candidates is kept.
     */
    private int[] nearestOpenChunk(class_3218 world, WorldProgress progress, int chunkX, int chunkZ) {
        int[] best = world.method_27983() == class_1937.field_25180
                ? new int[] { netherBaseChunkX(progress), netherBaseChunkZ(progress) }
                : new int[] { progress.centerChunkX, progress.centerChunkZ };
        long bestDistance = Long.MAX_VALUE;
        for (String key : progress.openChunks) {
            int[] candidate = WorldProgress.parseChunkKey(key);
            if (world.method_27983() == class_1937.field_25180) {
                for (int[] netherChunk : netherChunksForOverworldChunk(progress, candidate[0], candidate[1])) {
                    long dx = netherChunk[0] - chunkX;
                    long dz = netherChunk[1] - chunkZ;
                    long distance = dx * dx + dz * dz;
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = netherChunk;
                    }
                }
                continue;
            }
            long dx = candidate[0] - chunkX;
            long dz = candidate[1] - chunkZ;
            long distance = dx * dx + dz * dz;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Picks the centre block of a chunk, e.g. chunk -2 gives x = -32 + 8 = -24. The height is one
     * above the topmost heightmap block, and never lower than two above the world bottom.
     */
    private class_2338 safeTopPosition(class_3218 world, int chunkX, int chunkZ) {
        int x = chunkX * CHUNK_SIZE + CHUNK_SIZE / 2;
        int z = chunkZ * CHUNK_SIZE + CHUNK_SIZE / 2;
        int y = Math.max(world.method_31607() + 2, world.method_8624(class_2902.class_2903.field_13203, x, z) + 1);
        // In the nether the topmost blocking block is the bedrock roof: stand on the highest floor under it instead
        for (int floorY = y - 2; world.method_27983() == class_1937.field_25180 && floorY > world.method_31607(); floorY--) {
            class_2338 feet = new class_2338(x, floorY, z);
            if (!world.method_8320(feet.method_10074()).method_26215() && world.method_8320(feet).method_26215() && world.method_8320(feet.method_10084()).method_26215()) {
                return feet;
            }
        }
        return new class_2338(x, y, z);
    }

    // Packs local X (bits 0-3), local Z (bits 4-7) and the Y offset from the bottom (bits 8+).
    private int encodePosition(int localX, int yOffset, int localZ) {
        // Local X and Z must be 0 to 15 to fit their four bits; the offset is never negative
        // because it is measured from the world bottom.
        return (yOffset << 8) | (localZ << 4) | localX;
    }

    private Path snapshotPath(class_3218 world, int chunkX, int chunkZ) {
        // File names take the form "chunkX_chunkZ.nbt.gz", which materializeSnapshotFile parses
        // back into coordinates.
        return snapshotsDirectory(world.method_8503(), world.method_27983()).resolve(chunkX + "_" + chunkZ + ".nbt.gz");
    }

    private Path legacySnapshotPath(class_3218 world, int chunkX, int chunkZ) {
        return legacySnapshotsDirectory(world.method_8503(), world.method_27983()).resolve(chunkX + "_" + chunkZ + ".nbt.gz");
    }

    private Path snapshotsDirectory(MinecraftServer server, class_5321<class_1937> worldKey) {
        return snapshotDirectory(server, worldKey, SNAPSHOT_DIRECTORY);
    }

    private Path legacySnapshotsDirectory(MinecraftServer server, class_5321<class_1937> worldKey) {
        return snapshotDirectory(server, worldKey, LEGACY_SNAPSHOT_DIRECTORY);
    }

    private List<Path> snapshotDirectories(MinecraftServer server, class_5321<class_1937> worldKey) {
        return List.of(snapshotsDirectory(server, worldKey), legacySnapshotsDirectory(server, worldKey));
    }

    private Path snapshotDirectory(MinecraftServer server, class_5321<class_1937> worldKey, String directoryName) {
        // Builds a path from the server's save location, then the folder name, then the dimension
        // name. It throws a NullPointerException labelled "server" when no server is given.
        return Objects.requireNonNull(server, "server").method_27050(class_5218.field_24188)
                .resolve(directoryName)
                .resolve(dimensionDirectoryName(worldKey));
    }

    private String dimensionDirectoryName(class_5321<class_1937> worldKey) {
        // Every key other than the nether, including any other dimension, maps to the "overworld"
        // folder.
        if (worldKey == class_1937.field_25180) return "the_nether";
        return "overworld";
    }
}
