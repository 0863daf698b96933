/*
 * Sets up the mod's managers once when it loads, then loads each server's data through lifecycle
 * callbacks. onInitialize builds the shared managers, passes them to command and event
 * registration, and subscribes to server start, server stop and world load. The overworld load and
 * the server start both run the same three guarded steps. Those steps load config and storage,
 * seed progress from spawn if it was never initialized, and hide closed chunks near the start.
 * Static flags make whichever callback fires first do the work, so the later one mostly skips it.
 * Stopping saves progress and clears the flags, so a later server in the same process loads its
 * data again.
 */
package com.ralderen;

import com.ralderen.border.BorderManager;
import com.ralderen.chunk.VoidChunkManager;
import com.ralderen.command.CommandManager;
import com.ralderen.config.ConfigManager;
import com.ralderen.event.EventListeners;
import com.ralderen.item.ModItems;
import com.ralderen.message.MessageManager;
import com.ralderen.quest.QuestManager;
import com.ralderen.storage.StorageManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnechunkMod implements ModInitializer {
	public static final String MOD_ID = "onechunk";
	public static final Logger LOGGER = LoggerFactory.getLogger("Onechunk");

	/**
	 * Set on overworld load or server start and cleared on stop, so getServer returns null while
	 * no server is running.
	 */
	private static MinecraftServer server;
	private static ConfigManager configManager;
	private static StorageManager storageManager;
	private static QuestManager questManager;
	private static BorderManager borderManager;
	private static MessageManager messageManager;
	private static VoidChunkManager voidChunkManager;
	/**
	 * These two flags make the startup steps run once per server run; onServerStopping resets
	 * both.
	 */
	private static boolean serverDataLoaded;
	private static boolean startupChunksHidden;

	@Override
	public void onInitialize() {
		ModItems.register();

		configManager = new ConfigManager();
		messageManager = new MessageManager(configManager);
		storageManager = new StorageManager();
		borderManager = new BorderManager(configManager);
		voidChunkManager = new VoidChunkManager(configManager, storageManager);
		// Built last because it takes the border, void chunk and message managers created above.
		questManager = new QuestManager(configManager, storageManager, borderManager, voidChunkManager, messageManager);

		CommandManager.register(configManager, storageManager, questManager, borderManager, voidChunkManager, messageManager);
		EventListeners.register(questManager, borderManager, voidChunkManager, storageManager, configManager, messageManager);

		// No server data is touched here; loading waits for the first overworld load or server
		// start, whichever comes first.
		ServerLifecycleEvents.SERVER_STARTED.register(this::onServerStarted);
		ServerLifecycleEvents.SERVER_STOPPING.register(this::onServerStopping);
		ServerWorldEvents.LOAD.register(this::onWorldLoaded);
	}

	private void onServerStarted(MinecraftServer minecraftServer) {
		server = minecraftServer;
		loadServerData(minecraftServer);
		// Order matters: storage is loaded before the initialized check reads it, and chunk hiding
		// runs after progress initialization.
		initializeProgressIfNeeded(minecraftServer);
		hideStartupChunksIfNeeded(minecraftServer);
		questManager.initialize(minecraftServer);
		// Applied after quest setup, using the progress storage now holds.
		borderManager.apply(minecraftServer, storageManager.getProgress());
		LOGGER.info("Onechunk initialized.");
	}

	private void onServerStopping(MinecraftServer minecraftServer) {
		// Saved before the flags are reset, so the next start reloads this saved state.
		storageManager.save(minecraftServer);
		server = null;
		serverDataLoaded = false;
		startupChunksHidden = false;
	}

	private void onWorldLoaded(MinecraftServer minecraftServer, class_3218 world) {
		// Only the overworld triggers data loading
		if (world.method_27983() != class_1937.field_25179) {
			return;
		}

		server = minecraftServer;
		loadServerData(minecraftServer);
		initializeProgressIfNeeded(minecraftServer);
		hideStartupChunksIfNeeded(minecraftServer);
	}

	/**
	 * Skips reloading when data for this same server is already loaded; a different server
	 * instance forces a fresh config and storage load.
	 */
	private void loadServerData(MinecraftServer minecraftServer) {
		if (serverDataLoaded && server == minecraftServer) {
			return;
		}

		server = minecraftServer;
		configManager.load();
		storageManager.load(minecraftServer, configManager.getConfig());
		serverDataLoaded = true;
	}

	private void initializeProgressIfNeeded(MinecraftServer minecraftServer) {
		if (storageManager.getProgress().initialized) {
			return;
		}

		// Runs only for progress that was never initialized, and saves at once instead of waiting
		// for onServerStopping.
		storageManager.initializeFromSpawn(minecraftServer, configManager.getConfig());
		storageManager.save(minecraftServer);
	}

	private void hideStartupChunksIfNeeded(MinecraftServer minecraftServer) {
		if (startupChunksHidden) {
			return;
		}

		voidChunkManager.hideClosedChunksNearStart(minecraftServer);
		startupChunksHidden = true;
	}

	public static MinecraftServer getServer() {
		return server;
	}

	public static QuestManager getQuestManager() {
		return questManager;
	}
}
