/*
 * Acts as the hub that opens the other character screens and shows the player's active character
 * and count. Each of the four action buttons builds a new child screen with this screen as its
 * parent, so the children's Back and Cancel buttons return here. Switch and Edit reuse
 * CharacterSelectionScreen with the mode flag false or true. m_88315_ reads ClientCharacterData on
 * every call, so the status lines follow that store without the buttons being rebuilt.
 */
package org.selrovan.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.selrovan.character.RPCharacter;
import org.selrovan.client.ClientCharacterData;

/**
 * Main screen for managing characters.
 * Provides buttons for creating, switching, editing, and deleting characters.
 */
public class CharacterManagementScreen extends Screen {
    /**
     * Buttons are 200 wide and their tops step 25, leaving a 5-pixel gap between the 20-tall
     * buttons.
     */
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_SPACING = 25;

    /**
     * Takes no parent; Close calls m_7379_ instead of passing a screen to m_91152_.
     */
    public CharacterManagementScreen() {
        super(Component.m_237113_("Character Management"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = this.f_96543_ / 2;
        // Action buttons sit at 100, 125, 150 and 175. Close uses slot 5 at 225, leaving slot 4
        // (200) empty as a gap.
        int startY = 100;

        // Create button
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("Create New Character"),
                button -> this.f_96541_.m_91152_(new CharacterCreationScreen(this)))
                .m_252987_(centerX - BUTTON_WIDTH / 2, startY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_());

        // Switch button
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("Switch Character"),
                button -> this.f_96541_.m_91152_(new CharacterSelectionScreen(this, false)))
                .m_252987_(centerX - BUTTON_WIDTH / 2, startY + BUTTON_SPACING, BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_());

        // Edit button
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("Edit Character"),
                button -> this.f_96541_.m_91152_(new CharacterSelectionScreen(this, true)))
                .m_252987_(centerX - BUTTON_WIDTH / 2, startY + BUTTON_SPACING * 2, BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_());

        // Delete button
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("Delete Character"),
                button -> this.f_96541_.m_91152_(new CharacterDeletionScreen(this)))
                .m_252987_(centerX - BUTTON_WIDTH / 2, startY + BUTTON_SPACING * 3, BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_());

        // Close button
        this.m_142416_(Button.m_253074_(
                Component.m_237113_("Close"),
                button -> this.m_7379_())
                .m_252987_(centerX - BUTTON_WIDTH / 2, startY + BUTTON_SPACING * 5, BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);

        // Display active character info if available
        if (this.f_96541_.f_91074_ != null) {
            // Both lookups use the id from m_20148_. They are skipped when f_91074_ is null, and
            // then only the title is drawn.
            RPCharacter active = ClientCharacterData.getActiveCharacter(this.f_96541_.f_91074_.m_20148_());
            int characterCount = ClientCharacterData.getCharacterCount(this.f_96541_.f_91074_.m_20148_());

            // A null result means no character is active, and the line turns red instead of green.
            if (active != null) {
                guiGraphics.m_280653_(this.f_96547_,
                    Component.m_237113_("Active: " + active.getName()),
                    this.f_96543_ / 2, 40, 0x00FF00);
            } else {
                guiGraphics.m_280653_(this.f_96547_,
                    Component.m_237113_("No active character"),
                    this.f_96543_ / 2, 40, 0xFF0000);
            }

            // The 10 is a fixed literal, not a value read from ClientCharacterData.
            guiGraphics.m_280653_(this.f_96547_,
                Component.m_237113_("Characters: " + characterCount + "/10"),
                this.f_96543_ / 2, 55, 0xAAAAAA);
        }

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
