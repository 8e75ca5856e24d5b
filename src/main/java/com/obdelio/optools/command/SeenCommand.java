/*
 * Answers operator queries against PlayerSeenRegistry: a full list, lists filtered by whether the
 * last login is older or newer than a number of days, and a lookup of a single player. The list
 * variants copy the registry's records into a mutable list, filter and sort it, and hand it to
 * sendPage. sendPage splits the records into pages of ten and shows the requested page. A registry
 * read failure is reported to the requester and logged. The list handlers return the number of
 * records shown, and the player lookup returns 1 on a match and 0 otherwise.
 */
package com.obdelio.optools.command;

import com.obdelio.optools.OpTools;
import com.obdelio.optools.seen.PlayerSeenRecord;
import com.obdelio.optools.seen.PlayerSeenRegistry;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/** Implements {@code /optools seen} queries for the persisted login registry. */
public final class SeenCommand {
    private static final int PAGE_SIZE = 10;
    /**
     * Shows instants in the server's default zone. The zone is needed because an Instant alone has
     * no date fields to format.
     */
    private static final DateTimeFormatter DISPLAY_TIME = DateTimeFormatter
            .ofPattern("uuuu-MM-dd HH:mm:ss z")
            .withZone(ZoneId.systemDefault());

    private SeenCommand() {
    }

    /** Builds the complete operator-only {@code seen} command tree. */
    public static ArgumentBuilder<CommandSourceStack, ?> register() {
        // Brigadier prefers a matching literal over the player argument, so the word all always
        // runs the full list. The days argument accepts 0, and page starts at 1.
        return Commands.literal("seen")
                .then(Commands.literal("all")
                        .executes(context -> listAll(context, 1))
                        .then(Commands.argument("page", IntegerArgumentType.integer(1))
                                .executes(context -> listAll(context, IntegerArgumentType.getInteger(context, "page")))))
                .then(Commands.literal(">")
                        .then(Commands.argument("days", IntegerArgumentType.integer(0))
                                .executes(context -> listByAge(
                                        context,
                                        true,
                                        IntegerArgumentType.getInteger(context, "days"),
                                        1))
                                .then(Commands.argument("page", IntegerArgumentType.integer(1))
                                        .executes(context -> listByAge(
                                                context,
                                                true,
                                                IntegerArgumentType.getInteger(context, "days"),
                                                IntegerArgumentType.getInteger(context, "page"))))))
                .then(Commands.literal("<")
                        .then(Commands.argument("days", IntegerArgumentType.integer(0))
                                .executes(context -> listByAge(
                                        context,
                                        false,
                                        IntegerArgumentType.getInteger(context, "days"),
                                        1))
                                .then(Commands.argument("page", IntegerArgumentType.integer(1))
                                        .executes(context -> listByAge(
                                                context,
                                                false,
                                                IntegerArgumentType.getInteger(context, "days"),
                                                IntegerArgumentType.getInteger(context, "page"))))))
                .then(Commands.argument("player", StringArgumentType.word())
                        .executes(SeenCommand::showPlayer));
    }

    private static int listAll(final CommandContext<CommandSourceStack> context, final int page) {
        final List<PlayerSeenRecord> records = readRecords(context);
        if (records == null) {
            return 0;
        }
        // Newest last login first.
        records.sort(Comparator.comparing(PlayerSeenRecord::lastLogin).reversed());
        return sendPage(context.getSource(), records, page);
    }

    private static int listByAge(
            final CommandContext<CommandSourceStack> context,
            final boolean older,
            final int days,
            final int page) {
        // The boundary counts back from the current instant, not from midnight; with 30 days it is
        // exactly 30 × 24 hours ago.
        final Instant boundary = Instant.now().minus(Duration.ofDays(days));
        final List<PlayerSeenRecord> records = readRecords(context);
        if (records == null) {
            return 0;
        }

        // With >, a record is kept when its last login is strictly before the boundary; with <,
        // when it is at or after it. So each record falls on exactly one side. Accordingly, < 0
        // matches only logins at or after now.
        records.removeIf(record -> older
                ? !record.lastLogin().isBefore(boundary)
                : record.lastLogin().isBefore(boundary));
        // Older records are listed oldest first; recent records are listed newest first.
        records.sort(older
                ? Comparator.comparing(PlayerSeenRecord::lastLogin)
                : Comparator.comparing(PlayerSeenRecord::lastLogin).reversed());
        return sendPage(context.getSource(), records, page);
    }

    private static int showPlayer(final CommandContext<CommandSourceStack> context) {
        try {
            final String query = StringArgumentType.getString(context, "player");
            // Any IOException raised while getting or querying the registry is caught below and
            // reported.
            return PlayerSeenRegistry.get(context.getSource().getServer()).find(query)
                    .map(record -> {
                        context.getSource().sendSuccess(() -> formatRecord(record), false);
                        return 1;
                    })
                    .orElseGet(() -> {
                        context.getSource().sendFailure(Component.translatableWithFallback(
                                "commands.optools.seen.not_found",
                                "No login record was found for %s.",
                                query));
                        return 0;
                    });
        } catch (final IOException exception) {
            return reportReadFailure(context.getSource(), exception);
        }
    }

    /**
     * Returns a mutable copy, so callers can filter and sort without changing the registry's
     * collection. null means the failure has already been reported.
     */
    private static List<PlayerSeenRecord> readRecords(final CommandContext<CommandSourceStack> context) {
        try {
            return new ArrayList<>(PlayerSeenRegistry.get(context.getSource().getServer()).records());
        } catch (final IOException exception) {
            reportReadFailure(context.getSource(), exception);
            return null;
        }
    }

    private static int sendPage(
            final CommandSourceStack source,
            final List<PlayerSeenRecord> records,
            final int page) {
        // An empty match set is shown as normal feedback but returns 0.
        if (records.isEmpty()) {
            source.sendSuccess(() -> Component.translatableWithFallback(
                    "commands.optools.seen.no_matches",
                    "No matching login records."), false);
            return 0;
        }

        // Ceiling division: 25 records give (25 + 9) / 10 = 3 pages.
        final int pageCount = (records.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        // The argument type keeps page at 1 or more, so only the upper bound needs checking.
        if (page > pageCount) {
            source.sendFailure(Component.translatableWithFallback(
                    "commands.optools.seen.page_unavailable",
                    "Page %s is unavailable; valid pages are 1-%s.",
                    page,
                    pageCount));
            return 0;
        }

        // For page 3 of 25 records, start is 20 and end is clamped to 25, covering indices 20 to
        // 24.
        final int start = (page - 1) * PAGE_SIZE;
        final int end = Math.min(start + PAGE_SIZE, records.size());
        source.sendSuccess(() -> Component.translatableWithFallback(
                "commands.optools.seen.page_header",
                "Login records (page %s/%s, %s matches):",
                page,
                pageCount,
                records.size()), false);

        for (final PlayerSeenRecord record : records.subList(start, end)) {
            source.sendSuccess(() -> formatRecord(record), false);
        }
        // Returns the number of records shown, 5 in that example.
        return end - start;
    }

    /**
     * Produces one line per record; the single-player lookup uses it as well.
     */
    private static Component formatRecord(final PlayerSeenRecord record) {
        return Component.translatableWithFallback(
                "commands.optools.seen.record",
                "%s | %s | first: %s | last: %s | logins: %s",
                record.name(),
                record.uuid().toString(),
                DISPLAY_TIME.format(record.firstLogin()),
                DISPLAY_TIME.format(record.lastLogin()),
                record.loginCount());
    }

    /**
     * The full exception goes only to the server log; the requester sees a generic message.
     */
    private static int reportReadFailure(final CommandSourceStack source, final IOException exception) {
        source.sendFailure(Component.translatableWithFallback(
                "commands.optools.seen.read_failed",
                "Could not read the player login registry; see the server log."));
        OpTools.LOGGER.error("Could not read player login registry", exception);
        return 0;
    }
}
