// Stand-in for Minecraft's selection list: rows of itemHeight from its top, centred at getRowWidth(), as
// many as fit (no scrolling); a click goes to the row under the pointer.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    private final List<E> entries = new ArrayList<>();
    private final int itemHeight;

    protected ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height);
        this.itemHeight = itemHeight;
    }

    protected void addEntry(E entry) {
        entries.add(entry);
    }

    protected void replaceEntries(Collection<E> newEntries) {
        entries.clear();
        entries.addAll(newEntries);
    }

    public List<E> children() {
        return entries;
    }

    public int getRowWidth() {
        return 220;
    }

    private List<E> visibleRows() {
        List<E> rows = new ArrayList<>();
        // Rows past the list's height are dropped, not scrolled: with height 100 and itemHeight 24
        // only four entries get bounds (4 × 24 = 96 fits, 5 × 24 = 120 does not), and any entry
        // after them keeps whatever bounds it had before, so it can't be clicked.
        for (int i = 0; i < entries.size() && (i + 1) * itemHeight <= height; i++) {
            E entry = entries.get(i);
            entry.x = x + (width - getRowWidth()) / 2;
            entry.y = y + i * itemHeight;
            entry.width = getRowWidth();
            entry.height = itemHeight;
            rows.add(entry);
        }
        return rows;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (E entry : visibleRows()) {
            entry.extractContent(graphics, mouseX, mouseY, entry.isMouseOver(mouseX, mouseY), partialTick);
        }
    }

    @Override
    protected boolean onClick(MouseButtonEvent event, boolean doubleClick) {
        for (E entry : visibleRows()) {
            if (entry.isMouseOver(event.x(), event.y())) {
                return entry.mouseClicked(event, doubleClick);
            }
        }
        return false;
    }

    public abstract static class Entry<E extends Entry<E>> {
        int x;
        int y;
        int width;
        int height;

        public abstract Component getNarration();

        public abstract void extractContent(GuiGraphicsExtractor graphics, int mouseX, int mouseY, boolean hovered, float partialTick);

        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            return false;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        boolean isMouseOver(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }
    }
}
