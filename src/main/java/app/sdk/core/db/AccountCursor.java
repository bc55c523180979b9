/*
 * Wraps a cursor over the accounts table and turns its current row into an AccountInfo by reading
 * six named columns; the seq column is never read.
 */
package app.sdk.core.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.talvemex.fqgamesdk.bean.AccountInfo;

public class AccountCursor extends CursorWrapper {

    public AccountCursor(Cursor cursor) {
        super(cursor);
    }

    //当前行的账号，没有当前行时为null
    public AccountInfo getAccountInfo() {
        if (isBeforeFirst() || isAfterLast()) {
            return null;
        }
        AccountInfo info = new AccountInfo();
        info.setUid(text("uid"));
        info.setAccount(text("account"));
        info.setPwd(text("pwd"));
        info.setToken(text("token"));
        info.setLoginType(text("login_type"));
        info.setPhone(text("phone"));
        return info;
    }

    /**
     * Looks the column up by name on each call, so a missing column throws
     * IllegalArgumentException instead of reading from a wrong index.
     */
    private String text(String column) {
        return getString(getColumnIndexOrThrow(column));
    }
}
