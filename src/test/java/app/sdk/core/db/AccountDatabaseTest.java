/*
 * Runs the account store under Robolectric. It saves rows keyed by uid, reads them back through
 * AccountCursor newest first, and checks that saving a uid again replaces its row and that
 * deleting by uid removes it.
 */
package app.sdk.core.db;

import static org.junit.Assert.assertEquals;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountDatabaseTest {

    /** One row per uid: saving again replaces the row and makes it the newest; delete by uid. */
    @Test
    public void newestFirstReplaceAndDelete() {
        // The SDK's resource helper gets the Robolectric application before any database call is
        // made.
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        AccountDatabase.saveAccount("1", "ann", "p1", "t1", "2", "");
        AccountDatabase.saveAccount("2", "bob", "p2", "t2", "3", "");
        // Saving uid "1" again with token t3 and phone 555 keeps the count at 2. Because it is the
        // latest save, this row moves ahead of bob's.
        AccountDatabase.saveAccount("1", "ann", "p1", "t3", "2", "555");
        AccountCursor cursor = new AccountCursor(AccountDatabase.queryAccounts());
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("t3", cursor.getAccountInfo().getToken());
        assertEquals("555", cursor.getAccountInfo().getPhone());
        cursor.moveToNext();
        assertEquals("bob", cursor.getAccountInfo().getAccount());
        cursor.close();
        AccountDatabase.deleteAccount("1");
        // A fresh cursor is needed because the first one is closed. Only bob's row (uid 2) is
        // left.
        cursor = new AccountCursor(AccountDatabase.queryAccounts());
        cursor.moveToFirst();
        assertEquals(1, cursor.getCount());
        assertEquals("2", cursor.getAccountInfo().getUid());
        cursor.close();
    }
}
