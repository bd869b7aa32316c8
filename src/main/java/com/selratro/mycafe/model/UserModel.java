/*
 * Keeps the current user's profile as strings filled from a JSON object. In that object, fb_id,
 * friend and save sit at the top level and the personal details sit under a nested user_info
 * object. Every field starts empty, and updateUserInfo overwrites only keys that are present and
 * non-null, so a partial reply keeps the earlier values.
 */
package com.selratro.mycafe.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel {
    public String fb_id = "";
    public String name = "", address = "", cmnd = "", phone = "";
    public String friend = "", save = "";
    public String image = "";
    public String rank = "";

    /**
     * The steps run in order and a JSONException is swallowed. For example, if user_info holds a
     * non-object, fb_id, friend and save are already updated while the user_info fields keep their
     * old values.
     */
    public void updateUserInfo(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("fb_id")) {
                this.fb_id = jsonObject.getString("fb_id");
            }

            if (!jsonObject.isNull("friend")) {
                this.friend = jsonObject.getString("friend");
            }

            if (!jsonObject.isNull("save")) {
                this.save = jsonObject.getString("save");
            }

            if (!jsonObject.isNull("user_info")) {
                JSONObject jo_user_info = jsonObject.getJSONObject ("user_info");

                if (!jo_user_info.isNull("name")) {
                    this.name =jo_user_info.getString("name");
                }
                if (!jo_user_info.isNull("cmnd")) {
                    this.cmnd = jo_user_info.getString("cmnd");
                }

                if (!jo_user_info.isNull("address")) {
                    this.address = jo_user_info.getString("address");
                }

                if (!jo_user_info.isNull("phone")) {
                    this.phone = jo_user_info.getString("phone");
                }

                if (!jo_user_info.isNull("image")) {
                    this.image =jo_user_info.getString("image");
                }

                if (!jo_user_info.isNull("rank")) {
                    this.rank = jo_user_info.getString("rank");
                }
            }

        } catch (JSONException ex) {
        }
    }
}
