// Stand-in for Minecraft's widget: a box on the screen that takes the clicks inside it while active.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;

public abstract class AbstractWidget {
    public boolean active = true;
    protected int x;
    protected int y;
    protected int width;
    protected int height;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public abstract void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    /**
     * Checks only active and bounds, unlike Minecraft's, which also ignores clicks on widgets that
     * are not visible.
     */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return active && event.x() >= x && event.x() < x + width && event.y() >= y && event.y() < y + height
                && onClick(event, doubleClick);
    }

    protected boolean onClick(MouseButtonEvent event, boolean doubleClick) {
        return true;
    }
}
