/*
 * Drives the Pet Finder screen in a world holding the player's pets in three dimensions, plus a
 * stranger's wolf and an untamed horse that must not appear. The tests cover listing, search,
 * sorting, tracking by clicking a row, dropping a dead pet, and the teleport button with its
 * permission check. They also cover multiplayer, where pets come only from the client level and no
 * cache is written. Each test starts with the menu open and leaves the world afterwards.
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
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PetFinderScreenTest {
    private static final String REX = "Rex | Wolf | X: 3 Y: 64 Z: 12 | Overworld";
    private static final String CAT = "Cat | X: 100 Y: 70 Z: -12 | Nether";
    private static final String ZED = "Zed | Horse | X: 5 Y: 60 Z: 5 | End";
    @TempDir
    Path world;
    private LocalPlayer player;
    private TamableAnimal rex;

    /**
     * The player's wolf Rex near them, their cat in the Nether and their horse Zed in the End; another
     * player's wolf and an untamed horse beside the player.
     */
    @BeforeEach
    void joinAndOpen() {
        MinecraftServer server = new MinecraftServer(world);
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        player = join(server, Level.OVERWORLD);
        rex = pet(overworld, EntityType.WOLF, player, "Rex", 3.5D, 64.0D, 12.5D);
        pet(server.getLevel(Level.NETHER), EntityType.CAT, player, null, 100.0D, 70.0D, -12.0D);
        // Zed is a tamed horse rather than a TamableAnimal, so the list must take in both kinds of
        // tamed animal.
        AbstractHorse zed = new AbstractHorse(EntityType.HORSE, server.getLevel(Level.END));
        zed.tameWithName(player);
        zed.setCustomName(Component.literal("Zed"));
        zed.setPos(5.0D, 60.0D, 5.0D);
        server.getLevel(Level.END).addFreshEntity(zed);
        // Stray belongs to a second player and the horse below is untamed, so neither may be
        // listed.
        pet(overworld, EntityType.WOLF, new LocalPlayer(GAME.level), "Stray", 1.0D, 64.0D, 1.0D);
        overworld.addFreshEntity(new AbstractHorse(EntityType.HORSE, overworld));
        openMenu();
    }

    @AfterEach
    void leave() {
        GAME.disconnect();
    }

    @Test
    void listsThePlayersOwnPetsFromEveryDimension() {
        assertEquals(List.of(ZED, CAT, REX), rows());
        // Rex shares the player's dimension, so its status adds the distance: from 0.5, 64, 0.5 to
        // 3.5, 64, 12.5 is about 12.4 blocks, shown as 12. Pets in other dimensions show Loaded
        // with no distance.
        assertTrue(frame().contains("Loaded · 12 blocks | Click to track"));
        assertTrue(frame().contains("Loaded | Click to track"));

        GAME.resizeDisplay();
        assertEquals(List.of(ZED, CAT, REX), rows());
    }

    @Test
    void multiplayerListsThePetsAmongRenderedEntitiesAndLeavingWritesNothing() {
        GAME.disconnect();
        // A null server means a multiplayer join, so pets are found only among the client level's
        // entities.
        LocalPlayer onServer = join(null, Level.OVERWORLD);
        pet(GAME.level, EntityType.WOLF, onServer, "Bo", 2.0D, 64.0D, 2.0D);
        pet(GAME.level, EntityType.CAT, new LocalPlayer(GAME.level), "Other", 4.0D, 64.0D, 4.0D);
        openMenu();
        assertEquals(List.of("Bo | Wolf | X: 2 Y: 64 Z: 2 | Overworld"), rows());

        GAME.disconnect();
        // The path is relative, so this checks that leaving a multiplayer world writes no cache,
        // not even in the working folder.
        assertFalse(Files.exists(Path.of("petfinder_cache.json")));
    }

    @Test
    void aDeadPetLeavesTheListTheTrackerAndTheCache() throws Exception {
        click("Rex");
        // Zero health makes Rex dead, and the tick that follows is where the list and the tracker
        // must drop it.
        rex.setHealth(0.0F);
        GAME.tick();
        assertEquals(List.of(ZED, CAT), rows());
        assertTrue(PetTracker.trackedPet().isEmpty());

        GAME.disconnect();
        assertFalse(Files.readString(world.resolve("petfinder_cache.json")).contains("Rex"));
    }

    @Test
    void searchKeepsPetsWhoseNameOrTypeContainsTheTextInAnyCase() {
        EditBox search = (EditBox) GAME.screen.children().stream().filter(EditBox.class::isInstance).findFirst().orElseThrow();
        // Matching is a substring test on name or type that ignores case: rex matches the name
        // Rex, and hOrSe matches Zed's type Horse.
        search.setValue("rex");
        assertEquals(List.of(REX), rows());
        search.setValue("CAT");
        assertEquals(List.of(CAT), rows());
        search.setValue("hOrSe");
        assertEquals(List.of(ZED), rows());

        search.setValue("zzz");
        assertEquals(List.of(), rows());
        // An empty result draws a two-line hint instead of rows.
        assertTrue(frame().containsAll(List.of("No pets found", "Tame a pet, or change the search")));
    }

    @Test
    void sortButtonsReorderTheList() {
        click("Name");
        // Name sorts the unnamed cat by its type, Cat, ahead of Rex and Zed.
        assertEquals(List.of(CAT, REX, ZED), rows());
        click("Type");
        assertEquals(List.of(CAT, ZED, REX), rows());
        click("Dimension");
        // Dimension order is End, Nether, Overworld, which here matches the order the screen
        // opened with.
        assertEquals(List.of(ZED, CAT, REX), rows());
    }

    @Test
    void clickingARowTracksThePetAndClickingAgainStops() {
        click("Rex");
        assertTrue(frame().contains("Loaded · 12 blocks | Tracking"));
        // The tracked entry carries the clicked pet's entity UUID.
        assertEquals(rex.getUUID(), PetTracker.trackedPet().orElseThrow().entityId());

        click("Rex");
        assertTrue(frame().contains("Loaded · 12 blocks | Click to track"));
        assertTrue(PetTracker.trackedPet().isEmpty());
    }

    @Test
    void teleportNeedsATrackedPetAndGamemasterPermission() {
        player.setPermissions(new LevelBasedPermissionSet(PermissionLevel.GAMEMASTERS));
        GAME.tick();
        // With no pet tracked, Teleport does nothing, even for a gamemaster.
        click("Teleport");
        click("Rex");
        // Moderator ranks below gamemaster, so even with Rex tracked no command goes out and the
        // screen stays open.
        player.setPermissions(new LevelBasedPermissionSet(PermissionLevel.MODERATORS));
        GAME.tick();
        click("Teleport");
        assertEquals(List.of(), player.connection.sentCommands);
        assertNotNull(GAME.screen);

        player.setPermissions(new LevelBasedPermissionSet(PermissionLevel.GAMEMASTERS));
        GAME.tick();
        click("Teleport");
        // The command has no leading slash and uses Rex's whole-block position; a successful
        // teleport closes the screen.
        assertEquals(List.of("tp 3 64 12"), player.connection.sentCommands);
        assertNull(GAME.screen);

        openMenu();
        click("Cat");
        GAME.tick();
        click("Teleport");
        // For a pet in another dimension, the tp is wrapped in execute in with that dimension's
        // id; it is the second command sent.
        assertEquals("execute in minecraft:the_nether run tp 100 70 -12", player.connection.sentCommands.get(1));
    }
}
