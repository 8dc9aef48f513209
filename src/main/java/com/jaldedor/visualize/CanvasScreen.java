/*
 * A client-only pixel-art editor screen: a 32 by 32 grid of packed ARGB ints, drawn at 6 screen
 * pixels per cell and edited with pencil, eraser or bucket fill in the colour set on four 0-255
 * sliders. Mouse press and drag handlers map the cursor to a cell and write into the grid, pushing
 * a deep copy onto a bounded undo stack before each stroke; Undo and Ctrl+Z pop it back. Rendering
 * redraws everything from the grid each frame, and Download writes the same grid to a timestamped
 * PNG under the configured folder. The grid and undo stack are static, so a drawing outlives the
 * screen and every later instance sees it.
 */
package com.jaldedor.visualize;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.LinkedList;
import java.util.Queue;

import javax.imageio.ImageIO;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.widget.ForgeSlider;

@OnlyIn(Dist.CLIENT)
public class CanvasScreen extends Screen {

    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("minecraft", "textures/block/oak_planks.png");
    private static final ResourceLocation BUTTON_BG_TEXTURE = new ResourceLocation("minecraft", "textures/block/stripped_dark_oak_log.png");
    private static final ResourceLocation FRAME_TEXTURE = new ResourceLocation("minecraft", "textures/block/stripped_birch_log.png");

    private static final int GRID_SIZE = 32;
    private static final int PIXEL_SIZE = 6;
    /**
     * 192 screen pixels per side; also the width and height of the saved PNG.
     */
    private static final int CANVAS_SIZE = GRID_SIZE * PIXEL_SIZE;

    /**
     * Indexed [column][row]. A value of 0 means an empty cell, shown as the white background, so
     * any colour that packs to 0 (black with alpha 0) acts like the eraser.
     */
    private static final int[][] canvasData = new int[GRID_SIZE][GRID_SIZE];
    /**
     * Newest snapshot sits at the front; saveUndoState caps the stack at 50.
     */
    private static final Deque<int[][]> undoStack = new ArrayDeque<>();

    private ForgeSlider redSlider, greenSlider, blueSlider, alphaSlider;
    private boolean isEraser = false;
    private boolean isBucket = false;
    /** Whether the press now held has taken its undo snapshot. */
    private boolean strokeSaved = false;
    private String statusMessage = "";
    /**
     * Counts render calls, not seconds; the status text shows while it is above zero.
     */
    private int statusMessageTimer = 0;

    protected CanvasScreen() {
        super(Component.m_237113_("Drawing Canvas"));
    }

    @Override
    protected void m_7856_() {
        // Layout: the canvas is centred and the control column starts 15 pixels right of it, with
        // sliders every 25 pixels, the preview at +100 and buttons from +130; render and the hit
        // tests recompute these same offsets, so any change must be made in all of them.
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int startY = centerY - CANVAS_SIZE / 2;

        int panelX = centerX + CANVAS_SIZE / 2 + 15;
        int panelY = startY;

        redSlider = m_142416_(new ForgeSlider(panelX, panelY, 125, 20, Component.m_237113_("R: "), Component.m_237119_(), 0, 255, 0, 1, 0, true));
        greenSlider = m_142416_(new ForgeSlider(panelX, panelY + 25, 125, 20, Component.m_237113_("G: "), Component.m_237119_(), 0, 255, 0, 1, 0, true));
        blueSlider = m_142416_(new ForgeSlider(panelX, panelY + 50, 125, 20, Component.m_237113_("B: "), Component.m_237119_(), 0, 255, 0, 1, 0, true));
        // Alpha starts at 255 while the others start at 0, so the first colour is opaque black,
        // 0xFF000000.
        alphaSlider = m_142416_(new ForgeSlider(panelX, panelY + 75, 125, 20, Component.m_237113_("A: "), Component.m_237119_(), 0, 255, 255, 1, 0, true));

        int buttonY = panelY + 130;
        // Each tool button clears the other flag; the pencil is the state with both flags false,
        // selected by clicking the sliders or the preview box.
        m_142416_(Button.m_253074_(Component.m_237113_("Eraser"), b -> setTool(true, false)).m_252987_(panelX, buttonY, 60, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Bucket"), b -> setTool(false, true)).m_252987_(panelX + 65, buttonY, 60, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Undo"), b -> undo()).m_252987_(panelX, buttonY + 25, 60, 20).m_253136_());
        // The snapshot is taken before clearing so that Undo brings the cleared drawing back.
        m_142416_(Button.m_253074_(Component.m_237113_("Clear"), b -> {
            saveUndoState();
            clearCanvas();
        }).m_252987_(panelX + 65, buttonY + 25, 60, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237113_("Download"), b -> saveToDisk()).m_252987_(panelX, buttonY + 50, 125, 20).m_253136_());
    }

    private int getCurrentColor() {
        int r = redSlider.getValueInt();
        int g = greenSlider.getValueInt();
        int b = blueSlider.getValueInt();
        int a = alphaSlider.getValueInt();
        // Packs ARGB into one int, e.g. R 255, G 128, B 0, A 255 gives 0xFFFF8000; an alpha of 128
        // or more makes the int negative, which the masks in saveToDisk handle.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private void setTool(boolean eraser, boolean bucket) {
        this.isEraser = eraser;
        this.isBucket = bucket;
    }

    private void saveUndoState() {
        // Copies row by row so later edits to canvasData leave the saved snapshot unchanged.
        int[][] state = new int[GRID_SIZE][GRID_SIZE];
        for (int i = 0; i < GRID_SIZE; i++) {
            System.arraycopy(canvasData[i], 0, state[i], 0, GRID_SIZE);
        }
        undoStack.push(state);

        // Removing from the back drops the oldest, so the 51st push discards the first snapshot.
        if (undoStack.size() > 50) {
            undoStack.removeLast();
        }
    }

    private void undo() {
        // An empty stack makes undo a no-op. The snapshot is copied into canvasData rather than
        // swapped in, since that field is final.
        if (!undoStack.isEmpty()) {
            int[][] state = undoStack.pop();
            for (int i = 0; i < GRID_SIZE; i++) {
                System.arraycopy(state[i], 0, canvasData[i], 0, GRID_SIZE);
            }
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Ctrl+Z undoes and consumes the key. All other keys go to the superclass.
        if (keyCode == GLFW.GLFW_KEY_Z && m_96637_()) {
            undo();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void saveToDisk() {
        try {
            // Use the configured save path, or a default if not set.
            String savePath = Config.drawingSavePath != null ? Config.drawingSavePath : "visualize-drawings";
            File dir = new File(Minecraft.m_91087_().f_91069_, savePath); // gameDir + "/" + savePath
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // TYPE_INT_RGB has no alpha channel, so the white fill gives the image the same white
            // backdrop the screen draws, and translucent cells are blended onto it.
            BufferedImage image = new BufferedImage(CANVAS_SIZE, CANVAS_SIZE, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();

            g.setColor(Color.WHITE);
            g.fillRect(0, 0, CANVAS_SIZE, CANVAS_SIZE);

            for (int i = 0; i < GRID_SIZE; i++) {
                for (int j = 0; j < GRID_SIZE; j++) {
                    int color = canvasData[i][j];
                    if (color != 0) {
                        int a = (color >> 24) & 0xFF;
                        int r = (color >> 16) & 0xFF;
                        int gr = (color >> 8) & 0xFF;
                        int bl = color & 0xFF;
                        g.setColor(new Color(r, gr, bl, a));
                        // Cell [i][j] maps to the 6 by 6 block at x = i * 6, y = j * 6, the same
                        // mapping render uses.
                        g.fillRect(i * PIXEL_SIZE, j * PIXEL_SIZE, PIXEL_SIZE, PIXEL_SIZE);
                    }
                }
            }
            g.dispose();

            // The name has one-second resolution, so two saves within the same second target the
            // same file.
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
            String fileName = "drawing_" + timeStamp + ".png";
            File file = new File(dir, fileName);
            ImageIO.write(image, "png", file);

            statusMessage = "Saved to " + savePath + "/" + fileName;
            statusMessageTimer = 100;

            // The chat line is only sent when there is a player. Its click event opens the folder,
            // not the image itself.
            if (Minecraft.m_91087_().f_91074_ != null) {
                MutableComponent fileLink = Component.m_237113_(fileName)
                        .m_130938_(style -> style.m_131162_(true) // Set underlined
                                .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_FILE, dir.getAbsolutePath())));
                Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237113_("Saved drawing as ").m_7220_(fileLink), false);
            }

        } catch (Exception e) {
            // Any failure while building or writing the image ends here; the screen stays open and
            // shows the error for 100 render calls.
            statusMessage = "Error saving drawing!";
            statusMessageTimer = 100;
            e.printStackTrace();
        }
    }

    private void clearCanvas() {
        for (int i = 0; i < GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                canvasData[i][j] = 0;
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order matters: background, frame, white canvas, cells, then the widgets from
        // super, then the preview, status and tool label on top.
        this.m_280273_(guiGraphics);

        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int startX = centerX - CANVAS_SIZE / 2;
        int startY = centerY - CANVAS_SIZE / 2;
        int panelX = centerX + CANVAS_SIZE / 2 + 15;
        int panelY = startY;

        // Background for controls
        renderTiledTexture(guiGraphics, BUTTON_BG_TEXTURE, panelX - 8, panelY - 25, 141, 230);

        // Drawing area frame
        int frameThickness = 8;
        // The top and bottom strips are widened by two frame thicknesses so they also cover the
        // corners; the side strips span only the canvas height.
        renderTiledTexture(guiGraphics, FRAME_TEXTURE, startX - frameThickness, startY - frameThickness, CANVAS_SIZE + frameThickness * 2, frameThickness); // Top
        renderTiledTexture(guiGraphics, FRAME_TEXTURE, startX - frameThickness, startY + CANVAS_SIZE, CANVAS_SIZE + frameThickness * 2, frameThickness); // Bottom
        renderTiledTexture(guiGraphics, FRAME_TEXTURE, startX - frameThickness, startY, frameThickness, CANVAS_SIZE); // Left
        renderTiledTexture(guiGraphics, FRAME_TEXTURE, startX + CANVAS_SIZE, startY, frameThickness, CANVAS_SIZE); // Right


        // Drawing area background
        guiGraphics.m_280509_(startX, startY, startX + CANVAS_SIZE, startY + CANVAS_SIZE, 0xFFFFFFFF);

        for (int i = 0; i < GRID_SIZE; i++) {
            for (int j = 0; j < GRID_SIZE; j++) {
                // Empty cells are skipped, leaving the white fill beneath them.
                if (canvasData[i][j] != 0) {
                    int x = startX + i * PIXEL_SIZE;
                    int y = startY + j * PIXEL_SIZE;
                    guiGraphics.m_280509_(x, y, x + PIXEL_SIZE, y + PIXEL_SIZE, canvasData[i][j]);
                }
            }
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        // Color preview box
        int previewY = panelY + 100;
        guiGraphics.m_280509_(panelX, previewY, panelX + 125, previewY + 20, 0xFF000000);
        // White under the colour makes a translucent choice look as it will on the white canvas;
        // the black rectangle left around it shows as a 2-pixel border.
        guiGraphics.m_280509_(panelX + 2, previewY + 2, panelX + 123, previewY + 18, 0xFFFFFFFF);
        guiGraphics.m_280509_(panelX + 2, previewY + 2, panelX + 123, previewY + 18, getCurrentColor());

        // Status message
        if (statusMessageTimer > 0) {
            guiGraphics.m_280137_(this.f_96547_, statusMessage, this.f_96543_ / 2, this.f_96544_ - 20, 0xFFFFFF00);
            // Decremented once per render call, so a value of 100 lasts 100 frames.
            statusMessageTimer--;
        }

        // Current tool display
        String tool = isEraser ? "Eraser" : (isBucket ? "Bucket" : "Pencil");
        guiGraphics.m_280488_(this.f_96547_, "Tool: " + tool, panelX, panelY - 15, 0xFFFFFFFF);
    }

    private void renderTiledTexture(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y, int width, int height) {
        final int textureSize = 16;
        // Tiles in 16-pixel steps and cuts the last column and row to what remains, e.g. a width
        // of 141 gives eight full tiles and one 13 pixels wide.
        for (int i = 0; i < width; i += textureSize) {
            for (int j = 0; j < height; j += textureSize) {
                int drawWidth = Math.min(textureSize, width - i);
                int drawHeight = Math.min(textureSize, height - j);
                guiGraphics.m_280163_(texture, x + i, y + j, 0, 0, drawWidth, drawHeight, textureSize, textureSize);
            }
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets get the click first; drawing happens only when no widget took it.
        boolean superResult = super.m_6375_(mouseX, mouseY, button);
        // Each new press starts a new stroke, so the drag handler may take one fresh snapshot.
        strokeSaved = false;

        // Touching any slider switches back to the pencil.
        if (superResult && this.isOverSliders(mouseX, mouseY)) {
            setTool(false, false);
        }

        // The preview box is not a widget, so its click is caught here; it also selects the
        // pencil.
        if (!superResult && button == 0 && isOverPreview(mouseX, mouseY)) {
            setTool(false, false);
            return true;
        }


        if (!superResult && button == 0 && isInsideCanvas(mouseX, mouseY)) {
            // One snapshot per click, taken before drawing, so a single undo
            // reverts the whole stroke begun by this click.
            saveUndoState();
            strokeSaved = true;
            return handleDrawing(mouseX, mouseY);
        }

        return superResult;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // A drag that a widget handles, such as moving a slider, never draws.
        if (super.m_7979_(mouseX, mouseY, button, dragX, dragY)) {
            if (this.isOverSliders(mouseX, mouseY)) {
                setTool(false, false);
            }
            return true;
        }

        if (button == 0 && !isBucket) { // Allow dragging only for pencil and eraser
            // A stroke pressed outside the canvas takes its snapshot when it first enters it.
            if (!strokeSaved && isInsideCanvas(mouseX, mouseY)) {
                saveUndoState();
                strokeSaved = true;
            }
            // Runs for every drag event, even outside the canvas, where handleDrawing returns
            // false.
            return handleDrawing(mouseX, mouseY);
        }
        return false;
    }

    private boolean isOverSliders(double mouseX, double mouseY) {
        // The sliders are null until the widgets are built.
        if (redSlider == null || alphaSlider == null) return false;
        // The test box spans the red slider's width and runs from its top to the alpha slider's
        // bottom, covering all four sliders.
        return mouseX >= redSlider.m_252754_() && mouseX < redSlider.m_252754_() + redSlider.m_5711_() &&
                mouseY >= redSlider.m_252907_() && mouseY < (alphaSlider.m_252907_() + alphaSlider.m_93694_());
    }

    private boolean isOverPreview(double mouseX, double mouseY) {
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int startY = centerY - CANVAS_SIZE / 2;
        int panelX = centerX + CANVAS_SIZE / 2 + 15;
        // Matches the preview row used in render, since panelY there equals startY.
        int previewY = startY + 100;
        return mouseX >= panelX && mouseX < panelX + 125 && mouseY >= previewY && mouseY < previewY + 20;
    }

    private boolean isInsideCanvas(double mouseX, double mouseY) {
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int startX = centerX - CANVAS_SIZE / 2;
        int startY = centerY - CANVAS_SIZE / 2;
        // Half-open bounds: a cursor exactly on the right or bottom edge counts as outside.
        return mouseX >= startX && mouseX < startX + CANVAS_SIZE && mouseY >= startY && mouseY < startY + CANVAS_SIZE;
    }

    private boolean handleDrawing(double mouseX, double mouseY) {
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        int startX = centerX - CANVAS_SIZE / 2;
        int startY = centerY - CANVAS_SIZE / 2;

        if (isInsideCanvas(mouseX, mouseY)) {
            // Divides the offset by the cell size, e.g. 13.5 pixels right of the canvas edge gives
            // 13.5 / 6 = 2.25, truncated to column 2.
            int gridX = (int) ((mouseX - startX) / PIXEL_SIZE);
            int gridY = (int) ((mouseY - startY) / PIXEL_SIZE);

            if (gridX >= 0 && gridX < GRID_SIZE && gridY >= 0 && gridY < GRID_SIZE) {
                if (isBucket) {
                    // The fill replaces the connected region that shares the clicked cell's
                    // current colour.
                    floodFill(gridX, gridY, canvasData[gridX][gridY], getCurrentColor());
                } else {
                    // The eraser writes 0, the empty value.
                    canvasData[gridX][gridY] = isEraser ? 0 : getCurrentColor();
                }
                return true;
            }
        }
        return false;
    }

    private void floodFill(int x, int y, int targetColor, int replacementColor) {
        // With equal colours, filled cells would still match the target and the fill would never
        // end; returning early makes it a no-op instead.
        if (targetColor == replacementColor) {
            return;
        }

        // Breadth-first fill over the four edge neighbours; diagonal cells are not joined.
        Queue<Point> queue = new LinkedList<>();
        queue.add(new Point(x, y));

        while (!queue.isEmpty()) {
            Point p = queue.remove();

            // Bounds and colour are checked when a point leaves the queue, so points may be queued
            // twice or off the grid; each cell is still filled once because it then stops
            // matching. On an empty grid all 1024 cells are filled.
            if (p.x < 0 || p.x >= GRID_SIZE || p.y < 0 || p.y >= GRID_SIZE || canvasData[p.x][p.y] != targetColor) {
                continue;
            }

            canvasData[p.x][p.y] = replacementColor;

            queue.add(new Point(p.x + 1, p.y));
            queue.add(new Point(p.x - 1, p.y));
            queue.add(new Point(p.x, p.y + 1));
            queue.add(new Point(p.x, p.y - 1));
        }
    }

    @Override
    public void m_280273_(GuiGraphics guiGraphics) {
        int textureSize = 32;
        // Covers the whole screen in 32-pixel steps and does not call the superclass version.
        for (int x = 0; x < this.f_96543_; x += textureSize) {
            for (int y = 0; y < this.f_96544_; y += textureSize) {
                guiGraphics.m_280163_(BACKGROUND_TEXTURE, x, y, 0, 0, textureSize, textureSize, 16, 16);
            }
        }
    }

    @Override
    public boolean m_7043_() {
        return true; // Pauses the game while open
    }
}
