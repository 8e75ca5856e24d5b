/*
 * Lets the player pick a detector owner from the candidate list sent with the detector settings,
 * and hands the choice back to the screen that opened it. Typing in the search box filters
 * candidates by name or UUID and returns to the first page. refreshResults then maps the current
 * page of matches onto eight reused row buttons and enables the arrow buttons. Clicking a row
 * passes that candidate to the parent's selectOwner and reopens the parent, while cancel or
 * closing reopens the parent unchanged.
 */
package com.obdelio.optools.client;

import com.obdelio.optools.OpTools;
import com.obdelio.optools.network.DetectorSettingsPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class OnlineDetectorOwnerPickerScreen extends Screen {

    private static final int PANEL_WIDTH = 250;
    /**
     * Number of row buttons built in init; rows sit 20 pixels apart from top + 50, so the last one
     * ends at top + 208, just above the navigation row at top + 215.
     */
    private static final int PAGE_SIZE = 8;

    private final OnlineDetectorScreen parent;
    private final List<DetectorSettingsPayload.OwnerCandidate> candidates;
    /**
     * Owner currently set in the parent screen; its row gets a check mark appended but stays
     * clickable.
     */
    private final UUID selectedUuid;
    private final List<Button> resultButtons = new ArrayList<>();

    private EditBox searchBox;
    private Button previousButton;
    private Button nextButton;
    /**
     * Matches for the current query, rebuilt on each refresh; selectResult and render index into
     * this list, not into candidates.
     */
    private List<DetectorSettingsPayload.OwnerCandidate> filtered = List.of();
    private int page;

    public OnlineDetectorOwnerPickerScreen(
            OnlineDetectorScreen parent,
            List<DetectorSettingsPayload.OwnerCandidate> candidates,
            UUID selectedUuid
    ) {
        super(Component.translatable("screen.optools.online_detector.owner_picker.title"));
        this.parent = parent;
        this.candidates = candidates;
        this.selectedUuid = selectedUuid;
    }

    @Override
    protected void init() {
        int left = width / 2 - PANEL_WIDTH / 2;
        int top = height / 2 - 130;

        // The new box takes the query typed before a resize.
        searchBox = new EditBox(font, left + 10, top + 25, PANEL_WIDTH - 20, 20, searchBox,
                Component.translatable("screen.optools.online_detector.owner_picker.search"));
        searchBox.setHint(Component.translatable("screen.optools.online_detector.owner_picker.search"));
        // Any edit goes back to the first page, since the old page may not exist in the narrowed
        // list.
        searchBox.setResponder(value -> {
            page = 0;
            refreshResults();
        });
        addRenderableWidget(searchBox);

        // init runs again on resize, so old rows are dropped before rebuilding; each row's click
        // handler finds its row number by its position in this list.
        resultButtons.clear();
        for (int i = 0; i < PAGE_SIZE; i++) {
            Button button = Button.builder(Component.empty(), ignored -> selectResult(resultButtons.indexOf(ignored)))
                    .bounds(left + 10, top + 50 + i * 20, PANEL_WIDTH - 20, 18)
                    .build();
            resultButtons.add(button);
            addRenderableWidget(button);
        }

        previousButton = addRenderableWidget(Button.builder(Component.literal("<"), ignored -> {
            page--;
            refreshResults();
        }).bounds(left + 10, top + 215, 40, 20).build());

        nextButton = addRenderableWidget(Button.builder(Component.literal(">"), ignored -> {
            page++;
            refreshResults();
        }).bounds(left + PANEL_WIDTH - 50, top + 215, 40, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), ignored -> onClose())
                .bounds(left + PANEL_WIDTH / 2 - 40, top + 215, 80, 20)
                .build());

        setInitialFocus(searchBox);
        // Called after the arrow buttons exist because refreshResults sets their active state.
        refreshResults();
    }

    private void refreshResults() {
        // UUID strings are lowercase hex, so a lowercased query can match part of a UUID as well
        // as a name; a blank query keeps every candidate.
        String query = searchBox == null ? "" : searchBox.getValue().strip().toLowerCase(Locale.ROOT);
        filtered = candidates.stream()
                .filter(candidate -> query.isEmpty()
                        || candidate.name().toLowerCase(Locale.ROOT).contains(query)
                        || candidate.uuid().toString().contains(query))
                .toList();

        // Ceiling division with at least one page, so the clamp has a valid range even with no
        // matches; for example 17 matches give (17 + 7) / 8 = 3 pages, and page 2 starts at index
        // 16, so only its first row is shown.
        int pageCount = Math.max(1, (filtered.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        page = Math.clamp(page, 0, pageCount - 1);
        int start = page * PAGE_SIZE;
        for (int i = 0; i < resultButtons.size(); i++) {
            Button button = resultButtons.get(i);
            int resultIndex = start + i;
            // Rows past the end of filtered are hidden and disabled rather than removed, so the
            // same buttons serve every page.
            button.visible = resultIndex < filtered.size();
            button.active = button.visible;
            if (button.visible) {
                DetectorSettingsPayload.OwnerCandidate candidate = filtered.get(resultIndex);
                String marker = candidate.uuid().equals(selectedUuid) ? " ✓" : "";
                button.setMessage(Component.literal(candidate.name() + marker));
                button.setTooltip(Tooltip.create(Component.literal(candidate.uuid().toString())));
            }
        }

        previousButton.active = page > 0;
        nextButton.active = page + 1 < pageCount;
    }

    private void selectResult(int row) {
        if (minecraft == null) {
            OpTools.LOGGER.error("Minecraft object unexpectedly unavailable in picker screen->selectResult(). Please report this to the developer.");
            return;
        }

        // Turns the row back into an index in filtered; the range check skips a row that maps to
        // no match.
        int index = page * PAGE_SIZE + row;
        if (index >= 0 && index < filtered.size()) {
            parent.selectOwner(filtered.get(index));
            // The same parent instance is reopened, so its init runs again and rebuilds its owner
            // button with the chosen name.
            minecraft.setScreen(parent);
        }
    }

    @Override
    public void onClose() {
        if (minecraft == null) {
            OpTools.LOGGER.error("Minecraft object unexpectedly unavailable in picker screen->onClose(). Please report this to the developer.");
            return;
        }

        minecraft.setScreen(parent);
    }

    @Override
    public void renderBackground(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        int left = width / 2 - PANEL_WIDTH / 2;
        int top = height / 2 - 130;
        graphics.fill(left, top, left + PANEL_WIDTH, top + 255, 0xEE20242A);
    }

    @Override
    public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        int top = height / 2 - 130;
        graphics.drawCenteredString(font, title, width / 2, top + 8, 0xFFFFFF);

        if (filtered.isEmpty()) {
            graphics.drawCenteredString(font,
                    Component.translatable("screen.optools.online_detector.owner_picker.no_results"),
                    width / 2, top + 90, 0xBFC7D5);
        }

        // Same page count as refreshResults; the label gets the one-based page, the page count and
        // the total number of matches.
        int pageCount = Math.max(1, (filtered.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        graphics.drawCenteredString(font,
                Component.translatable("screen.optools.online_detector.owner_picker.page",
                        page + 1, pageCount, filtered.size()),
                width / 2, top + 239, 0xBFC7D5);
    }
}
