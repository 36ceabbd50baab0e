package com.jalnono.myfavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalnono.backend.BackendData;
import com.jalnono.backend.BackendStandIn;
import com.jalnono.main.R;
import com.jalnono.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFavoritesTest {

    /** The texts of each row of the list on the tab at that position. */
    static List<String> rows(ViewPager pager, int tab) {
        List<String> rows = new ArrayList<>();
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        ListView list = page == null ? null : list(page);
        for (int i = 0; list != null && i < list.getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            rows.add(texts(row, new StringBuilder()).toString().trim());
        }
        return rows;
    }

    static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    static StringBuilder texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.append(((TextView) v).getText()).append(' ');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Opens the menu's item of that action and waits until its screen shows a list with rows; then leaves it. */
    static void visit(Activity menu, String action) throws Exception {
        AppRun.tapMenuItem(menu, action);
        Activity screen = AppRun.launch(AppRun.nextScreen());
        AppRun.waitFor(() -> {
            ListView shown = list(screen.getWindow().getDecorView());
            return shown != null && shown.getCount() > 0;
        });
        AppRun.leave(screen);
    }

    /**
     * Ana (whose favourites the seed holds, and a sponsor besides) has seen the speakers,
     * exhibitors and sponsors (the app keeps them), then opens my favourites.
     */
    static Activity openMyFavourites() throws Exception {
        AppRun.backend(seed -> seed.getAsJsonObject("likes").getAsJsonObject("1001").getAsJsonArray("sponsors").add("462"));
        Activity menu = AppRun.logInToMenu("ana@example.com", "ana-pass-1", "Jalnono Summit");
        for (String action : new String[]{"speakers", "exhibitors", "sponsors"}) visit(menu, action);
        // the tabs read the favourites the app stored from those answers
        com.jalnono.eccore.manager.FavoriteManager stored = com.jalnono.eccore.manager.FavoriteManager.getInstance(menu);
        assertTrue(AppRun.waitFor(() -> stored.isFavouritePonents("401") && stored.isFavouriteExhibitors("471")
                && stored.isFavouriteSponsor("462") && stored.isFavouriteAttendees("1002")));
        AppRun.tapMenuItem(menu, "my_favourites");
        Activity favs = AppRun.launch(AppRun.nextStartedActivity("com.jalnono.main.platform.LoadContentActivity"));
        AppRun.screen(favs);
        return favs;
    }

    /** Her favourite speaker, exhibitor, sponsor and followed attendee, each under its tab. */
    @Test
    public void aFavouriteOfEachKindShowsUnderItsTab() throws Exception {
        Activity favs = openMyFavourites();
        TabLayout tabs = favs.findViewById(R.id.my_favorites_tabs);
        ViewPager pager = favs.findViewById(R.id.my_favorites_pager);
        AppRun.assertSoon(4, tabs::getTabCount);
        String[] shown = {"Laura Méndez", "EventTech", "Brandwise", "Ben Clarke"};
        for (int tab = 0; tab < 4; tab++) {
            tabs.getTabAt(tab).view.performClick();
            int t = tab;
            boolean found = AppRun.waitFor(() -> rows(pager, t).size() == 1 && rows(pager, t).get(0).startsWith(shown[t]));
            AppRun.screen(favs);
            assertTrue(tabs.getTabAt(tab).getText() + ": " + rows(pager, tab), found);
        }
    }

    /**
     * The heart of the favourite exhibitor, then of the sponsor: the stand-in records each
     * delete, the row goes and the tab shows it has none.
     */
    @Test
    public void theHeartRemovesAnExhibitorAndASponsor() throws Exception {
        Activity favs = openMyFavourites();
        BackendData stand = BackendStandIn.data();
        TabLayout tabs = favs.findViewById(R.id.my_favorites_tabs);
        ViewPager pager = favs.findViewById(R.id.my_favorites_pager);
        String[][] removed = {{"1", "exhibitors", "471", "item_favourite"}, {"2", "sponsors", "462", "sponsor_favourite"}};
        for (String[] r : removed) {
            int tab = Integer.parseInt(r[0]);
            tabs.getTabAt(tab).view.performClick();
            // the tab's page resumed: it sets a new adapter on its list then
            androidx.fragment.app.Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            assertTrue(AppRun.waitFor(() -> shown.isResumed() && rows(pager, tab).size() == 1));
            View page = shown.getView();
            ListView list = list(page);
            list.getAdapter().getView(0, null, list).findViewById(favs.getResources().getIdentifier(r[3], "id", favs.getPackageName())).performClick();
            assertTrue(r[1], AppRun.waitFor(() -> !stand.likes("1001", r[1]).contains(r[2]) && list.getCount() == 0));
            assertTrue(r[1], AppRun.waitFor(() -> page.findViewById(R.id.no_res_view).getVisibility() == View.VISIBLE));
        }
    }
}
