/*
 * Feeds login replies to App.loginData and then reads userModel and menuModel. A reply with done
 * "1" copies the fields it names and returns "1". A reply with done "0", or a non-JSON body,
 * leaves save and aeon as they were.
 */
package com.selratro.mycafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class RulesTest extends AppTest {

    @Test
    public void loginDataUpdatesBothModelsOnlyWhenDone() {
        // Top-level fb_id, save and friend land on userModel, as do user_info's name and phone,
        // while menu_items' aeon lands on menuModel.
        assertEquals("1", app.loginData("{'done':'1','fb_id':'7','save':'12','friend':'3',"
                + "'user_info':{'name':'Quan','rank':'2','phone':'0901'},'menu_items':{'aeon':'1'}}"));
        assertEquals("7", app.userModel.fb_id);
        assertEquals("12", app.userModel.save);
        assertEquals("3", app.userModel.friend);
        assertEquals("Quan", app.userModel.name);
        assertEquals("0901", app.userModel.phone);
        assertEquals("1", app.menuModel.aeon);

        // a partial reply keeps what it does not name
        assertEquals("1", app.loginData("{'done':'1','save':'15','user_info':{'rank':'1'}}"));
        assertEquals("7", app.userModel.fb_id);
        assertEquals("15", app.userModel.save);
        assertEquals("Quan", app.userModel.name);
        assertEquals("1", app.userModel.rank);
        assertEquals("1", app.menuModel.aeon);

        // This reply names save 99 and aeon 0, yet the checks after the HTML reply still find 15
        // and 1.
        assertEquals("0", app.loginData("{'done':'0','log':'E|Unknown user','save':'99','menu_items':{'aeon':'0'}}"));
        assertNotEquals("1", app.loginData("<html>Bad gateway</html>"));
        assertEquals("15", app.userModel.save);
        assertEquals("1", app.menuModel.aeon);
    }
}
