// Stand-in for Minecraft's vanilla commands (time, gamemode, give, setblock, fill, tp, summon, place feature): not the real library.
package net.minecraft.server.commands;

import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.phys.Vec3;

public final class VanillaCommands {
    private static final Pattern TYPE = Pattern.compile("\"type\"\\s*:\\s*\"([^\"]+)\"");

    private VanillaCommands() {}

    /**
     * Every argument is a plain word that is parsed later in the handlers, unlike the game's typed
     * arguments. So bad numbers or ids fail only when the command runs, and there are no entity
     * selectors or targets other than the source's own player.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(literal("time")
                .then(literal("add").then(argument("n", word()).executes(c -> time(c, true))))
                .then(literal("set").then(argument("n", word()).executes(c -> time(c, false)))));
        LiteralArgumentBuilder<CommandSourceStack> gm = literal("gamemode");
        // Each mode changes only the player running the command; the game's form that takes a
        // target is absent.
        for (GameType t : GameType.values()) gm.then(literal(t.getName()).executes(c -> {
            c.getSource().getPlayerOrException().setGameMode(t);
            c.getSource().sendSuccess(() -> Component.literal("Set own game mode to " + t.getName()), true);
            return 1;
        }));
        d.register(gm);
        d.register(literal("give").then(argument("item", word()).executes(c -> give(c, 1))
                .then(argument("count", word()).executes(c -> give(c, num(getString(c, "count")))))));
        d.register(literal("setblock").then(xyz("", null, argument("block", word()).executes(c -> {
            BlockPos p = pos(c, "");
            if (!c.getSource().getLevel().setBlock(p, parseBlock(getString(c, "block")), 3)) throw new CommandSyntaxException("Could not set the block");
            c.getSource().sendSuccess(() -> Component.literal("Changed the block at " + p.toShortString()), true);
            return 1;
        }))));
        d.register(literal("fill").then(xyz("1", null, xyz("2", null, argument("block", word()).executes(VanillaCommands::fill)))));
        d.register(literal("tp").then(xyz("", c -> tp(c, false),
                argument("yaw", word()).then(argument("pitch", word()).executes(c -> tp(c, true))))));
        d.register(literal("summon").then(argument("entity", word()).executes(c -> summon(c, false))
                .then(xyz("", c -> summon(c, true), null))));
        d.register(literal("place").then(literal("feature").then(argument("id", word()).executes(c -> place(c, false))
                .then(xyz("", c -> place(c, true), null)))));
    }

    // x<s> y<s> z<s>, each a number or ~offset; z runs cmd and holds next
    private static ArgumentBuilder<CommandSourceStack, ?> xyz(String s, Command<CommandSourceStack> cmd,
            ArgumentBuilder<CommandSourceStack, ?> next) {
        var z = argument("z" + s, word()).executes(cmd);
        if (next != null) z.then(next);
        return argument("x" + s, word()).then(argument("y" + s, word()).then(z));
    }

    private static double coord(CommandContext<CommandSourceStack> c, String name, double base) throws CommandSyntaxException {
        String v = getString(c, name);
        try {
            // Only absolute and ~ relative values are read; the game's ^ local coordinates fail
            // here as invalid numbers.
            return v.startsWith("~") ? base + (v.length() > 1 ? Double.parseDouble(v.substring(1)) : 0) : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid coordinate '" + v + "'");
        }
    }

    private static Vec3 vec(CommandContext<CommandSourceStack> c, String s) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayer();
        Vec3 at = p == null ? new Vec3(0, 0, 0) : p.position();
        return new Vec3(coord(c, "x" + s, at.x), coord(c, "y" + s, at.y), coord(c, "z" + s, at.z));
    }

    private static BlockPos pos(CommandContext<CommandSourceStack> c, String s) throws CommandSyntaxException {
        Vec3 v = vec(c, s);
        return BlockPos.containing(v.x, v.y, v.z);
    }

    private static int num(String s) throws CommandSyntaxException {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + s + "'");
        }
    }

    private static int time(CommandContext<CommandSourceStack> c, boolean add) throws CommandSyntaxException {
        String a = getString(c, "n");
        long n = switch (a) {
            case "day" -> 1000;
            case "noon" -> 6000;
            case "night" -> 13000;
            case "midnight" -> 18000;
            default -> num(a);
        };
        long t = 0;
        for (ServerLevel l : c.getSource().getServer().getAllLevels()) {
            l.setDefaultClockTime(t = add ? l.getDefaultClockTime() + n : n);
        }
        long shown = t % 24000;
        c.getSource().sendSuccess(() -> Component.literal("Set the time to " + shown), true);
        return (int) shown;
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        Identifier id = Identifier.tryParse(getString(c, "item"));
        Item item = id == null ? null : BuiltInRegistries.ITEM.getValue(id);
        if (item == null) throw new CommandSyntaxException("Unknown item '" + getString(c, "item") + "'");
        for (int left = count; left > 0; ) {
            ItemStack s = new ItemStack(item, Math.min(left, item.getDefaultMaxStackSize()));
            left -= s.getCount();
            if (!p.getInventory().add(s)) p.drop(s, false);
        }
        c.getSource().sendSuccess(() -> Component.literal("Gave " + count + " [" + id + "] to " + p.getName().getString()), true);
        return count;
    }

    // "minecraft:snow[layers=3]"; ids without a namespace are minecraft's
    public static BlockState parseBlock(String text) throws CommandSyntaxException {
        int b = text.indexOf('[');
        String ids = b < 0 ? text : text.substring(0, b);
        Identifier id = Identifier.tryParse(ids);
        Block block = id == null ? null : BuiltInRegistries.BLOCK.getValue(id);
        if (block == null) throw new CommandSyntaxException("Unknown block type '" + ids + "'");
        BlockState s = block.defaultBlockState();
        if (b < 0) return s;
        if (!text.endsWith("]")) throw new CommandSyntaxException("Expected ']' in " + text);
        for (String kv : text.substring(b + 1, text.length() - 1).split(",")) {
            if (kv.isBlank()) continue;
            String[] e = kv.split("=", 2);
            Property<?> p = block.getStateDefinition().getProperty(e[0].trim());
            if (p == null || e.length < 2) throw new CommandSyntaxException("Block " + id + " has no property '" + kv + "'");
            s = with(s, p, e[1].trim());
        }
        return s;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState s, Property<T> p, String v) throws CommandSyntaxException {
        T val = p.getValue(v).orElse(null);
        if (val == null) throw new CommandSyntaxException("Invalid value '" + v + "' for property " + p.getName());
        return s.setValue(p, val);
    }

    private static int fill(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        BlockPos a = pos(c, "1"), b = pos(c, "2");
        BlockState s = parseBlock(getString(c, "block"));
        long vol = (long) (Math.abs(a.getX() - b.getX()) + 1) * (Math.abs(a.getY() - b.getY()) + 1) * (Math.abs(a.getZ() - b.getZ()) + 1);
        // The cap is fixed here, where the game reads it from a game rule.
        if (vol > 32768) throw new CommandSyntaxException("Too many blocks in the specified area (maximum 32768, specified " + vol + ")");
        ServerLevel level = c.getSource().getLevel();
        int n = 0;
        for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++)
            for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
                for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++)
                    if (level.setBlock(new BlockPos(x, y, z), s, 3)) n++;
        int done = n;
        c.getSource().sendSuccess(() -> Component.literal("Successfully filled " + done + " block(s)"), true);
        return n;
    }

    private static int tp(CommandContext<CommandSourceStack> c, boolean rot) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        Vec3 v = vec(c, "");
        float yaw = rot ? (float) coord(c, "yaw", p.getYRot()) : p.getYRot();
        float pitch = rot ? (float) coord(c, "pitch", p.getXRot()) : p.getXRot();
        p.snapTo(v.x, v.y, v.z, yaw, pitch);
        c.getSource().sendSuccess(() -> Component.literal("Teleported " + p.getName().getString() + " to " + v.x + ", " + v.y + ", " + v.z), true);
        return 1;
    }

    private static int summon(CommandContext<CommandSourceStack> c, boolean at) throws CommandSyntaxException {
        ServerLevel level = c.getSource().getLevel();
        Identifier id = Identifier.tryParse(getString(c, "entity"));
        EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.getValue(id);
        Entity e = type == null ? null : type.create(level, EntitySpawnReason.COMMAND);
        if (e == null) throw new CommandSyntaxException("Unable to summon entity '" + getString(c, "entity") + "'");
        // With no coordinates given and no player, the entity goes to 0.5, 64, 0.5; the game uses
        // the source's own position.
        Vec3 v = at ? vec(c, "") : c.getSource().getPlayer() != null ? c.getSource().getPlayer().position() : new Vec3(0.5, 64, 0.5);
        e.snapTo(v.x, v.y, v.z, 0f, 0f);
        if (e instanceof Mob m) m.finalizeSpawn(level, level.getCurrentDifficultyAt(e.blockPosition()), EntitySpawnReason.COMMAND, null);
        if (!level.addFreshEntity(e)) throw new CommandSyntaxException("Unable to summon entity");
        c.getSource().sendSuccess(() -> Component.literal("Summoned new " + id + " #" + e.getId()), true);
        return 1;
    }

    private static int place(CommandContext<CommandSourceStack> c, boolean at) throws CommandSyntaxException {
        Identifier id = Identifier.tryParse(getString(c, "id"));
        if (id == null) throw new CommandSyntaxException("Invalid id '" + getString(c, "id") + "'");
        String json;
        try (InputStream in = VanillaCommands.class.getClassLoader().getResourceAsStream(
                "data/" + id.getNamespace() + "/worldgen/configured_feature/" + id.getPath() + ".json")) {
            if (in == null) throw new CommandSyntaxException("There is no configured feature " + id);
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new CommandSyntaxException("Cannot read configured feature " + id + ": " + e.getMessage());
        }
        // Only the feature type is taken from the resource file, and its codec is decoded without
        // the file's configuration. The game instead takes configured features, with all their
        // settings, from the loaded registry.
        Matcher m = TYPE.matcher(json);
        var codec = m.find() ? BuiltInRegistries.FEATURE_TYPE.getValue(Identifier.parse(m.group(1))) : null;
        if (codec == null) throw new CommandSyntaxException("Unknown feature type in " + id);
        Feature f = codec.decode();
        ServerLevel level = c.getSource().getLevel();
        BlockPos p = at ? pos(c, "") : c.getSource().getPlayer() != null ? c.getSource().getPlayer().blockPosition() : BlockPos.ZERO;
        if (!f.place(level, null, level.getRandom(), p)) throw new CommandSyntaxException("Failed to place feature");
        c.getSource().sendSuccess(() -> Component.literal("Placed feature " + id + " at " + p.toShortString()), true);
        return 1;
    }
}
