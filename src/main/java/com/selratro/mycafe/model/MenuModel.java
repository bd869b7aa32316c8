/*
 * Holds the menu flag aeon, read from the nested menu_items object of a reply. MenuView shows its
 * campaign entry only when this flag equals "1".
 */
package com.selratro.mycafe.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuModel {
    /**
     * Stays "0" until a reply carries a non-null menu_items.aeon. A parse error leaves the
     * previous value in place.
     */
    public String aeon = "0";

    public void updateMenu(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("menu_items")) {
                JSONObject jo_menu_item = jsonObject.getJSONObject("menu_items");
                if (!jo_menu_item.isNull("aeon")) {
                    this.aeon = jo_menu_item.getString("aeon");
                }
            }
        } catch (JSONException ex) {
        }
    }
}
