/*
 * Shows the player's pets as a searchable, sortable list, lets the player pick one to track, and
 * can teleport to it. Each rebuild asks PetScanner for live and cached pets, keeps those whose
 * lowercased display or type name contains the query, sorts them by the chosen mode, and pushes
 * the rows into the list widget. A rebuild runs on every search edit, sort click, init and client
 * tick. Clicking a row toggles PetTracker. The teleport button is enabled only while a pet is
 * tracked and the player has gamemaster-level permission.
 */
package com.example.petfinder;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.world.level.Level;

/**
 * List-based GUI showing all pets owned by the player.
 */
public final class PetFinderScreen extends Screen {

    private enum SortMode { NAME, TYPE, DIMENSION }

    private PetList petList;
    private Button teleportButton;
    /**
     * Kept in lowercase so the filter can compare it with lowercased names. It survives re-init
     * because init copies it back into the new search box.
     */
    private String searchQuery = "";
    private SortMode sortMode = SortMode.DIMENSION;

    public PetFinderScreen() {
        super(Component.translatable("screen.petfinder.title"));
    }

    @Override
    protected void init() {
        EditBox searchBox = addRenderableWidget(new EditBox(
                this.font,
                (this.width / 2) - 100,
                34,
                200,
                16,
                Component.translatable("screen.petfinder.search")
        ));
        searchBox.setValue(this.searchQuery);
        // Lowercasing with Locale.ROOT keeps matching independent of the user's locale. For
        // example, typing "WoL" stores "wol", which matches a pet whose type is "Wolf".
        searchBox.setResponder(value -> {
            this.searchQuery = value.toLowerCase(Locale.ROOT);
            this.rebuildPetList();
        });

        this.addRenderableWidget(
                Button.builder(Component.translatable("screen.petfinder.sort_name"), b -> {
                            this.sortMode = SortMode.NAME;
                            this.rebuildPetList();
                        })
                        .bounds((this.width / 2) - 90, 54, 56, 14)
                        .build()
        );
        this.addRenderableWidget(
                Button.builder(Component.translatable("screen.petfinder.sort_type"), b -> {
                            this.sortMode = SortMode.TYPE;
                            this.rebuildPetList();
                        })
                        .bounds((this.width / 2) - 30, 54, 56, 14)
                        .build()
        );
        this.addRenderableWidget(
                Button.builder(Component.translatable("screen.petfinder.sort_dimension"), b -> {
                            this.sortMode = SortMode.DIMENSION;
                            this.rebuildPetList();
                        })
                        .bounds((this.width / 2) + 30, 54, 76, 14)
                        .build()
        );

        // A resize clears the widgets and runs init() again, so the list is dropped here and the first
        // call creates and adds it at the current size; later calls only replace its rows.
        this.petList = null;
        this.rebuildPetList();

        // Sends the tp command with the tracked pet's last recorded coordinates, run in the pet's
        // dimension when that is not the player's, then closes the screen.
        teleportButton = addRenderableWidget(Button.builder(
                Component.translatable("screen.petfinder.teleport"),
                button -> PetTracker.trackedPet().ifPresent(pet -> {
                    String cmd = String.format("tp %d %d %d", pet.x(), pet.y(), pet.z());
                    // Pet dimension labels use the same names as the player's, so a differing
                    // label means the tp must run in the pet's dimension. For example, a Nether
                    // pet at 10 70 -3 seen from the Overworld yields "execute in
                    // minecraft:the_nether run tp 10 70 -3".
                    if (!pet.dimensionName().equals(PetRow.playerDimensionName(this.minecraft))) {
                        String dimension = switch (pet.dimensionName()) {
                            case "Overworld" -> "minecraft:overworld";
                            case "Nether" -> "minecraft:the_nether";
                            case "End" -> "minecraft:the_end";
                            // Dimensions other than the vanilla three are already stored as their
                            // full identifier string, so they pass through unchanged.
                            default -> pet.dimensionName();
                        };
                        cmd = String.format("execute in %s run %s", dimension, cmd);
                    }
                    this.minecraft.player.connection.sendCommand(cmd);
                    this.onClose();
                })
        ).bounds(this.width / 2 - 50, this.height - 55, 100, 20).build());

        // Sets the initial enabled state here, because tick has not run yet when init finishes.
        updateTeleportButton();

        this.addRenderableWidget(
                Button.builder(Component.translatable("screen.petfinder.close"), button -> this.onClose())
                        .bounds((this.width / 2) - 50, this.height - 30, 100, 20)
                        .build()
        );
    }

    @Override
    public void tick() {
        // Rebuilding every tick keeps positions, loaded states and the tracked pet's entry
        // current. In singleplayer, each rebuild waits for a scan on the server thread.
        if (this.minecraft != null && this.minecraft.level != null) {
            this.rebuildPetList();
        }

        // Re-checked every tick because tracking can change through a row click or a death seen by
        // the scanner, and permission can change too.
        updateTeleportButton();
    }

    private void updateTeleportButton() {
        if (teleportButton != null) {
            // The button needs a player, gamemaster-level permission and a tracked pet. If any of
            // these is missing, it stays greyed out.
            teleportButton.active = this.minecraft != null
                    && this.minecraft.player != null
                    && hasTeleportPermission()
                    && PetTracker.trackedPet().isPresent();
        }
    }

    private boolean hasTeleportPermission() {
        return this.minecraft != null
                && this.minecraft.player != null
                && this.minecraft.player.permissions() instanceof LevelBasedPermissionSet levelBasedPermissionSet
                && levelBasedPermissionSet.level().isEqualOrHigherThan(PermissionLevel.GAMEMASTERS);
    }

    private void rebuildPetList() {
        if (this.minecraft == null) {
            return;
        }

        // Entries already arrive ordered by dimension, type and display name, and the stream sort
        // is stable, so ties under NAME or TYPE keep that order. For example, two pets named "Rex"
        // are listed by dimension.
        Comparator<PetEntry> comparator = switch (sortMode) {
            case NAME -> Comparator.comparing(PetEntry::displayName);
            case TYPE -> Comparator.comparing(PetEntry::typeName);
            case DIMENSION -> Comparator.comparing(PetEntry::dimensionName)
                    .thenComparing(PetEntry::typeName);
        };

        List<PetEntry> entries = PetScanner.findOwnedPets(this.minecraft).stream()
                .filter(entry -> this.searchQuery.isBlank()
                        || entry.displayName().toLowerCase(Locale.ROOT).contains(this.searchQuery)
                        || entry.typeName().toLowerCase(Locale.ROOT).contains(this.searchQuery))
                .sorted(comparator)
                .toList();

        if (this.petList == null) {
            // The list starts 74 pixels down, below the search box and sort buttons. Its height
            // leaves room for the two bottom buttons, and each row is 28 pixels tall.
            this.petList = new PetList(this.minecraft, this.width, this.height - 112, 74, 28, entries);
            this.addRenderableWidget(this.petList);
        }
        else {
            // Replacing only the rows keeps the single list widget registered once among the
            // screen's children.
            this.petList.refresh(entries);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Covers the whole screen with a mostly opaque dark backdrop before the widgets are drawn
        // on top.
        graphics.fill(0, 0, this.width, this.height, 0xD0101218);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(this.font, this.title, this.width / 2, 12, 0xFFFFFFFF);

        if (RegionScanner.isScanning()) {
            Component scanText = Component.translatable("screen.petfinder.scanning")
                    .withStyle(ChatFormatting.YELLOW);
            // Right-aligned by subtracting the text width from the screen width, leaving a 6-pixel
            // margin.
            graphics.text(this.font, scanText,
                    this.width - this.font.width(scanText.getString()) - 6, 14,
                    0xFFFFAA00, false);
        }

        // No rows can mean either no known pets or a search that matched none. The same message
        // covers both cases.
        if (this.petList != null && this.petList.children().isEmpty()) {
            graphics.centeredText(this.font, Component.translatable("screen.petfinder.empty"), this.width / 2, this.height / 2 - 10, 0xFFFFFFFF);
            graphics.centeredText(
                    this.font,
                    Component.translatable("screen.petfinder.empty_hint").withStyle(ChatFormatting.GRAY),
                    this.width / 2,
                    this.height / 2 + 5,
                    0xFFA0A0A0
            );
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a singleplayer game running while the list is open, so entities
        // move and scans keep updating.
        return false;
    }

    private static final class PetList extends ObjectSelectionList<PetRow> {

        PetList(Minecraft minecraft, int width, int height, int y, int itemHeight, List<PetEntry> entries) {
            super(minecraft, width, height, y, itemHeight);
            for (PetEntry entry : entries) {
                this.addEntry(new PetRow(entry));
            }
        }

        void refresh(List<PetEntry> entries) {
            this.replaceEntries(entries.stream().map(PetRow::new).toList());
        }

        @Override
        public int getRowWidth() {
            // Caps the row width at 520 pixels and otherwise leaves a 24-pixel margin on each
            // side. For example, a 400-wide screen gives rows 352 wide.
            return Math.min(520, this.width - 48);
        }
    }

    private static final class PetRow extends ObjectSelectionList.Entry<PetRow> {

        private final PetEntry entry;

        PetRow(PetEntry entry) {
            this.entry = entry;
        }

        @Override
        public Component getNarration() {
            return Component.literal(this.entry.primaryLine());
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            // Clicking the tracked pet stops tracking, and clicking any other pet switches
            // tracking to it. Returning true marks the click as handled.
            if (PetTracker.isTracking(this.entry.entityId())) {
                PetTracker.clear();
            }
            else {
                PetTracker.track(this.entry);
            }
            return true;
        }

        @Override
        public void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            int left = this.getX();
            int top = this.getY();
            int width = this.getWidth();
            int height = this.getHeight();
            // Tracked rows get a green tint that overrides the hover colour.
            int background = hovered ? 0x803F5368 : 0x66272F3A;
            if (PetTracker.isTracking(this.entry.entityId())) {
                background = 0xA02C5C45;
            }

            // Stopping 3 pixels short of the row height leaves a visible gap between rows.
            graphics.fill(left, top, left + width, top + height - 3, background);
            // The left accent strip colours each row by dimension, with one shared colour for
            // every non-vanilla dimension.
            int accentColor = switch (this.entry.dimensionName()) {
                case "Overworld" -> 0xFF55D17A;
                case "Nether" -> 0xFFD15555;
                case "End" -> 0xFFAA55D1;
                default -> 0xFF5599D1;
            };
            graphics.fill(left, top, left + 3, top + height - 3, accentColor);

            int textX = left + 10;
            int primaryColor = 0xFFFFFFFF;
            int secondaryColor = 0xFFB7C1CC;
            Minecraft minecraft = Minecraft.getInstance();
            graphics.text(minecraft.font, this.entry.primaryLine(), textX, top + 5, primaryColor, false);
            String status = Component.translatable(this.entry.loaded() ? "screen.petfinder.loaded" : "screen.petfinder.unloaded").getString();
            String action = Component.translatable(PetTracker.isTracking(this.entry.entityId())
                    ? "screen.petfinder.tracking"
                    : "screen.petfinder.click_to_track").getString();

            String distStr = "";
            // Distance is shown only for pets a live scan found in the player's current dimension,
            // since coordinates from another dimension are not comparable with the player's.
            if (this.entry.loaded() && minecraft.player != null && this.entry.dimensionName().equals(playerDimensionName(minecraft))) {
                BlockPos playerPos = minecraft.player.blockPosition();
                distStr = " · " + this.entry.formattedDistance(playerPos.getX(), playerPos.getY(), playerPos.getZ());
            }

            graphics.text(minecraft.font, status + distStr + " | " + action, textX, top + 16, secondaryColor, false);
        }

        /**
         * Produces the same labels as PetScanner's dimension formatting, so pet and player
         * dimensions can be compared by string equality.
         */
        private static String playerDimensionName(Minecraft minecraft) {
            if (minecraft.player == null) return "";
            if (minecraft.player.level().dimension() == Level.OVERWORLD) return "Overworld";
            if (minecraft.player.level().dimension() == Level.NETHER) return "Nether";
            if (minecraft.player.level().dimension() == Level.END) return "End";
            return minecraft.player.level().dimension().identifier().toString();
        }
    }
}
