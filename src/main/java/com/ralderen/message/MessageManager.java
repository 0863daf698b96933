/*
 * Turns config templates into formatted text, sounds and title packets for players on the server.
 * Each public method reads a template from the config held by configManager, fills `{...}`
 * placeholders with `String.replace`, and hands the result to `broadcast`, `send` or `actionBar`.
 * All three run it through `format`, which parses '&' codes. Sounds go through `playSound` and
 * `soundFromId`, which can end silently when sounds are disabled or an id does not resolve.
 */
package com.ralderen.message;

import com.ralderen.config.ConfigManager;
import com.ralderen.config.OnechunkConfig;
import com.ralderen.quest.Quest;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_161;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5250;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_7923;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

public class MessageManager {
    /**
     * Every method asks this manager for the config at call time rather than keeping a copy here.
     */
    private final ConfigManager configManager;

    public MessageManager(ConfigManager configManager) {
        this.configManager = configManager;
    }

    public void broadcast(MinecraftServer server, String message) {
        // Null or blank input is dropped quietly, so an empty template in the config turns that
        // message off.
        if (server == null || message == null || message.isBlank()) {
            return;
        }
        server.method_3760().method_43514(format(message), false);
    }

    public void send(class_3222 player, String message) {
        if (player == null || message == null || message.isBlank()) {
            return;
        }
        // `send` and `actionBar` make the same call and differ only in this flag.
        player.method_7353(format(message), false);
    }

    public void actionBar(class_3222 player, String message) {
        if (player == null || message == null || message.isBlank()) {
            return;
        }
        player.method_7353(format(message), true);
    }

    public void questCompleted(MinecraftServer server, int rewardChunks) {
        // With no actor or quest, the placeholders fall back to "Server" and "Quest".
        questCompleted(server, null, null, rewardChunks);
    }

    public void questCompleted(MinecraftServer server, class_3222 actor, Quest quest, int rewardChunks) {
        if (server == null) {
            return;
        }

        // Placeholders are replaced one after another on the template, so `{chunks}` is filled
        // first, then `{quest}`, then `{player}`.
        String message = configManager.getConfig().messages.questCompleted
            .replace("{chunks}", Integer.toString(rewardChunks))
            .replace("{quest}", quest == null ? "Quest" : quest.displayName())
            .replace("{player}", playerName(actor));
        for (class_3222 player : server.method_3760().method_14571()) {
            // The title is optional per config, but the sound and action-bar line go to every
            // online player either way.
            if (configManager.getConfig().messages.showTitleOnCompletion) {
                String title = configManager.getConfig().messages.completionTitle;
                // Only the subtitle has `{chunks}` filled in; the title template is used as
                // written.
                String subtitle = configManager.getConfig().messages.completionSubtitle
                    .replace("{chunks}", Integer.toString(rewardChunks));
                player.field_13987.method_14364(new class_5905(5, 25, 8));
                player.field_13987.method_14364(new class_5904(format(title)));
                player.field_13987.method_14364(new class_5903(format(subtitle)));
            }
            playSound(player, configManager.getConfig().sounds.questCompleted);
            actionBar(player, message);
        }
    }

    public void questStarted(MinecraftServer server, Quest quest) {
        // A null quest is taken to mean nothing is left to start, so the all-done message and
        // sound are used instead.
        if (quest == null) {
            broadcast(server, configManager.getConfig().messages.allQuestsCompleted);
            for (class_3222 player : server.method_3760().method_14571()) {
                playSound(player, configManager.getConfig().sounds.allQuestsCompleted);
            }
            return;
        }

        String message = configManager.getConfig().messages.questStarted
            .replace("{quest}", quest.displayName());
        broadcast(server, message);
        for (class_3222 player : server.method_3760().method_14571()) {
            playSound(player, configManager.getConfig().sounds.questStarted);
        }
    }

    public void questlineCompleted(MinecraftServer server) {
        String message = configManager.getConfig().messages.questlineCompleted;
        broadcast(server, message);
        for (class_3222 player : server.method_3760().method_14571()) {
            player.field_13987.method_14364(new class_5905(10, 70, 20));
            // This title and subtitle are fixed strings here, not config values; only the chat and
            // action-bar text come from the config.
            player.field_13987.method_14364(new class_5904(format("&6&lFree the End!")));
            player.field_13987.method_14364(new class_5903(format("&aThe whole world is open.")));
            actionBar(player, message);
            playSound(player, configManager.getConfig().sounds.questlineCompleted);
        }
    }

    public void chunksAdded(class_3222 player, int amount) {
        // Passes an empty reason, so `{reason}` is removed from the template.
        chunksAdded(player, amount, "");
    }

    public void chunksAdded(class_3222 player, int amount, String reason) {
        String message = configManager.getConfig().messages.chunksAdded
            .replace("{chunks}", Integer.toString(amount))
            .replace("{reason}", reason == null ? "" : reason);
        send(player, message);
    }

    public void dailyStarted(MinecraftServer server) {
        broadcast(server, configManager.getConfig().messages.dailyStarted);
        for (class_3222 player : server.method_3760().method_14571()) {
            playSound(player, configManager.getConfig().sounds.questStarted);
        }
    }

    public void dailyCompleted(class_3222 player, int rewardChunks) {
        // The empty name becomes "Daily goal" in the four-argument overload.
        dailyCompleted(player, rewardChunks, "");
    }

    public void dailyCompleted(class_3222 actor, int rewardChunks, String dailyQuestName) {
        // The server comes from the actor, so a null actor means nothing is sent.
        dailyCompleted(actor == null ? null : actor.method_5682(), actor, rewardChunks, dailyQuestName);
    }

    public void dailyCompleted(MinecraftServer server, class_3222 actor, int rewardChunks, String dailyQuestName) {
        if (server == null) {
            return;
        }
        String message = configManager.getConfig().messages.dailyCompleted
            .replace("{chunks}", Integer.toString(rewardChunks))
            .replace("{quest}", dailyQuestName == null || dailyQuestName.isBlank() ? "Daily goal" : dailyQuestName)
            .replace("{player}", playerName(actor));
        for (class_3222 player : server.method_3760().method_14571()) {
            actionBar(player, message);
            playSound(player, configManager.getConfig().sounds.questCompleted);
        }
    }

    public void expanded(class_3222 player, String direction, int expanded, int pending) {
        String message = configManager.getConfig().messages.expanded
            .replace("{direction}", direction)
            .replace("{chunks}", Integer.toString(expanded))
            .replace("{pending}", Integer.toString(pending));
        send(player, message);
        // The same text goes both to chat and to the action bar.
        actionBar(player, message);
        playSound(player, configManager.getConfig().sounds.adminAction);
    }

    public void noPendingChunks(class_3222 player) {
        send(player, configManager.getConfig().messages.noPendingChunks);
    }

    public void chunkOpened(class_3222 player, int chunkX, int chunkZ, int pending) {
        String message = configManager.getConfig().messages.chunkOpened
            .replace("{x}", Integer.toString(chunkX))
            .replace("{z}", Integer.toString(chunkZ))
            .replace("{pending}", Integer.toString(pending));
        send(player, message);
        actionBar(player, message);
        playSound(player, configManager.getConfig().sounds.adminAction);
    }

    public void chunkOpenFailed(class_3222 player) {
        // Unlike `chunkOpened`, this shows only on the action bar and plays no sound.
        actionBar(player, configManager.getConfig().messages.chunkOpenFailed);
    }

    public void advancementReward(class_3222 player, class_8779 advancement, int amount) {
        // The advancement name is taken as a plain string, so any styling it carried is lost
        // before it goes into the template.
        String advancementName = class_161.method_53622(advancement).getString();
        String message = configManager.getConfig().messages.advancementReward
            .replace("{advancement}", advancementName)
            .replace("{chunks}", Integer.toString(amount));
        actionBar(player, message);
        playSound(player, configManager.getConfig().sounds.advancementReward);
    }

    public void welcome(class_3222 player, Quest currentQuest) {
        OnechunkConfig.MessageConfig messages = configManager.getConfig().messages;
        player.field_13987.method_14364(new class_5905(10, 55, 15));
        player.field_13987.method_14364(new class_5904(format(messages.welcomeTitle)));
        player.field_13987.method_14364(new class_5903(format(messages.welcomeSubtitle)));
        send(player, messages.welcomeChat);
        if (currentQuest != null) {
            // Progress is shown as 0 here, whatever the player has already done.
            actionBar(player, formatProgress(currentQuest, 0));
        }
        playSound(player, configManager.getConfig().sounds.welcome);
    }

    public void questProgress(class_3222 player) {
        playSound(player, configManager.getConfig().sounds.questProgress);
    }

    public void playForSource(class_2168 source, String soundId) {
        // Nothing plays when the command source's entity is not a `class_3222`, for example when
        // it is null.
        if (source.method_9228() instanceof class_3222 player) {
            playSound(player, soundId);
        }
    }

    public String formatProgress(Quest quest, int progress) {
        if (quest == null) {
            return configManager.getConfig().messages.allQuestsCompleted;
        }
        OnechunkConfig.MessageConfig messages = configManager.getConfig().messages;
        return messages.questProgress
            .replace("{quest}", quest.displayName())
            .replace("{progress}", Integer.toString(progress))
            .replace("{amount}", Integer.toString(Math.max(1, quest.amount)));
    }

    private void playSound(class_3222 player, String soundId) {
        // The master `enabled` switch is checked before the id is looked up.
        if (player == null || !configManager.getConfig().sounds.enabled) {
            return;
        }

        // An id that does not resolve yields an empty Optional and no sound, with no error. Volume
        // and pitch are the same config values for every sound.
        soundFromId(soundId).ifPresent(sound ->
            player.method_51469().method_43128(
                null,
                player.method_23317(),
                player.method_23318(),
                player.method_23321(),
                sound,
                class_3419.field_15248,
                configManager.getConfig().sounds.volume,
                configManager.getConfig().sounds.pitch
            )
        );
    }

    // Converts '&'-prefixed formatting codes into styled text segments.
    public class_2561 format(String input) {
        // Text between codes builds up in `segment`. The codes currently in force are kept in
        // `active`, and each finished segment becomes a child of `result` with those codes.
        class_5250 result = class_2561.method_43473();
        StringBuilder segment = new StringBuilder();
        List<class_124> active = new ArrayList<>();

        for (int index = 0; index < input.length(); index++) {
            char current = input.charAt(index);
            class_124 formatting;

            // '&' counts as a code only when the next character is one `method_544` recognises.
            // Otherwise the '&' is kept as literal text, and so is a trailing '&'.
            if (current == '&' && index + 1 < input.length()
                && (formatting = class_124.method_544(input.charAt(index + 1))) != null) {
                // Text gathered so far is flushed under the old codes before the new code changes
                // `active`.
                appendSegment(result, segment, active);
                // `field_1070` clears every active code.
                if (formatting == class_124.field_1070) {
                    active.clear();
                } else if (formatting.method_543()) {
                    active.removeIf(class_124::method_543);
                    active.add(formatting);
                } else if (!active.contains(formatting)) {
                    active.add(formatting);
                }
                // Skips the code character so it is not added to the text.
                index++;
                continue;
            }

            segment.append(current);
        }

        // Flushes whatever follows the last code; with no codes at all, the whole input becomes
        // one segment.
        appendSegment(result, segment, active);
        return result;
    }

    private void appendSegment(class_5250 result, StringBuilder segment, List<class_124> active) {
        // Empty segments are skipped, so codes in a row such as "&a&l" add no empty child.
        if (segment.length() == 0) {
            return;
        }
        // The active codes are copied into an array at this point, so later changes to `active` do
        // not alter segments already appended.
        result.method_10852(class_2561.method_43470(segment.toString()).method_27695(active.toArray(class_124[]::new)));
        // Clears the builder so the next segment starts empty.
        segment.setLength(0);
    }

    private Optional<class_3414> soundFromId(String soundId) {
        if (soundId == null || soundId.isBlank()) {
            return Optional.empty();
        }

        try {
            // An id that cannot be parsed throws, and the catch below turns that into an empty
            // result.
            class_2960 identifier = class_2960.method_60654(soundId);
            // Registry membership is checked before `method_10223`, so an unknown id gives an
            // empty Optional rather than whatever the lookup returns for a missing key.
            if (!class_7923.field_41172.method_10250(identifier)) {
                return Optional.empty();
            }
            return Optional.of(class_7923.field_41172.method_10223(identifier));
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }

    private String playerName(class_3222 player) {
        // A null player is shown as "Server" in the `{player}` placeholder.
        return player == null ? "Server" : player.method_7334().getName();
    }
}
