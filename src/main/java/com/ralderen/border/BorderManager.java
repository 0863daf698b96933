/*
 * Keeps players inside the unlocked chunk area of the overworld, using the vanilla world border,
 * teleports, or both. apply refreshes the progress bounds and unlocked count, then picks a mode. A
 * completed challenge or void chunk mode resets the border to vanilla size. Otherwise it fits the
 * border around the open chunks' bounding rectangle when useWorldBorder is set, and pulls every
 * online player back inside. keepInside moves a player standing in a closed chunk to the middle of
 * the nearest open chunk. Otherwise it clamps the player into the rectangle, and leaves them alone
 * if already inside.
 */
package com.ralderen.border;

import com.ralderen.config.ConfigManager;
import com.ralderen.progress.WorldProgress;

import net.minecraft.class_1937;
import net.minecraft.class_2784;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_4076;
import net.minecraft.server.MinecraftServer;

public class BorderManager {
	/**
	 * Block width of one chunk, used to turn chunk indices into block coordinates.
	 */
	private static final double CHUNK_SIZE = 16.0;
	private static final double VANILLA_BORDER_SIZE = 59_999_968.0;

	private final ConfigManager configManager;

	public BorderManager(ConfigManager configManager) {
		this.configManager = configManager;
	}

	public void apply(MinecraftServer server, WorldProgress progress) {
		// When the mod is disabled nothing changes, so whatever border an earlier apply set is
		// left in place.
		if (server == null || progress == null || !configManager.getConfig().enabled) {
			return;
		}

		if (progress.challengeCompleted) {
			clearVanillaBorder(server);
			return;
		}

		// Before progress is seeded there are no bounds to use; only void chunk mode clears the
		// border, and no player is moved.
		if (!progress.initialized) {
			if (configManager.getConfig().voidChunkMode) {
				clearVanillaBorder(server);
			}
			return;
		}

		// Bounds are refreshed before they are read for the unlocked count, the border and the
		// player clamp below.
		progress.initializeChunkBoundsFromCenter();
		progress.unlockedChunks = progress.openChunkCount();
		if (configManager.getConfig().voidChunkMode) {
			clearVanillaBorder(server);
			return;
		}

		if (configManager.getConfig().useWorldBorder) {
			class_3218 overworld = server.method_3847(class_1937.field_25179);
			if (overworld != null) {
				class_2784 border = overworld.method_8621();
				// The center is the rectangle's midpoint in blocks. The side is the larger of
				// width and depth, so a non-square open area leaves closed chunks inside the
				// border, which the per-player clamp below handles.
				border.method_11978(rectCenterX(progress), rectCenterZ(progress));
				border.method_11969(squareVisualBorderSize(progress));
				border.method_11967(1);
				border.method_11955(0.2);
			}
		}

		// This runs even when useWorldBorder is false; then the teleports are the only limit.
		for (class_3222 player : server.method_3760().method_14571()) {
			keepInside(player, progress);
		}
	}

	public void clearVanillaBorder(MinecraftServer server) {
		class_3218 overworld = server.method_3847(class_1937.field_25179);
		if (overworld == null) {
			return;
		}

		class_2784 border = overworld.method_8621();
		// Restores center 0,0 and the vanilla size, and sets the other two values to zero, undoing
		// what apply set.
		border.method_11978(0.0, 0.0);
		border.method_11969(VANILLA_BORDER_SIZE);
		border.method_11967(0);
		border.method_11955(0.0);
	}

	public void keepInside(class_3222 player, WorldProgress progress) {
		// In void chunk mode and outside the overworld, no player is ever moved.
		if (player == null || progress == null || !configManager.getConfig().enabled || configManager.getConfig().voidChunkMode) {
			return;
		}
		if (player.method_37908().method_27983() != class_1937.field_25179) {
			return;
		}

		progress.initializeChunkBoundsFromCenter();
		int playerChunkX = class_4076.method_32204(player.method_23317());
		int playerChunkZ = class_4076.method_32204(player.method_23321());
		// Outside any open chunk: move to the middle of the nearest open one
		if (!progress.isChunkOpen(playerChunkX, playerChunkZ)) {
			int[] nearest = nearestOpenChunk(progress, playerChunkX, playerChunkZ);
			// Example: nearest chunk (2,-3) gives x = 2*16+8 = 40 and z = -3*16+8 = -40, the
			// chunk's middle; y, yaw and pitch are kept.
			double targetX = nearest[0] * CHUNK_SIZE + CHUNK_SIZE / 2.0;
			double targetZ = nearest[1] * CHUNK_SIZE + CHUNK_SIZE / 2.0;
			player.method_14251(player.method_51469(), targetX, player.method_23318(), targetZ, player.method_36454(), player.method_36455());
			return;
		}

		// Otherwise clamp into the bounding rectangle of the open chunks
		double minX = progress.minChunkX * CHUNK_SIZE + 0.5;
		double maxX = (progress.maxChunkX + 1) * CHUNK_SIZE - 0.5;
		double minZ = progress.minChunkZ * CHUNK_SIZE + 0.5;
		double maxZ = (progress.maxChunkZ + 1) * CHUNK_SIZE - 0.5;

		double clampedX = class_3532.method_15350(player.method_23317(), minX, maxX);
		double clampedZ = class_3532.method_15350(player.method_23321(), minZ, maxZ);

		// Exact comparison: no teleport when clamping changed neither coordinate.
		if (clampedX == player.method_23317() && clampedZ == player.method_23321()) {
			return;
		}

		player.method_14251(player.method_51469(), clampedX, player.method_23318(), clampedZ, player.method_36454(), player.method_36455());
	}

	private double rectCenterX(WorldProgress progress) {
		// Example: chunks 0..1 give (0+1+1)*16/2 = 16, the block midpoint of those two chunks.
		return ((progress.minChunkX + progress.maxChunkX + 1) * CHUNK_SIZE) / 2.0;
	}

	private double rectCenterZ(WorldProgress progress) {
		return ((progress.minChunkZ + progress.maxChunkZ + 1) * CHUNK_SIZE) / 2.0;
	}

	// The vanilla border is square, so use the larger side of the open rectangle
	private double squareVisualBorderSize(WorldProgress progress) {
		int widthChunks = progress.maxChunkX - progress.minChunkX + 1;
		int depthChunks = progress.maxChunkZ - progress.minChunkZ + 1;
		// Example: 3 chunks wide and 1 deep gives a 48-block square.
		return Math.max(widthChunks, depthChunks) * CHUNK_SIZE;
	}

	private int[] nearestOpenChunk(WorldProgress progress, int chunkX, int chunkZ) {
		// Falls back to the center chunk when openChunks is empty. Squared distances are computed
		// in long so they cannot overflow int. On a tie, the first key iterated wins.
		int[] best = new int[] { progress.centerChunkX, progress.centerChunkZ };
		long bestDistance = Long.MAX_VALUE;

		for (String key : progress.openChunks) {
			int[] candidate = WorldProgress.parseChunkKey(key);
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
}
