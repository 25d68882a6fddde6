/*
 * Clicks each Help menu item and checks what it shows. Four items fill the menu's text area with
 * their file from src/main/web and open its frame, which the dismiss button closes again. The
 * tutorial instead goes to the applet context's showDocument with a new-window target and leaves
 * the frame hidden.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Help menu. */
class HelpTest {
    Host host;

    @BeforeEach void open() throws Exception { host = Host.open(); }
    @AfterEach void close() throws Exception { host.close(); }

    @Test void help_items_show_their_documents() throws Exception {
        MainMenu menu = Host.find(host.designer, MainMenu.class);
        String[][] items = { { "Release Notes", "release_notes.txt" },
                             { "Information and Support", "information.txt" },
                             { "Applet Overview", "overview.txt" },
                             { "About Plug-ins", "plugins.txt" } };
        for (String[] item : items) {
            host.menu(item[0]);
            // The expected text is the file's lines, each followed by a newline, whatever line
            // endings the file itself uses.
            String text = String.join("\n", Files.readAllLines(Paths.get("src/main/web", item[1]))) + "\n";
            assertEquals(text, menu.textArea.getText());
            assertTrue(menu.frame.isVisible());
            Host.edt(() -> { menu.dismiss.doClick(); return null; });
            assertFalse(menu.frame.isVisible());
        }

        host.menu("Applet Tutorial");
        assertEquals(Paths.get("src/main/web/tutorial.txt").toUri().toURL(), host.shown);
        assertEquals("_blank", host.shown_target);
        assertFalse(menu.frame.isVisible());
    }
}
