package com.example.petfinder;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Plays the game's part in the stand-in game: joins a singleplayer world in the folder given, with the
 * player and two of their tamed pets, opens Pet Finder with P, tracks a pet, closes the screen, shows the
 * HUD and leaves the world, printing the texts of each frame.
 */
public final class PetFinderExample {
    private PetFinderExample() {
    }

    public static void main(String[] args) {
        Path folder = Path.of(args.length > 0 ? args[0] : "example-world");
        MinecraftServer server = new MinecraftServer(folder);
        LocalPlayer player = Play.join(server, Level.OVERWORLD);
        Play.pet(server.getLevel(Level.OVERWORLD), EntityType.WOLF, player, "Rex", 3.5D, 64.0D, 12.5D);
        Play.pet(server.getLevel(Level.NETHER), EntityType.CAT, player, "Whiskers", 100.0D, 70.0D, -12.0D);

        Play.openMenu();
        print("P pressed", Play.frame());
        Play.click("Rex");
        print("Rex clicked", Play.frame());
        Play.click("Close");
        print("Screen closed: the HUD", Play.frame());
        Play.GAME.disconnect();
        System.out.println("Left the world, cache saved to " + folder.toAbsolutePath().normalize().resolve("petfinder_cache.json"));
    }

    private static void print(String title, List<String> texts) {
        System.out.println("== " + title);
        texts.forEach(text -> System.out.println("   " + text));
    }
}
