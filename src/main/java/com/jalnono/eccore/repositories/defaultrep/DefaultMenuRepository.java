/*
 * Fetches an event's menu over Volley, using the menu id named by the event's stored
 * configuration. It stores the tabs carried by the menu's items locally, then hands the menu to
 * the caller. A guarded error listener lets errors reach the caller at most once per request. Only
 * getMenu and getObjectById answer with data; saveMenu reports "not supported", and the list and
 * search methods do nothing.
 */
package com.jalnono.eccore.repositories.defaultrep;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMTabs;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IMenuRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.Item;
import com.jalnono.eccore.model.Menu;
import com.jalnono.eccore.model.Tabs;
import com.jalnono.eccore.request.MenuRequest;

import java.util.ArrayList;

/**
 * The menu of an event as the API gives it (apps/{app}/menu/{menuId}); the menu id is the one the
 * app configuration names for the event (EventConfig.menuurl).
 */
public class DefaultMenuRepository implements IMenuRepository {

    public static final int CODE_MENU = 9;

    private final Context context;

    public DefaultMenuRepository(Context context) {
        this.context = context;
    }

    @Override
    public void getMenu(final String eventId, final IRepositoryResponse response) {
        // With no configuration stored for the event, menuId is null and is passed on to the
        // request builder as it is.
        EventConfig config = ORMConfig.getInstance(context).getConfigFromEvent(eventId);
        String menuId = config != null ? config.getMenuurl() : null;
        GsonGETRequest<Menu> request = MenuRequest.getMenuListRequest(new Response.Listener<Menu>() {
            @Override
            public void onResponse(Menu menu) {
                if (menu == null) {
                    response.onError("empty");
                } else {
                    // Tabs are written to local storage before the caller hears the menu, so the
                    // caller can read them right away.
                    saveTabs(menu, eventId);
                    response.onResponse(menu, CODE_MENU);
                }
            }
        }, createErrorListener(response), context, menuId);
        // A null request means no call is queued, and the error names the event.
        if (request == null) {
            response.onError("no menu for event " + eventId);
            return;
        }
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }

    @Override
    public void saveMenu(Menu menu, String eventId, IRepositoryResponse response) {
        // The API is only read.
        response.onError("not supported");
    }

    /**
     * Does nothing and never calls the response; the same holds for getList and the two search
     * methods below.
     */
    @Override
    public void saveList(ArrayList<Menu> list, IRepositoryResponse response) {
    }

    @Override
    public void getObjectById(String id, IRepositoryResponse response) {
        // The id is taken as an event id.
        getMenu(id, response);
    }

    @Override
    public void getList(String id, IRepositoryResponse response) {
    }

    @Override
    public void getListBySearchword(String searchword, IRepositoryResponse response) {
    }

    @Override
    public void getListBySearchwordAndEventid(String searchword, String eventId, IRepositoryResponse response) {
    }

    /**
     * The tabs named by the menu's "tabs" items come inside those items.
     */
    private void saveTabs(Menu menu, String eventId) {
        ArrayList<Tabs> tabs = new ArrayList<>();
        // When the menu has no item list, an empty list still goes to insertTabsList, and items
        // without a tab are skipped.
        if (menu.getItemList() != null) {
            for (Item item : menu.getItemList()) {
                if (item.getTab() != null) {
                    tabs.add(item.getTab());
                }
            }
        }
        ORMTabs.getInstance(context).insertTabsList(tabs, eventId);
    }

    private IErrorListener createErrorListener(final IRepositoryResponse response) {
        return new IErrorListener() {
            // Each getMenu call gets its own error listener, so the first error reported wins and
            // later ones, of either kind, are dropped.
            private boolean reported = false;

            @Override
            public void onErrorResponse(ECError error) {
                // An ECError without a message is ignored without setting the flag, so a later
                // error can still reach the caller.
                if (reported || error == null || error.getMsg() == null) return;
                reported = true;
                Utils.printMessage("DefaultMenuRepository error " + error.getMsg());
                response.onError(error.getMsg());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (reported) return;
                reported = true;
                Utils.printMessage("DefaultMenuRepository error " + error);
                response.onError(String.valueOf(error));
            }
        };
    }
}
