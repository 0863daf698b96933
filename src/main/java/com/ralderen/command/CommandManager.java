/*
 * Registers the /onechunk command tree through Fabric's command registration event and sends each
 * subcommand to a static handler that works through the quest, storage, border, config and message
 * managers. The registration lambda captures the manager instances, so every later command run
 * uses the same objects. The status, quest and expand subcommands all check the onechunk.status
 * node. The reset, addchunks, completequest and tool subcommands check onechunk.admin, and reload
 * checks its own node. Most handlers branch on whether the source's entity is a player: players
 * get manager helpers, and other sources get plain text feedback.
 */
package com.ralderen.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.ralderen.border.BorderManager;
import com.ralderen.chunk.VoidChunkManager;
import com.ralderen.config.ConfigManager;
import com.ralderen.item.ModItems;
import com.ralderen.message.MessageManager;
import com.ralderen.permission.PermissionUtil;
import com.ralderen.quest.QuestManager;
import com.ralderen.storage.StorageManager;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class CommandManager {
    /**
     * Only static members, so the class is never instantiated.
     */
    private CommandManager() {
    }

    /**
     * Attaches a listener instead of registering at once, so it must run before the registration
     * event fires. Each time the event fires, the whole tree is rebuilt on that event's
     * dispatcher.
     */
    public static void register(
            ConfigManager configManager,
            StorageManager storageManager,
            QuestManager questManager,
            BorderManager borderManager,
            VoidChunkManager voidChunkManager,
            MessageManager messageManager
    ) {
        // Each requires predicate hides and blocks its subcommand for sources that
        // PermissionUtil.has rejects. The addchunks amount uses IntegerArgumentType.integer() with
        // no bounds, so zero and negative values reach the handler unchanged.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("onechunk")
                        .then(class_2170.method_9247("status")
                                .requires(source -> PermissionUtil.has(source, "onechunk.status", 0))
                                .executes(ctx -> status(ctx.getSource(), configManager, questManager, messageManager)))
                        .then(class_2170.method_9247("quest")
                                .requires(source -> PermissionUtil.has(source, "onechunk.status", 0))
                                .executes(ctx -> quest(ctx.getSource(), configManager, questManager, messageManager)))
                        .then(class_2170.method_9247("expand")
                                .requires(source -> PermissionUtil.has(source, "onechunk.status", 0))
                                .then(expandDirection("north", storageManager, questManager, messageManager))
                                .then(expandDirection("south", storageManager, questManager, messageManager))
                                .then(expandDirection("east", storageManager, questManager, messageManager))
                                .then(expandDirection("west", storageManager, questManager, messageManager)))
                        .then(class_2170.method_9247("reset")
                                .requires(source -> PermissionUtil.has(source, "onechunk.admin", 2))
                                .executes(ctx -> reset(ctx.getSource(), configManager, questManager, messageManager)))
                        .then(class_2170.method_9247("addchunks")
                                .requires(source -> PermissionUtil.has(source, "onechunk.admin", 2))
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer())
                                        .executes(ctx -> addChunks(ctx.getSource(), configManager, questManager, messageManager, IntegerArgumentType.getInteger(ctx, "amount")))))
                        .then(class_2170.method_9247("completequest")
                                .requires(source -> PermissionUtil.has(source, "onechunk.admin", 2))
                                .executes(ctx -> completeQuest(ctx.getSource(), configManager, questManager, messageManager)))
                        .then(class_2170.method_9247("tool")
                                .requires(source -> PermissionUtil.has(source, "onechunk.admin", 2))
                                .executes(ctx -> tool(ctx.getSource(), configManager, messageManager)))
                        .then(class_2170.method_9247("reload")
                                .requires(source -> PermissionUtil.has(source, "onechunk.reload", 2))
                                .executes(ctx -> reload(ctx.getSource(), configManager, storageManager, questManager, borderManager, voidChunkManager, messageManager)))
        ));
    }

    /**
     * Shows the quest status text to the calling source only, plays the adminAction sound and
     * always reports a result of 1.
     */
    private static int status(class_2168 source, ConfigManager configManager, QuestManager questManager, MessageManager messageManager) {
        source.method_9226(() -> messageManager.format(questManager.statusText()), false);
        messageManager.playForSource(source, configManager.getConfig().sounds.adminAction);
        return 1;
    }

    /**
     * For a player, QuestManager.sendQuest does the output. Other sources, such as the console,
     * get the same status text as status(). The sound and result of 1 are the same on both paths.
     */
    private static int quest(class_2168 source, ConfigManager configManager, QuestManager questManager, MessageManager messageManager) {
        if (source.method_9228() instanceof class_3222 player) {
            questManager.sendQuest(player);
        } else {
            source.method_9226(() -> messageManager.format(questManager.statusText()), false);
        }
        messageManager.playForSource(source, configManager.getConfig().sounds.adminAction);
        return 1;
    }

    /**
     * Builds one direction literal with two ways to run it. The bare form expands by 1. The amount
     * form uses integer(1), so Brigadier rejects 0 or negative values before expand() runs.
     */
    private static LiteralArgumentBuilder<class_2168> expandDirection(
            String name,
            StorageManager storageManager,
            QuestManager questManager,
            MessageManager messageManager
    ) {
        return class_2170.method_9247(name)
                .executes(ctx -> expand(ctx.getSource(), storageManager, questManager, messageManager, name, 1))
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1))
                        .executes(ctx -> expand(ctx.getSource(), storageManager, questManager, messageManager, name, IntegerArgumentType.getInteger(ctx, "amount"))));
    }

    /**
     * Returns the number of chunks actually spent as the command result, or 0 when nothing was
     * expanded.
     */
    private static int expand(
            class_2168 source,
            StorageManager storageManager,
            QuestManager questManager,
            MessageManager messageManager,
            String direction,
            int amount
    ) {
        // Read before the call so the amount spent can be measured from storage rather than taken
        // from the requested amount.
        int before = storageManager.getProgress().pendingChunks;
        // A false result from QuestManager.expand means no expansion took place. Players get the
        // manager's no-pending message, and other sources get plain text.
        if (!questManager.expand(direction, amount)) {
            if (source.method_9228() instanceof class_3222 player) {
                messageManager.noPendingChunks(player);
            } else {
                source.method_9226(() -> class_2561.method_43470("[Onechunk] No expansion chunks are ready."), false);
            }
            return 0;
        }
        // For example, if pendingChunks was 5 and is 2 afterward, spent is 3. This holds even when
        // a larger amount was asked for.
        int spent = before - storageManager.getProgress().pendingChunks;
        if (source.method_9228() instanceof class_3222 player) {
            messageManager.expanded(player, direction, spent, storageManager.getProgress().pendingChunks);
        } else {
            source.method_9226(() -> class_2561.method_43470("[Onechunk] Expanded " + direction + " by " + spent + " chunk(s)."), true);
        }
        return spent;
    }

    /**
     * Clears progress through QuestManager, then reports and plays the adminAction sound. The
     * result is 1 whatever the manager did.
     */
    private static int reset(class_2168 source, ConfigManager configManager, QuestManager questManager, MessageManager messageManager) {
        questManager.reset();
        source.method_9226(() -> class_2561.method_43470("[Onechunk] Progress reset. The challenge begins again."), true);
        messageManager.playForSource(source, configManager.getConfig().sounds.adminAction);
        return 1;
    }

    /**
     * With a player source, the player-aware overload is used. Console and other non-player
     * sources use the overload without a player. The feedback echoes the raw amount, not a changed
     * pending total.
     */
    private static int addChunks(class_2168 source, ConfigManager configManager, QuestManager questManager, MessageManager messageManager, int amount) {
        if (source.method_9228() instanceof class_3222 player) {
            questManager.addChunks(player, amount);
        } else {
            questManager.addChunks(amount);
        }
        source.method_9226(() -> class_2561.method_43470("[Onechunk] Added " + amount + " pending expansion chunk(s)."), true);
        messageManager.playForSource(source, configManager.getConfig().sounds.adminAction);
        return 1;
    }

    /**
     * Finishes whatever quest is current through QuestManager. The feedback and result of 1 do not
     * depend on whether a quest was active.
     */
    private static int completeQuest(class_2168 source, ConfigManager configManager, QuestManager questManager, MessageManager messageManager) {
        questManager.completeCurrentQuest();
        source.method_9226(() -> class_2561.method_43470("[Onechunk] Current quest completed by command."), true);
        messageManager.playForSource(source, configManager.getConfig().sounds.adminAction);
        return 1;
    }

    /**
     * Gives the calling player a one-item stack of CHUNK_EXPANDER. Non-player sources get a notice
     * and result 0, and no sound plays.
     */
    private static int tool(class_2168 source, ConfigManager configManager, MessageManager messageManager) {
        if (source.method_9228() instanceof class_3222 player) {
            player.method_7270(new class_1799(ModItems.CHUNK_EXPANDER));
            source.method_9226(() -> class_2561.method_43470("[Onechunk Odyssey] Chunk Expander added to your inventory."), false);
            messageManager.playForSource(source, configManager.getConfig().sounds.adminAction);
            return 1;
        }
        source.method_9226(() -> class_2561.method_43470("[Onechunk] Run this command as a player."), false);
        return 0;
    }

    private static int reload(
            class_2168 source,
            ConfigManager configManager,
            StorageManager storageManager,
            QuestManager questManager,
            BorderManager borderManager,
            VoidChunkManager voidChunkManager,
            MessageManager messageManager
    ) {
        // Config is reloaded first, so the quest initialization, border application and the reload
        // sound lookup below all run after the new config is loaded.
        configManager.reload();
        questManager.initialize(source.method_9211());
        // Border is reapplied from the stored progress on the source's server after quests are
        // initialized.
        borderManager.apply(source.method_9211(), storageManager.getProgress());
        // Progress is saved after the border step, so the saved state matches what was just
        // applied.
        storageManager.save(source.method_9211());
        source.method_9226(() -> class_2561.method_43470("[Onechunk] Config reloaded and world mode reapplied."), true);
        messageManager.playForSource(source, configManager.getConfig().sounds.reload);
        return 1;
    }
}
