/*
 * Checks the line the HUD draws under the crosshair for the tracked pet. It shows only while no
 * screen other than chat is open, and gives direction from the player's yaw, distance and
 * position. For a pet in another dimension it names that dimension and, between Overworld and
 * Nether, the portal spot.
 */
package com.example.petfinder;

import static com.example.petfinder.Play.GAME;
import static com.example.petfinder.Play.click;
import static com.example.petfinder.Play.frame;
import static com.example.petfinder.Play.join;
import static com.example.petfinder.Play.openMenu;
import static com.example.petfinder.Play.pet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PetWaypointHudTest {
    @TempDir
    Path world;

    @AfterEach
    void leave() {
        GAME.disconnect();
    }

    /** Tracks a pet at x, 64, z in the given dimension and returns the HUD's lines below the crosshair. */
    private static List<String> hudFor(int x, int z, String dimension) {
        // The entry is made directly with whole-block coordinates, and the crosshair and the
        // Tracking line, the frame's first two texts, are dropped from the result.
        PetTracker.track(new PetEntry(UUID.randomUUID(), "Rex", "Wolf", x, 64, z, dimension, true));
        List<String> frame = frame();
        return frame.subList(2, frame.size());
    }

    @Test
    void theTrackedPetShowsAfterTheCrosshairWhenNoScreenButChatIsOpen() {
        MinecraftServer server = new MinecraftServer(world);
        LocalPlayer player = join(server, Level.OVERWORLD);
        pet(server.getLevel(Level.OVERWORLD), EntityType.WOLF, player, "Rex", 0.5D, 64.0D, 12.5D);
        openMenu();
        click("Rex");
        // While the Pet Finder screen is open, the HUD line is not drawn.
        assertFalse(frame().contains("Tracking: Rex"));

        click("Close");
        // The pet is at 0.5, 64, 12.5 and the player at 0.5, 64, 0.5 facing +Z, so it is 12 blocks
        // straight ahead.
        assertEquals(List.of("+", "Tracking: Rex", "Ahead | 12m | X: 0 Y: 64 Z: 12"), frame());
        GAME.setScreen(new ChatScreen());
        assertTrue(frame().contains("Tracking: Rex"));
    }

    @Test
    void directionFollowsThePlayersYaw() {
        LocalPlayer player = join(new MinecraftServer(world), Level.OVERWORLD);
        // At yaw 0 the player faces +Z, so -X lies to the right and +X to the left.
        assertEquals(List.of("Right | 20m | X: -20 Y: 64 Z: 0"), hudFor(-20, 0, "Overworld"));
        assertEquals(List.of("Left | 20m | X: 20 Y: 64 Z: 0"), hudFor(20, 0, "Overworld"));
        // Roughly 40 degrees off the facing gives Slight, and about 15.6 metres is shown as 15.
        assertEquals(List.of("Slight right | 15m | X: -10 Y: 64 Z: 12"), hudFor(-10, 12, "Overworld"));
        assertEquals(List.of("Slight left | 15m | X: 10 Y: 64 Z: 12"), hudFor(10, 12, "Overworld"));
        assertEquals(List.of("Behind | 30m | X: 0 Y: 64 Z: -30"), hudFor(0, -30, "Overworld"));
        // Yaw 90 turns the player to face -X, so the pet that was on the right is now ahead.
        player.setYRot(90.0F);
        assertEquals(List.of("Ahead | 20m | X: -20 Y: 64 Z: 0"), hudFor(-20, 0, "Overworld"));
    }

    @Test
    void anotherDimensionNamesItAndGivesThePortalSpotBetweenOverworldAndNether() {
        join(new MinecraftServer(world), Level.OVERWORLD);
        // Nether coordinates times 8 give the Overworld spot, so 100 and -12 become 800 and -96;
        // the End gets no such line.
        assertEquals(List.of("Pet is in the Nether", "Nether portal target: 800, -96"), hudFor(100, -12, "Nether"));
        assertEquals(List.of("Pet is in the End"), hudFor(0, 0, "End"));

        GAME.disconnect();
        join(new MinecraftServer(world), Level.NETHER);
        // The other way divides by 8 and rounds down: -12 / 8 = -1.5 gives -2, and 20 / 8 = 2.5
        // gives 2.
        assertEquals(List.of("Pet is in the Overworld", "Overworld portal target: -2, 2"), hudFor(-12, 20, "Overworld"));
    }
}
