// Stand-in for Minecraft 1.21.1 with NeoForge: a console program that plays the dedicated server and its players' clients.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.annotation.Annotation;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import mcp.mobius.waila.Waila;

import snownee.jade.Jade;
import snownee.jade.api.WailaPlugin;

import net.minecraft.SharedConstants;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

/**
 * Minecraft's own server Main only parses launch options and starts a dedicated server; this one
 * builds a server on a world folder, loads the mods itself and plays players and their clients
 * through console lines.
 */
public final class Main {
    private static final List<String> OPTIONAL_MODS = List.of("jade", "wthit", "ftbteams");
    /** Mods load once per process, as in the game; each new Main is a server start on that process. */
    private static ModList loaded;
    private static String modId;
    private final PrintStream out;
    private final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Main(Path world, List<String> mods, PrintStream out) throws IOException, ReflectiveOperationException, URISyntaxException {
        this.out = out;
        for (String mod : mods) {
            if (!OPTIONAL_MODS.contains(mod)) {
                throw new IllegalArgumentException("Unknown mod " + mod + "; the optional mods are " + OPTIONAL_MODS);
            }
        }
        // Mods, registries, payloads and the Jade and WTHIT plugins are set up only by the first
        // Main of a process, so a later Main ignores its mods list beyond the name check and keeps
        // the mods chosen first.
        boolean firstStart = loaded == null;
        if (firstStart) {
            loadMods(mods);
        }
        Files.createDirectories(world);
        server = new MinecraftServer(world, out::println);
        server.overworld().load();
        out.println("Loaded world " + world);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        if (firstStart && loaded.isLoaded("jade")) {
            Jade.load(annotated(WailaPlugin.class));
        }
        if (firstStart && loaded.isLoaded("wthit")) {
            Waila.load();
        }
        if (loaded.isLoaded("ftbteams")) {
            FTBTeamsAPI.api().loadManager(server);
        }
    }

    /**
     * Takes a world folder and optional mod names instead of Minecraft's launch options, and feeds
     * each standard-input line to execute; end of input counts as stop.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("Usage: <world folder> [jade] [wthit] [ftbteams]");
            System.exit(2);
        }
        Main game = new Main(Path.of(args[0]), Arrays.asList(args).subList(1, args.length), System.out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = input.readLine();
        } while (game.execute(line == null ? "stop" : line));
    }

    public MinecraftServer server() {
        return server;
    }

    private void loadMods(List<String> mods) throws IOException, ReflectiveOperationException, URISyntaxException {
        String toml;
        try (InputStream in = Main.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        modId = tomlValue(toml, "modId");
        // These versions are fixed here, not read from installed mod files as NeoForge does.
        List<IModInfo> list = new ArrayList<>(List.of(new ModInfo("minecraft", "Minecraft", "1.21.1"),
            new ModInfo("neoforge", "NeoForge", "21.1.77"), new ModInfo(modId, tomlValue(toml, "displayName"), tomlValue(toml, "version"))));
        mods.forEach(mod -> list.add(switch (mod) {
            case "jade" -> new ModInfo("jade", "Jade", "15.8.2+neoforge");
            case "wthit" -> new ModInfo("wthit", "WTHIT", "12.4.2");
            default -> new ModInfo("ftbteams", "FTB Teams", "2101.1.0");
        }));
        loaded = new ModList(list);
        ModList.setServer(loaded);
        list.forEach(mod -> out.println("Mod " + mod.getModId() + " " + mod.getVersion() + " (" + mod.getDisplayName() + ")"));

        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> modClass : annotated(Mod.class)) {
            modClass.getConstructor(IEventBus.class).newInstance(modBus);
        }
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE)) {
            modBus.post(new RegisterEvent(registry));
            registry.keySet().forEach(id -> out.println("Registered " + registry.key().location().getPath() + " " + id));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        PayloadRegistrar.PAYLOADS.forEach((id, payload) ->
            out.println("Payload " + id + " version " + payload.version() + (payload.toClient() ? " to client" : " to server")));
        for (var tab : CreativeModeTabs.tabs()) {
            BuildCreativeModeTabContentsEvent event = modBus.post(new BuildCreativeModeTabContentsEvent(tab));
            for (ItemStack stack : event.getParentEntries()) {
                out.println("Creative tab " + tab.location() + ": " + stack.getItem().getDescription().getString()
                    + " (" + BuiltInRegistries.ITEM.getKey(stack.getItem()) + ")");
            }
        }
    }

    private static String tomlValue(String toml, String key) {
        Matcher matcher = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        if (!matcher.find()) {
            throw new IllegalStateException("META-INF/neoforge.mods.toml has no " + key);
        }
        return matcher.group(1);
    }

    /** The project's classes with the annotation, found beside its mods.toml; only classes whose bytes name it are loaded. */
    private static List<Class<?>> annotated(Class<? extends Annotation> annotation) throws IOException, URISyntaxException, ClassNotFoundException {
        String descriptor = "L" + annotation.getName().replace('.', '/') + ";";
        URL toml = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Path root = Path.of(toml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(path -> path.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : files) {
            if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(descriptor)) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                Class<?> candidate = Class.forName(name.substring(0, name.length() - ".class".length()));
                if (candidate.isAnnotationPresent(annotation)) {
                    classes.add(candidate);
                }
            }
        }
        return classes;
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean execute(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> join(words);
                case "leave" -> leave(player(words[1]));
                case "op" -> {
                    server.getPlayerList().op(profile(words[1]));
                    out.println("Made " + words[1] + " a server operator");
                }
                case "as" -> command(player(words[1]).createCommandSourceStack(), line.substring(line.indexOf('/') + 1));
                case "team" -> {
                    PlayerTeam team = server.getScoreboard().getPlayerTeam(words[1]);
                    if (team == null) {
                        team = server.getScoreboard().addPlayerTeam(words[1]);
                    }
                    server.getScoreboard().addPlayerToTeam(words[2], team);
                    out.println("Added " + words[2] + " to team " + words[1]);
                }
                case "ftbteam" -> {
                    if (!loaded.isLoaded("ftbteams")) {
                        out.println("FTB Teams is not installed");
                    } else {
                        FTBTeamsAPI.api().getManager().joinParty(words[1], profile(words[2]).getId());
                        out.println(words[2] + " joined the FTB Teams party " + words[1]);
                    }
                }
                case "place" -> place(player(words[1]), pos(words, 2));
                case "use" -> {
                    BlockPos pos = pos(words, 2);
                    BlockState state = server.overworld().getBlockState(pos);
                    if (state == null) {
                        out.println("There is no block at " + words[2] + " " + words[3] + " " + words[4]);
                    } else {
                        state.useWithoutItem(server.overworld(), player(words[1]), new BlockHitResult(pos));
                        out.println(words[1] + " used the block at " + words[2] + " " + words[3] + " " + words[4]);
                    }
                }
                case "tick" -> {
                    int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    for (int i = 0; i < count; i++) {
                        server.tickServer();
                    }
                    out.println("Ticked " + count + " (game time " + server.overworld().getGameTime() + ")");
                }
                case "block" -> block(pos(words, 1));
                case "look" -> look(player(words[1]), pos(words, 2));
                case "screen" -> screen(player(words[1]), words.length > 3 ? Integer.parseInt(words[2]) : -1, words.length > 3 ? Integer.parseInt(words[3]) : -1);
                case "click" -> click(player(words[1]), line.trim().split(" +", 3)[2]);
                case "type" -> type(player(words[1]), Integer.parseInt(words[2]), words.length > 3 ? line.trim().split(" +", 4)[3] : "");
                case "stop" -> {
                    stop();
                    return false;
                }
                default -> {
                    if (line.trim().startsWith("/")) {
                        command(new CommandSourceStack(component -> out.println(component.getString()), new Vec3(0, 64, 0), new Vec2(0, 0),
                            server.overworld(), 4, null, server), line.trim().substring(1));
                    } else {
                        out.println("Unknown line: " + line);
                    }
                }
            }
        } catch (IOException | IllegalArgumentException | IndexOutOfBoundsException exception) {
            out.println("Cannot do that: " + exception.getMessage());
        }
        return true;
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUIDUtil.createOfflinePlayerUUID(name), name);
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private Path playerData(GameProfile profile) {
        return server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(profile.getId() + ".dat");
    }

    private void command(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException exception) {
            source.sendFailure(Component.literal(exception.getRawMessage().getString()));
        } catch (RuntimeException exception) {
            source.sendFailure(Component.translatable("command.failed"));
            exception.printStackTrace();
        }
    }

    /** Logs the player in where their saved data puts them, else at spawn; their client has the server's mods, changed by the pairs. */
    private void join(String[] words) throws IOException {
        if (server.getPlayerList().getPlayerByName(words[1]) != null) {
            throw new IllegalArgumentException(words[1] + " is already online");
        }
        List<IModInfo> clientMods = new ArrayList<>(loaded.getMods());
        for (String pair : Arrays.asList(words).subList(2, words.length)) {
            String[] idAndVersion = pair.split("=", 2);
            clientMods.removeIf(mod -> mod.getModId().equals(idAndVersion[0]));
            clientMods.add(new ModInfo(idAndVersion[0], idAndVersion[0], idAndVersion[1]));
        }
        Minecraft client = new Minecraft(new ModList(clientMods));
        GameProfile profile = profile(words[1]);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile, client);
        client.player = player;
        Vec3 pos = new Vec3(0, 64, 0);
        float yRot = 0;
        float xRot = 0;
        Path saved = playerData(profile);
        if (Files.exists(saved)) {
            CompoundTag tag = NbtIo.readCompressed(saved, NbtAccounter.unlimitedHeap());
            ListTag position = tag.getList("Pos", Tag.TAG_DOUBLE);
            ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
            pos = new Vec3(position.getDouble(0), position.getDouble(1), position.getDouble(2));
            yRot = rotation.getFloat(0);
            xRot = rotation.getFloat(1);
        }
        player.moveTo(server.overworld(), pos, yRot, xRot);
        server.getPlayerList().getPlayers().add(player);
        out.println(Component.translatable("multiplayer.player.joined", words[1]).getString()
            + String.format(" at %.2f %.2f %.2f", pos.x, pos.y, pos.z));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(ServerPlayer player) throws IOException {
        savePlayer(player);
        server.getPlayerList().getPlayers().remove(player);
        out.println(Component.translatable("multiplayer.player.left", player.getScoreboardName()).getString());
    }

    /**
     * Writes only position, rotation, dimension, UUID and data version, far less than the full
     * player data the game saves.
     */
    private void savePlayer(ServerPlayer player) throws IOException {
        CompoundTag tag = new CompoundTag();
        ListTag pos = new ListTag();
        pos.add(DoubleTag.valueOf(player.position().x));
        pos.add(DoubleTag.valueOf(player.position().y));
        pos.add(DoubleTag.valueOf(player.position().z));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(player.getYRot()));
        rotation.add(FloatTag.valueOf(player.getXRot()));
        tag.put("Pos", pos);
        tag.put("Rotation", rotation);
        tag.putString("Dimension", player.level().dimension().location().toString());
        tag.putUUID("UUID", player.getUUID());
        tag.putInt("DataVersion", SharedConstants.getCurrentVersion().getDataVersion().getVersion());
        Path file = playerData(player.getGameProfile());
        Files.createDirectories(file.getParent());
        Path temp = Files.createTempFile(file.getParent(), player.getUUID() + "-", ".dat");
        NbtIo.writeCompressed(tag, temp);
        Util.safeReplaceFile(file, temp, file.resolveSibling(file.getFileName() + "_old"));
    }

    private void place(ServerPlayer player, BlockPos pos) {
        // Always places this mod's online_detector whatever the player holds, calling setBlock
        // with flag 3 and then setPlacedBy instead of going through item use.
        BlockItem item = (BlockItem) BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(modId, "online_detector"));
        BlockState state = item.getBlock().defaultBlockState();
        server.overworld().setBlock(pos, state, 3);
        item.getBlock().setPlacedBy(server.overworld(), pos, state, player, new ItemStack(item));
        out.println(player.getScoreboardName() + " placed " + BuiltInRegistries.ITEM.getKey(item) + " at " + pos.getX() + " " + pos.getY() + " " + pos.getZ());
    }

    private void block(BlockPos pos) {
        BlockState state = server.overworld().getBlockState(pos);
        if (state == null) {
            out.println("minecraft:air");
            return;
        }
        StringBuilder text = new StringBuilder(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        state.getValues().entrySet().stream().sorted(Comparator.comparing(entry -> entry.getKey().getName()))
            .forEach(entry -> text.append(' ').append(entry.getKey().getName()).append('=').append(entry.getValue()));
        int signal = 0;
        if (state.isSignalSource()) {
            for (Direction direction : Direction.values()) {
                signal = Math.max(signal, state.getSignal(server.overworld(), pos, direction));
            }
        }
        out.println(text + " signal " + signal);
    }

    private void look(ServerPlayer player, BlockPos pos) {
        if (loaded.isLoaded("jade")) {
            Jade.look(player, pos).forEach(line -> out.println("Jade: " + line.getString()));
        }
        if (loaded.isLoaded("wthit")) {
            Waila.look(player, pos).forEach(line -> out.println("WTHIT: " + line.getString()));
        }
    }

    private void screen(ServerPlayer player, int mouseX, int mouseY) {
        player.client.run(() -> {
            if (player.client.screen == null) {
                out.println(player.getScoreboardName() + " has no screen open");
                return;
            }
            GuiGraphics graphics = new GuiGraphics();
            player.client.screen.render(graphics, mouseX, mouseY, 0);
            out.println("Screen of " + player.getScoreboardName() + ": " + player.client.screen.getTitle().getString());
            graphics.drawn.forEach(text -> out.println("  " + text));
            if (!graphics.tooltip.isEmpty()) {
                out.println("  tooltip: " + String.join(" / ", graphics.tooltip));
            }
        });
    }

    private List<AbstractWidget> visible(ServerPlayer player) {
        if (player.client.screen == null) {
            throw new IllegalArgumentException(player.getScoreboardName() + " has no screen open");
        }
        return player.client.screen.widgets().stream().filter(widget -> widget.visible).toList();
    }

    private void click(ServerPlayer player, String label) {
        Button button = visible(player).stream()
            .filter(widget -> widget instanceof Button && widget.active && widget.getMessage().getString().equals(label))
            .map(Button.class::cast).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("no active button [" + label + "] on the screen"));
        player.client.run(button::onPress);
        out.println(player.getScoreboardName() + " pressed [" + label + "]");
    }

    private void type(ServerPlayer player, int index, String text) {
        EditBox box = (EditBox) visible(player).stream().filter(EditBox.class::isInstance).toList().get(index - 1);
        player.client.run(() -> box.setValue(text));
        out.println("Edit box " + index + " of " + player.getScoreboardName() + " holds <" + box.getValue() + ">");
    }

    /**
     * Posts ServerStoppedEvent without a ServerStoppingEvent before it, and leaves the players in
     * the player list.
     */
    private void stop() throws IOException {
        out.println("Stopping the server");
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            savePlayer(player);
        }
        server.overworld().save();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    private record ModInfo(String getModId, String getDisplayName, ArtifactVersion getVersion) implements IModInfo {
        ModInfo(String modId, String displayName, String version) {
            this(modId, displayName, new DefaultArtifactVersion(version));
        }
    }
}
