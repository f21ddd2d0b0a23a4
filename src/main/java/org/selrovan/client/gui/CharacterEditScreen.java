/*
 * Shows an existing character's age, race, description and backstory in boxes pre-filled from the
 * RPCharacter it was given, with the name drawn as fixed text above them. Save and Cancel each
 * pass parent to m_91152_. m_88315_ repeats the layout numbers from m_7856_ to place the labels,
 * so the two must stay in step.
 */
package org.selrovan.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.selrovan.character.RPCharacter;

/**
 * GUI screen for editing an existing character.
 * Shows age, race, description and backstory fields (the name cannot be changed).
 */
public class CharacterEditScreen extends Screen {
    private final Screen parent;
    /**
     * Read in m_7856_ to fill the boxes and in m_88315_ for the name line; nothing here modifies
     * it.
     */
    private final RPCharacter character;
    private EditBox ageField;
    private EditBox raceField;
    private EditBox descriptionField;
    private EditBox backstoryField;

    public CharacterEditScreen(Screen parent, RPCharacter character) {
        // The title is fixed from the name at construction.
        super(Component.m_237113_("Edit Character: " + character.getName()));
        this.parent = parent;
        this.character = character;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = this.f_96543_ / 2;
        int fieldWidth = 300;
        // Boxes start at 60 rather than 40 to leave room for the name line drawn at 40. That gives
        // y = 60, 95, 130 and 165, with the button row at 60 + 140 + 10 = 210.
        int startY = 60;
        int spacing = 35;

        // Age field (pre-filled)
        ageField = new EditBox(this.f_96547_, centerX - fieldWidth / 2, startY, fieldWidth, 20, Component.m_237113_("Age"));
        ageField.m_94199_(16);
        // Each m_7856_ call builds fresh boxes and refills them from character, so text typed
        // earlier is not carried over.
        ageField.m_94144_(character.getAge());
        this.m_142416_(ageField);

        // Race field (pre-filled)
        raceField = new EditBox(this.f_96547_, centerX - fieldWidth / 2, startY + spacing, fieldWidth, 20,
                Component.m_237113_("Race"));
        raceField.m_94199_(32);
        raceField.m_94144_(character.getRace());
        this.m_142416_(raceField);

        // Description field (pre-filled)
        descriptionField = new EditBox(this.f_96547_, centerX - fieldWidth / 2, startY + spacing * 2, fieldWidth, 20,
                Component.m_237113_("Description"));
        descriptionField.m_94199_(128);
        descriptionField.m_94144_(character.getDescription());
        this.m_142416_(descriptionField);

        // Backstory field (pre-filled)
        backstoryField = new EditBox(this.f_96547_, centerX - fieldWidth / 2, startY + spacing * 3, fieldWidth, 20,
                Component.m_237113_("Backstory"));
        backstoryField.m_94199_(256);
        backstoryField.m_94144_(character.getBackstory());
        this.m_142416_(backstoryField);

        // Save button
        this.m_142416_(Button.m_253074_(Component.m_237113_("Save"), button -> saveChanges())
                .m_252987_(centerX - 105, startY + spacing * 4 + 10, 100, 20)
                .m_253136_());

        // Cancel button
        this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> {
            // When opened from CharacterSelectionScreen, parent is that screen's own parent, so
            // Cancel skips the list.
            this.f_96541_.m_91152_(parent);
        }).m_252987_(centerX + 5, startY + spacing * 4 + 10, 100, 20)
                .m_253136_());
    }

    private void saveChanges() {
        // No changes are sent; the screen just closes
        this.f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);

        // Title
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);

        // Character name (not editable)
        guiGraphics.m_280137_(this.f_96547_,
            "Name: " + character.getName() + " (cannot be changed)",
            this.f_96543_ / 2, 40, 0xAAAAAA);

        // Draw labels
        int centerX = this.f_96543_ / 2;
        int fieldWidth = 300;
        // Copied from m_7856_; labels sit 12 pixels above each box, at 48, 83, 118 and 153.
        int startY = 60;
        int spacing = 35;

        guiGraphics.m_280488_(this.f_96547_, "Age:", centerX - fieldWidth / 2, startY - 12, 0xAAAAAA);
        guiGraphics.m_280488_(this.f_96547_, "Race:", centerX - fieldWidth / 2, startY + spacing - 12, 0xAAAAAA);
        guiGraphics.m_280488_(this.f_96547_, "Description:", centerX - fieldWidth / 2, startY + spacing * 2 - 12, 0xAAAAAA);
        guiGraphics.m_280488_(this.f_96547_, "Backstory:", centerX - fieldWidth / 2, startY + spacing * 3 - 12, 0xAAAAAA);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
