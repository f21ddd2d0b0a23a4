/*
 * Collects five text inputs for a new character and turns them into a single "char create" command
 * sent to the server. m_7856_ builds five EditBoxes stacked 35 pixels apart, plus Create and
 * Cancel buttons. m_88315_ draws the matching labels from copies of the same layout numbers, so
 * the two methods must change together. Create runs createCharacter, which reads the boxes, stops
 * on blank required fields, sends the command when f_91074_ is set and then passes parent to
 * m_91152_. Cancel passes parent to m_91152_ without sending anything.
 */
package org.selrovan.client.gui;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * GUI screen for creating a new character. Includes input fields for character
 * name, age, race, description and backstory.
 */
public class CharacterCreationScreen extends Screen {
    /**
     * Caller-supplied screen, passed to m_91152_ on Cancel and after a create.
     */
    private final Screen parent;
    /**
     * The five boxes are assigned in m_7856_ and read only in createCharacter, so they exist
     * before either button can fire.
     */
    private EditBox nameField;
    private EditBox ageField;
    private EditBox raceField;
    private EditBox descriptionField;
    private EditBox backstoryField;

    public CharacterCreationScreen(Screen parent) {
        super(Component.m_237113_("Create Character"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int centerX = this.f_96543_ / 2;
        int fieldWidth = 300;
        int startY = 40;
        // Box k (0 to 4) sits at startY + spacing * k, giving y = 40, 75, 110, 145 and 180, and
        // its left edge at centerX - 150 centers the 300-wide box. The button row sits at 40 + 175
        // + 10 = 225. Create spans centerX - 105 to centerX - 5 and Cancel spans centerX + 5 to
        // centerX + 105, leaving a 10-pixel gap on center.
        int spacing = 35;

        // Name field
        nameField = new EditBox(this.f_96547_, centerX - fieldWidth / 2, startY, fieldWidth, 20, Component.m_237113_("Name"));
        nameField.m_94199_(32);
        this.m_142416_(nameField);

        // Age field
        ageField = new EditBox(this.f_96547_, centerX - fieldWidth / 2, startY + spacing, fieldWidth, 20,
                Component.m_237113_("Age"));
        ageField.m_94199_(16);
        this.m_142416_(ageField);

        // Race field
        raceField = new EditBox(this.f_96547_, centerX - fieldWidth / 2, startY + spacing * 2, fieldWidth, 20,
                Component.m_237113_("Race"));
        raceField.m_94199_(32);
        this.m_142416_(raceField);

        // Description field
        descriptionField = new EditBox(this.f_96547_, centerX - fieldWidth / 2, startY + spacing * 3, fieldWidth, 20,
                Component.m_237113_("Description"));
        descriptionField.m_94199_(128);
        this.m_142416_(descriptionField);

        // Backstory field
        backstoryField = new EditBox(this.f_96547_, centerX - fieldWidth / 2, startY + spacing * 4, fieldWidth, 20,
                Component.m_237113_("Backstory"));
        backstoryField.m_94199_(256);
        this.m_142416_(backstoryField);

        // Create button
        this.m_142416_(Button.m_253074_(Component.m_237113_("Create"), button -> createCharacter())
                .m_252987_(centerX - 105, startY + spacing * 5 + 10, 100, 20)
                .m_253136_());

        // Cancel button
        this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), button -> {
            // Cancel sends nothing, so whatever was typed is discarded.
            this.f_96541_.m_91152_(parent);
        }).m_252987_(centerX + 5, startY + spacing * 5 + 10, 100, 20)
                .m_253136_());
    }

    /**
     * Runs only from the Create button. After the required-field check passes, parent goes to
     * m_91152_ even when f_91074_ is null and no command was sent.
     */
    private void createCharacter() {
        // Trimming first means a field holding only spaces counts as empty in the check below, and
        // no edge spaces reach the command.
        String name = nameField.m_94155_().trim();
        String age = ageField.m_94155_().trim();
        String race = raceField.m_94155_().trim();
        String description = descriptionField.m_94155_().trim();
        String backstory = backstoryField.m_94155_().trim();

        // Name, age and race are required; otherwise stay on this screen
        if (name.isEmpty() || age.isEmpty() || race.isEmpty()) {
            // The typed text stays in the boxes so the user can fill the gaps; description and
            // backstory may be left empty.
            return;
        }

        // Send create command to server
        if (this.f_96541_.f_91074_ != null) {
            // Each field must reach the server as one argument, whatever spaces or quotes it holds
            String command = String.format("/char create %s %s %s \"%s\" %s", StringArgumentType.escapeIfRequired(name),
                    StringArgumentType.escapeIfRequired(age), StringArgumentType.escapeIfRequired(race),
                    description.replace("\\", "\\\\").replace("\"", "\\\""), backstory).trim();
            // escapeIfRequired leaves a value bare when every character is allowed unquoted, and
            // otherwise wraps it in double quotes with backslashes and quotes escaped. The
            // description is always quoted by hand, with backslashes doubled before quotes are
            // escaped so the added backslashes are not doubled again. The backstory goes in raw as
            // the last token. Trace: Ana Lee, 20, Elf, Tall and an empty backstory give /char
            // create "Ana Lee" 20 Elf "Tall" once trim drops the trailing space. substring(1) then
            // strips the slash.
            this.f_96541_.f_91074_.f_108617_.m_246623_(command.substring(1)); // Remove leading slash
        }

        // Close the GUI
        this.f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Called before any text is drawn, so the title and labels are drawn after it.
        this.m_280273_(guiGraphics);

        // Title
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 15, 0xFFFFFF);

        // Draw labels
        int centerX = this.f_96543_ / 2;
        // These three values copy m_7856_. Each label lands 12 pixels above its box, at y = 28,
        // 63, 98, 133 and 168, and changing only one copy pulls the labels off their boxes.
        int fieldWidth = 300;
        int startY = 40;
        int spacing = 35;

        guiGraphics.m_280488_(this.f_96547_, "Name:", centerX - fieldWidth / 2, startY - 12, 0xAAAAAA);
        guiGraphics.m_280488_(this.f_96547_, "Age:", centerX - fieldWidth / 2, startY + spacing - 12, 0xAAAAAA);
        guiGraphics.m_280488_(this.f_96547_, "Race:", centerX - fieldWidth / 2, startY + spacing * 2 - 12, 0xAAAAAA);
        guiGraphics.m_280488_(this.f_96547_, "Description:", centerX - fieldWidth / 2, startY + spacing * 3 - 12, 0xAAAAAA);
        guiGraphics.m_280488_(this.f_96547_, "Backstory:", centerX - fieldWidth / 2, startY + spacing * 4 - 12, 0xAAAAAA);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
