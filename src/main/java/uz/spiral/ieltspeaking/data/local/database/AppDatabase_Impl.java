/*
 * Provides the SQLite database behind AppDatabase for the speaking-test data: difficulty levels,
 * question categories and questions for three parts, user-built custom tests and saved recordings.
 * Each DAO getter creates its implementation once, on first call, and hands it this database.
 * createOpenHelper wraps a RoomOpenHelper.Delegate, which builds all fourteen tables on a new
 * file, checks each table's live schema after a migration, and on every open turns on foreign keys
 * before the invalidation tracker and the registered callbacks run. The delegate writes the
 * inherited mDatabase and reads mCallbacks. All DAO getters lock on this same object.
 */
package uz.spiral.ieltspeaking.data.local.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import uz.spiral.ieltspeaking.data.local.database.dao.CustomPartOneDao;
import uz.spiral.ieltspeaking.data.local.database.dao.CustomPartOneDaoImpl;
import uz.spiral.ieltspeaking.data.local.database.dao.CustomPartThreeDao;
import uz.spiral.ieltspeaking.data.local.database.dao.CustomPartThreeDaoImpl;
import uz.spiral.ieltspeaking.data.local.database.dao.CustomPartTwoDao;
import uz.spiral.ieltspeaking.data.local.database.dao.CustomPartTwoDaoImpl;
import uz.spiral.ieltspeaking.data.local.database.dao.CustomTestDaoImpl;
import uz.spiral.ieltspeaking.data.local.database.dao.DifficultyDao;
import uz.spiral.ieltspeaking.data.local.database.dao.DifficultyDaoImpl;
import uz.spiral.ieltspeaking.data.local.database.dao.ExamRecordDao;
import uz.spiral.ieltspeaking.data.local.database.dao.PartOneCategoryDao;
import uz.spiral.ieltspeaking.data.local.database.dao.PartOneCategoryDaoImpl;
import uz.spiral.ieltspeaking.data.local.database.dao.RecordingPartOneQuestionDao;
import uz.spiral.ieltspeaking.data.local.database.dao.PartOneQuestionDaoImpl;
import uz.spiral.ieltspeaking.data.local.database.dao.RecordingPartOneQuestionDaoImpl;
import uz.spiral.ieltspeaking.data.local.database.dao.PartThreeCategoryDao;
import uz.spiral.ieltspeaking.data.local.database.dao.PartThreeCategoryDaoImpl;
import uz.spiral.ieltspeaking.data.local.database.dao.PartThreeQuestionDao;
import uz.spiral.ieltspeaking.data.local.database.dao.RecordingPartThreeQuestionDao;
import uz.spiral.ieltspeaking.data.local.database.dao.PartThreeQuestionDaoImpl;
import uz.spiral.ieltspeaking.data.local.database.dao.RecordingPartThreeQuestionDaoImpl;
import uz.spiral.ieltspeaking.data.local.database.dao.PartTwoCategoryDao;
import uz.spiral.ieltspeaking.data.local.database.dao.PartTwoCategoryDaoImpl;
import uz.spiral.ieltspeaking.data.local.database.dao.QuestionDao;
import uz.spiral.ieltspeaking.data.local.database.dao.CustomTestDao;
import uz.spiral.ieltspeaking.data.local.database.dao.RecordingDaoImpl;
import uz.spiral.ieltspeaking.data.local.database.dao.RecordingPartTwoQuestionDao;
import uz.spiral.ieltspeaking.data.local.database.dao.RecordingPartTwoQuestionDaoImpl;

/**
 * Concrete AppDatabase that fills in the abstract DAO getters plus the two hooks the Room base
 * class uses during setup: createOpenHelper, which supplies schema creation, migration checks and
 * open-time setup, and createInvalidationTracker, which names the tables whose changes observers
 * can watch. All fourteen getters follow one pattern, so a change to the locking or construction
 * in one should be made in the others.
 */
public class AppDatabase_Impl extends AppDatabase {
    /**
     * The fields are volatile so that a thread seeing a non-null reference also sees a fully
     * constructed DAO. Each field is named after the getter that assigns it.
     */
    private volatile DifficultyDao _difficultyDao;

    /**
     * Set only inside partOneCategoryDao(), which stores a PartOneCategoryDaoImpl bound to this
     * database.
     */
    private volatile PartOneCategoryDao _partOneCategoryDao;

    /**
     * Typed as QuestionDao but filled by questionDao() with a PartOneQuestionDaoImpl, so callers
     * get the part-one question implementation through this interface.
     */
    private volatile QuestionDao _questionDao;

    /**
     * Set only inside partTwoCategoryDao() to a PartTwoCategoryDaoImpl.
     */
    private volatile PartTwoCategoryDao _partTwoCategoryDao;

    /**
     * Set only inside partThreeCategoryDao() to a PartThreeCategoryDaoImpl.
     */
    private volatile PartThreeCategoryDao _partThreeCategoryDao;

    /**
     * Filled by partThreeQuestionDao(); the field name ends in "Questions" while the getter ends
     * in "Question", so search for both when tracing its use.
     */
    private volatile PartThreeQuestionDao _partThreeQuestionsDao;

    /**
     * Typed as ExamRecordDao and filled by examRecordDao() with a RecordingDaoImpl, which backs
     * the recordings table.
     */
    private volatile ExamRecordDao _examRecordDao;

    /**
     * Set only inside customTestDao() to a CustomTestDaoImpl.
     */
    private volatile CustomTestDao _customTestDao;

    /**
     * Set only inside customPartOneDao() to a CustomPartOneDaoImpl.
     */
    private volatile CustomPartOneDao _customPartOneDao;

    /**
     * Set only inside customPartTwoDao() to a CustomPartTwoDaoImpl.
     */
    private volatile CustomPartTwoDao _customPartTwoDao;

    /**
     * Set only inside customPartThreeDao() to a CustomPartThreeDaoImpl.
     */
    private volatile CustomPartThreeDao _customPartThreeDao;

    /**
     * Set only inside recordingPartOneQuestionDao() to a RecordingPartOneQuestionDaoImpl.
     */
    private volatile RecordingPartOneQuestionDao _recordingPartOneQuestionDao;

    /**
     * Set only inside recordingPartTwoQuestionDao() to a RecordingPartTwoQuestionDaoImpl.
     */
    private volatile RecordingPartTwoQuestionDao _recordingPartTwoQuestionDao;

    /**
     * Set only inside recordingPartThreeQuestionDao() to a RecordingPartThreeQuestionDaoImpl.
     */
    private volatile RecordingPartThreeQuestionDao _recordingPartThreeQuestionDao;

    /**
     * Returns the single CustomPartOneDaoImpl for this database through double-checked locking.
     * The unlocked read serves every call after the first. Only the first calls take the lock. The
     * lock is this database object, which all fourteen getters share. So two threads asking for
     * different DAOs for the first time wait on each other briefly, and any outside code that
     * synchronizes on the database also competes for that lock.
     */
    @Override
    public CustomPartOneDao customPartOneDao() {
        // Fast path: once the volatile field is set, the method returns without locking.
        if (_customPartOneDao != null) {
            return _customPartOneDao;
        } else {
            // Two threads can both see null above. The lock lets only one of them enter and
            // construct.
            synchronized(this) {
                // Re-check under the lock. A thread that waited here finds the instance the first
                // thread stored and reuses it. Without this check each waiting thread would
                // replace the field with a new DAO, and callers could end up holding different
                // instances.
                if(_customPartOneDao == null) {
                    // The implementation receives this database and runs its statements through
                    // it. Construction happens before the volatile write, so readers that see the
                    // reference also see the built object.
                    _customPartOneDao = new CustomPartOneDaoImpl(this);
                }
                // Returning inside the lock means the caller gets the value just written or the
                // one found on the re-check, never a stale null.
                return _customPartOneDao;
            }
        }
    }

    /**
     * Same lazy single-instance pattern as customPartOneDao(), storing a CustomPartThreeDaoImpl in
     * _customPartThreeDao.
     */
    @Override
    public CustomPartThreeDao customPartThreeDao() {
        if (_customPartThreeDao != null) {
            return _customPartThreeDao;
        } else {
            // Shares the database-wide lock with every other getter, not a lock per field.
            synchronized(this) {
                if(_customPartThreeDao == null) {
                    _customPartThreeDao = new CustomPartThreeDaoImpl(this);
                }
                return _customPartThreeDao;
            }
        }
    }

    /**
     * Lazily creates and caches one CustomPartTwoDaoImpl. The repeated null check under the lock
     * is what keeps it to one instance when threads race on the first call.
     */
    @Override
    public CustomPartTwoDao customPartTwoDao() {
        if (_customPartTwoDao != null) {
            return _customPartTwoDao;
        } else {
            synchronized(this) {
                if(_customPartTwoDao == null) {
                    _customPartTwoDao = new CustomPartTwoDaoImpl(this);
                }
                return _customPartTwoDao;
            }
        }
    }

    /**
     * Lazily creates and caches one CustomTestDaoImpl for work on the custom_test table, whose
     * delete cascades to the three custom_part tables.
     */
    @Override
    public CustomTestDao customTestDao() {
        if (_customTestDao != null) {
            return _customTestDao;
        } else {
            synchronized(this) {
                if(_customTestDao == null) {
                    _customTestDao = new CustomTestDaoImpl(this);
                }
                return _customTestDao;
            }
        }
    }

    /**
     * Lazily creates and caches one DifficultyDaoImpl. Deleting or re-keying a difficulty through
     * it cascades into all three category tables once foreign keys are on.
     */
    @Override
    public DifficultyDao difficultyDao() {
        if (_difficultyDao != null) {
            return _difficultyDao;
        } else {
            synchronized(this) {
                if(_difficultyDao == null) {
                    _difficultyDao = new DifficultyDaoImpl(this);
                }
                return _difficultyDao;
            }
        }
    }

    /**
     * Lazily creates and caches one PartOneCategoryDaoImpl using the shared double-checked lock.
     */
    @Override
    public PartOneCategoryDao partOneCategoryDao() {
        if (_partOneCategoryDao != null) {
            return _partOneCategoryDao;
        } else {
            synchronized(this) {
                if(_partOneCategoryDao == null) {
                    _partOneCategoryDao = new PartOneCategoryDaoImpl(this);
                }
                return _partOneCategoryDao;
            }
        }
    }

    /**
     * Returns a cached PartOneQuestionDaoImpl under the QuestionDao type. Code expecting a general
     * question DAO gets the part-one implementation, whichever part it means to query.
     */
    @Override
    public QuestionDao questionDao() {
        if (_questionDao != null) {
            return _questionDao;
        } else {
            synchronized(this) {
                if(_questionDao == null) {
                    _questionDao = new PartOneQuestionDaoImpl(this);
                }
                return _questionDao;
            }
        }
    }

    /**
     * Lazily creates and caches one PartThreeCategoryDaoImpl with the same fast path and locked
     * re-check as the other getters.
     */
    @Override
    public PartThreeCategoryDao partThreeCategoryDao() {
        if (_partThreeCategoryDao != null) {
            return _partThreeCategoryDao;
        } else {
            synchronized(this) {
                if(_partThreeCategoryDao == null) {
                    _partThreeCategoryDao = new PartThreeCategoryDaoImpl(this);
                }
                return _partThreeCategoryDao;
            }
        }
    }

    /**
     * Caches into _partThreeQuestionsDao, whose name differs by one letter from this getter. All
     * three references in this method must name that same field, or the cache would never be hit.
     */
    @Override
    public PartThreeQuestionDao partThreeQuestionDao() {
        if (_partThreeQuestionsDao != null) {
            return _partThreeQuestionsDao;
        } else {
            synchronized(this) {
                if(_partThreeQuestionsDao == null) {
                    _partThreeQuestionsDao = new PartThreeQuestionDaoImpl(this);
                }
                return _partThreeQuestionsDao;
            }
        }
    }

    /**
     * Lazily creates and caches one PartTwoCategoryDaoImpl using the shared double-checked lock.
     */
    @Override
    public PartTwoCategoryDao partTwoCategoryDao() {
        if (_partTwoCategoryDao != null) {
            return _partTwoCategoryDao;
        } else {
            synchronized(this) {
                if(_partTwoCategoryDao == null) {
                    _partTwoCategoryDao = new PartTwoCategoryDaoImpl(this);
                }
                return _partTwoCategoryDao;
            }
        }
    }

    /**
     * Returns a cached RecordingDaoImpl typed as ExamRecordDao. It works against the recordings
     * table, whose deletes cascade into the three recording_part question tables.
     */
    @Override
    public ExamRecordDao examRecordDao() {
        if (_examRecordDao != null) {
            return _examRecordDao;
        } else {
            synchronized(this) {
                if(_examRecordDao == null) {
                    _examRecordDao = new RecordingDaoImpl(this);
                }
                return _examRecordDao;
            }
        }
    }

    /**
     * Lazily creates and caches one RecordingPartOneQuestionDaoImpl using the shared
     * double-checked lock.
     */
    @Override
    public RecordingPartOneQuestionDao recordingPartOneQuestionDao() {
        if (_recordingPartOneQuestionDao != null) {
            return _recordingPartOneQuestionDao;
        } else {
            synchronized(this) {
                if(_recordingPartOneQuestionDao == null) {
                    _recordingPartOneQuestionDao = new RecordingPartOneQuestionDaoImpl(this);
                }
                return _recordingPartOneQuestionDao;
            }
        }
    }

    /**
     * Lazily creates and caches one RecordingPartThreeQuestionDaoImpl. This getter is listed
     * before the part-two one here, but order in the class does not matter because each getter
     * touches only its own field.
     */
    @Override
    public RecordingPartThreeQuestionDao recordingPartThreeQuestionDao() {
        if (_recordingPartThreeQuestionDao != null) {
            return _recordingPartThreeQuestionDao;
        } else {
            synchronized(this) {
                if(_recordingPartThreeQuestionDao == null) {
                    _recordingPartThreeQuestionDao = new RecordingPartThreeQuestionDaoImpl(this);
                }
                return _recordingPartThreeQuestionDao;
            }
        }
    }

    /**
     * Lazily creates and caches one RecordingPartTwoQuestionDaoImpl, the last of the fourteen
     * getters, all following the same locking pattern.
     */
    @Override
    public RecordingPartTwoQuestionDao recordingPartTwoQuestionDao() {
        if (_recordingPartTwoQuestionDao != null) {
            return _recordingPartTwoQuestionDao;
        } else {
            synchronized(this) {
                if(_recordingPartTwoQuestionDao == null) {
                    _recordingPartTwoQuestionDao = new RecordingPartTwoQuestionDaoImpl(this);
                }
                return _recordingPartTwoQuestionDao;
            }
        }
    }

    /**
     * Names the tables whose writes the tracker watches so observers and observable queries can be
     * told when data changes. Each name must match a table built in createAllTables. A table left
     * off this list cannot be watched, and a new table added to the schema must be added here as
     * well.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Fourteen names, one per CREATE TABLE below. room_master_table is left out because it
        // only holds the schema identity.
        return new InvalidationTracker(this, "difficulty", "part_one_category", "part_two_category", "part_three_category", "part_one_questions", "part_three_questions", "custom_test", "custom_part_one", "custom_part_two", "custom_part_three", "recordings", "recording_part_one_questions", "recording_part_two_questions", "recording_part_three_questions");
    }

    /**
     * Builds the open helper the base class uses for every connection. A RoomOpenHelper carrying
     * the schema delegate is set as the callback of a SupportSQLiteOpenHelper from the configured
     * factory. The framework's create, upgrade and open events therefore pass through
     * RoomOpenHelper into the delegate methods below.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to Delegate is the schema version. RoomOpenHelper compares it with the
        // file's version to decide between creating, migrating or just opening.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Runs once on a brand-new database file, and again after dropAllTables during a
            // destructive reset. It creates each table, its indices and the identity row. Parent
            // tables such as difficulty come first. SQLite also accepts a foreign key naming a
            // table that does not exist yet, as part_two_category does with part_three_category,
            // because references are only checked when rows change.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Root table that the three category tables point to through difficulty_id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `difficulty` (`id` INTEGER NOT NULL, `level` TEXT, PRIMARY KEY(`id`))");
                // A unique index, so two difficulty rows cannot share the same level text. Because
                // SQLite treats NULLs as distinct in a unique index, several rows with a NULL
                // level are still allowed.
                db.execSQL("CREATE UNIQUE INDEX `index_difficulty_level` ON `difficulty` (`level`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `part_one_category` (`id` INTEGER NOT NULL, `category_name` TEXT, `start_speech_path` TEXT, `start_speech_text` TEXT, `sku_id` TEXT, `difficulty_id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`difficulty_id`) REFERENCES `difficulty`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                // Indexes the foreign-key column so cascading deletes and lookups by difficulty do
                // not scan the whole table.
                db.execSQL("CREATE  INDEX `index_part_one_category_difficulty_id` ON `part_one_category` (`difficulty_id`)");
                // Two foreign keys with different delete rules. Deleting a difficulty cascades
                // here, but deleting a part_three_category row that a part_two_category row still
                // points to makes the statement fail with a constraint error, because NO ACTION is
                // checked when the statement ends. Updating a part_three_category id still
                // cascades into part_three_category_id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `part_two_category` (`id` INTEGER NOT NULL, `question_text` TEXT, `category_name` TEXT, `question_path` TEXT, `sku_id` TEXT, `difficulty_id` INTEGER NOT NULL, `part_three_category_id` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`part_three_category_id`) REFERENCES `part_three_category`(`id`) ON UPDATE CASCADE ON DELETE NO ACTION , FOREIGN KEY(`difficulty_id`) REFERENCES `difficulty`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE  INDEX `index_part_two_category_difficulty_id` ON `part_two_category` (`difficulty_id`)");
                // One index per foreign-key column, matching the two keys declared above.
                db.execSQL("CREATE  INDEX `index_part_two_category_part_three_category_id` ON `part_two_category` (`part_three_category_id`)");
                // Its columns are in a different order from part_one_category. validateMigration
                // compares by column name, so the order has no effect there.
                db.execSQL("CREATE TABLE IF NOT EXISTS `part_three_category` (`id` INTEGER NOT NULL, `category_name` TEXT, `difficulty_id` INTEGER NOT NULL, `start_speech_path` TEXT, `sku_id` TEXT, `start_speech_text` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`difficulty_id`) REFERENCES `difficulty`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE  INDEX `index_part_three_category_difficulty_id` ON `part_three_category` (`difficulty_id`)");
                // AUTOINCREMENT makes SQLite keep the highest id used in sqlite_sequence, so ids
                // of deleted questions are not handed out again. The category tables declare a
                // plain integer primary key instead.
                db.execSQL("CREATE TABLE IF NOT EXISTS `part_one_questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `question_path` TEXT, `question_text` TEXT, `priority` INTEGER NOT NULL, FOREIGN KEY(`category_id`) REFERENCES `part_one_category`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE  INDEX `index_part_one_questions_category_id` ON `part_one_questions` (`category_id`)");
                // Cascades from part_three_category the same way part_one_questions does from
                // part_one_category. No separate table for part-two questions is created.
                db.execSQL("CREATE TABLE IF NOT EXISTS `part_three_questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category_id` INTEGER NOT NULL, `question_path` TEXT, `question_text` TEXT, `priority` INTEGER NOT NULL, FOREIGN KEY(`category_id`) REFERENCES `part_three_category`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE  INDEX `index_part_three_questions_category_id` ON `part_three_questions` (`category_id`)");
                // order is a SQL keyword, so the column name must stay quoted in backticks in any
                // hand-written query against this table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `custom_test` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `order` INTEGER NOT NULL)");
                // Only custom_test_id has a foreign key, so deleting a custom test removes its
                // part-one rows. part_one_category_id is indexed but not constrained, so deleting
                // a category leaves these rows in place with a dangling id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `custom_part_one` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `custom_test_id` INTEGER NOT NULL, `part_one_category_id` INTEGER NOT NULL, `test_order` INTEGER NOT NULL, FOREIGN KEY(`custom_test_id`) REFERENCES `custom_test`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE  INDEX `index_custom_part_one_custom_test_id` ON `custom_part_one` (`custom_test_id`)");
                db.execSQL("CREATE  INDEX `index_custom_part_one_part_one_category_id` ON `custom_part_one` (`part_one_category_id`)");
                // Same shape as custom_part_one, pointing at part-two categories by an
                // unconstrained, indexed id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `custom_part_two` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `custom_test_id` INTEGER NOT NULL, `part_two_category_id` INTEGER NOT NULL, `test_order` INTEGER NOT NULL, FOREIGN KEY(`custom_test_id`) REFERENCES `custom_test`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE  INDEX `index_custom_part_two_custom_test_id` ON `custom_part_two` (`custom_test_id`)");
                db.execSQL("CREATE  INDEX `index_custom_part_two_part_two_category_id` ON `custom_part_two` (`part_two_category_id`)");
                // Same shape again, for part-three categories.
                db.execSQL("CREATE TABLE IF NOT EXISTS `custom_part_three` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `custom_test_id` INTEGER NOT NULL, `part_three_category_id` INTEGER NOT NULL, `test_order` INTEGER NOT NULL, FOREIGN KEY(`custom_test_id`) REFERENCES `custom_test`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE  INDEX `index_custom_part_three_custom_test_id` ON `custom_part_three` (`custom_test_id`)");
                db.execSQL("CREATE  INDEX `index_custom_part_three_part_three_category_id` ON `custom_part_three` (`part_three_category_id`)");
                // Stands alone with no foreign keys. recordedTime is the one column here named in
                // camel case, and queries must use that exact name.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recordings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `test_type` INTEGER NOT NULL, `recording_path` TEXT, `title` TEXT, `recordedTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL)");
                // Deleting a recording cascades to its part-one rows. category_id is indexed
                // without a foreign key, so category deletions do not reach these rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recording_part_one_questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recording_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, FOREIGN KEY(`recording_id`) REFERENCES `recordings`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE  INDEX `index_recording_part_one_questions_recording_id` ON `recording_part_one_questions` (`recording_id`)");
                db.execSQL("CREATE  INDEX `index_recording_part_one_questions_category_id` ON `recording_part_one_questions` (`category_id`)");
                // Same cascade and indexing as the part-one recording table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recording_part_two_questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recording_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, FOREIGN KEY(`recording_id`) REFERENCES `recordings`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE  INDEX `index_recording_part_two_questions_recording_id` ON `recording_part_two_questions` (`recording_id`)");
                db.execSQL("CREATE  INDEX `index_recording_part_two_questions_category_id` ON `recording_part_two_questions` (`category_id`)");
                // Same cascade and indexing as the other two recording question tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recording_part_three_questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recording_id` INTEGER NOT NULL, `category_id` INTEGER NOT NULL, FOREIGN KEY(`recording_id`) REFERENCES `recordings`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
                db.execSQL("CREATE  INDEX `index_recording_part_three_questions_recording_id` ON `recording_part_three_questions` (`recording_id`)");
                db.execSQL("CREATE  INDEX `index_recording_part_three_questions_category_id` ON `recording_part_three_questions` (`category_id`)");
                // Holds the schema identity that RoomOpenHelper reads back on later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE lets a rerun after a destructive reset overwrite the row
                // instead of failing on the existing key. The hash literal must equal the one
                // passed to RoomOpenHelper below. On open, RoomOpenHelper compares the stored
                // value with it and refuses to open a file written with a different schema.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b7bff0a859ccffa8f3f8ef358c855c03\")");
            }

            // Used when RoomOpenHelper wipes the schema, after which createAllTables rebuilds it.
            // SQLite drops each table's indices together with the table. room_master_table is
            // kept, and the INSERT OR REPLACE in createAllTables refreshes its row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // IF EXISTS lets the drop sequence run on a partly built file without stopping at
                // a missing table.
                db.execSQL("DROP TABLE IF EXISTS `difficulty`");
                db.execSQL("DROP TABLE IF EXISTS `part_one_category`");
                db.execSQL("DROP TABLE IF EXISTS `part_two_category`");
                db.execSQL("DROP TABLE IF EXISTS `part_three_category`");
                db.execSQL("DROP TABLE IF EXISTS `part_one_questions`");
                db.execSQL("DROP TABLE IF EXISTS `part_three_questions`");
                db.execSQL("DROP TABLE IF EXISTS `custom_test`");
                db.execSQL("DROP TABLE IF EXISTS `custom_part_one`");
                db.execSQL("DROP TABLE IF EXISTS `custom_part_two`");
                db.execSQL("DROP TABLE IF EXISTS `custom_part_three`");
                db.execSQL("DROP TABLE IF EXISTS `recordings`");
                db.execSQL("DROP TABLE IF EXISTS `recording_part_one_questions`");
                db.execSQL("DROP TABLE IF EXISTS `recording_part_two_questions`");
                db.execSQL("DROP TABLE IF EXISTS `recording_part_three_questions`");
            }

            // Runs after the tables are created for a new file and forwards the event to each
            // callback registered on the database, in registration order, so they can seed initial
            // data.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // mCallbacks is null when no callbacks were registered, and nothing else happens
                // then.
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    // The size is read once before the loop, so callbacks added during the loop
                    // are not called on this pass.
                    for (int _i = 0; _i < _size; _i ++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // Runs on every open of the file, after creation or migration if either happened. The
            // order of steps below matters.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stores the open connection in the inherited field before anything else, so the
                // tracker and callbacks can reach it through the database object.
                mDatabase = db;
                // SQLite starts each connection with foreign-key enforcement off. Without this
                // line none of the CASCADE or NO ACTION rules in createAllTables would take
                // effect, and deleting a custom test would leave its custom_part rows behind.
                db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection for the fourteen tables named in
                // createInvalidationTracker.
                internalInitInvalidationTracker(db);
                // Callbacks run last, so they see foreign keys already on and tracking in place.
                if (mCallbacks != null) {
                    final int _size = mCallbacks.size();
                    for (int _i = 0; _i < _size; _i ++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // Runs after migrations to confirm the result matches the version-1 schema exactly.
            // For each table it builds the expected columns, foreign keys and indices, reads the
            // live definition with TableInfo.read, and compares the two. The first mismatch throws
            // IllegalStateException with both descriptions and stops the open, so tables later in
            // the sequence are not checked. Tables not listed here, including room_master_table,
            // are not checked.
            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // The number given to the map or set is only an initial capacity equal to the
                // entry count. It does not limit what can be put in.
                final HashMap<String, TableInfo.Column> _difficultyColumns = new HashMap<String, TableInfo.Column>(2);
                // Arguments are name, declared type, NOT NULL flag and position in the primary
                // key. Here id is INTEGER, not null, and the first primary-key column, so 1.
                // Columns outside the key use 0.
                _difficultyColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _difficultyColumns.put("level", new TableInfo.Column("level", "TEXT", false, 0));
                // An empty set states that difficulty must have no foreign keys at all. A
                // migration that added one would fail the check.
                final HashSet<TableInfo.ForeignKey> _difficultyForeignKeys = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _difficultyIndices = new HashSet<TableInfo.Index>(1);
                // true marks the index as unique, matching CREATE UNIQUE INDEX in createAllTables.
                _difficultyIndices.add(new TableInfo.Index("index_difficulty_level", true, Arrays.asList("level")));
                final TableInfo _difficultyInfo = new TableInfo("difficulty", _difficultyColumns, _difficultyForeignKeys, _difficultyIndices);
                // Reads what the migrated file actually contains for this table name.
                final TableInfo _existingDifficulty = TableInfo.read(db, "difficulty");
                // Any difference fails. For example, if a migration had declared level as TEXT NOT
                // NULL, the live column's not-null flag would be true against the expected false,
                // and this throws naming difficulty.
                if (! _difficultyInfo.equals(_existingDifficulty)) {
                    throw new IllegalStateException("Migration didn't properly handle difficulty(uz.spiral.ieltspeaking.data.local.database.entities.DifficultyEntity).\n"
                            + " Expected:\n" + _difficultyInfo + "\n"
                            + " Found:\n" + _existingDifficulty);
                }
                // Six entries, one per column in the part_one_category CREATE TABLE statement.
                final HashMap<String, TableInfo.Column> _partOneCategoryColumns = new HashMap<String, TableInfo.Column>(6);
                _partOneCategoryColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _partOneCategoryColumns.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0));
                _partOneCategoryColumns.put("start_speech_path", new TableInfo.Column("start_speech_path", "TEXT", false, 0));
                _partOneCategoryColumns.put("start_speech_text", new TableInfo.Column("start_speech_text", "TEXT", false, 0));
                _partOneCategoryColumns.put("sku_id", new TableInfo.Column("sku_id", "TEXT", false, 0));
                _partOneCategoryColumns.put("difficulty_id", new TableInfo.Column("difficulty_id", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _partOneCategoryForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
                // ForeignKey arguments are parent table, delete action, update action, child
                // columns and parent columns. Both actions are CASCADE, as declared in SQL.
                _partOneCategoryForeignKeys.add(new TableInfo.ForeignKey("difficulty", "CASCADE", "CASCADE", Arrays.asList("difficulty_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _partOneCategoryIndices = new HashSet<TableInfo.Index>(1);
                _partOneCategoryIndices.add(new TableInfo.Index("index_part_one_category_difficulty_id", false, Arrays.asList("difficulty_id")));
                final TableInfo _partOneCategoryInfo = new TableInfo("part_one_category", _partOneCategoryColumns, _partOneCategoryForeignKeys, _partOneCategoryIndices);
                final TableInfo _existingPartOneCategory = TableInfo.read(db, "part_one_category");
                if (! _partOneCategoryInfo.equals(_existingPartOneCategory)) {
                    throw new IllegalStateException("Migration didn't properly handle part_one_category(uz.spiral.ieltspeaking.data.local.database.entities.PartOneCategoryEntity).\n"
                            + " Expected:\n" + _partOneCategoryInfo + "\n"
                            + " Found:\n" + _existingPartOneCategory);
                }
                // Seven entries, one per column in the part_two_category CREATE TABLE statement.
                final HashMap<String, TableInfo.Column> _partTwoCategoryColumns = new HashMap<String, TableInfo.Column>(7);
                _partTwoCategoryColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _partTwoCategoryColumns.put("question_text", new TableInfo.Column("question_text", "TEXT", false, 0));
                _partTwoCategoryColumns.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0));
                _partTwoCategoryColumns.put("question_path", new TableInfo.Column("question_path", "TEXT", false, 0));
                _partTwoCategoryColumns.put("sku_id", new TableInfo.Column("sku_id", "TEXT", false, 0));
                _partTwoCategoryColumns.put("difficulty_id", new TableInfo.Column("difficulty_id", "INTEGER", true, 0));
                _partTwoCategoryColumns.put("part_three_category_id", new TableInfo.Column("part_three_category_id", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _partTwoCategoryForeignKeys = new HashSet<TableInfo.ForeignKey>(2);
                // The delete action comes before the update action, so "NO ACTION", "CASCADE"
                // matches ON UPDATE CASCADE ON DELETE NO ACTION in createAllTables, even though
                // the SQL lists them the other way round.
                _partTwoCategoryForeignKeys.add(new TableInfo.ForeignKey("part_three_category", "NO ACTION", "CASCADE", Arrays.asList("part_three_category_id"), Arrays.asList("id")));
                _partTwoCategoryForeignKeys.add(new TableInfo.ForeignKey("difficulty", "CASCADE", "CASCADE", Arrays.asList("difficulty_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _partTwoCategoryIndices = new HashSet<TableInfo.Index>(2);
                _partTwoCategoryIndices.add(new TableInfo.Index("index_part_two_category_difficulty_id", false, Arrays.asList("difficulty_id")));
                _partTwoCategoryIndices.add(new TableInfo.Index("index_part_two_category_part_three_category_id", false, Arrays.asList("part_three_category_id")));
                final TableInfo _partTwoCategoryInfo = new TableInfo("part_two_category", _partTwoCategoryColumns, _partTwoCategoryForeignKeys, _partTwoCategoryIndices);
                final TableInfo _existingPartTwoCategory = TableInfo.read(db, "part_two_category");
                if (! _partTwoCategoryInfo.equals(_existingPartTwoCategory)) {
                    throw new IllegalStateException("Migration didn't properly handle part_two_category(uz.spiral.ieltspeaking.data.local.database.entities.PartTwoCategoryEntity).\n"
                            + " Expected:\n" + _partTwoCategoryInfo + "\n"
                            + " Found:\n" + _existingPartTwoCategory);
                }
                // Columns are put in the order of the SQL here. Since lookups are by name, a
                // migration may create them in any order and still pass.
                final HashMap<String, TableInfo.Column> _partThreeCategoryColumns = new HashMap<String, TableInfo.Column>(6);
                _partThreeCategoryColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _partThreeCategoryColumns.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0));
                _partThreeCategoryColumns.put("difficulty_id", new TableInfo.Column("difficulty_id", "INTEGER", true, 0));
                _partThreeCategoryColumns.put("start_speech_path", new TableInfo.Column("start_speech_path", "TEXT", false, 0));
                _partThreeCategoryColumns.put("sku_id", new TableInfo.Column("sku_id", "TEXT", false, 0));
                _partThreeCategoryColumns.put("start_speech_text", new TableInfo.Column("start_speech_text", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _partThreeCategoryForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
                _partThreeCategoryForeignKeys.add(new TableInfo.ForeignKey("difficulty", "CASCADE", "CASCADE", Arrays.asList("difficulty_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _partThreeCategoryIndices = new HashSet<TableInfo.Index>(1);
                _partThreeCategoryIndices.add(new TableInfo.Index("index_part_three_category_difficulty_id", false, Arrays.asList("difficulty_id")));
                final TableInfo _partThreeCategoryInfo = new TableInfo("part_three_category", _partThreeCategoryColumns, _partThreeCategoryForeignKeys, _partThreeCategoryIndices);
                final TableInfo _existingPartThreeCategory = TableInfo.read(db, "part_three_category");
                if (! _partThreeCategoryInfo.equals(_existingPartThreeCategory)) {
                    throw new IllegalStateException("Migration didn't properly handle part_three_category(uz.spiral.ieltspeaking.data.local.database.entities.PartThreeCategoryEntity).\n"
                            + " Expected:\n" + _partThreeCategoryInfo + "\n"
                            + " Found:\n" + _existingPartThreeCategory);
                }
                // Part-one questions table: id is primary-key column 1, and priority and
                // category_id are not null.
                final HashMap<String, TableInfo.Column> _partOneQuestionsColumns = new HashMap<String, TableInfo.Column>(5);
                _partOneQuestionsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _partOneQuestionsColumns.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
                _partOneQuestionsColumns.put("question_path", new TableInfo.Column("question_path", "TEXT", false, 0));
                _partOneQuestionsColumns.put("question_text", new TableInfo.Column("question_text", "TEXT", false, 0));
                _partOneQuestionsColumns.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _partOneQuestionsForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
                _partOneQuestionsForeignKeys.add(new TableInfo.ForeignKey("part_one_category", "CASCADE", "CASCADE", Arrays.asList("category_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _partOneQuestionsIndices = new HashSet<TableInfo.Index>(1);
                _partOneQuestionsIndices.add(new TableInfo.Index("index_part_one_questions_category_id", false, Arrays.asList("category_id")));
                final TableInfo _partOneQuestionsInfo = new TableInfo("part_one_questions", _partOneQuestionsColumns, _partOneQuestionsForeignKeys, _partOneQuestionsIndices);
                final TableInfo _existingPartOneQuestions = TableInfo.read(db, "part_one_questions");
                if (! _partOneQuestionsInfo.equals(_existingPartOneQuestions)) {
                    throw new IllegalStateException("Migration didn't properly handle part_one_questions(uz.spiral.ieltspeaking.data.local.database.entities.PartOneQuestionsEntity).\n"
                            + " Expected:\n" + _partOneQuestionsInfo + "\n"
                            + " Found:\n" + _existingPartOneQuestions);
                }
                // Same expected shape as part_one_questions, but the foreign key points to
                // part_three_category.
                final HashMap<String, TableInfo.Column> _partThreeQuestionsColumns = new HashMap<String, TableInfo.Column>(5);
                _partThreeQuestionsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _partThreeQuestionsColumns.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
                _partThreeQuestionsColumns.put("question_path", new TableInfo.Column("question_path", "TEXT", false, 0));
                _partThreeQuestionsColumns.put("question_text", new TableInfo.Column("question_text", "TEXT", false, 0));
                _partThreeQuestionsColumns.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _partThreeQuestionsForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
                _partThreeQuestionsForeignKeys.add(new TableInfo.ForeignKey("part_three_category", "CASCADE", "CASCADE", Arrays.asList("category_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _partThreeQuestionsIndices = new HashSet<TableInfo.Index>(1);
                _partThreeQuestionsIndices.add(new TableInfo.Index("index_part_three_questions_category_id", false, Arrays.asList("category_id")));
                final TableInfo _partThreeQuestionsInfo = new TableInfo("part_three_questions", _partThreeQuestionsColumns, _partThreeQuestionsForeignKeys, _partThreeQuestionsIndices);
                final TableInfo _existingPartThreeQuestions = TableInfo.read(db, "part_three_questions");
                if (! _partThreeQuestionsInfo.equals(_existingPartThreeQuestions)) {
                    throw new IllegalStateException("Migration didn't properly handle part_three_questions(uz.spiral.ieltspeaking.data.local.database.entities.PartThreeQuestionsEntity).\n"
                            + " Expected:\n" + _partThreeQuestionsInfo + "\n"
                            + " Found:\n" + _existingPartThreeQuestions);
                }
                // The column key is the bare word order. The quoting seen in the SQL is not part
                // of the name.
                final HashMap<String, TableInfo.Column> _customTestColumns = new HashMap<String, TableInfo.Column>(3);
                _customTestColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _customTestColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _customTestColumns.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _customTestForeignKeys = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _customTestIndices = new HashSet<TableInfo.Index>(0);
                final TableInfo _customTestInfo = new TableInfo("custom_test", _customTestColumns, _customTestForeignKeys, _customTestIndices);
                final TableInfo _existingCustomTest = TableInfo.read(db, "custom_test");
                if (! _customTestInfo.equals(_existingCustomTest)) {
                    throw new IllegalStateException("Migration didn't properly handle custom_test(uz.spiral.ieltspeaking.data.local.database.entities.CustomTestEntity).\n"
                            + " Expected:\n" + _customTestInfo + "\n"
                            + " Found:\n" + _existingCustomTest);
                }
                // Expects one foreign key, to custom_test, but two indices. A migration that added
                // a constraint on part_one_category_id would fail this check.
                final HashMap<String, TableInfo.Column> _customPartOneColumns = new HashMap<String, TableInfo.Column>(4);
                _customPartOneColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _customPartOneColumns.put("custom_test_id", new TableInfo.Column("custom_test_id", "INTEGER", true, 0));
                _customPartOneColumns.put("part_one_category_id", new TableInfo.Column("part_one_category_id", "INTEGER", true, 0));
                _customPartOneColumns.put("test_order", new TableInfo.Column("test_order", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _customPartOneForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
                _customPartOneForeignKeys.add(new TableInfo.ForeignKey("custom_test", "CASCADE", "CASCADE", Arrays.asList("custom_test_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _customPartOneIndices = new HashSet<TableInfo.Index>(2);
                _customPartOneIndices.add(new TableInfo.Index("index_custom_part_one_custom_test_id", false, Arrays.asList("custom_test_id")));
                _customPartOneIndices.add(new TableInfo.Index("index_custom_part_one_part_one_category_id", false, Arrays.asList("part_one_category_id")));
                final TableInfo _customPartOneInfo = new TableInfo("custom_part_one", _customPartOneColumns, _customPartOneForeignKeys, _customPartOneIndices);
                final TableInfo _existingCustomPartOne = TableInfo.read(db, "custom_part_one");
                if (! _customPartOneInfo.equals(_existingCustomPartOne)) {
                    throw new IllegalStateException("Migration didn't properly handle custom_part_one(uz.spiral.ieltspeaking.data.local.database.entities.CustomPartOneEntity).\n"
                            + " Expected:\n" + _customPartOneInfo + "\n"
                            + " Found:\n" + _existingCustomPartOne);
                }
                // Same expected layout as custom_part_one, for part-two categories.
                final HashMap<String, TableInfo.Column> _customPartTwoColumns = new HashMap<String, TableInfo.Column>(4);
                _customPartTwoColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _customPartTwoColumns.put("custom_test_id", new TableInfo.Column("custom_test_id", "INTEGER", true, 0));
                _customPartTwoColumns.put("part_two_category_id", new TableInfo.Column("part_two_category_id", "INTEGER", true, 0));
                _customPartTwoColumns.put("test_order", new TableInfo.Column("test_order", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _customPartTwoForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
                _customPartTwoForeignKeys.add(new TableInfo.ForeignKey("custom_test", "CASCADE", "CASCADE", Arrays.asList("custom_test_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _customPartTwoIndices = new HashSet<TableInfo.Index>(2);
                _customPartTwoIndices.add(new TableInfo.Index("index_custom_part_two_custom_test_id", false, Arrays.asList("custom_test_id")));
                _customPartTwoIndices.add(new TableInfo.Index("index_custom_part_two_part_two_category_id", false, Arrays.asList("part_two_category_id")));
                final TableInfo _customPartTwoInfo = new TableInfo("custom_part_two", _customPartTwoColumns, _customPartTwoForeignKeys, _customPartTwoIndices);
                final TableInfo _existingCustomPartTwo = TableInfo.read(db, "custom_part_two");
                if (! _customPartTwoInfo.equals(_existingCustomPartTwo)) {
                    throw new IllegalStateException("Migration didn't properly handle custom_part_two(uz.spiral.ieltspeaking.data.local.database.entities.CustomPartTwoEntity).\n"
                            + " Expected:\n" + _customPartTwoInfo + "\n"
                            + " Found:\n" + _existingCustomPartTwo);
                }
                // Same expected layout, for part-three categories.
                final HashMap<String, TableInfo.Column> _customPartThreeColumns = new HashMap<String, TableInfo.Column>(4);
                _customPartThreeColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _customPartThreeColumns.put("custom_test_id", new TableInfo.Column("custom_test_id", "INTEGER", true, 0));
                _customPartThreeColumns.put("part_three_category_id", new TableInfo.Column("part_three_category_id", "INTEGER", true, 0));
                _customPartThreeColumns.put("test_order", new TableInfo.Column("test_order", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _customPartThreeForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
                _customPartThreeForeignKeys.add(new TableInfo.ForeignKey("custom_test", "CASCADE", "CASCADE", Arrays.asList("custom_test_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _customPartThreeIndices = new HashSet<TableInfo.Index>(2);
                _customPartThreeIndices.add(new TableInfo.Index("index_custom_part_three_custom_test_id", false, Arrays.asList("custom_test_id")));
                _customPartThreeIndices.add(new TableInfo.Index("index_custom_part_three_part_three_category_id", false, Arrays.asList("part_three_category_id")));
                final TableInfo _customPartThreeInfo = new TableInfo("custom_part_three", _customPartThreeColumns, _customPartThreeForeignKeys, _customPartThreeIndices);
                final TableInfo _existingCustomPartThree = TableInfo.read(db, "custom_part_three");
                if (! _customPartThreeInfo.equals(_existingCustomPartThree)) {
                    throw new IllegalStateException("Migration didn't properly handle custom_part_three(uz.spiral.ieltspeaking.data.local.database.entities.CustomPartThreeEntity).\n"
                            + " Expected:\n" + _customPartThreeInfo + "\n"
                            + " Found:\n" + _existingCustomPartThree);
                }
                // No foreign keys and no indices are expected, and adding either in a migration
                // would fail the check.
                final HashMap<String, TableInfo.Column> _recordingsColumns = new HashMap<String, TableInfo.Column>(6);
                _recordingsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _recordingsColumns.put("test_type", new TableInfo.Column("test_type", "INTEGER", true, 0));
                _recordingsColumns.put("recording_path", new TableInfo.Column("recording_path", "TEXT", false, 0));
                _recordingsColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _recordingsColumns.put("recordedTime", new TableInfo.Column("recordedTime", "INTEGER", true, 0));
                _recordingsColumns.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _recordingsForeignKeys = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _recordingsIndices = new HashSet<TableInfo.Index>(0);
                final TableInfo _recordingsInfo = new TableInfo("recordings", _recordingsColumns, _recordingsForeignKeys, _recordingsIndices);
                final TableInfo _existingRecordings = TableInfo.read(db, "recordings");
                if (! _recordingsInfo.equals(_existingRecordings)) {
                    throw new IllegalStateException("Migration didn't properly handle recordings(uz.spiral.ieltspeaking.data.local.database.entities.RecordingEntity).\n"
                            + " Expected:\n" + _recordingsInfo + "\n"
                            + " Found:\n" + _existingRecordings);
                }
                // Expects the cascade to recordings only. category_id appears among the indices
                // but not among the foreign keys.
                final HashMap<String, TableInfo.Column> _recordingPartOneQuestionsColumns = new HashMap<String, TableInfo.Column>(3);
                _recordingPartOneQuestionsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _recordingPartOneQuestionsColumns.put("recording_id", new TableInfo.Column("recording_id", "INTEGER", true, 0));
                _recordingPartOneQuestionsColumns.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _recordingPartOneQuestionsForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
                _recordingPartOneQuestionsForeignKeys.add(new TableInfo.ForeignKey("recordings", "CASCADE", "CASCADE", Arrays.asList("recording_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _recordingPartOneQuestionsIndices = new HashSet<TableInfo.Index>(2);
                _recordingPartOneQuestionsIndices.add(new TableInfo.Index("index_recording_part_one_questions_recording_id", false, Arrays.asList("recording_id")));
                _recordingPartOneQuestionsIndices.add(new TableInfo.Index("index_recording_part_one_questions_category_id", false, Arrays.asList("category_id")));
                final TableInfo _recordingPartOneQuestionsInfo = new TableInfo("recording_part_one_questions", _recordingPartOneQuestionsColumns, _recordingPartOneQuestionsForeignKeys, _recordingPartOneQuestionsIndices);
                final TableInfo _existingRecordingPartOneQuestions = TableInfo.read(db, "recording_part_one_questions");
                if (! _recordingPartOneQuestionsInfo.equals(_existingRecordingPartOneQuestions)) {
                    throw new IllegalStateException("Migration didn't properly handle recording_part_one_questions(uz.spiral.ieltspeaking.data.local.database.entities.RecordingPartOneQuestionsEntity).\n"
                            + " Expected:\n" + _recordingPartOneQuestionsInfo + "\n"
                            + " Found:\n" + _existingRecordingPartOneQuestions);
                }
                // Same expected layout as the part-one recording table.
                final HashMap<String, TableInfo.Column> _recordingPartTwoQuestionsColumns = new HashMap<String, TableInfo.Column>(3);
                _recordingPartTwoQuestionsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _recordingPartTwoQuestionsColumns.put("recording_id", new TableInfo.Column("recording_id", "INTEGER", true, 0));
                _recordingPartTwoQuestionsColumns.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _recordingPartTwoQuestionsForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
                _recordingPartTwoQuestionsForeignKeys.add(new TableInfo.ForeignKey("recordings", "CASCADE", "CASCADE", Arrays.asList("recording_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _recordingPartTwoQuestionsIndices = new HashSet<TableInfo.Index>(2);
                _recordingPartTwoQuestionsIndices.add(new TableInfo.Index("index_recording_part_two_questions_recording_id", false, Arrays.asList("recording_id")));
                _recordingPartTwoQuestionsIndices.add(new TableInfo.Index("index_recording_part_two_questions_category_id", false, Arrays.asList("category_id")));
                final TableInfo _recordingPartTwoQuestionsInfo = new TableInfo("recording_part_two_questions", _recordingPartTwoQuestionsColumns, _recordingPartTwoQuestionsForeignKeys, _recordingPartTwoQuestionsIndices);
                final TableInfo _existingRecordingPartTwoQuestions = TableInfo.read(db, "recording_part_two_questions");
                if (! _recordingPartTwoQuestionsInfo.equals(_existingRecordingPartTwoQuestions)) {
                    throw new IllegalStateException("Migration didn't properly handle recording_part_two_questions(uz.spiral.ieltspeaking.data.local.database.entities.RecordingPartTwoQuestionsEntity).\n"
                            + " Expected:\n" + _recordingPartTwoQuestionsInfo + "\n"
                            + " Found:\n" + _existingRecordingPartTwoQuestions);
                }
                // Final table checked. Reaching the end without an exception lets the open
                // continue to onOpen.
                final HashMap<String, TableInfo.Column> _recordingPartThreeQuestionsColumns = new HashMap<String, TableInfo.Column>(3);
                _recordingPartThreeQuestionsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _recordingPartThreeQuestionsColumns.put("recording_id", new TableInfo.Column("recording_id", "INTEGER", true, 0));
                _recordingPartThreeQuestionsColumns.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _recordingPartThreeQuestionsForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
                _recordingPartThreeQuestionsForeignKeys.add(new TableInfo.ForeignKey("recordings", "CASCADE", "CASCADE", Arrays.asList("recording_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _recordingPartThreeQuestionsIndices = new HashSet<TableInfo.Index>(2);
                _recordingPartThreeQuestionsIndices.add(new TableInfo.Index("index_recording_part_three_questions_recording_id", false, Arrays.asList("recording_id")));
                _recordingPartThreeQuestionsIndices.add(new TableInfo.Index("index_recording_part_three_questions_category_id", false, Arrays.asList("category_id")));
                final TableInfo _recordingPartThreeQuestionsInfo = new TableInfo("recording_part_three_questions", _recordingPartThreeQuestionsColumns, _recordingPartThreeQuestionsForeignKeys, _recordingPartThreeQuestionsIndices);
                final TableInfo _existingRecordingPartThreeQuestions = TableInfo.read(db, "recording_part_three_questions");
                if (! _recordingPartThreeQuestionsInfo.equals(_existingRecordingPartThreeQuestions)) {
                    throw new IllegalStateException("Migration didn't properly handle recording_part_three_questions(uz.spiral.ieltspeaking.data.local.database.entities.RecordingPartThreeQuestionsEntity).\n"
                            + " Expected:\n" + _recordingPartThreeQuestionsInfo + "\n"
                            + " Found:\n" + _existingRecordingPartThreeQuestions);
                }
            }
        }, "b7bff0a859ccffa8f3f8ef358c855c03");
        // Turns the base class's configuration into the open-helper settings: context, file name
        // and callback.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        // A null name is taken by SQLite open helpers as an in-memory database, while a non-null
        // name is a file in the app's database directory.
        _sqliteConfig.name(configuration.name);
        // Installing the RoomOpenHelper as callback is what routes create, upgrade and open events
        // into the delegate above.
        _sqliteConfig.callback(_openHelper);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfiguration = _sqliteConfig.build();
        // The factory comes from the configuration, so the SQLite implementation is chosen where
        // the database is built, not here.
        final SupportSQLiteOpenHelper _sqliteOpenHelper = configuration.sqliteOpenHelperFactory.create(_sqliteConfiguration);
        // The base class keeps this helper and opens connections through it, which is when the
        // delegate methods run.
        return _sqliteOpenHelper;
    }
}
