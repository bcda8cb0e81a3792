/*
 * Builds the process-wide search history database and empties it when the account logs out.
 * onCreate stores this instance in a static field and builds a Room database named "search", with
 * migrations that bring older schemas up to version 4. It also registers an account-change
 * callback that deletes all history on a background scheduler whenever the account is null or not
 * logged in. Other code reaches the database through getInstance().getSearchDatabase(), which
 * returns null until onCreate has run.
 */
package com.bytedance.ee.bear.search;

import android.annotation.SuppressLint;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.facade.common.BaseApplication;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

public class SearchApplication extends BaseApplication {
    private static final String TAG = "SearchApplication";
    private SearchDatabase searchDatabase;
    @SuppressLint("StaticFieldLeak")
    private static SearchApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        // Set before the database is built, so getInstance() is already non-null while
        // getSearchDatabase() still returns null.
        instance = this;
        // Room chains the migrations, so a version 1 store runs 1 to 2, then 2 to 3, then 3 to 4.
        // No destructive fallback is set, so a version with no path among these makes Room throw
        // on open instead of rebuilding.
        searchDatabase = Room.databaseBuilder(
                getApplicationContext(),
                SearchDatabase.class,
                "search")
                .addMigrations(new Migration(1, 2) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // Dropping first discards any existing history; the table is recreated
                        // without isExternal and url, which the later steps add.
                        database.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
                        database.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`objToken` TEXT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `editTime` TEXT, `createUserCnName` TEXT, `createUserEnName` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`objToken`))");
                    }
                })
                .addMigrations(new Migration(2, 3) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // DEFAULT 0 lets existing rows satisfy NOT NULL; the column must end as
                        // INTEGER NOT NULL to match the schema Room validates after migrating.
                        database.execSQL("ALTER TABLE `SearchHistory` ADD COLUMN `isExternal` INTEGER NOT NULL DEFAULT 0");
                    }
                })
                .addMigrations(new Migration(3, 4) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        // Nullable with no default, so rows already present get NULL for url.
                        database.execSQL("ALTER TABLE `SearchHistory` ADD COLUMN `url` TEXT");
                    }
                })
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                    }
                })
                .build();

        // A change that leaves no logged-in account wipes the local search history.
        getService(AccountService.class).registerChangeCallback(new AccountService.AccountChangeUICallback() {
            @Override
            public void onChangeInUi(AccountService.Account account) {
                Log.d(TAG, "Received account event from db.");
                if (account == null || !account.isLoggedIn()) {
                    Log.d(TAG, "Received logout db event");
                    if (searchDatabase != null) {
                        // Moves the delete off the calling thread onto the secondary scheduler;
                        // the single-item stream exists only to run the consumer once.
                        Flowable.just("")
                                .subscribeOn(BearSchedulers.getSecondaryScheduler())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String tag) throws Exception {
                                        searchDatabase.getSearchHistoryDao().deleteAll();
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // Errors from the delete are logged here; without this
                                        // consumer RxJava would send them to its global error
                                        // handler.
                                        Log.logError(TAG, throwable);
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Null until onCreate has run.
     */
    public SearchDatabase getSearchDatabase() {
        return searchDatabase;
    }

    /**
     * Static access to the running application; null until onCreate has executed.
     */
    public static SearchApplication getInstance() {
        return instance;
    }
}
