/*
 * Draws a read-only profile of an RPCharacter. Name, age and race each take one line, followed by
 * the description and, when canViewBackstory is true, the backstory, both wrapped to 300 pixels.
 * m_88315_ lays text top to bottom by advancing startY in 15-pixel steps, so a longer wrapped
 * description pushes every later line down. wrapText splits on spaces and measures candidate lines
 * with f_96547_. The only button is Close, which calls m_7379_.
 */
package org.selrovan.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.selrovan.character.RPCharacter;

/**
 * GUI screen for viewing another player's character profile.
 * Displays character information; the backstory is shown only when allowed.
 */
public class ProfileViewScreen extends Screen {
    private final RPCharacter character;
    private final String playerName;
    /**
     * Set by the caller; this screen uses it only to decide whether the backstory block is drawn.
     */
    private final boolean canViewBackstory;

    public ProfileViewScreen(RPCharacter character, String playerName, boolean canViewBackstory) {
        super(Component.m_237113_(playerName + "'s Character"));
        this.character = character;
        this.playerName = playerName;
        this.canViewBackstory = canViewBackstory;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int centerX = this.f_96543_ / 2;

        // Close button
        this.m_142416_(Button.m_253074_(Component.m_237113_("Close"), button -> {
            this.m_7379_();
        }).m_252987_(centerX - 50, this.f_96544_ - 40, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        int centerX = this.f_96543_ / 2;
        // Trace of y positions: header at 40, name at 70, age at 85, race at 100, the Description
        // label at 130 and its first wrapped line at 145.
        int startY = 40;
        int lineHeight = 15;

        // Title
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, centerX, 20, 0xFFFFFF);

        guiGraphics.m_280137_(this.f_96547_,
            "§6=== Character Profile ===", centerX, startY, 0xFFAA00);
        startY += lineHeight * 2;

        // Basic information
        guiGraphics.m_280488_(this.f_96547_,
            "§eName: §f" + character.getName(), centerX - 150, startY, 0xFFFFFF);
        startY += lineHeight;

        guiGraphics.m_280488_(this.f_96547_,
            "§eAge: §f" + character.getAge(), centerX - 150, startY, 0xFFFFFF);
        startY += lineHeight;

        guiGraphics.m_280488_(this.f_96547_,
            "§eRace: §f" + character.getRace(), centerX - 150, startY, 0xFFFFFF);
        startY += lineHeight * 2;

        // Description
        guiGraphics.m_280488_(this.f_96547_,
            "§eDescription:", centerX - 150, startY, 0xFFFFFF);
        startY += lineHeight;

        String description = character.getDescription();
        // Text starts at centerX - 150, so a line at the 300 limit ends at centerX + 150.
        int maxWidth = 300;

        // Wrap description text
        for (String line : wrapText(description, maxWidth)) {
            guiGraphics.m_280488_(this.f_96547_, "§7" + line, centerX - 150, startY, 0xAAAAAA);
            startY += lineHeight;
        }

        // Backstory (only when allowed)
        if (canViewBackstory) {
            // Adds one blank 15-pixel line between the description and the Backstory label.
            startY += lineHeight;
            guiGraphics.m_280488_(this.f_96547_,
                "§eBackstory:", centerX - 150, startY, 0xFFFFFF);
            startY += lineHeight;

            String backstory = character.getBackstory();
            for (String line : wrapText(backstory, maxWidth)) {
                guiGraphics.m_280488_(this.f_96547_, "§7" + line, centerX - 150, startY, 0xAAAAAA);
                startY += lineHeight;
            }
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Wraps text to fit within a specified width.
     */
    private String[] wrapText(String text, int maxWidth) {
        // Null or empty text yields the single line (None), so an unset field still shows a
        // placeholder.
        if (text == null || text.isEmpty()) {
            return new String[]{"(None)"};
        }

        String[] words = text.split(" ");
        StringBuilder currentLine = new StringBuilder();
        List<String> lines = new ArrayList<>();

        for (String word : words) {
            // The test measures currentLine plus a space plus the word, leading space included
            // even when currentLine is empty. Trace with a limit of 300, words 100 wide and a
            // 4-pixel space: a fits at 104 and a b fits at 204. a b c would be 308, so a b is
            // emitted and c starts the next line.
            if (this.f_96547_.m_92895_(currentLine + " " + word) > maxWidth) {
                if (currentLine.length() > 0) {
                    lines.add(currentLine.toString());
                    currentLine = new StringBuilder(word);
                } else {
                    // A word too wide on its own is emitted whole as its own line and currentLine
                    // stays empty. Words are therefore never split, and such a line can exceed
                    // maxWidth.
                    lines.add(word);
                }
            } else {
                if (currentLine.length() > 0) {
                    currentLine.append(" ");
                }
                currentLine.append(word);
            }
        }

        // Flushes the last partial line; without this the final words would never be returned.
        if (currentLine.length() > 0) {
            lines.add(currentLine.toString());
        }

        return lines.toArray(new String[0]);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
