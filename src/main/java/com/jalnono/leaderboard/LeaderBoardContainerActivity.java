/*
 * Styles analytics, status bar and action bar from the "eventId" extra, then shows that event's
 * leaderboard fragment in the container.
 */
package com.jalnono.leaderboard;

import android.os.Bundle;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.leaderboard.fragment.LeaderboardFragment;
import com.jalnono.main.R;
import com.jalnono.main.fragment.RoutingManager;

/**
 * Hosts the event's LeaderboardFragment ("eventId" extra), type 1: the list loads the next page
 * when scrolled to its end.
 */
public class LeaderBoardContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_container);

        String eventId = getIntent().getStringExtra("eventId");
        setFirebaseAnalitycs(eventId, "");
        Utils.setStatusBarCustomColor(this, eventId);
        setActionBarStyle(eventId, this);

        // First creation only: after recreation the fragment manager restores the fragment, and
        // replacing it would throw that state away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.leaderboard_container, LeaderboardFragment.newInstance(eventId, 1), LeaderboardFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the main menu before the default back handling finishes this activity.
        RoutingManager.getInstance().openMainMenuActivity(this);
        super.onBackPressed();
    }
}
