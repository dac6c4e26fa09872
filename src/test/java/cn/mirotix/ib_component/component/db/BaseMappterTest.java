/*
 * Exercises the BaseMappter data mapper against a real SQLite table under Robolectric, through a
 * small Person entity and its mapper. setUp gives DatabaseManager a helper that creates the person
 * table. The first test walks single rows through save, query, update and delete, then checks a
 * read on an interrupted thread. The second covers list saves, counts, ordering, limits and bulk
 * deletes.
 */
package cn.mirotix.ib_component.component.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseMappterTest {

    static class Person {
        final String id;
        final String name;
        final int age;

        Person(String id, String name, int age) {
            this.id = id;
            this.name = name;
            this.age = age;
        }
    }

    static class PersonMapper extends BaseMappter<Person> {
        @NonNull
        public String tableName() {
            return "person";
        }

        @NonNull
        public Person mapToEntity(@NonNull Cursor c) {
            // Reads columns by position, so it depends on id, name and age staying in the order
            // the table is created in setUp.
            return new Person(c.getString(0), c.getString(1), c.getInt(2));
        }

        @NonNull
        public ContentValues mapToColum(@NonNull Person p) {
            ContentValues cv = new ContentValues();
            cv.put("id", p.id);
            cv.put("name", p.name);
            cv.put("age", p.age);
            return cv;
        }

        @NonNull
        public String primaryKeyColum() {
            return "id";
        }
    }

    private final PersonMapper mapper = new PersonMapper();

    @Before
    public void setUp() {
        // The second test expects a count of exactly its own five rows, so each test relies on
        // starting from the empty table that onCreate creates.
        DatabaseManager.init(new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "mapper.db", null, 1) {
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table person (id text primary key, name text, age integer)");
            }

            public void onUpgrade(SQLiteDatabase db, int o, int n) {
            }
        });
    }

    private static List<String> ids(List<Person> ps) {
        List<String> ids = new ArrayList<>();
        for (Person p : ps) ids.add(p.id);
        return ids;
    }

    @Test
    public void insertsFindsUpdatesAndDeletes() throws Exception {
        assertTrue(mapper.save(new Person("1", "ann", 30)));
        assertTrue(mapper.save(new Person("2", "bob", 12)));
        assertTrue(mapper.save(new Person("3", "cat", 50)));

        // The arguments are the where clause, the order and the where arguments. Ages 30 and 50
        // pass age > 20 and sort descending to ids 3 then 1, while bob at 12 is filtered out.
        assertEquals(Arrays.asList("3", "1"), ids(mapper.findAll("age > ?", "age DESC", "20")));
        assertEquals("bob", mapper.findOne("2").name);
        // update takes the key column, the key value, the column and the new value, and returns
        // the number of rows changed: 1 here, for bob's single row.
        assertEquals(1, mapper.update("id", "2", "name", "ben"));
        assertEquals(1, mapper.update("id", "2", "age", 13));
        Person ben = mapper.findOne("name = ?", "ben");
        assertEquals(13, ben.age);
        assertEquals(1, mapper.delete("2"));
        assertNull(mapper.findOne("2"));

        // 线程已被中断: 仍等到许可, 读出数据, 只归还拿到的那一个许可
        Thread.currentThread().interrupt();
        assertEquals("ann", mapper.findOne("1").name);
        // Thread.interrupted() both confirms that the flag survived the read and clears it, so the
        // flag does not carry over to later work on this thread.
        assertTrue(Thread.interrupted());
        // Read by reflection with get(null) because the field is private and static.
        Field semaphore = BaseMappter.class.getDeclaredField("semaphore");
        semaphore.setAccessible(true);
        assertEquals(1, ((Semaphore) semaphore.get(null)).availablePermits());
    }

    @Test
    public void countsPagesOrdersAndSavesLists() {
        List<Person> ps = new ArrayList<>();
        for (int i = 1; i <= 5; i++) ps.add(new Person("p" + i, "n" + i, i * 10));
        assertTrue(mapper.save(ps));
        // 同一主键再次保存为覆盖
        assertTrue(mapper.save(Arrays.asList(new Person("p1", "n1", 60))));

        // p1 was overwritten, not added, so five rows remain. The ages are now 60, 20, 30, 40 and
        // 50, and four of them are at least 30.
        assertEquals(5, mapper.count(null));
        assertEquals(4, mapper.count("age >= ?", "30"));
        // One-argument findAll sorts by the column descending, so p1 at 60 comes first; passing
        // false gives ascending order.
        assertEquals(Arrays.asList("p1", "p5", "p4", "p3", "p2"), ids(mapper.findAll("age")));
        assertEquals(Arrays.asList("p2", "p3", "p4", "p5", "p1"), ids(mapper.findAll("age", false)));
        assertEquals(2, mapper.findAllByLimit(2).size());
        // Every age is over 10, so the where clause removes nothing and only the two limit
        // arguments select p3 and p4.
        assertEquals(Arrays.asList("p3", "p4"), ids(mapper.findByLimit(1, 2, "age > ?", "10")));
        // Ages 20 and 30 are under 40, which deletes p2 and p3 and leaves p1, p4 and p5 for the
        // unconditional delete.
        assertEquals(2, mapper.deleteAll("age < ?", "40"));
        assertEquals(3, mapper.deleteAll());
        assertEquals(0, mapper.findAll().size());
    }
}
