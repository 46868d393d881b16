/*
 * Checks the mod's client setup: loading the game registers the P key binding with its translated
 * name and category, and that key opens the Pet Finder screen only once a world is joined.
 */
package com.example.petfinder;

import static com.example.petfinder.Play.GAME;
import static com.example.petfinder.Play.click;
import static com.example.petfinder.Play.frame;
import static com.example.petfinder.Play.join;
import static com.example.petfinder.Play.openMenu;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PetFinderClientTest {
    @AfterEach
    void leave() {
        GAME.disconnect();
    }

    @Test
    void loadingRegistersTheOpenKeyInItsCategory() {
        // The binding is found by its translation key among all registered ones, and orElseThrow
        // fails the test if loading did not register it.
        KeyMapping key = KeyMapping.ALL.stream()
                .filter(mapping -> mapping.getName().equals("key.petfinder.open_pet_menu"))
                .findFirst().orElseThrow();
        assertEquals("Open Pet Menu", Component.translatable(key.getName()).getString());
        assertEquals("Pet Finder", key.getCategory().label().getString());
    }

    @Test
    void pOpensTheScreenOnlyInAWorldAndCloseClosesIt(@TempDir Path world) {
        // With no world joined, pressing P and ticking leaves no screen open.
        openMenu();
        assertNull(GAME.screen);

        join(new MinecraftServer(world), Level.OVERWORLD);
        openMenu();
        assertInstanceOf(PetFinderScreen.class, GAME.screen);
        assertTrue(frame().contains("Pet Finder"));

        // Close is a button drawn on the screen, and clicking it clears the current screen.
        click("Close");
        assertNull(GAME.screen);
    }
}
