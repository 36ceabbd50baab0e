/*
 * Declares the contract between the menu screen and its presenter. IMenuView lists what the screen
 * must offer: setup steps, alerts, menu rows and one callback per menu destination.
 * IMenuctivityPresenter exposes the current event id and user.
 */
package com.jalnono.main.menu;

import com.jalnono.eccore.customviews.MenuRowLayout;
import com.jalnono.eccore.interfaces.IBaseView;
import com.jalnono.eccore.model.User;

public interface MenuInterface {

    /**
     * MenuActivity implements this view; each clickOn callback opens one destination, and the url,
     * title or slug arguments carry what that destination needs.
     */
    interface IMenuView extends IBaseView {

        void singToFirebase();

        void subscribeToTopics();

        void showAlert(String message);

        void addItemsToMenuLayout(MenuRowLayout row);

        //click
        void clickOn121(String url);

        void clickOnAgenda();

        void clickOnAttendees();

        void clickOnChat();

        void clickOnEmbedWeb(String url, String optionalTitle);

        void clickOnEvents();

        void clickOnExhibitorGame();

        void clickOnExhibitors();

        void clickOnExternalWeb(String url);

        void clickOnFeed();

        void clickOnGame();

        void clickOnLeaderBoard();

        void clickOnLeads();

        /**
         * A null user means no one is signed in; MenuActivity then opens login, otherwise it logs
         * out.
         */
        void clickOnLogin(User user);

        void clickOnMaps();

        void clickOnMeet();

        void clickOnMeetingsDV(String url, String optionalTitle);

        void clickOnMyFavs();

        void clickOnMyProfile();

        void clickOnMySchedule();

        void clickOnPostSurvey();

        void clickOnQA(String url);

        void clickOnQR();

        void clickOnSpeakers();

        void clickOnSponsors();

        void clickOnTabs(String idTab);

        void clickOnWeb(String url);

        void doBinding();

        void exit();

        void exitToEvents();

        /**
         * True shows the language switch and both buttons, false hides all three.
         */
        void setVisibilityIfLanguageButtons(boolean enable);
    }

    interface IMenuctivityPresenter {
        String getEventId();

        User getUser();
    }
}
