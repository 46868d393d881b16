package com.example.petfinder;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;
import org.lwjgl.glfw.GLFW;

/**
 * Plays the player's part in the stand-in game for the tests and the example: joins a world, tames pets,
 * presses P, reads the texts of a frame and clicks on them.
 */
final class Play {
    /** The first call loads the mod through its fabric.mod.json, as the game does. */
    static final Minecraft GAME = Minecraft.getInstance();
    static final String SCAN_THREAD = "PetFinder-RegionScanner";

    private Play() {
    }

    /** Joins as a player at 0.5, 64, 0.5 facing +Z; a null server joins a multiplayer server. */
    static LocalPlayer join(MinecraftServer server, ResourceKey<Level> dimension) {
        LocalPlayer player = new LocalPlayer(new ClientLevel(dimension));
        player.setPos(0.5D, 64.0D, 0.5D);
        GAME.join(player, server);
        return player;
    }

    static TamableAnimal pet(Level level, EntityType type, LivingEntity owner, String name, double x, double y, double z) {
        TamableAnimal pet = new TamableAnimal(type, level);
        pet.tame(owner);
        if (name != null) {
            pet.setCustomName(Component.literal(name));
        }
        pet.setPos(x, y, z);
        level.addFreshEntity(pet);
        return pet;
    }

    static void openMenu() {
        GAME.pressKey(GLFW.GLFW_KEY_P);
        GAME.tick();
    }

    static List<String> frame() {
        return GAME.render().drawn().stream().map(Drawn::text).filter(Objects::nonNull).toList();
    }

    /** The first line of each pet row, top to bottom. */
    static List<String> rows() {
        return frame().stream().filter(text -> text.contains(" | X: ")).toList();
    }

    /** Clicks on the first text drawn that starts with the given one. */
    static void click(String text) {
        Drawn drawn = GAME.render().drawn().stream()
                .filter(d -> d.text() != null && d.text().startsWith(text))
                .findFirst().orElseThrow(() -> new AssertionError("Nothing drawn starts with " + text));
        GAME.screen.mouseClicked(new MouseButtonEvent(drawn.x1() + 1, drawn.y1() + 1), false);
    }

    static void awaitScan() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(SCAN_THREAD)) {
                thread.join(10_000);
            }
        }
    }
}
