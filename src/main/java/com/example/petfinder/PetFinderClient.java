/*
 * Wires the mod into the client: a P key that opens the pet list screen, a HUD element drawn after
 * the crosshair, and connection hooks. On join, the pet map and tracked pet are cleared, then the
 * region scan starts and the disk cache is merged in. On disconnect, the scan is cancelled and the
 * cache is saved before the map and tracker are cleared.
 */
package com.example.petfinder;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public final class PetFinderClient implements ClientModInitializer {

    // имя и идентификатор мода.
    public static final String MOD_ID = "petfinder";

    private static KeyMapping openPetMenuKey;

    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(
                    Identifier.fromNamespaceAndPath(MOD_ID, "pet_finder")
            );

    // id HUD.
    private static final Identifier HUD_ID =
            Identifier.fromNamespaceAndPath(MOD_ID, "pet_waypoint");

    // на старте клиента: регистрация клавиш, hud и событий сети.
    @Override
    public void onInitializeClient() {
        // p - открыть меню.
        openPetMenuKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping(
                        "key.petfinder.open_pet_menu",
                        InputConstants.Type.KEYSYM,
                        GLFW.GLFW_KEY_P,
                        CATEGORY
                )
        );

        // каждый tick проверяем клавишу: если нажали - открываем меню.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Looping consumes every press queued since the last tick. Several presses in one tick
            // just set the same screen again.
            while (openPetMenuKey.consumeClick()) {
                openPetMenu(client);
            }
        });

        // hud поверх перекрестия.
        HudElementRegistry.attachElementAfter(
                VanillaHudElements.CROSSHAIR,
                HUD_ID,
                PetWaypointHud::extractRenderState
        );

        // по входу в мир сбрасываем кеш и запускаем скан, по выходу сохраняем кеш.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            PetScanner.clearCache();
            PetTracker.clear();
            RegionScanner.startScan(client);
            // Loading has to come after clearCache, or the restored entries would be wiped.
            // Because it uses putIfAbsent, pets already in the map when it runs keep their
            // entries.
            PetCache.load(client);
        });

        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            RegionScanner.cancelScan();
            // Saving must come before clearCache, or an empty array would overwrite the cache
            // file.
            PetCache.save(client);
            PetScanner.clearCache();
            PetTracker.clear();
        });
    }

    // открываем меню, если мир загружен.
    private static void openPetMenu(Minecraft client) {
        // Without a player or level the scanner returns no pets, so the screen is not opened on
        // title or loading screens.
        if (client.player == null || client.level == null) {
            return;
        }
        client.setScreen(new PetFinderScreen());
    }
}
