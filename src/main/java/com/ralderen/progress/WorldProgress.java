/*
 * Mutable state for a world's chunk-unlocking quest run, all in public fields: the set of open
 * chunks and their bounding box, quest and daily-quest progress, and one-time flags. reset builds
 * a fresh square of open chunks around a block position. normalize replaces any null collection
 * with an empty one. Open chunks are stored as "x,z" string keys. openChunk and the two
 * initializers pass through updateBoundsFromOpenChunks, which derives the min/max chunk box and
 * unlockedChunks from that set.
 */
package com.ralderen.progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WorldProgress {
    public int currentQuestIndex;
    public int unlockedChunks;
    public int pendingChunks;
    public int currentQuestProgress;
    public double centerX;
    public double centerZ;
    public int centerChunkX;
    public int centerChunkZ;
    public int minChunkX;
    public int maxChunkX;
    public int minChunkZ;
    public int maxChunkZ;
    public boolean initialized;
    public boolean chunkBoundsInitialized;
    public boolean welcomeShown;
    public boolean advancementBaselineInitialized;
    public boolean questlineRewardClaimed;
    public boolean challengeCompleted;
    public long dailyDay = -1L;
    public Map<String, Integer> questProgress = new HashMap<>();
    public Map<String, Integer> dailyQuestProgress = new HashMap<>();
    public Set<String> completedQuests = new HashSet<>();
    public Set<String> completedDailyQuests = new HashSet<>();
    public Set<String> rewardedAdvancements = new HashSet<>();
    public Set<String> openChunks = new HashSet<>();
    public Set<String> hiddenChunks = new HashSet<>();
    public List<String> dailyQuestIds = new ArrayList<>();

    public void reset(int startingRadiusChunks, double centerX, double centerZ) {
        // Floor division by 16 turns block coordinates into chunk coordinates and rounds negatives
        // down, so a centerX of -1 gives chunk -1, not 0. A radius of 2 opens a 5x5 square of 25
        // chunks; a negative radius counts as 0 and opens only the center chunk.
        int centerChunkX = (int) Math.floor(centerX / 16.0);
        int centerChunkZ = (int) Math.floor(centerZ / 16.0);
        this.currentQuestIndex = 0;
        this.unlockedChunks = squareChunkCount(startingRadiusChunks);
        this.pendingChunks = 0;
        this.currentQuestProgress = 0;
        this.centerX = centerX;
        this.centerZ = centerZ;
        this.centerChunkX = centerChunkX;
        this.centerChunkZ = centerChunkZ;
        this.minChunkX = centerChunkX - Math.max(0, startingRadiusChunks);
        this.maxChunkX = centerChunkX + Math.max(0, startingRadiusChunks);
        this.minChunkZ = centerChunkZ - Math.max(0, startingRadiusChunks);
        this.maxChunkZ = centerChunkZ + Math.max(0, startingRadiusChunks);
        // Assigns a new set instead of clearing the old one, so a caller still holding the
        // previous set does not see it change.
        this.openChunks = new HashSet<>();
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                openChunks.add(chunkKey(chunkX, chunkZ));
            }
        }
        this.initialized = true;
        this.chunkBoundsInitialized = true;
        this.welcomeShown = false;
        this.advancementBaselineInitialized = false;
        this.questlineRewardClaimed = false;
        this.challengeCompleted = false;
        this.dailyDay = -1L;
        this.questProgress = new HashMap<>();
        this.dailyQuestProgress = new HashMap<>();
        this.completedQuests = new HashSet<>();
        this.completedDailyQuests = new HashSet<>();
        this.rewardedAdvancements = new HashSet<>();
        this.hiddenChunks = new HashSet<>();
        this.dailyQuestIds = new ArrayList<>();
        this.unlockedChunks = openChunkCount();
    }

    /**
     * Clamps a negative pendingChunks to 0. Bounds and unlockedChunks are recomputed only when
     * openChunks is non-empty; an empty set is left untouched, because updateBoundsFromOpenChunks
     * would seed it with the center chunk.
     */
    public void normalize() {
        if (questProgress == null) {
            questProgress = new HashMap<>();
        }
        if (dailyQuestProgress == null) {
            dailyQuestProgress = new HashMap<>();
        }
        if (completedQuests == null) {
            completedQuests = new HashSet<>();
        }
        if (completedDailyQuests == null) {
            completedDailyQuests = new HashSet<>();
        }
        if (rewardedAdvancements == null) {
            rewardedAdvancements = new HashSet<>();
        }
        if (openChunks == null) {
            openChunks = new HashSet<>();
        }
        if (hiddenChunks == null) {
            hiddenChunks = new HashSet<>();
        }
        if (dailyQuestIds == null) {
            dailyQuestIds = new ArrayList<>();
        }
        if (!openChunks.isEmpty()) {
            updateBoundsFromOpenChunks();
        }
        pendingChunks = Math.max(0, pendingChunks);
    }

    /**
     * Does nothing once bounds are initialized. Otherwise unlockedChunks is read as a radius: 3
     * gives the square from center-3 to center+3 on both axes, 49 chunks. Those chunks are added
     * only if openChunks is empty, and the closing update then sets bounds and unlockedChunks from
     * the set, here 49.
     */
    public void initializeChunkBoundsFromCenter() {
        if (chunkBoundsInitialized) {
            return;
        }
        centerChunkX = (int) Math.floor(centerX / 16.0);
        centerChunkZ = (int) Math.floor(centerZ / 16.0);
        // Older saves stored the unlocked area as a radius around the center
        int legacyRadius = Math.max(0, unlockedChunks);
        minChunkX = centerChunkX - legacyRadius;
        maxChunkX = centerChunkX + legacyRadius;
        minChunkZ = centerChunkZ - legacyRadius;
        maxChunkZ = centerChunkZ + legacyRadius;
        // A non-empty open set is kept, and the bounds computed just above are replaced by the
        // ones derived from it.
        if (openChunks.isEmpty()) {
            for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
                for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                    openChunks.add(chunkKey(chunkX, chunkZ));
                }
            }
        }
        chunkBoundsInitialized = true;
        updateBoundsFromOpenChunks();
    }

    public int openChunkCount() {
        return openChunks.size();
    }

    public boolean isChunkOpen(int chunkX, int chunkZ) {
        return openChunks.contains(chunkKey(chunkX, chunkZ));
    }

    /**
     * Adding a key that is already present leaves the set unchanged, but the bounds are still
     * recomputed by scanning every open chunk.
     */
    public void openChunk(int chunkX, int chunkZ) {
        openChunks.add(chunkKey(chunkX, chunkZ));
        updateBoundsFromOpenChunks();
    }

    public void updateBoundsFromOpenChunks() {
        // Seeding an empty set with the center chunk gives the scan at least one entry, so the
        // bounds never stay at the MAX/MIN starting values.
        if (openChunks.isEmpty()) {
            openChunks.add(chunkKey(centerChunkX, centerChunkZ));
        }
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (String key : openChunks) {
            int[] chunk = parseChunkKey(key);
            minX = Math.min(minX, chunk[0]);
            maxX = Math.max(maxX, chunk[0]);
            minZ = Math.min(minZ, chunk[1]);
            maxZ = Math.max(maxZ, chunk[1]);
        }
        this.minChunkX = minX;
        this.maxChunkX = maxX;
        this.minChunkZ = minZ;
        this.maxChunkZ = maxZ;
        // Counts open chunks, not the bounding box area: three open chunks in an L shape inside a
        // 2x2 box count as 3.
        this.unlockedChunks = openChunkCount();
        this.chunkBoundsInitialized = true;
    }

    public static String chunkKey(int chunkX, int chunkZ) {
        // Chunk (-2, 5) becomes "-2,5"; parseChunkKey reverses this.
        return chunkX + "," + chunkZ;
    }

    public static int[] parseChunkKey(String key) {
        // A limit of 2 splits only at the first comma, so "-2,5" gives {-2, 5}. A key without a
        // comma throws ArrayIndexOutOfBoundsException, and a non-integer part throws
        // NumberFormatException.
        String[] parts = key.split(",", 2);
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }

    private int squareChunkCount(int radius) {
        // Side length is 2r+1 with a negative r clamped to 0: radius 1 gives 3*3 = 9, and radius 0
        // or below gives 1.
        int diameter = Math.max(0, radius) * 2 + 1;
        return diameter * diameter;
    }
}
