/*
 * Checks that BusinessHelper keeps one stored account. After two adds only the latest is returned.
 * Deleting with a matching login name but a different id removes nothing. A record saved with a
 * null id is removed by an entity that also has a null id.
 */
package com.quavaza.control.database.helper;

import com.quavaza.AppTestCase;
import com.quavaza.pojo.BusinessAccount;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class BusinessHelperTest extends AppTestCase {

    private static BusinessAccount account(Integer id, String name) {
        BusinessAccount account = new BusinessAccount();
        account.setId(id);
        account.setLoginName(name);
        // The password is derived from the name, so the read-back shows which add won.
        account.setLoginPassword("pwd-" + name);
        return account;
    }

    @Test
    public void onlyTheLastSavedAccountIsKeptUntilItIsDeleted() {
        BusinessHelper helper = BusinessHelper.getInstance(RuntimeEnvironment.getApplication());
        assertNull(helper.queryUser());
        helper.addUser(account(11, "a"));
        helper.addUser(account(12, "b"));
        BusinessAccount saved = helper.queryUser();
        assertEquals(Integer.valueOf(12), saved.getId());
        assertEquals("pwd-b", saved.getLoginPassword());
        // This entity has the stored login name but the replaced account's id; nothing is removed,
        // so matching is not by login name alone.
        helper.deleteUserByEntity(account(11, "b"));
        assertEquals("b", helper.queryUser().getLoginName());
        helper.deleteUserByEntity(saved);
        assertNull(helper.queryUser());

        helper.addUser(account(null, "c"));
        helper.deleteUserByEntity(account(null, "c"));
        assertNull(helper.queryUser());
    }
}
