/*
 * Keeps logged-in accounts in one SQLite table through static methods, and each of them gets its
 * handle from db(). saveAccount inserts or overwrites a row by uid and stamps it with a fresh seq.
 * queryAccounts returns the newest rows first, and AccountCursor reads them.
 */
package app.sdk.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

//已登录账号：每个uid一行，seq越大越新
public class AccountDatabase extends SQLiteOpenHelper {

    private static AccountDatabase instance;
    private final Context context;

    private AccountDatabase(Context context) {
        super(context, "fq_accounts.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE accounts (uid TEXT PRIMARY KEY, account TEXT, pwd TEXT, token TEXT, login_type TEXT, phone TEXT, seq INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //应用上下文变化时重新打开
    private static synchronized SQLiteDatabase db() {
        Context current = ResourceUtils.getContext();
        // Synchronized so two threads cannot both build a helper; a helper made for an older
        // context is dropped.
        if (instance == null || instance.context != current) {
            instance = new AccountDatabase(current);
        }
        // On first use, getWritableDatabase creates the file and runs onCreate.
        return instance.getWritableDatabase();
    }

    public static void saveAccount(String uid, String account, String pwd, String token, String loginType, String phone) {
        // The values are positional, so they must follow the CREATE TABLE column order. The
        // subquery gives the highest seq plus one: an empty table gives 1, and a highest seq of 3
        // gives 4. REPLACE removes any row with the same uid, so saving that uid again moves it to
        // the top.
        db().execSQL("INSERT OR REPLACE INTO accounts VALUES (?, ?, ?, ?, ?, ?, (SELECT IFNULL(MAX(seq), 0) + 1 FROM accounts))",
                new Object[]{uid, account, pwd, token, loginType, phone});
    }

    public static Cursor queryAccounts() {
        // The caller owns the returned cursor and must close it.
        return db().rawQuery("SELECT * FROM accounts ORDER BY seq DESC", null);
    }

    public static void deleteAccount(String uid) {
        // Deleting an unknown uid changes nothing.
        db().delete("accounts", "uid = ?", new String[]{uid});
    }
}
