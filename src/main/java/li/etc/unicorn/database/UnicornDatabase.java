/*
 * A Room database with a single event table, created lazily as one instance per process. Its
 * wrapper methods forward to the DAO and catch any exception, logging it and returning a marker
 * value: -1 for counts and null for lists, while clearAll returns nothing. Callers must check
 * results, because exceptions never reach them.
 */
package li.etc.unicorn.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import analytics.screen.AndroidIdValidator;

import androidx.room.Database;

import events.EventDao;
import events.EventEntity;

import java.util.List;

@Database(entities = {EventEntity.class}, version = 1)
public abstract class UnicornDatabase extends RoomDatabase {

    // volatile lets the double-checked lock in getInstance publish a fully built instance.
    public static volatile UnicornDatabase instance;

    public static UnicornDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (UnicornDatabase.class) {
                if (instance == null) {
                    // The application context keeps no Activity alive; with destructive fallback,
                    // a version change without a migration drops the data instead of failing.
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            UnicornDatabase.class, "unicorn")
                            .fallbackToDestructiveMigration().build();
                }
            }
        }
        return instance;
    }

    public void clearAll() {
        try {
            // Room refuses queries on the main thread unless the builder allows them, which it
            // does not here; such failures are caught and logged like any other.
            dao().deleteAll();
        } catch (Exception exp) {
            AndroidIdValidator.logThrowable(exp);
        }
    }

    public abstract EventDao dao();

    public int deleteById(long id) {
        try {
            return dao().processUpToId(id);
        } catch (Exception exp) {
            AndroidIdValidator.logThrowable(exp);
            return -1;
        }
    }

    public List<EventEntity> loadByType(int type) {
        try {
            return dao().getEvents(type);
        } catch (Exception exp) {
            AndroidIdValidator.logThrowable(exp);
            return null;
        }
    }

    public int removeKeys(List<String> keys) {
        try {
            // Each key becomes one entity built from the key alone; a null list throws here and
            // ends as -1.
            EventEntity[] events = new EventEntity[keys.size()];
            for (int i = 0; i < events.length; i++) {
                events[i] = new EventEntity(keys.get(i));
            }
            return dao().processEvents(events);
        } catch (Exception exp) {
            AndroidIdValidator.logThrowable(exp);
            return -1;
        }
    }
}
