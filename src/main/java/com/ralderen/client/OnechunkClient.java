/*
 * Draws an outline of the chunk the player is aiming at, but only while the chunk expander item is
 * in either hand and only in the two dimensions checked below. After entities render,
 * renderChunkPreview checks these conditions and gets the render buffers. It then asks
 * previewTarget to walk the horizontal look ray, which prefers a chunk whose sampled columns
 * isLikelyVoidChunk finds all air. The chosen chunk, widened to an aligned 2x2 area in the nether,
 * is drawn as a thin flat box relative to the camera.
 */
package com.ralderen.client;

import com.ralderen.item.ModItems;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4076;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_746;
import net.minecraft.class_761;

@Environment(EnvType.CLIENT)
public final class OnechunkClient implements ClientModInitializer {
    /**
     * The ray is walked up to 96 blocks in 0.5-block steps, which gives at most 193 sample points
     * (distances 0 to 96 inclusive).
     */
    private static final double PREVIEW_DISTANCE = 96.0D;
    private static final double PREVIEW_STEP = 0.5D;
    /**
     * The box is only this tall, so it reads as a nearly flat rectangle.
     */
    private static final double PREVIEW_HEIGHT = 0.12D;

    @Override
    public void onInitializeClient() {
        // renderChunkPreview runs on every world render pass after entities are drawn.
        WorldRenderEvents.AFTER_ENTITIES.register(OnechunkClient::renderChunkPreview);
    }

    private static void renderChunkPreview(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        // Returns before any work unless a player and a world exist and the expander is held.
        if (player == null || client.field_1687 == null || !isHoldingExpander(player)) {
            return;
        }

        if (client.field_1687.method_27983() != class_1937.field_25179 && client.field_1687.method_27983() != class_1937.field_25180) {
            return;
        }

        class_4587 matrices = context.matrixStack();
        class_4597 consumers = context.consumers();
        // Without a matrix stack or buffer source nothing can be drawn, so the frame is skipped.
        if (matrices == null || consumers == null) {
            return;
        }

        // In the nether the preview covers a 2x2 chunk area aligned to even chunk coordinates
        boolean nether = client.field_1687.method_27983() == class_1937.field_25180;
        float tickDelta = context.tickCounter().method_60637(false);
        PreviewTarget target = previewTarget(player, tickDelta, nether ? 2 : 1);
        if (target == null) {
            return;
        }

        // floorDiv rounds toward negative infinity, so chunk -1 maps to -2 and chunk 3 maps to 2.
        // This keeps the 2x2 area on even coordinates for negative chunks too, where plain
        // division would send -1 to 0.
        int chunkX = nether ? Math.floorDiv(target.chunkX(), 2) * 2 : target.chunkX();
        int chunkZ = nether ? Math.floorDiv(target.chunkZ(), 2) * 2 : target.chunkZ();
        int chunkSize = nether ? 32 : 16;

        // Chunk coordinates times 16 give block bounds; for example, nether chunk -2 spans x from
        // -32 to 0.
        double minX = chunkX * 16.0D;
        double maxX = minX + chunkSize;
        double minZ = chunkZ * 16.0D;
        double maxZ = minZ + chunkSize;
        double minY = target.y();
        double maxY = minY + PREVIEW_HEIGHT;

        // Each bound is made relative to the camera position before it is drawn.
        class_243 camera = context.camera().method_19326();
        class_4588 lines = consumers.getBuffer(class_1921.method_23594());
        class_761.method_22980(
                matrices,
                lines,
                minX - camera.field_1352,
                minY - camera.field_1351,
                minZ - camera.field_1350,
                maxX - camera.field_1352,
                maxY - camera.field_1351,
                maxZ - camera.field_1350,
                0.10F,
                0.65F,
                1.0F,
                0.95F
        );
    }

    private static boolean isHoldingExpander(class_746 player) {
        // The main hand and the off hand both count.
        return player.method_6047().method_31574(ModItems.CHUNK_EXPANDER)
                || player.method_6079().method_31574(ModItems.CHUNK_EXPANDER);
    }

    // area: the side, in chunks, of the aligned area the player stands in and that the ray skips
    private static PreviewTarget previewTarget(class_746 player, float tickDelta, int area) {
        class_243 start = player.method_5836(tickDelta);
        class_243 look = player.method_5828(tickDelta);
        // Only the horizontal part of the look vector is used. Looking almost straight up or down
        // leaves less than 0.05 of it, so no target is returned.
        double horizontalLength = Math.sqrt(look.field_1352 * look.field_1352 + look.field_1350 * look.field_1350);
        if (horizontalLength < 0.05D) {
            return null;
        }

        // Normalising makes distance a count of horizontal blocks.
        double directionX = look.field_1352 / horizontalLength;
        double directionZ = look.field_1350 / horizontalLength;
        // The player's chunk is divided by area, so the whole aligned area the player stands in is
        // skipped; for example, chunk 3 with area 2 gives 1.
        int currentChunkX = Math.floorDiv(class_4076.method_32204(player.method_23317()), area);
        int currentChunkZ = Math.floorDiv(class_4076.method_32204(player.method_23321()), area);
        PreviewTarget firstDifferentChunk = null;

        // Walk along the horizontal look direction, preferring the first chunk that appears empty
        for (double distance = 0.0D; distance <= PREVIEW_DISTANCE; distance += PREVIEW_STEP) {
            int chunkX = class_4076.method_32204(start.field_1352 + directionX * distance);
            int chunkZ = class_4076.method_32204(start.field_1350 + directionZ * distance);
            if (Math.floorDiv(chunkX, area) == currentChunkX && Math.floorDiv(chunkZ, area) == currentChunkZ) {
                continue;
            }

            // The height is the player's block Y plus 0.03, which lifts the outline just above the
            // floor.
            PreviewTarget target = new PreviewTarget(chunkX, chunkZ, Math.floor(player.method_23318()) + 0.03D);
            // The first chunk outside the player's area is kept as a fallback in case no
            // void-looking chunk is met.
            if (firstDifferentChunk == null) {
                firstDifferentChunk = target;
            }

            // Only this single chunk is sampled, even in the nether, and the caller aligns it to
            // the 2x2 area.
            if (isLikelyVoidChunk(player, chunkX, chunkZ)) {
                return target;
            }
        }

        return firstDifferentChunk;
    }

    private static boolean isLikelyVoidChunk(class_746 player, int chunkX, int chunkZ) {
        if (class_310.method_1551().field_1687 == null) {
            return false;
        }

        // The scan is clamped to world height, from 24 below to 8 above the player's block Y; a
        // player at y 70 scans 46 to 78.
        int minY = Math.max(class_310.method_1551().field_1687.method_31607(), class_3532.method_15357(player.method_23318()) - 24);
        int maxY = Math.min(class_310.method_1551().field_1687.method_31607() + class_310.method_1551().field_1687.method_31605() - 1, class_3532.method_15357(player.method_23318()) + 8);
        int startX = chunkX * 16;
        int startZ = chunkZ * 16;
        // A few sample columns around the player's height; any non-air block means the chunk is not void
        int[][] samples = {{startX + 4, startZ + 4}, {startX + 8, startZ + 8}, {startX + 12, startZ + 4}, {startX + 4, startZ + 12}, {startX + 12, startZ + 12}};
        // One mutable position is reused for every block lookup.
        class_2338.class_2339 mutable = new class_2338.class_2339();

        for (int[] sample : samples) {
            // The first non-air block ends the check. A chunk counts as void only after all five
            // columns are air over the whole range.
            for (int y = minY; y <= maxY; y++) {
                mutable.method_10103(sample[0], y, sample[1]);
                if (!class_310.method_1551().field_1687.method_8320(mutable).method_26215()) {
                    return false;
                }
            }
        }

        return true;
    }

    @Environment(EnvType.CLIENT)
    private record PreviewTarget(int chunkX, int chunkZ, double y) {
    }
}
