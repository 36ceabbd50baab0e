package com.jalnono.exhibitors;

import com.jalnono.sponsors.activities.SponsorFilterActivity;

/**
 * The exhibitor category filter that ExhibitorFragment opens (extras "eventId", "isgame",
 * "bundle" with the "map" of selected categories per group). SponsorFilterActivity holds that
 * screen: grouped categories, select all, apply back to the exhibitor list or, in the game, to
 * the visited container.
 */
public class ExhibitorFilterActivity extends SponsorFilterActivity {
}
