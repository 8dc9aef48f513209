/*
 * Runs the mod end to end. Each test starts net.minecraft.client.Minecraft from the stubs in its
 * own JVM and feeds it typed key, click, drag and screenshot lines. It then checks what the game
 * printed, the PNG frames it wrote and the drawings saved under a temporary game directory. Canvas
 * cell (i, j) is read at GUI pixel (147 + 6i, 42 + 6j), and the string constants are ready-made
 * click lines for the screen's controls. Tests that draw press O first, because a click reaches no
 * widget while no screen is open.
 */
package com.jaldedor.visualize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays the mod in the stand-in game from the O key; the README gives the GUI's coordinates. */
class VisualizeTest {
    /**
     * Plain 24-bit RGB values; every pixel read below is masked with 0xFFFFFF first, so alpha
     * never affects a comparison.
     */
    private static final int BLACK = 0x000000, WHITE = 0xFFFFFF, RED = 0xFF0000;
    /**
     * Each constant is a whole input line for play; after RED_SLIDER_TO_255 the default black
     * pencil draws RED (0xFF0000), as the slider test checks.
     */
    private static final String RED_SLIDER_TO_255 = "click 475 45", ERASER = "click 380 178", BUCKET = "click 445 178",
            UNDO = "click 380 203", CLEAR = "click 445 203", DOWNLOAD = "click 413 228";

    /**
     * JUnit gives each test method a fresh empty directory, so config files and drawings never
     * carry over between tests, though they do between play calls inside one test.
     */
    @TempDir
    Path game;

    /** Starts the game with the mod's classes, types the lines and returns what it printed. */
    private String play(String... lines) throws Exception {
        File printed = game.resolve("printed.txt").toFile();
        // Reuses the running JVM's java binary and class path, so the child sees the stubs;
        // target/classes is passed as the mod to load and the temp folder as the game directory.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.Minecraft", "target/classes", game.toString())
                .redirectErrorStream(true).redirectOutput(printed).start();
        // Closing the writer ends the child's standard input, which makes readLine in the game's
        // main return null and lets the process exit.
        try (Writer input = new OutputStreamWriter(process.getOutputStream())) {
            input.write(String.join("\n", lines) + "\n");
        }
        // Waits at most 20 seconds; destroyForcibly does nothing to a process that has already
        // exited and kills one that hangs, so a stuck game fails the test instead of blocking it.
        boolean ended = process.waitFor(20, TimeUnit.SECONDS);
        process.destroyForcibly();
        String output = Files.readString(printed.toPath());
        // The && keeps exitValue from being called on a process still running, where it would
        // throw; on failure the whole printed output becomes the message.
        assertTrue(ended && process.exitValue() == 0, output);
        return output;
    }

    private String screenshot(String name) {
        // The path is absolute inside the temp game directory, so the frame lands where frame
        // later reads it.
        return "screenshot " + game.resolve(name);
    }

    private BufferedImage frame(String name) throws Exception {
        return ImageIO.read(game.resolve(name).toFile());
    }

    /** Asserts the colour of the cells, given as pairs i, j. */
    private static void assertCells(BufferedImage frame, int colour, int... cells) {
        for (int k = 0; k < cells.length; k += 2) {
            // For cell (2, 3) this reads pixel (159, 60); the pairs must come in twos, or cells[k
            // + 1] runs past the end.
            assertEquals(colour, frame.getRGB(147 + 6 * cells[k], 42 + 6 * cells[k + 1]) & 0xFFFFFF, "cell " + cells[k] + ", " + cells[k + 1]);
        }
    }

    /** How wide the yellow status line at the bottom of the frame is, or 0 when none shows. */
    private static int statusWidth(BufferedImage frame) {
        // With no yellow pixel, left stays at the width and right at 0, so right - left is
        // negative and max gives 0; a single yellow column also gives 0.
        int left = frame.getWidth(), right = 0;
        for (int x = 0; x < frame.getWidth(); x++) {
            // Only rows 245 to 264 are scanned, the band near the bottom where the status line is
            // expected.
            for (int y = 245; y < 265; y++) {
                if ((frame.getRGB(x, y) & 0xFFFFFF) == 0xFFFF00) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        return Math.max(0, right - left);
    }

    private List<Path> drawings(String folder) throws Exception {
        // Throws NoSuchFileException when the folder was never created.
        try (Stream<Path> files = Files.list(game.resolve(folder))) {
            return files.toList();
        }
    }

    @Test
    void oOpensTheCanvasOncePerPressAndEscapeClosesItKeepingTheDrawing() throws Exception {
        // The second O arrives while the screen is open, so it goes to the screen and, as the
        // printed lines show, opens nothing; the third O reopens it with cell (0, 0) still black.
        String printed = play("key O", "key O", "click 147 42", "key ESCAPE", "key O", screenshot("frame.png"));
        assertEquals("Opened CanvasScreen, game paused\nScreen closed\nOpened CanvasScreen, game paused\n", printed);
        assertCells(frame("frame.png"), BLACK, 0, 0);
    }

    @Test
    void slidersSetThePencilColourAndTouchingThemOrThePreviewSelectsThePencil() throws Exception {
        // The drag from x 147 to 177 covers columns 0 to 5 of row 2, leaving (6, 2) white; after
        // each ERASER, a click at (351, 70) or at (400, 150) must restore the pencil, which the
        // red cells (0, 4) and (0, 6) prove.
        play("key O", RED_SLIDER_TO_255, "click 147 42", "drag 147 54 177 54",
                ERASER, "click 351 70", "click 147 66", ERASER, "click 400 150", "click 147 78", screenshot("frame.png"));
        BufferedImage frame = frame("frame.png");
        assertEquals(RED, frame.getRGB(400, 150) & 0xFFFFFF);
        assertCells(frame, RED, 0, 0, 0, 2, 1, 2, 2, 2, 3, 2, 4, 2, 5, 2, 0, 4, 0, 6);
        assertCells(frame, WHITE, 6, 2);
    }

    @Test
    void eraserClearsCellsUnderAClickAndADrag() throws Exception {
        // The black drag covers cells 0 to 10 of row 0; the eraser click clears cell 0 and its
        // drag from x 159 to 171 clears cells 2 to 4, leaving 1 and 5 black.
        play("key O", "drag 147 42 207 42", ERASER, "click 147 42", "drag 159 42 171 42", screenshot("frame.png"));
        assertCells(frame("frame.png"), WHITE, 0, 0, 2, 0, 3, 0, 4, 0);
        assertCells(frame("frame.png"), BLACK, 1, 0, 5, 0);
    }

    @Test
    void bucketFillsTheFourConnectedRegionAndStopsAtOtherColours() throws Exception {
        // A diagonal line of black cells from (0, 5) to (5, 0).
        play("key O", "drag 147 71 177 41", RED_SLIDER_TO_255, BUCKET, "click 147 42", screenshot("frame.png"));
        BufferedImage frame = frame("frame.png");
        // Cells (2, 2) and (3, 3) touch only at a corner across the black line, so the
        // four-connected fill from (0, 0) reaches the first and not the second.
        assertCells(frame, RED, 0, 0, 2, 2, 4, 0);
        assertCells(frame, BLACK, 2, 3);
        assertCells(frame, WHITE, 3, 3);
    }

    @Test
    void undoByButtonAndByCtrlZTakesBackOneClicksWholeStroke() throws Exception {
        // The drag paints cells 0 to 5 of row 0 and the click paints (0, 2); UNDO takes back only
        // the click, a bare Z changes nothing, and ctrl+Z removes the whole drag at once.
        play("key O", "drag 147 42 177 42", "click 147 54", UNDO, "key Z", screenshot("button.png"), "key Z ctrl", screenshot("ctrl-z.png"));
        assertCells(frame("button.png"), WHITE, 0, 2);
        assertCells(frame("button.png"), BLACK, 0, 0, 5, 0);
        assertCells(frame("ctrl-z.png"), WHITE, 0, 0, 5, 0);
    }

    @Test
    void clearEmptiesTheCanvasAndUndoBringsItBack() throws Exception {
        // UNDO right after CLEAR restores the clicked cell, so clearing counts as one undoable
        // step.
        play("key O", "click 147 42", CLEAR, screenshot("clear.png"), UNDO, screenshot("undo.png"));
        assertCells(frame("clear.png"), WHITE, 0, 0);
        assertCells(frame("undo.png"), BLACK, 0, 0);
    }

    @Test
    void downloadWritesTheDrawingOverWhiteAndReportsIt() throws Exception {
        // Cell (0, 0) opaque black, then cell (1, 0) at alpha 128.
        String printed = play("key O", "click 147 42", "click 413 120", "click 153 42", DOWNLOAD, screenshot("frame.png"));
        List<Path> drawings = drawings("visualize-drawings");
        assertEquals(1, drawings.size());
        String name = drawings.get(0).getFileName().toString();
        // The name is drawing_ followed by the date and a time whose hours, minutes and seconds
        // are split by dots.
        assertTrue(name.matches("drawing_\\d{4}-\\d\\d-\\d\\d_\\d\\d\\.\\d\\d\\.\\d\\d\\.png"), name);
        BufferedImage image = ImageIO.read(drawings.get(0).toFile());
        // 192 pixels at 6 per cell give a 32 by 32 grid; pixel (5, 5) lies in cell (0, 0) and
        // pixel (6, 0) is the first of cell (1, 0).
        assertEquals(192, image.getWidth());
        assertEquals(192, image.getHeight());
        assertEquals(BLACK, image.getRGB(5, 5) & 0xFFFFFF);
        // Black at alpha 128 over white: 255 - 255 * 128 / 255 = 127, that is 0x7F in each
        // channel.
        assertEquals(0x7F7F7F, image.getRGB(6, 0) & 0xFFFFFF);
        assertEquals(WHITE, image.getRGB(12, 0) & 0xFFFFFF);
        // The chat text includes the ClickEvent because the stub's getString appends it; its value
        // is the save folder.
        assertTrue(printed.contains("[Chat] Saved drawing as " + name + " (ClickEvent[action=OPEN_FILE, value="
                + game.resolve("visualize-drawings") + "])"), printed);
        // Over 200 pixels tells this success status apart from the error status, which the last
        // test bounds below 150.
        assertTrue(statusWidth(frame("frame.png")) > 200);
    }

    @Test
    void theConfigFileDecidesTheSaveFolder() throws Exception {
        // A run with no input only loads the mod, which writes the config file with the default
        // and its comment because none existed yet.
        play();
        Path config = game.resolve("config/visualize-client.toml");
        String written = Files.readString(config);
        assertTrue(written.contains("#The directory where drawings are saved, relative to the game directory.") && written.contains("drawingSavePath = \"Default\""), written);
        // The rewritten file holds only this key; the next run finds it present and keeps it.
        Files.writeString(config, "drawingSavePath = \"my-art\"\n");
        play("key O", DOWNLOAD);
        assertEquals(1, drawings("my-art").size());
        assertFalse(Files.exists(game.resolve("visualize-drawings")));
        // dEfAuLt still leads to visualize-drawings, so the Default value is matched without
        // regard to case.
        Files.writeString(config, "drawingSavePath = \"dEfAuLt\"\n");
        play("key O", DOWNLOAD);
        assertEquals(1, drawings("visualize-drawings").size());
    }

    @Test
    void bucketOnItsOwnColourAndBucketDragsChangeNothing() throws Exception {
        // Black cells (0, 0), (1, 0) and (3, 0); a bucket of black on black would fill them forever.
        play("key O", "drag 147 42 153 42", "click 165 42", BUCKET, "click 147 42",
                RED_SLIDER_TO_255, BUCKET, "drag 147 42 165 42", screenshot("frame.png"));
        BufferedImage frame = frame("frame.png");
        // Only the press at (0, 0) fills, turning the connected pair red; the drag then passes
        // white (2, 0) and black (3, 0) without filling either.
        assertCells(frame, RED, 0, 0, 1, 0);
        assertCells(frame, WHITE, 2, 0);
        assertCells(frame, BLACK, 3, 0);
    }

    @Test
    void undoWithoutHistoryDoesNothingAndKeepsAtMostFiftySteps() throws Exception {
        List<String> lines = new ArrayList<>(List.of("key O", UNDO));
        // 51 clicks, k = 0 to 50, at cell (k % 32, k / 32): k = 0 to 31 fill row 0 and k = 32 to
        // 50 go to row 1.
        for (int k = 0; k <= 50; k++) {
            lines.add("click " + (147 + 6 * (k % 32)) + " " + (42 + 6 * (k / 32)));
        }
        // 52 undos, more than the 51 clicks; with only 50 steps kept, the first click at (0, 0)
        // can no longer be undone, while the second at (1, 0) is.
        for (int k = 0; k <= 51; k++) {
            lines.add(UNDO);
        }
        lines.add(screenshot("frame.png"));
        play(lines.toArray(String[]::new));
        assertCells(frame("frame.png"), BLACK, 0, 0);
        assertCells(frame("frame.png"), WHITE, 1, 0);
    }

    @Test
    void aSaveFolderThatCannotBeMadeGivesTheErrorStatusAndNoFileOrChatLine() throws Exception {
        // A plain file now holds the default folder's name, so no folder can be created there.
        Files.writeString(game.resolve("visualize-drawings"), "");
        String printed = play("key O", "click 147 42", DOWNLOAD, screenshot("frame.png"));
        assertTrue(Files.isRegularFile(game.resolve("visualize-drawings")));
        assertFalse(printed.contains("[Chat]"), printed);
        int width = statusWidth(frame("frame.png"));
        // A nonzero width under 150 shows that some status line appeared, shorter than the success
        // line.
        assertTrue(width > 0 && width < 150, "status width " + width);
    }
}
