/*
 * Checks the pet cache kept per world folder. Leaving a singleplayer world writes
 * petfinder_cache.json in its folder. Joining that folder again brings the pets back as unloaded
 * rows, and a pet that is loaded again shows its live position. A second folder gets neither the
 * pets nor the tracked pet of the first, and a file that is not JSON is ignored.
 */
package com.example.petfinder;

import static com.example.petfinder.Play.GAME;
import static com.example.petfinder.Play.click;
import static com.example.petfinder.Play.frame;
import static com.example.petfinder.Play.join;
import static com.example.petfinder.Play.openMenu;
import static com.example.petfinder.Play.pet;
import static com.example.petfinder.Play.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PetCacheTest {
    /**
     * A named pet's row gives name, type, whole coordinates and dimension, so 3.5 and 12.5 show as
     * 3 and 12.
     */
    private static final String REX = "Rex | Wolf | X: 3 Y: 64 Z: 12 | Overworld";
    /**
     * An unnamed pet shows its type once, in place of a name.
     */
    private static final String CAT = "Cat | X: 100 Y: 70 Z: -12 | Nether";
    @TempDir
    Path world;

    @AfterEach
    void leave() {
        GAME.disconnect();
    }

    @Test
    void leavingSavesTheListedPetsAndJoiningAgainLoadsThem() throws Exception {
        MinecraftServer server = new MinecraftServer(world);
        LocalPlayer player = join(server, Level.OVERWORLD);
        TamableAnimal rex = pet(server.getLevel(Level.OVERWORLD), EntityType.WOLF, player, "Rex", 3.5D, 64.0D, 12.5D);
        pet(server.getLevel(Level.NETHER), EntityType.CAT, player, null, 100.0D, 70.0D, -12.0D);
        openMenu();
        GAME.disconnect();
        // The cache sits in the world folder itself, as a JSON array with one object per listed
        // pet.
        JsonArray saved = JsonParser.parseString(Files.readString(world.resolve("petfinder_cache.json"))).getAsJsonArray();
        assertEquals(2, saved.size());
        assertEquals(Set.of("uuid", "displayName", "typeName", "x", "y", "z", "dimension"), saved.get(0).getAsJsonObject().keySet());

        // A fresh server on the same folder holds no entities, so both rows can only come from the
        // cache, and both show as unloaded.
        GAME.join(player, new MinecraftServer(world));
        openMenu();
        assertEquals(List.of(CAT, REX), rows());
        assertEquals(2, Collections.frequency(frame(), "Unloaded | Click to track"));

        GAME.disconnect();
        MinecraftServer withRex = new MinecraftServer(world);
        // Rex returns at -7.5, 64, 0.5, which is 8 blocks from the player at 0.5, 64, 0.5; the row
        // shows -8 and 0, the live position rather than the cached 3 and 12.
        rex.setPos(-7.5D, 64.0D, 0.5D);
        withRex.getLevel(Level.OVERWORLD).addFreshEntity(rex);
        GAME.join(player, withRex);
        openMenu();
        assertEquals(List.of(CAT, "Rex | Wolf | X: -8 Y: 64 Z: 0 | Overworld"), rows());
        assertTrue(frame().contains("Loaded · 8 blocks | Click to track"));
    }

    @Test
    void anotherWorldKeepsNeitherThePetsNorTheTrackedPetOfTheFirst() {
        // Two sibling folders stand for two worlds, and the cache and the tracked pet must not
        // carry over from one to the other.
        MinecraftServer server = new MinecraftServer(world.resolve("first"));
        LocalPlayer player = join(server, Level.OVERWORLD);
        pet(server.getLevel(Level.OVERWORLD), EntityType.WOLF, player, "Rex", 3.5D, 64.0D, 12.5D);
        openMenu();
        click("Rex");
        GAME.disconnect();

        GAME.join(player, new MinecraftServer(world.resolve("second")));
        openMenu();
        assertEquals(List.of(), rows());
        assertTrue(PetTracker.trackedPet().isEmpty());
    }

    @Test
    void aCacheFileThatIsNotJsonLoadsNothing() throws Exception {
        // A broken JSON array: loading must not fail, and the live pet is still listed.
        Files.writeString(world.resolve("petfinder_cache.json"), "[{\"uuid\": not json");
        MinecraftServer server = new MinecraftServer(world);
        LocalPlayer player = join(server, Level.OVERWORLD);
        pet(server.getLevel(Level.OVERWORLD), EntityType.WOLF, player, "Rex", 3.5D, 64.0D, 12.5D);
        openMenu();
        assertEquals(List.of(REX), rows());
    }
}
