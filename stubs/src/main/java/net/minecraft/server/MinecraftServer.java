// Stand-in for Minecraft's MinecraftServer: the host. It holds the overworld, the nether, the players, the advancements
// and the command dispatcher, and its host calls start it, join a player, tick, run a command and stop it.
// All that the game would show a player is handed to the host's output, one line each, marked by kind.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1661;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2985;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5455;

public class MinecraftServer {
    private final Path worldDir;
    private final Consumer<String> output;
    private final class_5455 registryManager = new class_5455();
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324();
    private final class_2989 advancementLoader = new class_2989();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    // Host: a server on this world folder; the mod's commands are registered into its dispatcher.
    public MinecraftServer(Path worldDir, Consumer<String> output) {
        this.worldDir = worldDir;
        this.output = output;
        worlds.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179));
        worlds.put(class_1937.field_25180, new class_3218(this, class_1937.field_25180));
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners()) {
            callback.register(dispatcher, registryManager, class_2170.class_5364.DEDICATED);
        }
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2989 method_3851() {
        return advancementLoader;
    }

    public Path method_27050(class_5218 path) {
        return worldDir.resolve(path.relativePath()).normalize();
    }

    public class_5455 registryManager() {
        return registryManager;
    }

    // Host: each world loads, then the server has started.
    public void start() {
        for (class_3218 world : worlds.values()) {
            ServerWorldEvents.LOAD.listeners().forEach(listener -> listener.onWorldLoad(this, world));
        }
        ServerLifecycleEvents.SERVER_STARTED.listeners().forEach(listener -> listener.onServerStarted(this));
    }

    // Host: a player joins at the overworld's spawn, in survival.
    public class_3222 join(String name, int opLevel) {
        class_3218 overworld = method_3847(class_1937.field_25179);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_3222 player = new class_3222(this, overworld, profile, new class_1661(), new class_2985(), opLevel);
        class_2338 spawn = overworld.method_43126();
        player.moveTo(overworld, spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0.0F, 0.0F);
        playerManager.method_14571().add(player);
        PacketSender sender = new PacketSender() {
        };
        ServerPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(player.field_13987, sender, this));
        return player;
    }

    // Host: the player respawns; the stand-in has no beds and keeps the player's place as its respawn point.
    public class_3222 respawn(class_3222 oldPlayer) {
        class_3222 newPlayer = new class_3222(this, oldPlayer.method_51469(), oldPlayer.method_7334(), oldPlayer.method_31548(),
            oldPlayer.method_14236(), oldPlayer.opLevel());
        newPlayer.moveTo(oldPlayer.method_51469(), oldPlayer.method_23317(), oldPlayer.method_23318(), oldPlayer.method_23321(),
            oldPlayer.method_36454(), oldPlayer.method_36455());
        playerManager.method_14571().replaceAll(player -> player == oldPlayer ? newPlayer : player);
        ServerPlayerEvents.AFTER_RESPAWN.listeners().forEach(listener -> listener.afterRespawn(oldPlayer, newPlayer, false));
        return newPlayer;
    }

    // Host: one tick; the day moves on by one tick.
    public void tick() {
        class_3218 overworld = method_3847(class_1937.field_25179);
        overworld.setTimeOfDay(overworld.method_8532() + 1);
        ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }

    // Host: runs a typed command; a refused or unknown one prints the dispatcher's error and gives 0.
    public int execute(class_2168 source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException exception) {
            print("error", exception.getMessage());
            return 0;
        }
    }

    public class_2168 consoleSource() {
        return new class_2168(this, null, 4);
    }

    // Host: the server stops.
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.listeners().forEach(listener -> listener.onServerStopping(this));
    }

    public void print(String kind, String text) {
        output.accept(kind + ": " + text);
    }
}
