/*
 * Client screen for editing one online detector's settings: it opens from a settings payload and,
 * when Done is pressed, sends the edited values to the server as an UpdateDetectorPayload. The
 * constructor copies the payload into editable fields, turning tick counts into second strings.
 * init builds the widgets from those fields, and captureTextFields copies typed text back before
 * any rebuild, so nothing is lost on resize or after a visit to the owner picker. The owner is
 * chosen through OnlineDetectorOwnerPickerScreen, which calls selectOwner and reopens this same
 * instance. save parses and clamps the text before sending.
 */
package com.obdelio.optools.client;

import com.obdelio.optools.block.OnlineDetectorBlockEntity;
import com.obdelio.optools.network.DetectorSettingsPayload;
import com.obdelio.optools.network.UpdateDetectorPayload;

import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public class OnlineDetectorScreen extends Screen {

    private static final int CONTENT_WIDTH = 225;
    private static final int CONTROL_OFFSET = 115;

    private final DetectorSettingsPayload settings;

    /**
     * Both modes hold 0 or 1 and are flipped with 1 - value; targetMode 0 shows the owner label
     * and 1 the team label, while outputMode 0 is constant and 1 is pulse.
     */
    private int targetMode;
    private int outputMode;
    private boolean negated;
    private UUID ownerUuid;
    private String ownerName;
    /**
     * Text of the three number boxes, kept outside the widgets so it survives init running again;
     * interval and duration hold seconds.
     */
    private String strengthText;
    private String intervalText;
    private String durationText;

    private EditBox strengthBox;

    private EditBox intervalBox;

    private EditBox durationBox;

    private OnlineDetectorScreen(DetectorSettingsPayload settings) {
        super(Component.translatable("screen.optools.online_detector.title"));
        this.settings = settings;
        this.targetMode = settings.targetMode();
        this.outputMode = settings.outputMode();
        this.negated = settings.negated();
        this.ownerUuid = settings.ownerUuid();
        this.ownerName = settings.ownerName();
        this.strengthText = Integer.toString(settings.strength());
        // Ticks are shown as seconds, e.g. 100 ticks shows as "5" and 30 ticks as "1.50".
        this.intervalText = ticksToSeconds(settings.intervalTicks());
        this.durationText = ticksToSeconds(settings.durationTicks());
    }

    public static void open(DetectorSettingsPayload settings) {
        Minecraft.getInstance().setScreen(new OnlineDetectorScreen(settings));
    }

    @Override
    protected void init() {
        int left = width / 2 - (CONTENT_WIDTH / 2);
        int y = height / 2 - 110;

        // The picker button appears only when the server sent candidates; otherwise render shows
        // the owner name as plain text.
        if (!settings.ownerCandidates().isEmpty()) {
            // The label is read from ownerName each time init runs, which is how a name chosen in
            // the picker appears once this screen is reopened.
            addRenderableWidget(Button.builder(Component.literal(ownerName), b -> openOwnerPicker())
                    .bounds(left + CONTROL_OFFSET, y + 18, CONTENT_WIDTH - CONTROL_OFFSET, 20).build());
        }

        addRenderableWidget(Button.builder(targetLabel(), b -> {
            targetMode = 1 - targetMode;
            b.setMessage(targetLabel());
        }).bounds(left + CONTROL_OFFSET, y + 42, CONTENT_WIDTH - CONTROL_OFFSET, 20).build());

        addRenderableWidget(Button.builder(outputLabel(), b -> {
            outputMode = 1 - outputMode;
            b.setMessage(outputLabel());
            // Switching output mode shows or hides the interval and duration boxes at once; render
            // draws their labels only in pulse mode.
            updatePulseVisibility();
        }).bounds(left + CONTROL_OFFSET, y + 66, CONTENT_WIDTH - CONTROL_OFFSET, 20).build());

        addRenderableWidget(Button.builder(negationLabel(), b -> {
            negated = !negated;
            b.setMessage(negationLabel());
        }).bounds(left + CONTROL_OFFSET, y + 90, CONTENT_WIDTH - CONTROL_OFFSET, 20).build());

        // Strength allows 2 characters, and interval and duration allow 8. A decimal strength such
        // as "1.5" fails parseInt and saves as 15. Text typed before a resize is kept.
        captureTextFields();
        strengthBox = numberBox(left + CONTROL_OFFSET, y + 114, CONTENT_WIDTH - CONTROL_OFFSET, strengthText, 2);
        intervalBox = numberBox(left + CONTROL_OFFSET, y + 138, CONTENT_WIDTH - CONTROL_OFFSET, intervalText, 8);
        durationBox = numberBox(left + CONTROL_OFFSET, y + 162, CONTENT_WIDTH - CONTROL_OFFSET, durationText, 8);

        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> save())
                .bounds(left + 32, y + 192, 75, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                .bounds(left + CONTENT_WIDTH - 107, y + 192, 75, 20).build());

        // Applies the current output mode to the freshly built boxes, since new widgets start
        // visible.
        updatePulseVisibility();
    }

    private EditBox numberBox(int x, int y, int width, @Nonnull String value, int maxLength) {
        EditBox box = new EditBox(font, x, y, width, 20, Component.empty());
        // Any edit that would leave text other than digits with an optional point and at most two
        // decimals is rejected, e.g. "12.5" is accepted but "12.345" or "-1" is not.
        box.setFilter(s -> s.matches("[0-9]*(\\.[0-9]{0,2})?"));
        box.setMaxLength(maxLength);
        // Set after the filter and length limit, so the stored text is checked against both.
        box.setValue(value);
        addRenderableWidget(box);
        return box;
    }

    private void updatePulseVisibility() {
        boolean visible = outputMode == 1;
        if (intervalBox != null) {
            intervalBox.visible = visible;
        }
        if (durationBox != null) {
            durationBox.visible = visible;
        }
    }

    private void openOwnerPicker() {
        // Typed text is saved first, because coming back from the picker runs init, which rebuilds
        // the boxes from the saved strings.
        captureTextFields();
        Minecraft.getInstance().setScreen(
                new OnlineDetectorOwnerPickerScreen(this, settings.ownerCandidates(), ownerUuid));
    }

    /**
     * Called by the picker before it reopens this screen; only local fields change, and nothing is
     * sent until save.
     */
    void selectOwner(DetectorSettingsPayload.OwnerCandidate owner) {
        this.ownerUuid = owner.uuid();
        this.ownerName = owner.name();
    }

    private void captureTextFields() {
        if (strengthBox != null) {
            strengthText = strengthBox.getValue();
        }
        if (intervalBox != null) {
            intervalText = intervalBox.getValue();
        }
        if (durationBox != null) {
            durationText = durationBox.getValue();
        }
    }

    private Component targetLabel() {
        return Component.translatable(targetMode == 0
                ? "screen.optools.online_detector.owner"
                : "screen.optools.online_detector.team");
    }

    private Component outputLabel() {
        return Component.translatable(outputMode == 0
                ? "screen.optools.online_detector.constant"
                : "screen.optools.online_detector.pulse");
    }

    private Component negationLabel() {
        return Component.translatable(negated
                ? "screen.optools.online_detector.enabled"
                : "screen.optools.online_detector.disabled");
    }

    @Override
    public void renderBackground(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);

        int left = width / 2 - (CONTENT_WIDTH / 2);
        int y = height / 2 - 110;
        graphics.fill(left - 8, y - 8, left + CONTENT_WIDTH + 8, y + 222, 0xEE20242A);
    }

    @Override
    public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        int left = width / 2 - (CONTENT_WIDTH / 2);
        int y = height / 2 - 110;
        graphics.drawCenteredString(font, title, width / 2, y, 0xFFFFFF);

        // The last hovered label wins and is shown as a tooltip after all labels are drawn.
        @Nullable Component hoveredTooltip = drawSettingLabel(graphics,
                settings.ownerCandidates().isEmpty()
                        ? Component.translatable("screen.optools.online_detector.owner_name", ownerName)
                        : Component.translatable("screen.optools.online_detector.owner_label"),
                "screen.optools.online_detector.tooltip.owner_name",
                left, y + 24, 0xBFC7D5, mouseX, mouseY);

        // The watches tooltip differs depending on whether the server reports FTB Teams as active.
        Component candidate = drawSettingLabel(graphics,
            Component.translatable("screen.optools.online_detector.watches"),
            settings.ftbTeamsActive()
                ? "screen.optools.online_detector.tooltip.watches_ftb"
                : "screen.optools.online_detector.tooltip.watches",
            left, y + 48, 0xFFFFFF, mouseX, mouseY);
        if (candidate != null) {
            hoveredTooltip = candidate;
        }
        candidate = drawSettingLabel(graphics, Component.translatable("screen.optools.online_detector.output"),
                "screen.optools.online_detector.tooltip.output",
                left, y + 72, 0xFFFFFF, mouseX, mouseY);
        if (candidate != null) {
            hoveredTooltip = candidate;
        }
        candidate = drawSettingLabel(graphics, Component.translatable("screen.optools.online_detector.negate"),
                "screen.optools.online_detector.tooltip.negate",
                left, y + 96, 0xFFFFFF, mouseX, mouseY);
        if (candidate != null) {
            hoveredTooltip = candidate;
        }
        candidate = drawSettingLabel(graphics, Component.translatable("screen.optools.online_detector.strength"),
                "screen.optools.online_detector.tooltip.strength",
                left, y + 120, 0xFFFFFF, mouseX, mouseY);
        if (candidate != null) {
            hoveredTooltip = candidate;
        }
        // Interval and duration labels are drawn only in pulse mode, matching the boxes that
        // updatePulseVisibility hides.
        if (outputMode == 1) {
            candidate = drawSettingLabel(graphics, Component.translatable("screen.optools.online_detector.interval"),
                    "screen.optools.online_detector.tooltip.interval",
                    left, y + 144, 0xFFFFFF, mouseX, mouseY);
            if (candidate != null) {
                hoveredTooltip = candidate;
            }
            candidate = drawSettingLabel(graphics, Component.translatable("screen.optools.online_detector.duration"),
                    "screen.optools.online_detector.tooltip.duration",
                    left, y + 168, 0xFFFFFF, mouseX, mouseY);
            if (candidate != null) {
                hoveredTooltip = candidate;
            }
        }

        if (hoveredTooltip != null) {
            // The tooltip is wrapped at 220 pixels and drawn after every label so no later label
            // paints over it.
            graphics.renderTooltip(font, font.split(hoveredTooltip, 220), mouseX, mouseY);
        }
    }

    @Nullable
    private Component drawSettingLabel(
            GuiGraphics graphics,
            @Nonnull Component label,
            @Nonnull String tooltipKey,
            int x,
            int y,
            int color,
            int mouseX,
            int mouseY
    ) {
        graphics.drawString(font, label, x, y, color);
        // The hit area spans the label's drawn width and one line of text height, with the right
        // and bottom edges excluded.
        boolean hovered = mouseX >= x && mouseX < x + font.width(label) && mouseY >= y && mouseY < y + font.lineHeight;
        return hovered ? Component.translatable(tooltipKey) : null;
    }

    private void save() {
        captureTextFields();
        // Empty or unparsable text falls back to defaults: strength 15, interval 100 ticks (5
        // seconds) and duration 10 ticks.
        int strength = parseInt(strengthBox.getValue(), 15);
        int interval = secondsToTicks(intervalBox.getValue(), 100);
        int duration = secondsToTicks(durationBox.getValue(), 10);
        // Interval is kept at least MIN_TIME + 1 so that duration's upper bound, interval - 1, is
        // not below MIN_TIME, since Math.clamp throws when min exceeds max. Duration therefore
        // always ends up shorter than the interval.
        interval = Math.clamp(interval, OnlineDetectorBlockEntity.MIN_TIME + 1, OnlineDetectorBlockEntity.MAX_TIME);
        duration = Math.clamp(duration, OnlineDetectorBlockEntity.MIN_TIME, interval - 1);
        // Interval and duration are sent even in constant mode, where their boxes are hidden.
        PacketDistributor.sendToServer(new UpdateDetectorPayload(settings.pos(), ownerUuid,
                targetMode, outputMode, strength, interval, duration, negated));
        onClose();
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    private static int secondsToTicks(String text, int fallback) {
        try {
            // Seconds times 20 ticks, rounded, with at least 1 tick: "2.5" gives 50, "0" gives 1,
            // and an empty string throws and returns the fallback.
            return Math.max(1, Math.round(Float.parseFloat(text) * 20));
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }

    private static String ticksToSeconds(int ticks) {
        // Whole seconds print without decimals; anything else gets two decimals, matching the two
        // places the box filter allows.
        return ticks % 20 == 0
                ? Integer.toString(ticks / 20)
                : String.format(Locale.ROOT, "%.2f", ticks / 20.0);
    }
}
