package com.ralderen.event;

import com.ralderen.border.BorderManager;
import com.ralderen.chunk.VoidChunkManager;
import com.ralderen.config.ConfigManager;
import com.ralderen.message.MessageManager;
import com.ralderen.quest.QuestManager;
import com.ralderen.storage.StorageManager;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

/**
 * Static tick counter shared by every register call and every server in this JVM.
 */
public final class EventListeners {
    private static int advancementScanTicker = 0;

    private EventListeners() {
    }

    /**
     * Call once: each call adds another set of listeners, so a second call would handle every
     * event twice.
     */
    public static void register(QuestManager questManager, BorderManager borderManager, VoidChunkManager voidChunkManager, StorageManager storageManager, ConfigManager configManager, MessageManager messageManager) {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (player instanceof class_3222 serverPlayer) {
                questManager.onBlockMined(serverPlayer, state);
            }
        });

        // The same check runs on generation and on every load, so chunks already saved are handled
        // again when read back.
        ServerChunkEvents.CHUNK_GENERATE.register(voidChunkManager::hideGeneratedIfClosed);
        ServerChunkEvents.CHUNK_LOAD.register(voidChunkManager::hideGeneratedIfClosed);

        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, entity, killedEntity) -> {
            if (entity instanceof class_3222 player && killedEntity instanceof class_1309) {
                questManager.onMobKilled(player, killedEntity.method_5864());
            }
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            if (!configManager.getConfig().enabled) {
                return;
            }
            // On each join, exactly one of these runs: initialization if it was still needed,
            // otherwise alignment to the joining player.
            boolean initialized = storageManager.initializeFromPlayerIfNeeded(server, configManager.getConfig(), handler.field_14140);
            if (!initialized) {
                storageManager.alignFreshStartToPlayer(server, configManager.getConfig(), handler.field_14140);
            }
            voidChunkManager.ensurePlayerInsideOpenChunk(handler.field_14140);
            borderManager.apply(server, storageManager.getProgress());
            // Also runs on join, so a daily change is not held until the next 20-tick boundary.
            questManager.tickDaily(server);
            questManager.initializeAdvancementBaseline(handler.field_14140);

            // welcomeShown lives on the shared progress, not per player, so only the first join
            // ever sees the welcome.
            if (!storageManager.getProgress().welcomeShown) {
                messageManager.welcome(handler.field_14140, questManager.currentQuest());
                storageManager.getProgress().welcomeShown = true;
                // Saved at once so the flag survives a restart.
                storageManager.save(server);
            } else {
                questManager.sendQuest(handler.field_14140);
            }
        });

        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            if (!configManager.getConfig().enabled) {
                return;
            }
            voidChunkManager.ensurePlayerInsideOpenChunk(newPlayer);
            borderManager.apply(newPlayer.method_5682(), storageManager.getProgress());
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // While disabled the counter stays frozen.
            if (!configManager.getConfig().enabled) {
                return;
            }
            // Daily and advancement checks run once every 20 ticks; inventories are scanned every tick.
            advancementScanTicker = (advancementScanTicker + 1) % 20;
            if (advancementScanTicker == 0) {
                questManager.tickDaily(server);
            }
            for (class_3222 player : server.method_3760().method_14571()) {
                questManager.scanInventory(player);
                if (advancementScanTicker == 0) {
                    questManager.scanAdvancements(player);
                }
            }
        });
    }
}
