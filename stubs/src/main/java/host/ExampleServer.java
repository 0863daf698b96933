// The example server: plays the host that loads Onechunk (a Minecraft 1.21.1 server with Fabric) on the stand-ins.
// It loads the mod from fabric.mod.json, starts on run/world with the game folder run/, has one player join, and
// reads actions from standard input until "stop". The tests drive the mod through the same calls.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_8779;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

public class ExampleServer {
    private final MinecraftServer server;
    private class_3222 player;

    // Loads the mod as Fabric does and starts the server on gameDir/world.
    public ExampleServer(Path gameDir, Consumer<String> output) throws Exception {
        FabricLoader.launch(gameDir);
        server = new MinecraftServer(gameDir.resolve("world"), output);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        ExampleServer host = new ExampleServer(Path.of("run"), System.out::println);
        host.join("Player", 4);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            try {
                host.run(line.trim());
            } catch (RuntimeException exception) {
                // String.valueOf prints "null" for an exception without a message instead of
                // failing.
                host.server.print("error", String.valueOf(exception.getMessage()));
            }
        }
        host.stop();
    }

    public MinecraftServer server() {
        return server;
    }

    public class_3222 player() {
        return player;
    }

    // One line of the console's input.
    public void run(String line) {
        if (line.isEmpty()) {
            return;
        }
        if (line.startsWith("/")) {
            command(line.substring(1));
            return;
        }
        String[] words = line.split("\\s+");
        // An action with too few words or a bad number throws, and main prints that as an error
        // line and reads on.
        switch (words[0]) {
            case "console" -> console(line.substring("console".length()).trim());
            case "mine" -> mine(words[1], count(words, 2));
            case "kill" -> kill(words[1], count(words, 2));
            case "give" -> give(words[1], count(words, 2));
            case "advancement" -> advancement(words[1]);
            case "tick" -> tick(count(words, 1));
            case "time" -> time(Long.parseLong(words[1]));
            case "tp" -> tp(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), dimension(words, 4));
            case "look" -> look(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
            case "use" -> use();
            case "respawn" -> respawn();
            case "render" -> render();
            case "creative" -> creative();
            case "block" -> block(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), dimension(words, 4));
            default -> server.print("error", "Unknown action: " + words[0]);
        }
    }

    public class_3222 join(String name, int opLevel) {
        player = server.join(name, opLevel);
        return player;
    }

    public int command(String command) {
        return server.execute(player.commandSource(), command);
    }

    public int console(String command) {
        return server.execute(server.consoleSource(), command);
    }

    // The player breaks n blocks of this kind.
    public void mine(String blockId, int count) {
        class_2680 state = entry(class_7923.field_41175, blockId, "block").method_9564();
        for (int i = 0; i < count; i++) {
            // Only the after-break listeners run, once per count, with a null block entity; no
            // block is taken out of the world, unlike a real break.
            PlayerBlockBreakEvents.AFTER.listeners().forEach(listener -> listener.afterBlockBreak(player.method_51469(), player, player.method_24515(), state, null));
        }
    }

    // The player kills n mobs of this kind.
    public void kill(String entityId, int count) {
        class_1299<?> type = entry(class_7923.field_41177, entityId, "entity");
        for (int i = 0; i < count; i++) {
            class_1309 victim = new class_1309(type, player.method_51469());
            // Only the after-kill listeners learn of the kill; the victim is built here and never
            // fought.
            ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.listeners().forEach(listener -> listener.afterKilledOtherEntity(player.method_51469(), player, victim));
        }
    }

    public void give(String itemId, int count) {
        class_1792 item = entry(class_7923.field_41178, itemId, "item");
        class_1799 stack = new class_1799(item, count);
        player.method_7270(stack);
        if (!stack.method_7960()) {
            server.print("error", "Inventory full");
        }
    }

    public void advancement(String id) {
        class_8779 advancement = server.method_3851().get(class_2960.method_60654(id));
        if (advancement == null) {
            throw new IllegalArgumentException("Unknown advancement: " + id);
        }
        player.method_14236().grant(advancement);
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    public void time(long ticks) {
        // Moves only the world that world("overworld") returns.
        server.method_3847(class_1937.field_25179).setTimeOfDay(ticks);
    }

    public void tp(double x, double y, double z, class_3218 world) {
        player.moveTo(world, x, y, z, player.method_36454(), player.method_36455());
    }

    public void look(float yaw, float pitch) {
        player.moveTo(player.method_51469(), player.method_23317(), player.method_23318(), player.method_23321(), yaw, pitch);
    }

    // Right-click with the main-hand item.
    public boolean use() {
        class_1799 stack = player.method_6047();
        boolean success = !stack.method_7960() && stack.item().method_7836(player.method_51469(), player, class_1268.field_5808).succeeded();
        server.print("use", success ? "success" : "fail");
        return success;
    }

    public void respawn() {
        player = server.respawn(player);
    }

    // One client frame seen from the player; each box drawn, in world coordinates.
    public List<double[]> render() {
        class_310 client = class_310.method_1551();
        client.field_1687 = new class_638(player.method_51469());
        client.field_1724 = new class_746(client.field_1687, player);
        class_4184 camera = new class_4184(client.field_1724.method_5836(1.0F));
        class_4588 lines = new class_4588();
        // Every render layer gets the same buffer, so boxes from all layers collect in one list.
        class_4597 consumers = layer -> lines;
        WorldRenderContext context = new WorldRenderContext() {
            public class_4587 matrixStack() {
                return new class_4587();
            }

            public class_4597 consumers() {
                return consumers;
            }

            public class_9779 tickCounter() {
                return new class_9779(1.0F);
            }

            public class_4184 camera() {
                return camera;
            }
        };
        WorldRenderEvents.AFTER_ENTITIES.listeners().forEach(listener -> listener.afterEntities(context));
        double[] offset = {camera.method_19326().field_1352, camera.method_19326().field_1351, camera.method_19326().field_1350};
        List<double[]> boxes = new ArrayList<>();
        for (double[] box : lines.boxes()) {
            double[] world = new double[6];
            for (int i = 0; i < 6; i++) {
                // Boxes come relative to the camera; adding its position back, with i % 3 choosing
                // x, y or z for both corners, gives world coordinates, e.g. x -0.5..0.5 with the
                // camera at x 10 becomes 9.5..10.5.
                world[i] = box[i] + offset[i % 3];
            }
            boxes.add(world);
            server.print("box", String.format(Locale.ROOT, "%.2f %.2f %.2f -> %.2f %.2f %.2f", world[0], world[1], world[2], world[3], world[4], world[5]));
        }
        if (boxes.isEmpty()) {
            server.print("render", "nothing drawn");
        }
        return boxes;
    }

    // The entries of the creative tab that the Chunk Expander joins.
    public List<class_1799> creative() {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        // Runs only this tab's listeners against a new entries list, so only what they add is
        // printed.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).listeners().forEach(listener -> listener.modifyEntries(entries));
        entries.stacks().forEach(stack -> server.print("creative", stack.toString()));
        return entries.stacks();
    }

    public class_2248 block(int x, int y, int z, class_3218 world) {
        class_2248 block = world.method_8320(new class_2338(x, y, z)).method_26204();
        server.print("block", x + " " + y + " " + z + " " + block);
        return block;
    }

    public void stop() {
        server.stop();
    }

    public class_3218 world(String name) {
        // Any name but "nether", a typo included, gives the overworld.
        return server.method_3847(name.equals("nether") ? class_1937.field_25180 : class_1937.field_25179);
    }

    private class_3218 dimension(String[] words, int index) {
        return world(words.length > index ? words[index] : "overworld");
    }

    private static int count(String[] words, int index) {
        return words.length > index ? Integer.parseInt(words[index]) : 1;
    }

    private static <T> T entry(class_2378<T> registry, String id, String kind) {
        T entry = registry.method_10223(class_2960.method_60654(id));
        if (entry == null) {
            throw new IllegalArgumentException("Unknown " + kind + ": " + id);
        }
        return entry;
    }
}
