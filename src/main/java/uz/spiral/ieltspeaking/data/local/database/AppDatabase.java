/*
 * Declares the Room database whose DAOs LocalDataRepository uses for all its reads and writes.
 * These cover content tables filled by importJson: difficulties, part one, two and three
 * categories, and their questions. They also cover custom tests with per-part link rows, and
 * recordings with links to the categories they used. The repository gets the concrete instance
 * from Room.databaseBuilder and reaches data only through these accessors.
 */
package uz.spiral.ieltspeaking.data.local.database;

import android.arch.persistence.room.RoomDatabase;

import uz.spiral.ieltspeaking.data.local.database.dao.CustomPartOneDao;
import uz.spiral.ieltspeaking.data.local.database.dao.CustomPartThreeDao;
import uz.spiral.ieltspeaking.data.local.database.dao.CustomPartTwoDao;
import uz.spiral.ieltspeaking.data.local.database.dao.DifficultyDao;
import uz.spiral.ieltspeaking.data.local.database.dao.ExamRecordDao;
import uz.spiral.ieltspeaking.data.local.database.dao.PartOneCategoryDao;
import uz.spiral.ieltspeaking.data.local.database.dao.RecordingPartOneQuestionDao;
import uz.spiral.ieltspeaking.data.local.database.dao.PartThreeCategoryDao;
import uz.spiral.ieltspeaking.data.local.database.dao.PartThreeQuestionDao;
import uz.spiral.ieltspeaking.data.local.database.dao.RecordingPartThreeQuestionDao;
import uz.spiral.ieltspeaking.data.local.database.dao.PartTwoCategoryDao;
import uz.spiral.ieltspeaking.data.local.database.dao.QuestionDao;
import uz.spiral.ieltspeaking.data.local.database.dao.CustomTestDao;
import uz.spiral.ieltspeaking.data.local.database.dao.RecordingPartTwoQuestionDao;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Links from custom tests to part one categories. saveCategoryChecks writes them with testId,
     * order and categoryId, and deleteByTestId clears them.
     */
    public abstract CustomPartOneDao customPartOneDao();

    public abstract CustomPartThreeDao customPartThreeDao();

    public abstract CustomPartTwoDao customPartTwoDao();

    public abstract CustomTestDao customTestDao();

    public abstract DifficultyDao difficultyDao();

    public abstract PartOneCategoryDao partOneCategoryDao();

    /**
     * Part one questions, one row per question with categoryId and priority; part three questions
     * use partThreeQuestionDao instead.
     */
    public abstract QuestionDao questionDao();

    public abstract PartThreeCategoryDao partThreeCategoryDao();

    public abstract PartThreeQuestionDao partThreeQuestionDao();

    public abstract PartTwoCategoryDao partTwoCategoryDao();

    public abstract ExamRecordDao examRecordDao();

    public abstract RecordingPartOneQuestionDao recordingPartOneQuestionDao();

    public abstract RecordingPartThreeQuestionDao recordingPartThreeQuestionDao();

    public abstract RecordingPartTwoQuestionDao recordingPartTwoQuestionDao();
}
