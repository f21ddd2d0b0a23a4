/*
 * Lists the player's characters as buttons. Depending on isEditMode, choosing one either opens
 * CharacterEditScreen for it or sends a "char switch" command with its escaped name. The list
 * comes from ClientCharacterData on each m_7856_ call, and each button's lambda holds its own
 * RPCharacter. Both outcomes pass on this screen's parent rather than this screen, so the list is
 * left behind once a character is picked.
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
 * GUI screen for selecting a character from the player's list.
 * Can be used for switching or editing characters.
 */
public class CharacterSelectionScreen extends Screen {
    private final Screen parent;
    /**
     * Fixed at construction; it chooses both the title in the constructor and the branch in
     * selectCharacter.
     */
    private final boolean isEditMode;

    public CharacterSelectionScreen(Screen parent, boolean isEditMode) {
        super(Component.m_237113_(isEditMode ? "Select Character to Edit" : "Select Character"));
        this.parent = parent;
        this.isEditMode = isEditMode;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // Without f_91074_ there is no id for the lookup, so parent goes straight to m_91152_ and
        // no buttons are made.
        if (this.f_96541_.f_91074_ == null) {
            this.f_96541_.m_91152_(parent);
            return;
        }

        List<RPCharacter> characters = ClientCharacterData.getCharacters(this.f_96541_.f_91074_.m_20148_());
        int centerX = this.f_96543_ / 2;
        int startY = 60;
        int buttonWidth = 300;
        int buttonHeight = 30;
        int spacing = 35;

        for (int i = 0; i < characters.size(); i++) {
            RPCharacter character = characters.get(i);
            // Rows start at 60, which is 20 pixels higher than the deletion list, and step 35; i =
            // 3 gives 165.
            int yPos = startY + i * spacing;

            String buttonText = character.getName() + " (Age: " + character.getAge() +
                               ", Race: " + character.getRace() + ")";

            this.m_142416_(Button.m_253074_(
                    Component.m_237113_(buttonText),
                    button -> selectCharacter(character))
                    .m_252987_(centerX - buttonWidth / 2, yPos, buttonWidth, buttonHeight)
                    .m_253136_());
        }

        // Back button
        this.m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> {
            this.f_96541_.m_91152_(parent);
        }).m_252987_(centerX - 50, this.f_96544_ - 40, 100, 20).m_253136_());
    }

    private void selectCharacter(RPCharacter character) {
        // Edit mode sends nothing; only the switch branch sends a command to the server.
        if (isEditMode) {
            // Open edit screen with selected character
            this.f_96541_.m_91152_(new CharacterEditScreen(parent, character));
        } else {
            // Switch to this character
            if (this.f_96541_.f_91074_ != null) {
                // Send switch command to server
                this.f_96541_.f_91074_.f_108617_.m_246623_("char switch " + StringArgumentType.escapeIfRequired(character.getName()));
            }
            // Runs even when f_91074_ is null and no command was sent.
            this.f_96541_.m_91152_(parent);
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
