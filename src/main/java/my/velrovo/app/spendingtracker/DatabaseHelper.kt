/*
 * Keeps the app's accounts and transactions in SQLite and totals them for one account. onCreate
 * makes both tables when the database file is first created. getAllAccounts lists each account as
 * an id and name pair in id order. getAccountData looks up the name first, then sums the account's
 * transactions into an AccountData.
 */
package my.velrovo.app.spendingtracker

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import java.time.LocalDateTime
import java.time.YearMonth

/**
 * One account's name and all-time balance, together with this month's income and expense, as
 * getAccountData computes them.
 */
data class AccountData(
    val accountName: String,
    val balance: Double,
    val income: Double,
    val expense: Double
)

/**
 * The app's database of accounts and transactions. Transaction dates are ISO-8601 text, so they
 * compare as strings.
 */
class DatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE accounts (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)")
        db.execSQL(
            "CREATE TABLE transactions (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "account_id INTEGER NOT NULL, amount REAL NOT NULL, " +
                "type TEXT NOT NULL, date TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getAllAccounts(): List<Pair<Int, String>> {
        val accounts = mutableListOf<Pair<Int, String>>()
        readableDatabase.rawQuery("SELECT id, name FROM accounts ORDER BY id", null).use { cursor ->
            while (cursor.moveToNext()) {
                accounts.add(Pair(cursor.getInt(0), cursor.getString(1)))
            }
        }
        return accounts
    }

    /**
     * The balance counts all the account's transactions, income and expense this month's only.
     * With hideFutureTransactions, those dated after now count nowhere.
     */
    fun getAccountData(accountId: Int, hideFutureTransactions: Boolean): AccountData? {
        val db = readableDatabase
        val accountName = db.rawQuery(
            "SELECT name FROM accounts WHERE id = ?", arrayOf(accountId.toString())
        ).use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null } ?: return null

        // Year-month text works as a string bound. A date in this month starts with it, so it
        // sorts at or above it and below next month's text, while last month's dates sort below
        // it.
        val month = YearMonth.now()
        val monthStart = month.toString()
        val nextMonthStart = month.plusMonths(1).toString()
        // Bound in placeholder order. The hide flag goes in as the text '0' or '1'. With '0', the
        // "? = '0'" test lets every row through. Otherwise only dates up to now's text pass, and
        // today's bare dates still count because they are a prefix of it.
        val args = arrayOf(
            monthStart, nextMonthStart, monthStart, nextMonthStart,
            accountId.toString(), if (hideFutureTransactions) "1" else "0",
            LocalDateTime.now().toString()
        )
        return db.rawQuery(
            "SELECT " +
                "SUM(CASE type WHEN 'income' THEN amount WHEN 'expense' THEN -amount ELSE 0 END), " +
                "SUM(CASE WHEN type = 'income' AND date >= ? AND date < ? THEN amount ELSE 0 END), " +
                "SUM(CASE WHEN type = 'expense' AND date >= ? AND date < ? THEN amount ELSE 0 END) " +
                "FROM transactions WHERE account_id = ? AND (? = '0' OR date <= ?)",
            args
        ).use { cursor ->
            cursor.moveToFirst()
            // An aggregate query without GROUP BY always yields one row, so moveToFirst has a row
            // to read.
            AccountData(accountName, cursor.getDouble(0), cursor.getDouble(1), cursor.getDouble(2))
        }
    }

    companion object {
        private const val DATABASE_NAME = "spending_tracker.db"
        private const val DATABASE_VERSION = 1
    }
}
