/*
 * Lets the player pick one of their characters from ClientCharacterData and, after a second
 * confirmation screen, sends the server two commands that delete it. m_7856_ makes one button per
 * character, each bound to its own RPCharacter, and pressing one opens the nested
 * ConfirmDeletionScreen. That screen receives this screen's parent rather than this screen, so
 * both of its buttons skip the list and return straight to the caller. Deletion happens only
 * through the commands; no local list is edited here.
 */
package org.selrovan.client.gui;

import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.selrovan.character.RPCharacter;
import org.selrovan.client.ClientCharacterData;

/**
 * GUI screen for deleting a character with confirmation.
 * Shows list of characters and requires confirmation before deleting.
 */
public class CharacterDeletionScreen extends Screen {
    /**
     * Handed on to ConfirmDeletionScreen and to m_91152_ from the Back button.
     */
    private final Screen parent;
    private RPCharacter selectedCharacter = null;

    public CharacterDeletionScreen(Screen parent) {
        super(Component.m_237113_("Delete Character"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // With f_91074_ null there is no id to look characters up by, so no buttons are built and
        // parent goes straight to m_91152_.
        if (this.f_96541_.f_91074_ == null) {
            this.f_96541_.m_91152_(parent);
            return;
        }

        // The list is read once per m_7856_ call, keyed by the value m_20148_ returns. An empty
        // list yields only the Back button.
        List<RPCharacter> characters = ClientCharacterData.getCharacters(this.f_96541_.f_91074_.m_20148_());
        int centerX = this.f_96543_ / 2;
        int startY = 80;
        int buttonWidth = 300;
        int buttonHeight = 30;
        int spacing = 35;

        for (int i = 0; i < characters.size(); i++) {
            RPCharacter character = characters.get(i);
            // Rows start at y = 80 and step 35 with 30-tall buttons, leaving 5 pixels between
            // rows; the third character (i = 2) sits at 150.
            int yPos = startY + i * spacing;

            String buttonText = character.getName() + " (Age: " + character.getAge() +
                               ", Race: " + character.getRace() + ")";

            // The lambda captures the per-iteration local character, so each button acts on the
            // entry it shows, not on the last entry in the list.
            this.m_142416_(Button.m_253074_(
                    Component.m_237113_(buttonText),
                    button -> selectForDeletion(character))
                    .m_252987_(centerX - buttonWidth / 2, yPos, buttonWidth, buttonHeight)
                    .m_253136_());
        }

        // Back button
        this.m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> {
            this.f_96541_.m_91152_(parent);
        }).m_252987_(centerX - 50, this.f_96544_ - 40, 100, 20).m_253136_());
    }

    private void selectForDeletion(RPCharacter character) {
        this.selectedCharacter = character;
        // parent, not this, is handed on, so confirming or cancelling goes past this list to the
        // screen that opened it.
        this.f_96541_.m_91152_(new ConfirmDeletionScreen(parent, character));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);

        // The §c prefix is a formatting code for red. The hint at y = 50 falls between the title
        // at 20 and the first row at 80.
        guiGraphics.m_280137_(this.f_96547_,
            "§cSelect a character to delete", this.f_96543_ / 2, 50, 0xFF5555);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Confirmation screen for character deletion
     */
    private static class ConfirmDeletionScreen extends Screen {
        /**
         * Same screen as the outer class's parent; both buttons end by passing it to m_91152_.
         */
        private final Screen parent;
        /**
         * Fixed at construction; its name feeds both commands and the prompt text.
         */
        private final RPCharacter character;

        protected ConfirmDeletionScreen(Screen parent, RPCharacter character) {
            super(Component.m_237113_("Confirm Deletion"));
            this.parent = parent;
            this.character = character;
        }

        @Override
        protected void m_7856_() {
            super.m_7856_();
            int centerX = this.f_96543_ / 2;
            int centerY = this.f_96544_ / 2;

            // Delete button
            this.m_142416_(Button.m_253074_(
                    Component.m_237113_("§cYes, Delete"),
                    button -> confirmDeletion())
                    .m_252987_(centerX - 105, centerY + 20, 100, 20)
                    .m_253136_());

            // Cancel button
            this.m_142416_(Button.m_253074_(
                    Component.m_237113_("Cancel"),
                    button -> {
                        // Cancel sends nothing, so the character is kept.
                        this.f_96541_.m_91152_(parent);
                    })
                    .m_252987_(centerX + 5, centerY + 20, 100, 20)
                    .m_253136_());
        }

        private void confirmDeletion() {
            // Both commands need f_91074_. When it is null nothing is sent, but parent still goes
            // to m_91152_. The delete and confirm commands go back to back with the same escaped
            // name, so Ana Lee becomes "Ana Lee" in both.
            if (this.f_96541_.f_91074_ != null) {
                // Send delete command to server
                this.f_96541_.f_91074_.f_108617_.m_246623_("char delete " + StringArgumentType.escapeIfRequired(character.getName()));
                // Send confirm command immediately
                this.f_96541_.f_91074_.f_108617_.m_246623_("char delete confirm " + StringArgumentType.escapeIfRequired(character.getName()));
            }
            this.f_96541_.m_91152_(parent);
        }

        @Override
        public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            this.m_280273_(guiGraphics);

            // Prompt lines sit at the vertical center minus 40, minus 20 and 0, all above the
            // button row at plus 20.
            guiGraphics.m_280137_(this.f_96547_,
                "§cAre you sure?", this.f_96543_ / 2, this.f_96544_ / 2 - 40, 0xFF5555);

            guiGraphics.m_280137_(this.f_96547_,
                "Delete character: " + character.getName() + "?", this.f_96543_ / 2, this.f_96544_ / 2 - 20, 0xFFFFFF);

            guiGraphics.m_280137_(this.f_96547_,
                "§cThis action is permanent!", this.f_96543_ / 2, this.f_96544_ / 2, 0xFF5555);

            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }

        @Override
        public boolean m_7043_() {
            return false;
        }
    }
}
